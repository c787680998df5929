/*
 * Screen for changing the signed-in user's password. onCreate binds the views and helpers, logs a
 * page visit, and wires the floating button. On a click, the button trims the three fields, checks
 * them in a fixed order and, if they pass, hands the employee id, old and new password to
 * Model_Karyawan_Select with the tag "DBA9". The employee id is read from ClassSessi each time it
 * is needed rather than kept in a field. Inisial must run before the other setup steps, because
 * they all use the views and helpers it assigns.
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


public class PasswordActivity extends AppCompatActivity {
    /**
     * Sent as the third argument of this screen's Model_Pagelog_Add call; the other activities
     * here pass their own distinct values.
     */
    final String IDPage = "5";
    Toolbar toolbar;
    FloatingActionButton fab;
    EditText E_Old, E_New, E_Confirm;

    ClassSessi Sessi;
    ClassPengaturan Atur;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_email, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        Inisial();
        Atur_Toolbar();
        Listen_Fab();
        Set_Object();
    }

    private void Set_Object() {
        String kar = Get_IDKar();

        // Logs the visit with the employee id and this screen's IDPage; it runs on every onCreate,
        // including after a rotation.
        new Model_Pagelog_Add(PasswordActivity.this).execute("DBA1", kar, IDPage);
    }

    private void Inisial() {
        toolbar = findViewById(R.id.toolbar);
        fab = findViewById(R.id.fab);
        E_Old = findViewById(R.id.editText_Pass_Old);
        E_New = findViewById(R.id.editText_Pass_New);
        E_Confirm = findViewById(R.id.editText_Pass_Confirm);
        Sessi = new ClassSessi(getBaseContext());
        Atur = new ClassPengaturan(this);
    }

    private void Atur_Toolbar() {
        setSupportActionBar(toolbar);
    }

    private void Listen_Fab() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String old = Atur.TrimOnly(E_Old.getText().toString());
                String newpass = Atur.TrimOnly(E_New.getText().toString());
                String confirm = Atur.TrimOnly(E_Confirm.getText().toString());

                // The checks stop at the first failure, so only one message is shown: an empty old
                // password together with a short new one reports only the old password. The length
                // test counts characters after TrimOnly, so "12345" (5) is refused and "123456"
                // passes.
                if (old.equals("")) {
                    Atur.Pesan("The Old Password cannot be empty.");
                } else if (newpass.equals("")) {
                    Atur.Pesan("The New Password cannot be empty.");
                } else if (newpass.length() < 6) {
                    Atur.Pesan("The New Password must be a 6 digit of number.");
                } else if (!newpass.equals(confirm)) {
                    Atur.Pesan("The Confirm Password must be the same as The New Password.");
                } else {
                    String kar = Get_IDKar();
                    new Model_Karyawan_Select(PasswordActivity.this).execute("DBA9", kar, old, newpass);
                    // The fields are cleared as soon as the request is started, without waiting
                    // for its result, so the user must retype all three to try again.
                    E_Old.setText("");
                    E_New.setText("");
                    E_Confirm.setText("");
                }
            }
        });
    }

    /**
     * Looks up the employee id in the session's detail map on every call, so it reflects whatever
     * the session holds at that moment.
     */
    private String Get_IDKar() {
        return Sessi.Detail().get(ClassSessi.KEY_IDKAR);
    }

    private String Get_IDKlien() {
        return Sessi.Detail().get(ClassSessi.KEY_IDKLIEN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Only the back item is handled here; every id, including back, still reaches the
        // superclass.
        if (id == R.id.action_back) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
