/*
 * Checks the date, period and email helpers of ClassPengaturan without any screen or server.
 * Get_Periode puts the four-digit year first, then a zero-based month index turned into a
 * two-digit month, so index 0 gives 01 and index 11 gives 12. Format_Tgl returns an empty string
 * for input that is not in yyyy-MM-dd form.
 */
package com.pellania.e_paycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ClassPengaturanTest {
    private final ClassPengaturan atur = new ClassPengaturan(RuntimeEnvironment.getApplication());

    @Test
    public void periodIsYearThenTwoDigitMonth() {
        assertEquals("201601", atur.Get_Periode(0, 2016));
        assertEquals("202612", atur.Get_Periode(11, 2026));
    }

    @Test
    public void datesAreShownDayMonthYear() {
        assertEquals("05-Feb-2026", atur.Format_Tgl("2026-02-05"));
        assertEquals("30-Nov-2026 (08:15)", atur.Format_TglJam("2026-11-30 08:15:00"));
        assertEquals("", atur.Format_Tgl("31/12/2026"));
    }

    @Test
    public void daysRemainingCountFromTodayToTheDate() {
        // Target dates are built relative to today, so the expected day counts hold whenever the
        // test runs.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 30);
        assertEquals(30f, atur.Selisih_Hari(format.format(day.getTime())), 0f);
        day.add(Calendar.DAY_OF_MONTH, -40);
        // Going 40 days back from the +30 date lands 10 days in the past, which gives a negative
        // count.
        assertEquals(-10f, atur.Selisih_Hari(format.format(day.getTime())), 0f);
        // An unparseable date counts as zero days instead of failing.
        assertEquals(0f, atur.Selisih_Hari("31/12/2026"), 0f);
    }

    @Test
    public void emailMustHaveAUserAndADomain() {
        assertTrue(atur.isValidEmail("budi@mail.example"));
        // A missing domain after the @ is rejected.
        assertFalse(atur.isValidEmail("budi@"));
        assertFalse(atur.isValidEmail(""));
    }
}
