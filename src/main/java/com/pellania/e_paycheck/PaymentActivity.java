/*
 * Payslip period picker. onCreate first checks the session; if that fails it logs out and returns
 * to MainActivity, skipping all other setup, so the button is never wired. Otherwise it fills
 * month and year spinners, preselects the current month and year, and starts the client, employee
 * and page-log requests. On a button press, the selected positions become a period string via
 * ClassPengaturan.Get_Periode, which goes with the employee id to Model_Slip_Select. The year list
 * and the 2016 offset used in Atur_Spinner and onClick must stay in step.
 */
package com.pellania.e_paycheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

public class PaymentActivity extends AppCompatActivity {

    /**
     * Kept in calendar order, so positions 0 to 11 line up with the zero-based Calendar.MONTH
     * value used to preselect the spinner.
     */
    static final String[] Bulan = new String[]{
            "January", "February", "March", "April","May", "June", "July", "August", "September", "October", "November", "December"
    };

    /**
     * Consecutive years starting at 2016, so a year's position is year - 2016; for example 2019
     * sits at position 3.
     */
    static final String[] Tahun = new String[]{
            "2016", "2017", "2018", "2019", "2020", "2021", "2022", "2023", "2024", "2025", "2026", "2027", "2028", "2029", "2030"
    };
    final String IDPage = "2";
    ArrayAdapter<CharSequence> arrayAdapter;

    Toolbar toolbar;
    FloatingActionButton fab;
    Spinner SP_Bulan, SP_Tahun;
    TextView TV_EmailVal;

    ClassSessi Sessi;
    ClassPengaturan Atur;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_back) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Inisial();

        // Runs after Inisial because Sessi is created there.
        if (!Sessi.Cek()) {
            Do_Logout();
        } else {
            Atur_Toolbar();
            Atur_Spinner();
            Set_Object();
            Listen_Fab();
        }
    }

    private void Inisial() {
        toolbar = findViewById(R.id.toolbar);
        fab = findViewById(R.id.fab);
        Sessi = new ClassSessi(getBaseContext());
        Atur = new ClassPengaturan(this);
        SP_Bulan = findViewById(R.id.spinner_Payment_Bulan);
        SP_Tahun = findViewById(R.id.spinner_Payment_Tahun);
        TV_EmailVal = findViewById(R.id.textView_Payment_EmailVal);
    }

    private void Atur_Toolbar() {
        setSupportActionBar(toolbar);
    }

    private void Listen_Fab() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = TV_EmailVal.getText().toString();
                // The position is zero-based, so March is passed as 2; how it is turned into text
                // is up to Get_Periode.
                int bl = SP_Bulan.getSelectedItemPosition();
                // the year spinner starts at 2016
                int th = SP_Tahun.getSelectedItemPosition() + 2016;
                String periode = Atur.Get_Periode(bl, th);
                String kar = Get_IDKar();

                new Model_Slip_Select(PaymentActivity.this).execute("DBA1", kar, periode);
            }
        });
    }

    private void Do_Logout() {
        Sessi.Logout();
        Intent mIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP drops any activities above an existing MainActivity, and finish() closes this
        // screen, so Back does not return here after logout.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
        finish();
    }

    private void Set_Object() {
        String kar = Get_IDKar(), klien = Get_IDKlien();
        // The client lookup uses the client id, while the other two calls use the employee id; all
        // three receive this activity.
        new Model_Klien_Select(this).execute("DBA1", klien);
        new Model_Karyawan_Select(this).execute("DBA10", kar);
        new Model_Pagelog_Add(this).execute("DBA1", kar, IDPage);
    }

    private void Atur_Spinner() {
        final Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH);
        // Turns the current year into a spinner position, e.g. 2018 becomes 2. Calendar.MONTH is
        // already zero-based, so it indexes Bulan directly.
        int year = c.get(Calendar.YEAR) - 2016;
        ArrayAdapter bulanadapter = new ArrayAdapter(this, R.layout.layout_spinner, R.id.textView_Spinner_Text, Bulan);
        bulanadapter.notifyDataSetChanged();
        SP_Bulan.setAdapter(bulanadapter);

        ArrayAdapter tahunadapter = new ArrayAdapter(this, R.layout.layout_spinner, R.id.textView_Spinner_Text, Tahun);
        tahunadapter.notifyDataSetChanged();
        SP_Tahun.setAdapter(tahunadapter);

        // Done after both adapters are attached, since a selection refers to the adapter's items.
        SP_Bulan.setSelection(month);
        SP_Tahun.setSelection(year);
    }

    private String Get_IDKar() {
        return Sessi.Detail().get(ClassSessi.KEY_IDKAR);
    }

    private String Get_IDKlien() {
        return Sessi.Detail().get(ClassSessi.KEY_IDKLIEN);
    }

}
