package com.pellania.e_paycheck;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class ClassSessi {
    // Shared preferences file name
    private static final String PREFER_NAME = "APP_PREF";
    // All Shared Preferences Keys
    private static final String IS_USER_LOGIN = "APP_IS_USER_LOGIN";
    public static final String KEY_IDKAR = "APP_KEY_IDKAR";
    public static final String KEY_IDKLIEN = "APP_KEY_IDKLIEN";
    SharedPreferences Pref;
    SharedPreferences.Editor Editor;
    Context Ctx;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Constructor
    public ClassSessi(Context Context){
        this.Ctx = Context;
        Pref = Ctx.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        Editor = Pref.edit();
    }

    // Create login session
    public void Create(String IDKar, String IDKlien){
        // Storing login value as TRUE
        Editor.putBoolean(IS_USER_LOGIN, true);
        // Storing data in pref
        Editor.putString(KEY_IDKAR, IDKar);
        Editor.putString(KEY_IDKLIEN, IDKlien);
        // commit changes
        Editor.commit();
    }
    // Check for login
    public boolean Cek(){
        // Check login status
        if(this.Pref.getBoolean(IS_USER_LOGIN, false)){
            return true;
        }else{
            return false;
        }
    }

    public void Logout(){
        // Clearing all data from Shared Preferences
        Editor.clear();
        Editor.commit();
    }

    public HashMap<String, String> Detail(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_IDKAR, Pref.getString(KEY_IDKAR, null));
        user.put(KEY_IDKLIEN, Pref.getString(KEY_IDKLIEN, null));
        // return user
        return user;
    }
}
