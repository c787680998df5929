/*
 * Shows a tutorial PDF fetched over HTTP and lets the user download a companion file. Set_Object
 * starts RetrievePDFStream with the fixed pdf_file address. On a background thread it opens a GET
 * connection and, only for a 200 response, wraps the body in a buffered stream. onPostExecute
 * passes that stream to the PDFView on the UI thread. The floating button queues a separate file
 * with the system DownloadManager, and this screen does not read the session or log a page visit.
 */
package com.pellania.e_paycheck;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TutorialActivity extends AppCompatActivity {
    /**
     * Fixed address of the displayed document; Set_Object passes it as the task's only parameter.
     */
    final String pdf_file = "http://203.0.113.10:4343/emp-portal/assets/pdf/tutorial_e_paycheck.pdf";
    Toolbar toolbar;
    FloatingActionButton fab;
    PDFView pdfView;

    ClassSessi Sessi;
    ClassPengaturan Atur;
    DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        Inisial();
        Atur_Toolbar();
        Listen_Fab();
        Set_Object();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tutorial, menu);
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

    private void Inisial() {
        toolbar = findViewById(R.id.toolbar);
        fab = findViewById(R.id.fab);
        pdfView = findViewById(R.id.pdf_view_tutorial);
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
                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                // A different file from pdf_file, so downloading does not save the document that
                // is being viewed.
                Uri uri = Uri.parse("http://203.0.113.10:4343/emp-portal/assets/pdf/tutorial_e_paycheck.pptx");
                DownloadManager.Request req = new DownloadManager.Request(uri);
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                downloadManager.enqueue(req);
                // Shown as soon as the request is queued, not when the transfer finishes.
                Snackbar.make(view, "Download Successful.", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    private void Set_Object() {
        new RetrievePDFStream().execute(pdf_file);
    }

    class RetrievePDFStream extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputstream = null;
            try {
                URL url = new URL(strings[0]);
                // openConnection does not connect yet; getResponseCode below sends the default GET
                // request and waits for the reply.
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Wrapped in a buffer so the viewer reads the network stream in blocks.
                    inputstream = new BufferedInputStream(conn.getInputStream());
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns null for a non-200 status or after a caught exception.
            return inputstream;
        }

        @Override
        protected void onPostExecute(InputStream file) {
            // Runs on the UI thread with the stream from doInBackground, or null when the fetch
            // did not succeed.
            pdfView.fromStream(file).load();
        }
    }
}
