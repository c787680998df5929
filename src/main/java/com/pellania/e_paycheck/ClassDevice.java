package com.pellania.e_paycheck;

import android.content.Context;
import android.os.Build;

public class ClassDevice {
    Context Ctx;

    public ClassDevice(Context c) {
        Ctx = c;
    }

    public String GetDeviceModel() {
        String deviceModel = Build.MODEL;
        return deviceModel;
    }
    public String GetDeviceManufacturer() {
        String deviceManufacturer = Build.MANUFACTURER ;
        return deviceManufacturer;
    }
    public String GetDeviceBoard() {
        String deviceManufacturer = Build.BOARD ;
        return deviceManufacturer;
    }
    public String GetDeviceRadio() {
        String deviceManufacturer = Build.getRadioVersion();
        return deviceManufacturer;
    }
    public String GetID() {
        String deviceID = Build.ID ;
        return deviceID;
    }

}
