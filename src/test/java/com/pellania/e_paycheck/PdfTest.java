/*
 * Checks that the PDF screen loads the payslip document for a period, logs a visit, and queues a
 * download on the fab press.
 */
package com.pellania.e_paycheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

public class PdfTest extends AppCase {
    @Test
    public void showsTheSlipAsPdfAndQueuesItsDownload() throws Exception {
        loggedIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class).putExtra("periode", "202611");
        PdfActivity pdf = open(PdfActivity.class, intent);

        byte[] document = ((PDFView) pdf.findViewById(R.id.pdf_view)).document;
        // Real PDF data begins with "%PDF", so the first four bytes show that a document arrived.
        assertEquals("%PDF", new String(document, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("[101 6]", portal.pagelog.toString());

        click(pdf, R.id.fab);
        DownloadManager downloads = (DownloadManager) pdf.getSystemService(Context.DOWNLOAD_SERVICE);
        // The queued download's address ends with the employee id and the period.
        assertEquals("http://203.0.113.10:4343/emp-portal/index.php/payment/payment_android/pdf_android_save/101/202611",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
