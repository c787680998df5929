/*
 * Fetches a client's finance contact details on a background thread and shows them on the payment
 * screen. As in the employee task, params[0] picks the request kind, and Tipe_Akses carries it
 * from doInBackground to onPostExecute. doInBackground posts a form-encoded body and returns the
 * reply text, which onPostExecute parses into views; only the DBA1 kind is defined.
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

/**
 * Ctx must be the Activity holding the payment views, because onPostExecute casts it and looks
 * them up.
 */
public class Model_Klien_Select extends AsyncTask<String, Void, String> {
    Context Ctx;
    ProgressDialog P_Dialog;
    ClassPengaturan Atur;
    ClassSessi Sessi;
    String Tipe_Akses;

    public Model_Klien_Select(Context ctx)
    {
        Ctx = ctx;
    }

    @Override
    protected void onPreExecute() {
        Atur = new ClassPengaturan(Ctx);
        Sessi = new ClassSessi(Ctx);
        P_Dialog = new ProgressDialog(Ctx);
        P_Dialog.setTitle("Please Wait");
        P_Dialog.setMessage("Loading...");
        P_Dialog.show();
    }

    @Override
    protected void onPostExecute(String s) {
        // The empty defaults stay when the reply is empty or fails to parse, so the views then
        // show only their fixed prefixes.
        String login_name="",login_email="",login_ext="";

        // Dismissed first, so the dialog closes whatever the reply kind or content.
        P_Dialog.dismiss();

        if (Tipe_Akses.equals("DBA1"))
        {
            try {
                JSONArray array = new JSONArray(s);
                // Rows overwrite the same variables, so the last row's contact is the one shown;
                // an empty array leaves the defaults.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    login_name = Atur.TrimClean(object.getString("login_name"));
                    // The email uses plain String.trim, while the name goes through TrimClean.
                    login_email = object.getString("login_email").trim();
                    login_ext = object.getString("login_ext");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Activity act_payment = (Activity) Ctx;
            TextView t_nama = act_payment.findViewById(R.id.textView_Payment_Nama);
            TextView t_email = act_payment.findViewById(R.id.textView_Payment_Email);
            TextView t_telp = act_payment.findViewById(R.id.textView_Payment_Telp);

            t_nama.setText(login_name);
            t_email.setText("Email: "+login_email);
            t_telp.setText("Phone: 021-55500000 Ext: "+login_ext);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] must be "DBA1" with the client id at params[1]. Any other kind leaves link
        // empty, new URL fails, and an empty string is returned.
        Tipe_Akses = params[0];
        try {
            String link = "",data="";
            BufferedReader bufferedReader;
            StringBuilder result = null;

            if (Tipe_Akses.equals("DBA1")) //get finance
            {
                String idklien = params[1];

                link = "http://203.0.113.10:4343/ims-emp/index.php/payment/payment_android/get_finance";
                data = URLEncoder.encode("idklien", "UTF-8") + "=" + URLEncoder.encode(idklien, "UTF-8");
            }

            URL url = new URL(link);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);

            //menyiapkan untuk ngirim data ke server
            OutputStream outputStream = con.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            bufferedWriter.write(data);
            bufferedWriter.flush();
            // Closing the writer finishes the body before getInputStream sends the request and
            // reads the reply.
            bufferedWriter.close();
            outputStream.close();

            //menerima data dari server
            InputStream inputStream = con.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String json;
            result = new StringBuilder();
            // Lines are joined without separators into one JSON string; JSON does not need the
            // dropped newlines.
            while ((json = bufferedReader.readLine()) != null) {
                result.append(json);
            }

            bufferedReader.close();
            inputStream.close();
            con.disconnect();
            return result.toString();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }
}
