/*
 * AsyncTask that posts a form request over HTTP and shows the returned value in the
 * textView_Main_Versi view. execute must receive an access code first, and only "DBA1" is handled,
 * with the second argument sent as idappver. onPreExecute opens a progress dialog, doInBackground
 * stores the access code in Tipe_Akses and returns the raw response text, and onPostExecute closes
 * the dialog and parses that text as a JSON array.
 */
package com.pellania.e_paycheck;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Model_Appver_Select extends AsyncTask<String, Void, String> {

    ClassPengaturan Atur;
    ProgressDialog P_Dialog;
    Context Ctx;
    /**
     * doInBackground writes this field and onPostExecute reads it, and AsyncTask runs
     * onPostExecute afterwards, so the post step knows which request finished.
     */
    String Tipe_Akses;
    public Model_Appver_Select(Context Ctx) {
        this.Ctx = Ctx;
    }

    @Override
    protected void onPreExecute() {
        Atur = new ClassPengaturan(Ctx);
        P_Dialog = new ProgressDialog(Ctx);
        P_Dialog.setTitle("Please Wait");
        P_Dialog.setMessage("Loading...");
        P_Dialog.show();
    }

    @Override
    protected void onPostExecute(String Result) {
        P_Dialog.dismiss();

        if (Tipe_Akses.equals("DBA1")) {
            String Nilai = "";
            try {
                JSONArray DataArray = new JSONArray(Result);
                // When the array holds several objects the last appver_val wins; an empty response
                // fails to parse and leaves Nilai empty, which is still displayed.
                for (int i =0; i<DataArray.length(); i++) {
                    JSONObject obj = DataArray.getJSONObject(i);
                    Nilai = obj.getString("appver_val");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Ctx must be an Activity whose layout contains textView_Main_Versi, because of this
            // cast.
            TextView Tampil = ((Activity) Ctx).findViewById(R.id.textView_Main_Versi);
            Tampil.setText(Nilai);
        }
    }

    @Override
    protected String doInBackground(String... strings) {

        String Param = "", V_Url = "";
        Tipe_Akses = strings[0];
        try {
            if (Tipe_Akses.equals("DBA1")) {
                // Any access code other than DBA1 leaves V_Url empty, so new URL throws and the
                // task returns an empty string.
                V_Url = "http://203.0.113.10:4343/ims-emp/index.php/login/login_android/app_version";
                String Par1 = strings[1];

                Param = URLEncoder.encode("idappver","UTF-8")+"="+URLEncoder.encode(Par1,"UTF-8");
            }

            URL PHP_URL = new URL(V_Url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) PHP_URL.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,
                    StandardCharsets.UTF_8));

            bufferedWriter.write(Param);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String Hasil = "";
            String Baris = "";

            // readLine drops line breaks, so a multi-line response is joined into one string.
            while ((Baris = bufferedReader.readLine()) != null) {
                Hasil += Baris;
            }

            bufferedReader.close();
            inputStream.close();
            httpURLConnection.disconnect();
            return Hasil;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when one of the caught exceptions occurs, and it gives onPostExecute an
        // empty string.
        return "";
    }

}
