/*
 * Covers the login screen: a successful login reaching the menu, a wrong password, an unreachable
 * server, empty fields and the two link buttons. Success is judged by the toast, the started
 * screen, the screen finishing and the stored session.
 */
package com.pellania.e_paycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppCase {
    @Test
    public void rightNipAndPasswordReachTheMenu() throws Exception {
        MainActivity login = open(MainActivity.class);
        // The version text arrives from the server during open's settle.
        assertEquals("Version 5.0", text(login, R.id.textView_Main_Versi));

        // Surrounding spaces in the NIP must not stop the login.
        type(login, R.id.editText_Main_NIP, " emp001 ");
        type(login, R.id.editText_Main_Password, "123456");
        click(login, R.id.button_Main_Login);

        assertEquals("Welcome, Budi Santoso.", ShadowToast.getTextOfLatestToast());
        assertEquals(MenuActivity.class.getName(), started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(new ClassSessi(RuntimeEnvironment.getApplication()).Cek());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        MainActivity login = open(MainActivity.class);
        type(login, R.id.editText_Main_NIP, "EMP001");
        type(login, R.id.editText_Main_Password, "000000");
        click(login, R.id.button_Main_Login);

        assertEquals("Wrong NIP or password.", message());
        // A refused login starts no screen.
        assertNull(started(login));
    }

    @Test
    public void anUnreachableServerLeavesTheLoginScreen() throws Exception {
        // The server is made unreachable before opening, so the version request fails too and the
        // label stays empty.
        serverDown();
        MainActivity login = open(MainActivity.class);
        assertEquals("", text(login, R.id.textView_Main_Versi));

        type(login, R.id.editText_Main_NIP, "EMP001");
        type(login, R.id.editText_Main_Password, "123456");
        click(login, R.id.button_Main_Login);

        assertNull(started(login));
        // A failed request must leave no session behind.
        assertFalse(new ClassSessi(RuntimeEnvironment.getApplication()).Cek());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAsking() throws Exception {
        MainActivity login = open(MainActivity.class);
        // Clicking with both fields empty reports only the NIP message.
        click(login, R.id.button_Main_Login);
        assertEquals("NIP can not be empty.", message());

        type(login, R.id.editText_Main_NIP, "EMP001");
        click(login, R.id.button_Main_Login);
        assertEquals("Password can not be empty.", message());
        assertNull(started(login));
    }

    @Test
    public void linksOpenForgotPasswordAndTutorial() throws Exception {
        MainActivity login = open(MainActivity.class);
        click(login, R.id.button_Main_Forgot);
        // started() hands out each intent once. The forgot-password intent is therefore taken
        // before the second click adds the tutorial one.
        Intent forgot = started(login);
        click(login, R.id.button_Main_Tutorial);

        assertEquals(ForgotActivity.class.getName(), forgot.getComponent().getClassName());
        assertEquals(TutorialActivity.class.getName(), started(login).getComponent().getClassName());
    }
}
