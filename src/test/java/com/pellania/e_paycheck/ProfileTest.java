/*
 * Checks the profile screen: the fields shown, a refresh after the server data changes, and the
 * menu link to the email screen.
 */
package com.pellania.e_paycheck;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class ProfileTest extends AppCase {
    @Test
    public void showsTheEmployeeRefreshesAndLeadsToEmail() throws Exception {
        loggedIn("101");
        ProfileActivity profile = open(ProfileActivity.class);

        assertEquals(": BUDI SANTOSO", text(profile, R.id.textView_Profile_NamaVal));
        assertEquals(": EMP001", text(profile, R.id.textView_Profile_NIPVal));
        assertEquals(": 31-Dec-2027", text(profile, R.id.textView_Profile_EndVal));
        assertEquals(": PT SENTOSA MAKMUR", text(profile, R.id.textView_Profile_KlienVal));
        assertEquals(": CC-100", text(profile, R.id.textView_Profile_CostVal));

        // Changing the server record and then pressing the fab shows that the refresh fetches
        // fresh data; the position comes back upper-cased.
        portal.karyawan("101").put("kar_posisi", "Supervisor");
        click(profile, R.id.fab);
        assertEquals(": SUPERVISOR", text(profile, R.id.textView_Profile_PosisiVal));
        // The refresh logs a second visit with the same page id.
        assertEquals("[101 7, 101 7]", portal.pagelog.toString());

        profile.onOptionsItemSelected(new RoboMenuItem(R.id.action_email));
        assertEquals(EmailActivity.class.getName(), started(profile).getComponent().getClassName());
    }
}
