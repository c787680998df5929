/*
 * Displays and saves the payslip PDF for one period. Set_Object starts RetrievePDFStream, which
 * runs on a background thread. It POSTs the employee id and the "periode" extra as a form body,
 * and on a 200 response the returned stream goes to the PDFView on the UI thread. The floating
 * button builds a download path from the same two values and queues it with the system
 * DownloadManager. Periode is assigned inside RetrievePDFStream, so the button sees the empty
 * default until that task has read the extra.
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
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class PdfActivity extends AppCompatActivity {
    final String IDPage = "6";
    Toolbar toolbar;
    FloatingActionButton fab;
    PDFView pdfView;

    ClassSessi Sessi;
    ClassPengaturan Atur;
    DownloadManager downloadManager;

    /**
     * Empty until doInBackground reads the "periode" extra; the download button appends it to its
     * path.
     */
    String Periode="";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pdf, menu);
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
        setContentView(R.layout.activity_pdf);
        Inisial();
        Atur_Toolbar();
        Listen_Fab();
        Set_Object();
    }

    private void Set_Object() {
        String kar = Get_IDKar();
        new RetrievePDFStream().execute("http://203.0.113.10:4343/emp-portal/index.php/payment/payment_android/pdf_android");
        new Model_Pagelog_Add(this).execute("DBA1", kar, IDPage);
    }

    private void Inisial() {
        toolbar = findViewById(R.id.toolbar);
        fab = findViewById(R.id.fab);
        pdfView = findViewById(R.id.pdf_view);
        Sessi = new ClassSessi(getBaseContext());
        Atur = new ClassPengaturan(this);
    }

    private void Atur_Toolbar() {
        setSupportActionBar(toolbar);
    }

    private class RetrievePDFStream extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                // Stores the period in the activity field as well, so the floating button can
                // reuse it.
                Periode = getIntent().getStringExtra("periode");
                String kar = Get_IDKar();

                URL url = new URL(strings[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                // Builds a form body such as idkar=...&periode=..., with each name and value
                // URL-encoded so spaces or '&' cannot split the pairs; a space, for example,
                // becomes '+'.
                String data = URLEncoder.encode("idkar", "UTF-8") + "=" + URLEncoder.encode(kar, "UTF-8") + "&" +
                        URLEncoder.encode("periode", "UTF-8") + "=" + URLEncoder.encode(Periode, "UTF-8");

                // setDoOutput(true) is needed before getOutputStream, and writing a body together
                // with the POST method sends the form.
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                bufferedWriter.write(data);
                bufferedWriter.flush();
                // The body is flushed and closed before getResponseCode, which sends the request
                // and waits for the server's reply.
                bufferedWriter.close();
                outputStream.close();

                // For any other status, or when an exception is caught, inputStream stays null and
                // null is returned.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                    inputStream = new BufferedInputStream(conn.getInputStream());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // Runs on the UI thread with whatever doInBackground returned, which is null when the
            // fetch did not succeed.
            pdfView.fromStream(inputStream).load();
        }
    }

    private void Listen_Fab() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The employee id and period are appended as path segments without URL encoding.
                String link = "http://203.0.113.10:4343/emp-portal/index.php/payment/payment_android/pdf_android_save/"+Get_IDKar()+"/"+Periode;

                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(link);
                DownloadManager.Request req = new DownloadManager.Request(uri);
                // Keeps a system notification visible during the download and after it completes.
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                downloadManager.enqueue(req);
                // Shown as soon as enqueue returns; DownloadManager carries out the transfer
                // separately.
                Snackbar.make(view, "Download Successful.", Snackbar.LENGTH_LONG)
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
}
