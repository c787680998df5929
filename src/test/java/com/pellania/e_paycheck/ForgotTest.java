/*
 * Checks the forgot-password screen: a successful reset request, and local refusal of an empty NIP
 * or an invalid email.
 */
package com.pellania.e_paycheck;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ForgotTest extends AppCase {
    @Test
    public void resetShowsTheServersAnswer() throws Exception {
        ForgotActivity forgot = open(ForgotActivity.class);
        type(forgot, R.id.editText_Forgot_NIP, "emp001");
        // The email is padded with spaces, and the message shows it trimmed.
        type(forgot, R.id.editText_Forgot_Email, " budi@mail.example ");
        click(forgot, R.id.fab);

        // The NIP field is cleared once the server has answered.
        assertEquals("", text(forgot, R.id.editText_Forgot_NIP));
        assertEquals("A new password has been sent to budi@mail.example.", message());
    }

    @Test
    public void emptyNipAndBadEmailAreRefused() throws Exception {
        ForgotActivity forgot = open(ForgotActivity.class);
        type(forgot, R.id.editText_Forgot_Email, "budi@mail.example");
        // The NIP is checked first, so an empty NIP is reported even though the email is valid.
        click(forgot, R.id.fab);
        assertEquals("NIP can not be empty.", message());

        type(forgot, R.id.editText_Forgot_NIP, "EMP001");
        // An address whose domain has no dot is refused.
        type(forgot, R.id.editText_Forgot_Email, "budi@mail");
        click(forgot, R.id.fab);
        assertEquals("Email is not valid.", message());
    }
}
