package com.github.barteksc.pdfviewer;

public class PDFView extends android.widget.RelativeLayout {
    public PDFView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public PDFView(android.content.Context c) { this(c, null); }
}
