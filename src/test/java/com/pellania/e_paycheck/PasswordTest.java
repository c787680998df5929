/*
 * Checks the change-password screen: a change accepted by the server, a reuse of the old password
 * afterwards, and local refusal of short or mismatched new passwords.
 */
package com.pellania.e_paycheck;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PasswordTest extends AppCase {
    /**
     * Fills all three fields and submits, so every case goes through the same validation order.
     */
    private static void change(PasswordActivity screen, String old, String newpass, String confirm) throws Exception {
        type(screen, R.id.editText_Pass_Old, old);
        type(screen, R.id.editText_Pass_New, newpass);
        type(screen, R.id.editText_Pass_Confirm, confirm);
        click(screen, R.id.fab);
    }

    @Test
    public void changesThePasswordOnTheServer() throws Exception {
        loggedIn("101");
        PasswordActivity password = open(PasswordActivity.class);
        // Opening the screen logs one visit on its own.
        assertEquals("[101 5]", portal.pagelog.toString());

        change(password, "123456", "246810", "246810");
        assertEquals("Your password has been changed.", message());
        // The new-password field is cleared after a successful change.
        assertEquals("", text(password, R.id.editText_Pass_New));

        // "123456" is no longer the current password after the first change, so the server refuses
        // it.
        change(password, "123456", "135790", "135790");
        assertEquals("The old password is wrong.", message());
    }

    @Test
    public void aShortOrUnconfirmedNewPasswordIsRefused() throws Exception {
        loggedIn("101");
        PasswordActivity password = open(PasswordActivity.class);
        // Five digits fall short of the required six.
        change(password, "123456", "12345", "12345");
        assertEquals("The New Password must be a 6 digit of number.", message());

        change(password, "123456", "246810", "246811");
        assertEquals("The Confirm Password must be the same as The New Password.", message());
    }
}
