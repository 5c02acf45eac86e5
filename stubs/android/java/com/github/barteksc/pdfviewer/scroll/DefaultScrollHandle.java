// Stand-in for AndroidPdfViewer's DefaultScrollHandle; the stand-in PDFView does not scroll
// pages, so it only stands in the configuration chain.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
