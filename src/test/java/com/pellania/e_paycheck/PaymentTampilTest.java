/*
 * Checks the payslip screen for one period: the header texts, the salary lines built into LV_Item
 * rows, the view counter on the server, the page log and the jump to the PDF screen. It also
 * checks that an unreachable server leaves the screen empty.
 */
package com.pellania.e_paycheck;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

public class PaymentTampilTest extends AppCase {
    @Test
    public void showsTheSlipLaidOutByTheClientAndCountsTheView() throws Exception {
        // Blanks the overtime amount of the second slip entry on the server, to check how an empty
        // amount is shown.
        portal.data.getJSONArray("slip").getJSONObject(1).put("lembur", "");
        loggedIn("101");
        // The "periode" extra selects which slip is loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentTampilActivity.class).putExtra("periode", "202611");
        PaymentTampilActivity slip = open(PaymentTampilActivity.class, intent);

        assertEquals(": BUDI SANTOSO", text(slip, R.id.textView_PaymentTampil_NameVal));
        assertEquals(": SENTOSA GROUP", text(slip, R.id.textView_PaymentTampil_PerusahaanVal));
        assertEquals(": 01-NOV-2026 - 30-NOV-2026", text(slip, R.id.textView_PaymentTampil_PeriodeGajiVal));
        // Contract dates come back reformatted as dd-MMM-yyyy.
        assertEquals(": 01-Jan-2025 - 31-Dec-2027", text(slip, R.id.textView_PaymentTampil_ContractVal));
        assertEquals(": 1234567890 (BANK MANDIRI)", text(slip, R.id.textView_PaymentTampil_AkunVal));
        assertEquals(": budi@mail.example", text(slip, R.id.textView_PaymentTampil_EmailVal));

        // The list adapter holds LV_Item rows, and Field and Value are read directly from each
        // one.
        ListAdapter lines = ((ListView) slip.findViewById(R.id.listView_PaymentTampil_Salary)).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < lines.getCount(); i++) {
            LV_Item line = (LV_Item) lines.getItem(i);
            shown.add(line.Field + " = " + line.Value);
        }
        // Amounts show as "Rp. " with thousands separators and two decimals, and deductions carry
        // a "(-)" prefix. The blanked overtime appears as Rp. 0.00.
        assertEquals("[BASIC SALARY = Rp. 5,000,000.00, TRANSPORT ALLOWANCE = Rp. 750,000.00, OVERTIME = Rp. 0.00, "
                + "BPJS DEDUCTION = (-) Rp. 150,000.00, ABSENCE DEDUCTION = (-) Rp. 100,000.00, "
                + "NOTE = Paid by transfer, MEMO = -]", shown.toString());
        // The server starts with 3 views (PaymentTest shows "View: 3"), so opening the slip adds
        // one.
        assertEquals("4", portal.karyawan("101").getString("kar_slipview"));
        assertEquals("[101 3]", portal.pagelog.toString());

        // The PDF action passes on the same period extra.
        slip.onOptionsItemSelected(new RoboMenuItem(R.id.action_viewpdf));
        Intent pdf = started(slip);
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("202611", pdf.getStringExtra("periode"));
    }

    @Test
    public void anUnreachableServerShowsNoSalaryLines() throws Exception {
        loggedIn("101");
        serverDown();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentTampilActivity.class).putExtra("periode", "202611");
        PaymentTampilActivity slip = open(PaymentTampilActivity.class, intent);

        assertEquals(": ", text(slip, R.id.textView_PaymentTampil_NameVal));
        // With no server answer, the label keeps only its ": " prefix and the list has no rows.
        assertEquals(0, ((ListView) slip.findViewById(R.id.listView_PaymentTampil_Salary)).getAdapter().getCount());
    }
}
