// Stand-in for the PDF viewer of com.github.mhiew:android-pdf-viewer: that library renders through
// pdfium libraries built for Android alone, which do not load here. This plain View renders nothing;
// load() reads the whole stream and keeps its bytes in document.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {
    public byte[] document;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {
        private final InputStream stream;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public void load() {
            if (stream == null) {
                return;
            }
            try (InputStream in = stream) {
                document = in.readAllBytes();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
