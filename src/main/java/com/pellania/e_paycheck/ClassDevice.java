/*
 * Wraps android.os.Build fields so callers get the device model, manufacturer, board, radio
 * version and build ID; the stored Context is kept but never read here.
 */
package com.pellania.e_paycheck;

import android.content.Context;
import android.os.Build;

public class ClassDevice {
    Context Ctx;

    public ClassDevice(Context c) {
        Ctx = c;
    }

    public String GetDeviceModel() {
        return Build.MODEL;
    }
    public String GetDeviceManufacturer() {
        return Build.MANUFACTURER;
    }
    public String GetDeviceBoard() {
        return Build.BOARD;
    }
    public String GetDeviceRadio() {
        return Build.getRadioVersion();
    }
    public String GetID() {
        return Build.ID;
    }

}
