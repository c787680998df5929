/*
 * Checks the payment screen: the contact and counter texts from the server, the default period
 * choice, and opening the slip for a chosen month and year. It also checks that a period with no
 * slip, or a failed request, shows a message and stays put.
 */
package com.pellania.e_paycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;

import java.util.Calendar;

public class PaymentTest extends AppCase {
    @Test
    public void opensTheSlipOfTheChosenPeriod() throws Exception {
        loggedIn("101");
        PaymentActivity payment = open(PaymentActivity.class);

        assertEquals("RINA WULANDARI", text(payment, R.id.textView_Payment_Nama));
        assertEquals("Email: finance@sentosa.example", text(payment, R.id.textView_Payment_Email));
        assertEquals("Phone: 021-55500000 Ext: 204", text(payment, R.id.textView_Payment_Telp));
        assertEquals("1", text(payment, R.id.textView_Payment_EmailVal));
        // These view and download counts come from the employee's server record.
        assertEquals("View: 3 - Download: 1", text(payment, R.id.textView_Payment_SlipView));
        assertEquals("[101 2]", portal.pagelog.toString());

        Spinner month = payment.findViewById(R.id.spinner_Payment_Bulan);
        Spinner year = payment.findViewById(R.id.spinner_Payment_Tahun);
        Calendar today = Calendar.getInstance();
        // The month spinner's position is the zero-based Calendar month, and the year spinner
        // holds year strings.
        assertEquals(today.get(Calendar.MONTH), month.getSelectedItemPosition());
        assertEquals(Integer.toString(today.get(Calendar.YEAR)), year.getSelectedItem());

        // Month position 10 is the eleventh month, so the period ends in "11". Year position 10
        // supplies its first four digits.
        month.setSelection(10);
        year.setSelection(10);
        click(payment, R.id.fab);
        Intent slip = started(payment);
        assertEquals(PaymentTampilActivity.class.getName(), slip.getComponent().getClassName());
        assertEquals("202611", slip.getStringExtra("periode"));
        // The payment screen finishes once the slip screen is started.
        assertTrue(payment.isFinishing());
    }

    @Test
    public void aPeriodWithoutSlipSaysSo() throws Exception {
        loggedIn("101");
        PaymentActivity payment = open(PaymentActivity.class);
        ((Spinner) payment.findViewById(R.id.spinner_Payment_Bulan)).setSelection(0);
        ((Spinner) payment.findViewById(R.id.spinner_Payment_Tahun)).setSelection(0);
        // The earliest month and year have no slip on the server.
        click(payment, R.id.fab);

        assertEquals("Data not yet available.", message());
        assertNull(started(payment));
    }

    @Test
    public void anUnreachableServerFindsNoSlip() throws Exception {
        loggedIn("101");
        serverDown();
        PaymentActivity payment = open(PaymentActivity.class);
        assertEquals("", text(payment, R.id.textView_Payment_Nama));

        click(payment, R.id.fab);
        // A failed request is reported the same way as a missing slip.
        assertEquals("Data not yet available.", message());
        assertNull(started(payment));
    }
}
