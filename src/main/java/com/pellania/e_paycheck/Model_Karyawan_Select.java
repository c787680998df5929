/*
 * Sends one employee-account request per run on a background thread, then updates the calling
 * screen with the server's reply. The first parameter picks the request kind ("DBA1" to "DBA11").
 * doInBackground maps that kind to an endpoint and a form-encoded POST body, and returns the whole
 * reply as one string. onPostExecute parses that string as JSON and either writes fields into
 * views, shows a message, or opens the menu. Tipe_Akses carries the kind between the two phases,
 * and the helpers Atur and Sessi are only created in onPreExecute, so the task must be started
 * through execute().
 */
package com.pellania.e_paycheck;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
 * Each instance handles one request. For DBA1 to DBA4 and DBA10 the Context is cast to an
 * Activity, so it must be the Activity whose layout holds the view ids used for that kind.
 */
public class Model_Karyawan_Select extends AsyncTask<String, Void, String> {
    Context Ctx;
    ProgressDialog P_Dialog;
    ClassPengaturan Atur;
    ClassSessi Sessi;
    /**
     * Copied from params[0] in doInBackground and read again in onPostExecute to pick the matching
     * parser; AsyncTask hands it from the worker thread to the main thread between the two steps.
     */
    String Tipe_Akses;

    public Model_Karyawan_Select(Context ctx)
    {
        Ctx = ctx;
    }

    @Override
    protected void onPreExecute() {
        // Built here on the main thread rather than in the constructor; onPostExecute relies on
        // these helpers and the dialog being non-null.
        Atur = new ClassPengaturan(Ctx);
        Sessi = new ClassSessi(Ctx);
        P_Dialog = new ProgressDialog(Ctx);
        P_Dialog.setTitle("Please Wait");
        P_Dialog.setMessage("Loading...");
        P_Dialog.show();
    }

    @Override
    protected void onPostExecute(String s) {
        // Every field starts as an empty string and login_status as 0, so a reply that fails to
        // parse leaves these defaults and the branches below still run with them. For example, a
        // failed login parse ends up showing an empty message through Pesan.
        String idkar="",idklien="",hasil="",kar_nama="",kar_nip="",kar_posisi="",kar_penempatan="",kar_area="",kar_anak="",kar_tgl1="",kar_tgl2="",kar_norek="",kar_bank="",kar_marital="",kar_klien="",kar_dept="",kar_cost="",kar_email="",kar_emailval="",kar_slipview="",kar_slipdown="",kar_expired="",kar_last="";
        String login_msg="",kar_times="";
        int login_status=0;

        // Dismissed before any branch, so the dialog closes even when the reply is empty or no
        // branch matches, as with DBA11, whose reply is never read.
        P_Dialog.dismiss();

        // The login reply is a single JSON object, not the array used by the employee data
        // replies.
        if (Tipe_Akses.equals("DBA1"))
        {
            try {
                JSONObject object = new JSONObject(s);
                idkar = object.getString("idkar");
                idklien = object.getString("idklien");
                login_msg = object.getString("login_msg");
                login_status = object.getInt("login_status");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only status 1 counts as success; any other value, including the 0 kept after a parse
            // error, shows the server message instead.
            if (login_status==1)
            {
                // The ids are stored in the session before MenuActivity starts, so that screen can
                // read them.
                Sessi.Create(idkar,idklien);
                Toast.makeText(Ctx, login_msg, Toast.LENGTH_SHORT).show();
                Intent menu = new Intent(Ctx, MenuActivity.class);
                // CLEAR_TOP plus NEW_TASK, followed by finishing this Activity, removes the login
                // screen from the stack once the menu opens.
                menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                menu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Ctx.startActivity(menu);
                ((Activity)Ctx).finish();
            }else{
                Atur.Pesan(login_msg);
            }
        }

        if (Tipe_Akses.equals("DBA2"))
        {
            try {
                JSONArray array = new JSONArray(s);
                // The loop overwrites the same variables, so with several rows the last row wins;
                // with an empty array the fields stay empty.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    kar_nama = Atur.TrimClean(object.getString("kar_nama"));
                    kar_expired = object.getString("kar_expired");
                    kar_last = object.getString("kar_last");
                    kar_times = object.getString("kar_times");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Views are looked up in the Activity that started the task, so DBA2 has to be run
            // from the screen whose layout has these menu ids.
            Activity act_menu = (Activity) Ctx;
            TextView t_welcome = act_menu.findViewById(R.id.textView_Menu_Welcome);
            TextView t_info = act_menu.findViewById(R.id.textView_Menu_Info);
            TextView t_last = act_menu.findViewById(R.id.textView_Menu_Last);

            // The Float from Selisih_Hari is shown as the remaining-day count. %.0f rounds it
            // half-up to a whole number, so 12.6 is shown as 13.
            Float hasil_hari = Atur.Selisih_Hari(kar_expired);

            t_welcome.setText("WELCOME "+kar_nama);
            t_info.setText("Your account will expired on " + Atur.Format_Tgl(kar_expired) +" ("+String.format("%.0f",hasil_hari)+" days remaining)");
            t_last.setText("Last Login: " + Atur.Format_TglJam(kar_last) +" - Login Times: " + kar_times);
        }

        if (Tipe_Akses.equals("DBA3"))
        {
            try {
                JSONArray array = new JSONArray(s);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    kar_nama = Atur.TrimClean(object.getString("kar_nama"));
                    kar_nip = Atur.TrimClean(object.getString("kar_nip"));
                    kar_posisi = Atur.TrimClean(object.getString("kar_posisi"));
                    kar_penempatan = Atur.TrimClean(object.getString("kar_penempatan"));
                    kar_area = Atur.TrimClean(object.getString("kar_area"));
                    kar_anak = object.getString("kar_anak");
                    // Start and end dates are formatted while parsing, unlike the DBA2 expiry
                    // date, which is formatted only when it is displayed.
                    kar_tgl1 = Atur.Format_Tgl(object.getString("kar_tgl1"));
                    kar_tgl2 = Atur.Format_Tgl(object.getString("kar_tgl2"));
                    kar_norek = object.getString("kar_norek");
                    // Bank, marital status and client come from the bank_name, keterangan and
                    // klien_nama keys rather than kar_-prefixed ones.
                    kar_bank = Atur.TrimClean(object.getString("bank_name"));
                    kar_marital = Atur.TrimClean(object.getString("keterangan"));
                    kar_klien = Atur.TrimClean(object.getString("klien_nama"));
                    kar_dept = Atur.TrimClean(object.getString("kar_dept"));
                    kar_cost = Atur.TrimClean(object.getString("kar_costcenter"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // DBA3 must be run from the screen whose layout holds these profile ids, or
            // findViewById returns null.
            Activity act_profile = (Activity) Ctx;
            TextView t_nama = act_profile.findViewById(R.id.textView_Profile_NamaVal);
            TextView t_nip = act_profile.findViewById(R.id.textView_Profile_NIPVal);
            TextView t_posisi = act_profile.findViewById(R.id.textView_Profile_PosisiVal);
            TextView t_penempatan = act_profile.findViewById(R.id.textView_Profile_PenempatanVal);
            TextView t_area = act_profile.findViewById(R.id.textView_Profile_AreaVal);
            TextView t_anak = act_profile.findViewById(R.id.textView_Profile_AnakVal);
            TextView t_tgl1 = act_profile.findViewById(R.id.textView_Profile_StartVal);
            TextView t_tgl2 = act_profile.findViewById(R.id.textView_Profile_EndVal);
            TextView t_norek = act_profile.findViewById(R.id.textView_Profile_NorekVal);
            TextView t_bank = act_profile.findViewById(R.id.textView_Profile_BankVal);
            TextView t_marital = act_profile.findViewById(R.id.textView_Profile_MaritalVal);
            TextView t_klien = act_profile.findViewById(R.id.textView_Profile_KlienVal);
            TextView t_dept = act_profile.findViewById(R.id.textView_Profile_DeptVal);
            TextView t_cost = act_profile.findViewById(R.id.textView_Profile_CostVal);

            t_nama.setText(": "+kar_nama);
            t_nip.setText(": "+kar_nip);
            t_posisi.setText(": "+kar_posisi);
            t_penempatan.setText(": "+kar_penempatan);
            t_area.setText(": "+kar_area);
            t_anak.setText(": "+kar_anak);
            t_tgl1.setText(": "+kar_tgl1);
            t_tgl2.setText(": "+kar_tgl2);
            t_norek.setText(": "+kar_norek);
            t_bank.setText(": "+kar_bank);
            t_marital.setText(": "+kar_marital);
            t_klien.setText(": "+kar_klien);
            t_dept.setText(": "+kar_dept);
            t_cost.setText(": "+kar_cost);
        }

        if (Tipe_Akses.equals("DBA4"))
        {
            try {
                JSONArray array = new JSONArray(s);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    kar_emailval = object.getString("kar_emailval");
                    // The address goes through TrimOnly rather than the TrimClean used for names.
                    kar_email = Atur.TrimOnly(object.getString("kar_email"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the exact string "1" counts as confirmed; anything else, including the empty
            // default after a parse error, is shown as not confirmed.
            String output_status = (kar_emailval.equals("1")) ? "Email Confirmed." : "Email Not Confirmed.";

            Activity act_email = (Activity) Ctx;
            TextView t_status = act_email.findViewById(R.id.textView_Email_StatusVal);
            TextView t_kode = act_email.findViewById(R.id.textView_Email_Kode);
            EditText edt_kode = act_email.findViewById(R.id.editText_Email_Kode);
            Button btn_ok = act_email.findViewById(R.id.button_Email_Ok);
            Button btn_resend = act_email.findViewById(R.id.button_Email_Resend);

            t_status.setText(output_status);

            // A confirmed email hides the code controls with GONE, which frees their space. An
            // unconfirmed account with no stored email uses INVISIBLE, which keeps the space. Only
            // an unconfirmed account that has an email shows the controls, so a code can be
            // entered or resent.
            if (kar_emailval.equals("1")) {
                t_status.setTextColor(Color.parseColor("blue"));

                t_kode.setVisibility(View.GONE);
                edt_kode.setVisibility(View.GONE);
                btn_ok.setVisibility(View.GONE);
                btn_resend.setVisibility(View.GONE);
            }
            else {
                t_status.setTextColor(Color.parseColor("red"));
                if (kar_email.equals("")) {
                    t_kode.setVisibility(View.INVISIBLE);
                    edt_kode.setVisibility(View.INVISIBLE);
                    btn_ok.setVisibility(View.INVISIBLE);
                    btn_resend.setVisibility(View.INVISIBLE);
                }
                else {
                    t_kode.setVisibility(View.VISIBLE);
                    edt_kode.setVisibility(View.VISIBLE);
                    btn_ok.setVisibility(View.VISIBLE);
                    btn_resend.setVisibility(View.VISIBLE);
                }
            }

            TextView t_email = act_email.findViewById(R.id.textView_Email_EmailVal);

            t_email.setText(kar_email);
        }

        // DBA5 to DBA9 share one reply shape: an object whose hasil text is shown through Pesan.
        // status is read but its value is dropped; if it is missing, the exception comes after
        // hasil is set, so the message still appears.
        if (Tipe_Akses.equals("DBA5"))
        {
            try {
                JSONObject object = new JSONObject(s);
                hasil = object.getString("hasil");
                object.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Atur.Pesan(hasil);
        }

        if (Tipe_Akses.equals("DBA6"))
        {
            try {
                JSONObject object = new JSONObject(s);
                hasil = object.getString("hasil");
                object.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Atur.Pesan(hasil);
        }

        if (Tipe_Akses.equals("DBA7"))
        {
            try {
                JSONObject object = new JSONObject(s);
                hasil = object.getString("hasil");
                object.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Atur.Pesan(hasil);
        }

        if (Tipe_Akses.equals("DBA8"))
        {
            try {
                JSONObject object = new JSONObject(s);
                hasil = object.getString("hasil");
                object.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Atur.Pesan(hasil);
        }

        if (Tipe_Akses.equals("DBA9"))
        {
            try {
                JSONObject object = new JSONObject(s);
                hasil = object.getString("hasil");
                object.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Atur.Pesan(hasil);
        }

        if (Tipe_Akses.equals("DBA10"))
        {
            try {
                JSONArray array = new JSONArray(s);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    kar_emailval = object.getString("kar_emailval");
                    kar_slipview = object.getString("kar_slipview");
                    // The server key is kar_slipdonlot, and its value is stored in kar_slipdown.
                    kar_slipdown = object.getString("kar_slipdonlot");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Activity act_payment = (Activity) Ctx;
            TextView t_email = act_payment.findViewById(R.id.textView_Payment_EmailVal);
            TextView t_limit = act_payment.findViewById(R.id.textView_Payment_SlipView);

            // The raw kar_emailval value, such as "1", is shown here, not the Confirmed text built
            // in DBA4.
            t_email.setText(kar_emailval);
            t_limit.setText("View: "+kar_slipview+" - Download: "+kar_slipdown);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] selects the request and later entries are its arguments. Each branch reads a
        // fixed number of them, so callers must pass at least that many; DBA9 needs four in total.
        Tipe_Akses = params[0];
        try {
            String link = "",data="";
            BufferedReader bufferedReader;
            StringBuilder result = null;

            if (Tipe_Akses.equals("DBA1")) //login android
            {
                String username = params[1];
                String password = params[2];

                link = "http://203.0.113.10:4343/ims-emp/index.php/login/login_android";
                // Each field name and value is URL-encoded separately, so characters such as & or
                // = inside a username or password cannot split the form fields.
                data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
                data += "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8");
            }

            // These four kinds send the same request to the same endpoint and differ only in how
            // onPostExecute reads the reply.
            if (Tipe_Akses.equals("DBA2") || Tipe_Akses.equals("DBA3") || Tipe_Akses.equals("DBA4") || Tipe_Akses.equals("DBA10")) //get karyawan data
            {
                String idkar = params[1];

                link = "http://203.0.113.10:4343/ims-emp/index.php/karyawan/kar_android";
                data = URLEncoder.encode("idkar", "UTF-8") + "=" + URLEncoder.encode(idkar, "UTF-8");
            }

            if (Tipe_Akses.equals("DBA5")) //save email
            {
                String idkar = params[1];
                String kar_email = params[2];

                link = "http://203.0.113.10:4343/ims-emp/index.php/profile/profile_android";
                data = URLEncoder.encode("idkar", "UTF-8") + "=" + URLEncoder.encode(idkar, "UTF-8");
                data += "&" + URLEncoder.encode("kar_email", "UTF-8") + "=" + URLEncoder.encode(kar_email, "UTF-8");
            }

            if (Tipe_Akses.equals("DBA6")) //email resend
            {
                String idkar = params[1];

                link = "http://203.0.113.10:4343/ims-emp/index.php/profile/profile_android/kirim_ulang";
                data = URLEncoder.encode("idkar", "UTF-8") + "=" + URLEncoder.encode(idkar, "UTF-8");
            }

            if (Tipe_Akses.equals("DBA7")) //email confirm
            {
                String idkar = params[1];
                String kode = params[2];

                link = "http://203.0.113.10:4343/ims-emp/index.php/profile/profile_android/profile_confirm";
                data = URLEncoder.encode("idkar", "UTF-8") + "=" + URLEncoder.encode(idkar, "UTF-8");
                data += "&" + URLEncoder.encode("kode", "UTF-8") + "=" + URLEncoder.encode(kode, "UTF-8");
            }

            if (Tipe_Akses.equals("DBA8")) //reset password
            {
                String kar_nip = params[1];
                String kar_email = params[2];

                link = "http://203.0.113.10:4343/ims-emp/index.php/profile/profile_android/reset_password";
                data = URLEncoder.encode("kar_nip", "UTF-8") + "=" + URLEncoder.encode(kar_nip, "UTF-8");
                data += "&" + URLEncoder.encode("kar_email", "UTF-8") + "=" + URLEncoder.encode(kar_email, "UTF-8");
            }

            if (Tipe_Akses.equals("DBA9")) //change pass
            {
                String idkar = params[1];
                String old_pass = params[2];
                String new_pass = params[3];

                data = URLEncoder.encode("idkar", "UTF-8") + "=" + URLEncoder.encode(idkar, "UTF-8");
                data += "&" + URLEncoder.encode("old_pass", "UTF-8") + "=" + URLEncoder.encode(old_pass, "UTF-8");
                data += "&" + URLEncoder.encode("new_pass", "UTF-8") + "=" + URLEncoder.encode(new_pass, "UTF-8");

                link = "http://203.0.113.10:4343/ims-emp/index.php/karyawan/kar_android/change_password";
            }

            // The DBA11 reply is returned, but onPostExecute has no branch for it, so only the
            // dialog is dismissed.
            if (Tipe_Akses.equals("DBA11")) //update viewtimes
            {
                String idkar = params[1];
                String field = params[2];

                link = "http://203.0.113.10:4343/ims-emp/index.php/karyawan/kar_android/update_viewtimes";
                data = URLEncoder.encode("idkar", "UTF-8") + "=" + URLEncoder.encode(idkar, "UTF-8");
                data += "&" + URLEncoder.encode("field", "UTF-8") + "=" + URLEncoder.encode(field, "UTF-8");
            }

            // If params[0] matched no branch, link is still empty, so new URL throws
            // MalformedURLException; that is caught below and the method returns an empty result.
            URL url = new URL(link);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // With POST and output enabled, the form string is sent as the request body;
            // getOutputStream below opens the connection.
            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);

            //menyiapkan untuk ngirim data ke server
            OutputStream outputStream = con.getOutputStream();
            // data is already percent-encoded, so the UTF-8 writer only carries ASCII characters.
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            bufferedWriter.write(data);
            bufferedWriter.flush();
            // The body must be fully written and closed before getInputStream sends it and waits
            // for the response.
            bufferedWriter.close();
            outputStream.close();

            //menerima data dari server
            InputStream inputStream = con.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String json;
            result = new StringBuilder();
            // readLine drops line breaks, so a multi-line reply is joined into one string; JSON
            // parsing is not affected by the missing newlines.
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
