/*
 * Walks the email screen through setting, resending and confirming an address, and checks the
 * refusals for bad input. Each step is checked through the dialog message it leaves and through
 * the visibility of the widgets.
 */
package com.pellania.e_paycheck;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;

import portal.AppHost;

public class EmailTest extends AppCase {
    @Test
    public void setsAndConfirmsANewEmail() throws Exception {
        // The server record for employee 102 begins with an unconfirmed email.
        loggedIn("102");
        EmailActivity email = open(EmailActivity.class);
        assertEquals("Email Not Confirmed.", text(email, R.id.textView_Email_StatusVal));
        // The code field stays hidden until an address has been submitted.
        assertEquals(View.INVISIBLE, email.findViewById(R.id.editText_Email_Kode).getVisibility());

        type(email, R.id.editText_Email_New, "sari@mail.example");
        click(email, R.id.button_Email_Submit);
        assertEquals("Your email has been saved. The confirmation code has been sent to sari@mail.example.", message());
        assertEquals("sari@mail.example", text(email, R.id.textView_Email_EmailVal));
        assertEquals(View.VISIBLE, email.findViewById(R.id.editText_Email_Kode).getVisibility());

        click(email, R.id.button_Email_Resend);
        // Resend first asks for confirmation. The click's own settle has already run, so the test
        // presses the positive button and settles again for the request it starts.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals("The confirmation code has been sent again to sari@mail.example.", message());

        // The server keeps each code it sends, keyed by employee id, so the test can enter the
        // real one.
        type(email, R.id.editText_Email_Kode, portal.codes.get("102"));
        click(email, R.id.button_Email_Ok);
        assertEquals("Your email has been confirmed.", message());
        assertEquals("Email Confirmed.", text(email, R.id.textView_Email_StatusVal));
        // After confirmation the Ok button is removed from the layout entirely.
        assertEquals(View.GONE, email.findViewById(R.id.button_Email_Ok).getVisibility());
    }

    @Test
    public void refusesAnInvalidEmailAnEmptyCodeAndAWrongOne() throws Exception {
        loggedIn("101");
        EmailActivity email = open(EmailActivity.class);
        type(email, R.id.editText_Email_New, "budi.mail.example");
        click(email, R.id.button_Email_Submit);
        assertEquals("The email you entered is invalid.", message());

        // An empty code is refused before any comparison takes place.
        click(email, R.id.button_Email_Ok);
        assertEquals("Code cannot be empty.", message());

        // Any code other than the one issued is reported as wrong.
        type(email, R.id.editText_Email_Kode, "000000");
        click(email, R.id.button_Email_Ok);
        assertEquals("The confirmation code is wrong.", message());
    }
}
