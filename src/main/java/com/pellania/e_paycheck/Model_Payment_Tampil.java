/*
 * Fetches one employee's salary figures and the client's payslip layout, then fills a ListView
 * with one row per layout entry. doInBackground makes two POST requests in sequence. The first,
 * for "DBA1", stores the salary JSON object text in Gaji. The second is always sent and returns
 * the layout JSON array as the task result. onPostExecute walks that array, looks up each entry's
 * salary field in Gaji, picks a label and formats the amount, then appends LV_Item rows to the
 * caller's list before attaching a Payment_Adapter. The Context must be an Activity that holds the
 * salary ListView.
 */
package com.pellania.e_paycheck;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Model_Payment_Tampil extends AsyncTask<String, Void, String> {
    Context Ctx;
    ProgressDialog P_Dialog;
    ClassPengaturan Atur;
    /**
     * Replaced by the caller's list in the constructor; rows are appended to it and never cleared,
     * so a reused list keeps its earlier rows.
     */
    List<LV_Item> LVA = new ArrayList<>();
    ClassSessi Sessi;

    String Tipe_Akses;
    /**
     * Filled on the background thread and read in onPostExecute; it stays "" if the first request
     * fails, which makes the first new JSONObject(Gaji) throw, so no rows are added.
     */
    String Gaji = "";

    public Model_Payment_Tampil(Context Ctx, List<LV_Item> LVA)
    {
        this.Ctx = Ctx;
        this.LVA = LVA;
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
        P_Dialog.dismiss();

        if (Tipe_Akses.equals("DBA1"))
        {
            ListView LV = ((Activity) Ctx).findViewById(R.id.listView_PaymentTampil_Salary);
            try
            {
                JSONArray jArray = new JSONArray(result);
                // Any JSONException in the loop, such as a layout key that is missing from the
                // salary object, ends the loop, keeps the rows added so far and still leads to the
                // adapter being set.
                for (int i = 0; i < jArray.length(); i++)
                {
                    JSONObject jObjek = jArray.getJSONObject(i);
                    JSONObject GajiObjek = new JSONObject(Gaji);

                    String ShowPayment;
                    int sfshow_opt = jObjek.getInt("sfshow_opt");
                    String fslip_sel = Atur.TrimOnly(jObjek.getString("fslip_sel"));
                    String idfrmt = jObjek.getString("idfrmt");
                    jObjek.getString("idcbold");
                    String fslip_min = jObjek.getString("fslip_min");

                    // fslip_sel names the salary field for this row; Android's org.json returns a
                    // JSON null as the text "null", which the checks below treat like zero.
                    String hGaji = GajiObjek.getString(fslip_sel);
                    // sfshow_opt picks one of four label columns: 2, 3 or 4 select fslip_name2 to
                    // fslip_name4, and any other value falls back to fslip_name.
                    if (sfshow_opt == 4)
                    {
                        ShowPayment = Atur.TrimClean(jObjek.getString("fslip_name4"));
                    }
                    else if (sfshow_opt == 3)
                    {
                        ShowPayment = Atur.TrimClean(jObjek.getString("fslip_name3"));
                    }
                    else if (sfshow_opt == 2)
                    {
                        ShowPayment = Atur.TrimClean(jObjek.getString("fslip_name2"));
                    }
                    else
                    {
                        ShowPayment = Atur.TrimClean(jObjek.getString("fslip_name"));
                    }

                    // fslip_min "1" marks a deduction, shown with a "(-) " prefix. idfrmt "1"
                    // means a currency amount: "0", "null" or "" become "0.00", and any other
                    // value is grouped, so "1500000" becomes "(-) Rp. 1,500,000.00" in a locale
                    // that uses comma grouping. idfrmt "2" shows "-" for an empty value, and other
                    // formats show the raw text.
                    if (fslip_min.equals("1"))
                    {
                        if (idfrmt.equals("1"))
                        {
                            if (hGaji.equals("0") || hGaji.equals("null") || hGaji.equals("")){hGaji = "0.00";}
                            else {double num = Double.parseDouble(hGaji);DecimalFormat df = new DecimalFormat("#,###.00");hGaji = df.format(num);}
                            hGaji = "(-) Rp. "+hGaji;
                        }
                        if (idfrmt.equals("2") && hGaji.equals("")){hGaji = "-";}
                    }
                    else
                    {
                        // Same formatting without the deduction prefix, so "0" becomes "Rp. 0.00".
                        if (idfrmt.equals("1"))
                        {
                            if (hGaji.equals("0") || hGaji.equals("null") || hGaji.equals("")){hGaji = "0.00";}
                            else {double num = Double.parseDouble(hGaji);DecimalFormat df = new DecimalFormat("#,###.00");hGaji = df.format(num);}
                            hGaji = "Rp. "+hGaji;
                        }
                        if (idfrmt.equals("2") && hGaji.equals("")){hGaji = "-";}
                    }

                    // Only the label and amount columns are filled; the other two LV_Item fields
                    // are empty strings.
                    LVA.add(new LV_Item(ShowPayment, hGaji, "", ""));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // Set even after a parse failure, so the list shows whatever LVA holds at that point.
            Payment_Adapter PA = new Payment_Adapter(Ctx, R.layout.layout_listview, LVA);
            LV.setAdapter(PA);
        }
    }

    @Override
    protected String doInBackground(String... argv)
    {
        String Param, Param2, link;
        // Declared outside the first try so the second request can use it; it stays "" when the
        // access type is not "DBA1".
        String idklien = "";
        Tipe_Akses = argv[0];

        // Salary values are collected into Gaji
        try
        {
            Param = "";
            link = "";
            if (Tipe_Akses.equals("DBA1"))
            {
                String idkar = argv[1];
                String periode = argv[2];
                // For "DBA1" the arguments are the access type, employee id, period and client id.
                idklien = argv[3];

                link = "http://203.0.113.10:4343/ims-emp/index.php/payment/payment_android/get_salary";
                Param = URLEncoder.encode("idkar", "UTF-8") + "=" + URLEncoder.encode(idkar, "UTF-8") +
                        "&" + URLEncoder.encode("periode", "UTF-8") + "=" + URLEncoder.encode(periode, "UTF-8");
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
            String line = "";

            while ((line = reader.readLine()) != null)
            {
                // Appended rather than assigned, so Gaji holds the whole response with its line
                // breaks removed.
                Gaji += line;
            }

            reader.close();
            inputStream.close();
            connection.disconnect();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // The client's slip layout is the task result
        try
        {
            // Runs even when the first request failed. Its result, the layout array, becomes
            // onPostExecute's input; on an I/O error the task returns "", which makes the
            // JSONArray parse fail.
            Param2 = URLEncoder.encode("idklien", "UTF-8") + "=" + URLEncoder.encode(idklien, "UTF-8");
            URL url2 = new URL("http://203.0.113.10:4343/ims-emp/index.php/fslip/fslip_android/select_show");
            HttpURLConnection connection2 = (HttpURLConnection) url2.openConnection();
            connection2.setRequestMethod("POST");
            connection2.setDoInput(true);
            connection2.setDoOutput(true);

            OutputStream outputStream2 = connection2.getOutputStream();
            BufferedWriter writer2 = new BufferedWriter(new OutputStreamWriter(outputStream2, StandardCharsets.UTF_8));
            writer2.write(Param2);
            writer2.flush();
            writer2.close();
            outputStream2.close();

            InputStream inputStream2 = connection2.getInputStream();
            BufferedReader reader2 = new BufferedReader(new InputStreamReader(inputStream2));
            String hasil2 = "", line2 = "";

            while ((line2 = reader2.readLine()) != null)
            {
                hasil2 += line2;
            }

            reader2.close();
            inputStream2.close();
            connection2.disconnect();

            return hasil2;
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
