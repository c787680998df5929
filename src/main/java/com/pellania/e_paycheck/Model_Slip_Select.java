/*
 * Loads payslip data for one employee and period in two modes, chosen by the first argument.
 * "DBA1" asks the server whether a salary record exists and, when the returned status is 1, opens
 * PaymentTampilActivity with the returned period and finishes the current screen; otherwise it
 * shows a message. "DBA2" fetches the salary record and writes the employee's details into the
 * payment screen's TextViews. Both modes share one POST request path in doInBackground, and
 * onPostExecute branches again on the access type stored there, with the Context cast to an
 * Activity.
 */
package com.pellania.e_paycheck;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Model_Slip_Select extends AsyncTask<String, Void, String> {
    Context Ctx;
    ProgressDialog P_Dialog;
    ClassPengaturan Atur;
    ClassSessi Sessi;

    /**
     * Written in doInBackground and read in onPostExecute, where each branch tests it separately;
     * a type other than "DBA1" or "DBA2" only dismisses the dialog.
     */
    String Tipe_Akses;

    public Model_Slip_Select(Context Ctx)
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
        // Closed first so the dialog does not stay up, whichever branch follows.
        P_Dialog.dismiss();

        if (Tipe_Akses.equals("DBA1"))
        {
            String Periode = "";
            // Defaults to 0 so an empty or unparsable response falls through to the not-available
            // message instead of opening the next screen.
            int Status = 0;

            try
            {
                JSONObject jObjek = new JSONObject(result);
                Status = jObjek.getInt("status");
                // If status parses but periode is missing, Status is already 1, so the next screen
                // still opens with an empty period.
                Periode = jObjek.getString("periode");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            if (Status == 1)
            {
                // The period comes from the response, not the request; finishing the current
                // Activity removes it from the back stack.
                Intent go = new Intent(Ctx, PaymentTampilActivity.class);
                go.putExtra("periode", Periode);
                Ctx.startActivity(go);
                ((Activity) Ctx).finish();
            }
            else
            {
                Atur.Pesan("Data not yet available.");
            }
        }

        if (Tipe_Akses.equals("DBA2"))
        {
            // Every field defaults to "" so that a parse failure part way through still fills all
            // the views; fields read before the failing key keep their values.
            String Nama = "";
            String Posisi = "";
            String Perusahaan = "";
            String Penempatan = "";
            String Area = "";
            String Pergaji = "";
            String Perot = "";
            String NIP = "";
            String Tgl1 = "";
            String Tgl2 = "";
            String Keterangan = "";
            String Norek = "";
            String Bank = "";
            String Email = "";

            try
            {
                JSONObject jObjek = new JSONObject(result);
                Nama = Atur.TrimClean(jObjek.getString("kar_nama"));
                Posisi = Atur.TrimClean(jObjek.getString("slip_posisi"));
                Perusahaan = Atur.TrimClean(jObjek.getString("gklien_name"));
                Penempatan = Atur.TrimClean(jObjek.getString("slip_penempatan"));
                Area = Atur.TrimClean(jObjek.getString("slip_area"));
                Pergaji = Atur.TrimClean(jObjek.getString("slip_pergaji"));
                Perot = Atur.TrimClean(jObjek.getString("slip_perot"));
                NIP = Atur.TrimClean(jObjek.getString("slip_nip"));
                // Both contract dates go through Format_Tgl and are shown together as "start -
                // end".
                Tgl1 = Atur.Format_Tgl(jObjek.getString("slip_tgl1"));
                Tgl2 = Atur.Format_Tgl(jObjek.getString("slip_tgl2"));
                Keterangan = Atur.TrimClean(jObjek.getString("keterangan"));
                Norek = Atur.TrimClean(jObjek.getString("slip_norek"));
                Bank = Atur.TrimClean(jObjek.getString("bank_name"));
                Email = Atur.TrimOnly(jObjek.getString("slip_email"));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // Each view ID must exist in the current Activity's layout, otherwise findViewById
            // returns null and setText throws; every value is prefixed with ": ".
            TextView TxtVNama = ((Activity) Ctx).findViewById(R.id.textView_PaymentTampil_NameVal);
            TxtVNama.setText(": "+Nama);
            TextView TxtVPosisi = ((Activity) Ctx).findViewById(R.id.textView_PaymentTampil_PosisiVal);
            TxtVPosisi.setText(": "+Posisi);
            TextView TxtVPerusahaan = ((Activity) Ctx).findViewById(R.id.textView_PaymentTampil_PerusahaanVal);
            TxtVPerusahaan.setText(": "+Perusahaan);
            TextView TxtVPenempatan = ((Activity) Ctx).findViewById(R.id.textView_PaymentTampil_PenempatanVal);
            TxtVPenempatan.setText(": "+Penempatan);
            TextView TxtVArea = ((Activity) Ctx).findViewById(R.id.textView_PaymentTampil_AreaVal);
            TxtVArea.setText(": "+Area);
            TextView TxtVPergaji = ((Activity) Ctx).findViewById(R.id.textView_PaymentTampil_PeriodeGajiVal);
            TxtVPergaji.setText(": "+Pergaji);
            TextView TxtVPerot = ((Activity) Ctx).findViewById(R.id.textView_PaymentTampil_PeriodeOTVal);
            TxtVPerot.setText(": "+Perot);
            TextView TxtVNIP = ((Activity) Ctx).findViewById(R.id.textView_PaymentTampil_NIPVal);
            TxtVNIP.setText(": "+NIP);
            TextView TxtVContract = ((Activity) Ctx).findViewById(R.id.textView_PaymentTampil_ContractVal);
            TxtVContract.setText(": "+Tgl1+" - "+Tgl2);
            TextView TxtVStatus = ((Activity) Ctx).findViewById(R.id.textView_PaymentTampil_MaritalVal);
            TxtVStatus.setText(": "+Keterangan);
            TextView TxtVAkun = ((Activity) Ctx).findViewById(R.id.textView_PaymentTampil_AkunVal);
            // Combines the account number and the bank name, for example ": 12345 (ABC)".
            TxtVAkun.setText(": "+Norek+" ("+Bank+")");
            TextView TxtVEmail = ((Activity) Ctx).findViewById(R.id.textView_PaymentTampil_EmailVal);
            TxtVEmail.setText(": "+Email);
        }
    }

    @Override
    protected String doInBackground(String... argv)
    {
        String Param, link;
        Tipe_Akses = argv[0];

        try
        {
            Param = "";
            link = "";
            if (Tipe_Akses.equals("DBA1"))
            {
                // Both modes expect the employee id and then the period after the access type.
                String idkar = argv[1];
                String periode = argv[2];

                link = "http://203.0.113.10:4343/ims-emp/index.php/payment/payment_android/cek_salary";
                Param = URLEncoder.encode("idkar", "UTF-8") + "=" + URLEncoder.encode(idkar, "UTF-8") +
                        "&" + URLEncoder.encode("periode", "UTF-8") + "=" + URLEncoder.encode(periode, "UTF-8");
            }
            // The two types cannot both match. They differ only in the endpoint: "DBA1" checks
            // availability and "DBA2" fetches the full record, both with the same idkar and
            // periode fields.
            if (Tipe_Akses.equals("DBA2"))
            {
                String idkar = argv[1];
                String periode = argv[2];

                link = "http://203.0.113.10:4343/ims-emp/index.php/payment/payment_android/get_salary";
                Param = URLEncoder.encode("idkar", "UTF-8") + "=" + URLEncoder.encode(idkar, "UTF-8") +
                        "&" + URLEncoder.encode("periode", "UTF-8") + "=" + URLEncoder.encode(periode, "UTF-8");
            }

            // With any other access type link is still "", so this throws MalformedURLException
            // and the task returns "".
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

            // Lines are joined without separators, giving single-line JSON text for onPostExecute.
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
