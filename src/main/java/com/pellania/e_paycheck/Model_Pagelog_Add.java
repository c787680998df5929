/*
 * Records a page visit on the server in the background: onPreExecute shows a progress dialog,
 * doInBackground posts an employee id and a page id as a form body and returns the raw response
 * text, and onPostExecute closes the dialog and parses that text as a JSON object. The access type
 * passed as the first argument is stored in Tipe_Akses by doInBackground and read back in
 * onPostExecute, so only a "DBA1" call sends a request.
 */
package com.pellania.e_paycheck;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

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

import org.json.JSONException;
import org.json.JSONObject;

public class Model_Pagelog_Add extends AsyncTask<String, Void, String> {
    Context Ctx;
    ProgressDialog P_Dialog;
    ClassPengaturan Atur;
    ClassSessi Sessi;

    /**
     * Set from argv[0] on the background thread; AsyncTask makes it visible to onPostExecute,
     * which needs it to be non-null.
     */
    String Tipe_Akses;

    public Model_Pagelog_Add(Context Ctx)
    {
        this.Ctx = Ctx;
    }

    @Override
    protected void onPreExecute()
    {
        Atur = new ClassPengaturan(Ctx);
        Sessi = new ClassSessi(Ctx);

        P_Dialog = new ProgressDialog(Ctx);
        P_Dialog.setTitle("Please Wait");
        P_Dialog.setMessage("Loading...");
        P_Dialog.show();
    }

    @Override
    protected void onPostExecute(String result)
    {
        // Dismissed before parsing so the dialog closes even when the response is empty or not
        // JSON; a JSONException is only printed.
        P_Dialog.dismiss();

        if (Tipe_Akses.equals("DBA1"))
        {
            try
            {
                JSONObject jObjek = new JSONObject(result);
                jObjek.getString("hasil");
                jObjek.getInt("status");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected String doInBackground(String... argv)
    {
        String Param, link;
        // Expected arguments are the access type and, for "DBA1", the employee id and the page id;
        // fewer arguments throw ArrayIndexOutOfBoundsException here.
        Tipe_Akses = argv[0];

        try
        {
            Param = "";
            link = "";
            // Any other access type leaves link empty, so new URL("") throws
            // MalformedURLException, which is caught, and the task returns "".
            if (Tipe_Akses.equals("DBA1"))
            {
                String idkar = argv[1];
                String idpage = argv[2];

                link = "http://203.0.113.10:4343/ims-emp/index.php/pagelog/pagelog_add";
                Param = URLEncoder.encode("idkar", "UTF-8") + "=" + URLEncoder.encode(idkar, "UTF-8") +
                        "&" + URLEncoder.encode("idpage", "UTF-8") + "=" + URLEncoder.encode(idpage, "UTF-8");
            }

            URL url = new URL(link);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);

            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(Param);
            writer.flush();
            writer.close();
            outputStream.close();

            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String hasil = "", line = "";

            // readLine drops line breaks, so a multi-line response is joined into one string,
            // which still parses as JSON.
            while ((line = reader.readLine()) != null)
            {
                hasil += line;
            }

            reader.close();
            inputStream.close();
            connection.disconnect();

            return hasil;

        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return "";
    }
}
