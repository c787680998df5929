/*
 * Runs the login screen. On creation it asks the server for the version text, and it wires three
 * buttons. Login checks the NIP and the password locally and then hands them to a background task.
 * The two other buttons open the forgot-password and tutorial screens. Inisial must run before the
 * listeners are attached, because every listener uses the views and the ClassPengaturan helper
 * that it fills in.
 */
package com.pellania.e_paycheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class MainActivity extends AppCompatActivity {
    /**
     * Sent to the server to fetch the version text. LoginTest expects that text in
     * textView_Main_Versi after loading, and expects it to stay empty when the server cannot be
     * reached.
     */
    final String IDAppver = "1";
    EditText E_NIP, E_Password;
    Button B_Login, B_Forgot, B_Tutorial;
    ClassPengaturan Atur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Inisial();
        Set_Object();
        Listen_B_Login();
        Listen_B_Forgot();
        Listen_B_Tutorial();
    }

    /**
     * Atur is created first because the login listener calls its trimming and message helpers.
     */
    private void Inisial() {
        Atur = new ClassPengaturan(MainActivity.this);
        E_NIP = findViewById(R.id.editText_Main_NIP);
        E_Password = findViewById(R.id.editText_Main_Password);
        B_Login = findViewById(R.id.button_Main_Login);
        B_Forgot = findViewById(R.id.button_Main_Forgot);
        B_Tutorial = findViewById(R.id.button_Main_Tutorial);
    }

    private void Set_Object() {
        // Runs in the background, and its result fills the version label. A failed request leaves
        // the label empty rather than stopping the screen from opening.
        new Model_Appver_Select(MainActivity.this).execute("DBA1", IDAppver);
    }

    private void Listen_B_Login() {
        B_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The NIP goes through TrimClean, so padding such as " emp001 " still logs in, as
                // LoginTest shows. The password only goes through TrimOnly.
                String P_Karyawan = Atur.TrimClean(E_NIP.getText().toString());
                String P_Password = Atur.TrimOnly(E_Password.getText().toString());
                // NIP is checked before password, so an entirely empty form reports only the NIP
                // message. Nothing is sent to the server while either field is empty.
                if (P_Karyawan.equals("")) {
                    Atur.Pesan("NIP can not be empty.");
                } else if (P_Password.equals("")) {
                    Atur.Pesan("Password can not be empty.");
                } else {
                    // On success the task shows a welcome toast, stores the session, starts
                    // MenuActivity and finishes this screen. On a wrong password it shows the
                    // server's message and stays here.
                    new Model_Karyawan_Select(MainActivity.this).execute("DBA1", P_Karyawan, P_Password);
                }
            }
        });
    }

    private void Listen_B_Forgot() {
        B_Forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login screen is not finished, so Back returns to it.
                startActivity(new Intent(MainActivity.this, ForgotActivity.class));
            }
        });
    }

    private void Listen_B_Tutorial() {
        B_Tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, TutorialActivity.class));
            }
        });
    }
}
