// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc.pdfviewer), whose pdfium renderer is native: a plain RelativeLayout that keeps the file it is told to load and the quality flag; no page is drawn.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import java.io.File;

public class PDFView extends RelativeLayout {
    private boolean bestQuality;
    private File file;

    public PDFView(Context context, AttributeSet attrs) { super(context, attrs); }

    public PDFView(Context context) { this(context, null); }

    public void useBestQuality(boolean bestQuality) { this.bestQuality = bestQuality; }

    public Configurator fromFile(File file) { return new Configurator(file); }

    public class Configurator {
        private final File source;

        private Configurator(File source) { this.source = source; }

        public void load() { file = source; }
    }
}
