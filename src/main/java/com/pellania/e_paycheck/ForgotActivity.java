/*
 * Form that submits an NIP and an email address: the floating button reads both fields, checks
 * them with ClassPengaturan, and starts a Model_Karyawan_Select task with access code DBA8.
 */
package com.pellania.e_paycheck;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

public class ForgotActivity extends AppCompatActivity {
    Toolbar toolbar;
    FloatingActionButton fab;
    EditText E_NIP, E_Email;
    ClassPengaturan Atur;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_forgot, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        Inisial();
        Atur_Toolbar();
        Listen_Fab();
    }

    private void Inisial() {
        // Atur is built from the activity so that Pesan can show its dialog over this screen.
        Atur = new ClassPengaturan(ForgotActivity.this);
        toolbar = findViewById(R.id.toolbar);
        fab = findViewById(R.id.fab);
        E_NIP = findViewById(R.id.editText_Forgot_NIP);
        E_Email = findViewById(R.id.editText_Forgot_Email);
    }

    private void Atur_Toolbar() {
        setSupportActionBar(toolbar);
    }

    private void Listen_Fab() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The NIP is trimmed and upper-cased, while the email only loses surrounding
                // spaces, so " ab12 " is sent as "AB12".
                String P_Karyawan = Atur.TrimClean(E_NIP.getText().toString());
                String P_Email = Atur.TrimOnly(E_Email.getText().toString());
                // The NIP is checked before the email, so when both are invalid only the NIP
                // message appears.
                if (P_Karyawan.equals("")) {

                    Atur.Pesan("NIP can not be empty.");

                } else if (!Atur.isValidEmail(P_Email)) {

                    Atur.Pesan("Email is not valid.");

                } else {

                    new Model_Karyawan_Select(ForgotActivity.this).execute("DBA8", P_Karyawan, P_Email);
                    // The fields are cleared as soon as the task starts, before any result
                    // arrives.
                    E_NIP.setText("");
                    E_Email.setText("");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The case has no break, so it ends at the switch close and super still runs after
            // finish().
            case R.id.action_back:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
