package com.pellania.e_paycheck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import portal.AppHost;
import portal.EmployeePortal;

/** Each test gets a fresh server stand-in, reached through the proxy setting, as the app's start has it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    EmployeePortal portal;

    @Before
    public void startPortal() throws Exception {
        portal = EmployeePortal.start();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** The server can't be reached: the proxy setting points at a local port where nothing listens. */
    static void serverDown() throws IOException {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
        }
    }

    /** The session that a successful login (Model_Karyawan_Select DBA1) creates. */
    void loggedIn(String idkar) {
        new ClassSessi(RuntimeEnvironment.getApplication()).Create(idkar, "3");
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppHost.settle();
        return activity;
    }

    <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The next screen that the given one started (each is taken once), or null. */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static void click(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        AppHost.settle();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The last information or confirmation dialog shown (progress dialogs left out). */
    static AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    static String message() {
        AlertDialog last = dialog();
        return last == null ? null : shadowOf(last).getMessage().toString();
    }
}
