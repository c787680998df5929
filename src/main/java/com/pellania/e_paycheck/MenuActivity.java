/*
 * Runs the main menu shown after login. On creation it checks for a stored session. Without one it
 * goes straight back to login, before any listener or server call is set up. With one it asks the
 * server for the employee's details and records a page visit. Three buttons each open a screen,
 * and a fourth ends the session. Every server call uses the employee id read from the session.
 */
package com.pellania.e_paycheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;


public class MenuActivity extends AppCompatActivity {
    /**
     * Sent with each page-visit record. MenuTest expects the page log to hold "101 1" after the
     * menu opens.
     */
    final String IDPage = "1";
    Toolbar toolbar;
    Button B_Payment, B_Profile, B_Password, B_Logout;

    ClassSessi Sessi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        Inisial();

        // The session check has to follow Inisial, because Sessi is created there. When the check
        // fails, Set_Object is skipped, so no page visit is logged (MenuTest checks that the log
        // stays empty).
        if (!Sessi.Cek()) {
            Do_Logout();
        } else {
            Atur_Toolbar();
            Set_Object();
            Listen_Button(B_Payment, PaymentActivity.class);
            Listen_Button(B_Profile, ProfileActivity.class);
            Listen_Button(B_Password, PasswordActivity.class);
            Listen_B_Logout();
        }
    }

    private void Inisial() {
        toolbar = findViewById(R.id.toolbar);
        B_Payment = findViewById(R.id.button_Menu_Payment);
        B_Profile = findViewById(R.id.button_Menu_Profile);
        B_Password = findViewById(R.id.button_Menu_Password);
        B_Logout = findViewById(R.id.button_Menu_Logout);
        Sessi = new ClassSessi(getBaseContext());
    }

    private void Atur_Toolbar() {
        setSupportActionBar(toolbar);
    }

    private void Set_Object() {
        String kar = Get_IDKar();
        // Fills the welcome, expiry and last-login texts once the request returns. If the server
        // is unreachable, these texts keep an empty name and "0 days remaining".
        new Model_Karyawan_Select(this).execute("DBA2", kar);
        new Model_Pagelog_Add(this).execute("DBA1", kar, IDPage);
    }

    /**
     * The screen is final so that the anonymous listener can capture it. One method serves all
     * three navigation buttons.
     */
    private void Listen_Button(Button button, final Class<?> screen) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MenuActivity.this, screen));
            }
        });
    }

    private void Listen_B_Logout() {
        B_Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Do_Logout();
            }
        });
    }

    /**
     * The session is cleared before leaving, so MenuTest then finds Cek false. setFlags replaces
     * any earlier flags, and addFlags then adds NEW_TASK to CLEAR_TOP. finish() keeps Back from
     * returning to the menu.
     */
    private void Do_Logout() {
        Sessi.Logout();
        Intent mIntent = new Intent(this, MainActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
        finish();
    }

    /**
     * Reads the id stored at login from the session details. It is only called after Cek has
     * passed.
     */
    private String Get_IDKar() {
        return Sessi.Detail().get(ClassSessi.KEY_IDKAR);
    }
}
