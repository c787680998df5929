/*
 * Shows the payslip for one period, passed in as the "periode" extra of the launching Intent.
 * Set_Object reads that extra into Periode and starts four model requests with the employee id.
 * One of them, Model_Payment_Tampil, also gets the client id and the shared listData list. The
 * view-PDF menu item forwards the same Periode to PdfActivity.
 */
package com.pellania.e_paycheck;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class PaymentTampilActivity extends AppCompatActivity {
    final String IDPage = "3";
    Toolbar toolbar;
    /**
     * Holds the empty default until Set_Object reads the extra; it becomes null if the Intent has
     * no "periode" extra.
     */
    String Periode = "";

    /**
     * This same list instance is given to Model_Payment_Tampil, so whatever that request puts in
     * it is what this screen holds.
     */
    List<LV_Item> listData = new ArrayList<LV_Item>();
    ClassSessi Sessi;
    ClassPengaturan Atur;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_salary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_back) {
            finish();
        }
        // Checked separately from back; each selection matches at most one id, and the result
        // still goes to the superclass.
        if (id == R.id.action_viewpdf) {
            Intent mIntent = new Intent(this, PdfActivity.class);
            mIntent.putExtra("periode", Periode);
            startActivity(mIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_tampil);
        Inisial();
        Atur_Toolbar();
        Set_Object();
    }

    private void Inisial() {
        toolbar = findViewById(R.id.toolbar);
        Sessi = new ClassSessi(getBaseContext());
        Atur = new ClassPengaturan(this);
    }

    private void Atur_Toolbar() {
        setSupportActionBar(toolbar);
    }

    private void Set_Object() {
        Periode = getIntent().getStringExtra("periode");

        String kar = Get_IDKar();
        String klien = Get_IDKlien();

        new Model_Slip_Select(this).execute("DBA2", kar, Periode);
        new Model_Payment_Tampil(this, listData).execute("DBA1", kar, Periode, klien);
        // The literal "kar_slipview" is passed as the third argument alongside the tag and the
        // employee id.
        new Model_Karyawan_Select(this).execute("DBA11", kar, "kar_slipview");
        new Model_Pagelog_Add(this).execute("DBA1", kar, IDPage);
    }

    private String Get_IDKar() {
        return Sessi.Detail().get(ClassSessi.KEY_IDKAR);
    }

    private String Get_IDKlien() {
        return Sessi.Detail().get(ClassSessi.KEY_IDKLIEN);
    }
}
