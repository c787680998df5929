/*
 * Screen for setting an email address and confirming it with a code. onCreate binds the views,
 * installs the toolbar, loads the current data through Set_Object and attaches the click
 * listeners. Each button reads the KEY_IDKAR value from the ClassSessi preferences and starts a
 * Model_Karyawan_Select task with an access code: DBA5 submits a new email, DBA6 resends the code,
 * DBA7 checks the entered code, and DBA4 from Set_Object reloads. When validation fails,
 * ClassPengaturan.Pesan shows the error and no task is started.
 */
package com.pellania.e_paycheck;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class EmailActivity extends AppCompatActivity {
    Toolbar toolbar;
    FloatingActionButton fab;
    ClassSessi Sessi;
    ClassPengaturan Atur;
    /**
     * Page identifier sent with every page-log entry that Set_Object writes.
     */
    final String IDPage = "4";
    Button Email_Submit, Email_Resent, Email_OK;
    EditText E_Email, E_Kode;
    TextView TV_EmailVal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        // Inisial must run first because every later step uses the views and helpers it assigns.
        Inisial();
        Atur_Toolbar();
        Set_Object();
        Listen_Fab();
        Listen_B_EmailSubmit();
        Listen_B_Resent();
        Listen_Email_OK();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_email, menu);
        return true;
    }

    private void Inisial() {
        toolbar = findViewById(R.id.toolbar);
        fab = findViewById(R.id.fab);
        // Atur gets the activity itself because Pesan builds an AlertDialog from it, while the
        // session helper only needs preferences.
        Sessi = new ClassSessi(getBaseContext());
        Atur = new ClassPengaturan(EmailActivity.this);
        Email_Submit = findViewById(R.id.button_Email_Submit);
        Email_Resent = findViewById(R.id.button_Email_Resend);
        Email_OK = findViewById(R.id.button_Email_Ok);
        E_Email = findViewById(R.id.editText_Email_New);
        E_Kode = findViewById(R.id.editText_Email_Kode);
        TV_EmailVal = findViewById(R.id.textView_Email_EmailVal);
    }

    private void Atur_Toolbar() {
        setSupportActionBar(toolbar);
    }

    private void Listen_Fab() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-running Set_Object also clears both fields and writes another page-log entry.
                Set_Object();
                Snackbar.make(view, "This form has been refreshed.", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            }
        });
    }

    private String Get_IDKar() {
        // Detail rebuilds the map from SharedPreferences on each call, so this returns null if no
        // session value was stored.
        return Sessi.Detail().get(ClassSessi.KEY_IDKAR);
    }

    private String Get_IDKlien() {
        return Sessi.Detail().get(ClassSessi.KEY_IDKLIEN);
    }

    private void Set_Object () {
        String PKaryawan = Get_IDKar();
        // The reload task runs asynchronously, and the fields below are cleared right away without
        // waiting for it.
        new Model_Karyawan_Select(EmailActivity.this).execute("DBA4", PKaryawan);
        E_Email.setText("");
        E_Kode.setText("");

        // Write Log
        new Model_Pagelog_Add(EmailActivity.this).execute("DBA1", PKaryawan, IDPage);
    }

    private void Listen_B_EmailSubmit() {
        Email_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String P_Karyawan = Get_IDKar();
                String P_Email = E_Email.getText().toString();

                // isValidEmail also rejects empty text, so a blank field shows the invalid-email
                // message.
                if (Atur.isValidEmail(P_Email)){
                    new Model_Karyawan_Select(EmailActivity.this).execute("DBA5", P_Karyawan, P_Email);
                    // Set_Object starts right after the DBA5 task without waiting for its result,
                    // and it clears the email the user just typed.
                    Set_Object();
                } else {
                    Atur.Pesan("The email you entered is invalid.");
                }
            }
        });
    }

    private void Listen_B_Resent() {
        Email_Resent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Use the Builder class for convenient dialog construction
                String V_Email = TV_EmailVal.getText().toString();
                // An empty TV_EmailVal is taken to mean no email is set up, so the confirmation
                // dialog is skipped.
                if (V_Email.equals("")) {
                    Atur.Pesan("Please set up your email.");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EmailActivity.this);
                    // setCancelable(false) means only OK or CANCEL closes the dialog; OK starts
                    // the DBA6 task with just the KEY_IDKAR value.
                    builder.setMessage("Do you want to resend the confirmation code?")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    String Par = Get_IDKar();
                                    new Model_Karyawan_Select(EmailActivity.this).execute("DBA6", Par);
                                }
                            })
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog
                                    dialog.cancel();
                                }
                            });
                    // Create the AlertDialog object and show it
                    AlertDialog alert = builder.create();
                    alert.setTitle("Confirmation");
                    alert.show();
                }
            }
        });
    }

    private void Listen_Email_OK() {
        Email_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String V_Email = TV_EmailVal.getText().toString();
                // The listener requires an email and then a non-empty code, checked in that order,
                // before the DBA7 task runs.
                if (V_Email.equals("")) {
                    Atur.Pesan("Please set up your email.");
                } else {
                    String V_Kode = E_Kode.getText().toString();
                    if (V_Kode.equals("")) {
                        Atur.Pesan("Code cannot be empty.");
                    } else {
                        String P_Karyawan = Get_IDKar();
                        // The code is sent as typed, without trimming, together with the KEY_IDKAR
                        // value.
                        new Model_Karyawan_Select(EmailActivity.this).execute("DBA7", P_Karyawan, V_Kode);
                        Set_Object();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The case has no break, but it is the only case, so control goes straight to the
            // super call after finish().
            case R.id.action_back:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
