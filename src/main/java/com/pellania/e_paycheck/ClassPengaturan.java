/*
 * Formatting and dialog helpers built around a Context: zero-padded period, day and time strings,
 * null-tolerant trimming, SimpleDateFormat date reformatting, a day count from today and email
 * validation. Only Pesan reads the stored Context, so that Context must be able to show a dialog,
 * such as an Activity.
 */
package com.pellania.e_paycheck;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ClassPengaturan {
    Context Ctx;

    public ClassPengaturan(Context c) {
        Ctx = c;
    }

    /**
     * Bln is zero-based like Calendar.MONTH and goes through Bulan, so Get_Periode(0, 2024) gives
     * "202401" and Get_Periode(11, 2024) gives "202412".
     */
    public String Get_Periode(int Bln, int Thn) {
        String V = "";
        String P_Bulan = Bulan(Bln);
        String P_Tahun = Integer.toString(Thn);
        V = P_Tahun + P_Bulan;
        return V;
    }

    public String Bulan(int P_Bulan) {
        String Bulan = "";
        // One is added before padding, so 8 becomes 9 and gives "09", while 9 becomes 10 and needs
        // no padding.
        int Nilai = P_Bulan + 1;
        if (Nilai < 10) {
            Bulan = "0" + Nilai;
        } else {
            Bulan = Integer.toString(Nilai);
        }
        return Bulan;
    }

    public String Tanggal(int Tgl) {
        String kembali = "";
        if (Tgl < 10) {
            kembali = "0" + Tgl;
        } else {
            kembali = Integer.toString(Tgl);
        }
        return kembali;
    }

    public String TrimClean(String val_aw) {
        String Kolom = val_aw;
        // A null reference and the literal text "null" are both treated as empty, so the result is
        // never null.
        if (Kolom == null) {
            Kolom = "";
        }
        if ("null".equals(Kolom)) {
            Kolom = "";
        }
        return Kolom.trim().toUpperCase();
    }

    public String TrimOnly(String val_aw) {
        String Kolom = val_aw;
        if (Kolom == null) {
            Kolom = "";
        }
        if ("null".equals(Kolom)) {
            Kolom = "";
        }
        // Cleans the input the same way as TrimClean but keeps the letter case.
        return Kolom.trim();
    }

    public String Waktu(int Jam, int Menit) {
        String kembali = "";
        String pJam = "";
        String pMenit = "";
        if (Jam < 10) {
            pJam = "0" + Jam;
        } else {
            pJam = Integer.toString(Jam);
        }
        if (Menit < 10) {
            pMenit = "0" + Menit;
        } else {
            pMenit = Integer.toString(Menit);
        }
        // Each part is padded separately, so Waktu(9, 5) gives "09:05".
        kembali = pJam + ":" + pMenit;
        return kembali;
    }

    public void Pesan(String Pesan) {
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(Ctx);
        alertDialogBuilder.setPositiveButton("OK", null);
        alertDialogBuilder.setTitle("Information");
        alertDialogBuilder.setMessage(Pesan);
        alertDialogBuilder.create().show();
    }

    public String Format_Tgl(String Waktu) {
        String hasil = "";

        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            // Both formats use the default locale, so "2024-03-07" becomes "07-Mar-2024" with a
            // localized month abbreviation; text that does not parse leaves the result empty.
            hasil = myFormat.format(fromUser.parse(Waktu));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hasil;
    }

    public String Format_TglJam(String Waktu) {
        String hasil = "";

        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy (HH:mm)");
        try {
            // "2024-03-07 14:30:00" becomes "07-Mar-2024 (14:30)", dropping the seconds.
            hasil = myFormat.format(fromUser.parse(Waktu));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hasil;
    }

    public String Format_TglAsli(String Waktu) {
        String hasil = "";

        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A valid date comes back unchanged because both sides use the same pattern; lenient
            // parsing rolls an out-of-range value such as month 13 into the next year.
            hasil = myFormat.format(fromUser.parse(Waktu));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hasil;
    }

    public String Format_Jam(String Waktu) {
        String hasil = "";

        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat myFormat = new SimpleDateFormat("HH:mm");
        try {
            // parse reads only the leading "yyyy-MM-dd HH:mm" part, so "2024-03-07 14:30:45" also
            // parses and gives "14:30".
            hasil = myFormat.format(fromUser.parse(Waktu));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hasil;
    }

    public float Selisih_Hari(String Waktu) {
        Calendar calendar = Calendar.getInstance();


        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date A = null;
        Date B = null;

        try {
            A = format.parse(Waktu);
            // Today is formatted and parsed through the same pattern to drop its time of day, so
            // both dates sit at midnight and the gap is in whole days.
            B = format.parse(format.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        long difference = A.getTime() - B.getTime(); // This will give you milliseconds
        // The result is positive for future dates and negative for past ones, so tomorrow gives 1;
        // text that fails to parse returns 0 early, the same as today's date.
        return TimeUnit.MILLISECONDS.toDays(difference);
    }

    public boolean isValidEmail(CharSequence target) {
        // Null or empty input returns false before the Patterns.EMAIL_ADDRESS match is tried.
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
