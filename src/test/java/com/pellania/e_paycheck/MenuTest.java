/*
 * Covers the menu: the account texts and navigation, an unreachable server, logout, and opening
 * without a session. The server's page log shows which visits were recorded.
 */
package com.pellania.e_paycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MenuTest extends AppCase {
    @Test
    public void showsTheAccountAndOpensEachScreen() throws Exception {
        Calendar in30 = Calendar.getInstance();
        in30.add(Calendar.DAY_OF_MONTH, 30);
        // Setting the expiry 30 days ahead makes the "days remaining" figure predictable.
        portal.karyawan("101").put("kar_expired", new SimpleDateFormat("yyyy-MM-dd").format(in30.getTime()));
        loggedIn("101");
        MenuActivity menu = open(MenuActivity.class);

        assertEquals("WELCOME BUDI SANTOSO", text(menu, R.id.textView_Menu_Welcome));
        // The expiry is shown as dd-MMM-yyyy, followed by the day count.
        assertEquals("Your account will expired on " + new SimpleDateFormat("dd-MMM-yyyy").format(in30.getTime())
                + " (30 days remaining)", text(menu, R.id.textView_Menu_Info));
        assertEquals("Last Login: 30-Nov-2026 (08:15) - Login Times: 12", text(menu, R.id.textView_Menu_Last));
        // Exactly one visit is logged: employee 101 with the menu's page id.
        assertEquals("[101 1]", portal.pagelog.toString());

        int[] buttons = {R.id.button_Menu_Payment, R.id.button_Menu_Profile, R.id.button_Menu_Password};
        Class<?>[] screens = {PaymentActivity.class, ProfileActivity.class, PasswordActivity.class};
        // Each click is checked right away, because started() consumes the intent it returns.
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i]);
            assertEquals(screens[i].getName(), started(menu).getComponent().getClassName());
        }
    }

    @Test
    public void anUnreachableServerLeavesTheMenuEmpty() throws Exception {
        loggedIn("101");
        // The session is stored locally, so only the server calls fail here.
        serverDown();
        MenuActivity menu = open(MenuActivity.class);

        assertEquals("WELCOME ", text(menu, R.id.textView_Menu_Welcome));
        // An empty expiry counts as 0 days.
        assertEquals("Your account will expired on  (0 days remaining)", text(menu, R.id.textView_Menu_Info));
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        loggedIn("101");
        MenuActivity menu = open(MenuActivity.class);
        click(menu, R.id.button_Menu_Logout);

        assertEquals(MainActivity.class.getName(), started(menu).getComponent().getClassName());
        assertTrue(menu.isFinishing());
        // Logout must clear the stored session.
        assertFalse(new ClassSessi(RuntimeEnvironment.getApplication()).Cek());
    }

    @Test
    public void withoutASessionItGoesBackToLogin() throws Exception {
        MenuActivity menu = open(MenuActivity.class);

        assertEquals(MainActivity.class.getName(), started(menu).getComponent().getClassName());
        // Without a session, no visit may be logged.
        assertTrue(portal.pagelog.isEmpty());
    }
}
