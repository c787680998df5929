/*
 * Profile screen. Set_Object starts a Model_Karyawan_Select request with the tag "DBA3" and the
 * employee id, then logs the visit. The floating button reruns Set_Object, so each refresh repeats
 * both requests, including another page-log entry. The menu offers back, which finishes, and
 * email, which opens EmailActivity.
 */
package com.pellania.e_paycheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;


public class ProfileActivity extends AppCompatActivity {
    final String IDPage = "7";
    Toolbar toolbar;
    FloatingActionButton fab;

    ClassSessi Sessi;
    ClassPengaturan Atur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Inisial();
        Atur_Toolbar();
        Listen_Fab();
        Set_Object();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    private void Inisial() {
        toolbar = findViewById(R.id.toolbar);
        fab = findViewById(R.id.fab);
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
                // Reuses the same load path as onCreate, so a refresh also logs another page
                // visit.
                Set_Object();
                Snackbar.make(view, "This form has been refreshed.", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            }
        });
    }

    private String Get_IDKar() {
        return Sessi.Detail().get(ClassSessi.KEY_IDKAR);
    }

    private String Get_IDKlien() {
        return Sessi.Detail().get(ClassSessi.KEY_IDKLIEN);
    }

    private void Set_Object() {
        String kar = Get_IDKar();
        String klien = Get_IDKlien();

        // Employee data is requested by the employee id taken from the session.
        new Model_Karyawan_Select(this).execute("DBA3", kar);
        new Model_Pagelog_Add(this).execute("DBA1", kar, IDPage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_back) {
            finish();
        }

        // Checked after back; since an item has one id, at most one branch runs before the
        // superclass call.
        if (id == R.id.action_email) {
            Intent mIntent = new Intent(this, EmailActivity.class);
            startActivity(mIntent);
        }

        return super.onOptionsItemSelected(item);
    }


}
