/*
 * Checks that the tutorial screen shows the bundled tutorial PDF and queues a download of the
 * slides on the fab press.
 */
package com.pellania.e_paycheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

public class TutorialTest extends AppCase {
    @Test
    public void showsTheTutorialAndQueuesTheSlides() throws Exception {
        TutorialActivity tutorial = open(TutorialActivity.class);
        // The bytes in the viewer must equal the asset file exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/assets/pdf/tutorial_e_paycheck.pdf")),
                ((PDFView) tutorial.findViewById(R.id.pdf_view_tutorial)).document);

        click(tutorial, R.id.fab);
        DownloadManager downloads = (DownloadManager) tutorial.getSystemService(Context.DOWNLOAD_SERVICE);
        // The queued request points at a slides file rather than at the PDF being shown.
        assertEquals("http://203.0.113.10:4343/emp-portal/assets/pdf/tutorial_e_paycheck.pptx",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
