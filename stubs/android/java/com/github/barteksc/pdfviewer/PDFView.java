// Stand-in for AndroidPdfViewer's PDFView: renders no pages; load() shows which document
// is open and reports its page count (its "/Type /Page" objects) to the listeners.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private TextView documentView;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    private int countPages(Uri uri) {
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            Matcher matcher = PAGE.matcher(new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
            int pages = 0;
            while (matcher.find()) {
                pages++;
            }
            return pages;
        } catch (Exception e) {
            Log.e("PDFView", "could not read " + uri, e);
            return 0;
        }
    }

    public class Configurator {

        private final Uri uri;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        /**
         * Ignored, like scrollHandle and spacing; the library applies these to the pages it draws.
         */
        public Configurator enableAnnotationRendering(boolean enabled) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator spacing(int spacingDp) {
            return this;
        }

        public void load() {
            if (documentView != null) {
                removeView(documentView);
                documentView = null;
            }
            if (uri == null) {
                return;
            }
            // Reads the whole file on the calling thread, where the library decodes the document
            // in the background.
            int pages = countPages(uri);
            documentView = new TextView(getContext());
            documentView.setGravity(Gravity.CENTER);
            documentView.setText(uri.getLastPathSegment() + "\n" + pages + " pages");
            addView(documentView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // Both listeners are called without a null check, so load() throws unless onLoad and
            // onPageChange were set; the library skips listeners that are not set.
            onLoadCompleteListener.loadComplete(pages);
            onPageChangeListener.onPageChanged(defaultPage, pages);
        }
    }
}
