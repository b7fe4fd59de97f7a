// Stand-in for the barteksc PDF viewer's PDFView (an AAR over native pdfium): opens a PDF file or asset,
// counts its pages and shows them in a vertical list, drawn by android.graphics.pdf.PdfRenderer where the
// host has it, else as numbered blank pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

public class PDFView extends RelativeLayout {
    private static final String TAG = PDFView.class.getSimpleName();
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern STREAM = Pattern.compile("stream\\r?\\n");

    private final ScrollView scrollView;
    private final LinearLayout pages;
    private ScrollHandle scrollHandle;
    private OnPageChangeListener onPageChangeListener;
    private int pageCount;
    private int currentPage = -1;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setBackgroundColor(Color.LTGRAY);
        scrollView = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> showPage(pageAt(y + v.getHeight() / 2)));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(null, assetName);
    }

    public int getPageCount() {
        return pageCount;
    }

    private void load(Configurator c) {
        pages.removeAllViews();
        if (scrollHandle != null) {
            removeView((View) scrollHandle);
            scrollHandle = null;
        }
        onPageChangeListener = c.onPageChangeListener;
        pageCount = 0;
        currentPage = -1;
        int spacingPx = (int) (c.spacing * getResources().getDisplayMetrics().density);
        try {
            File file = c.file;
            byte[] data;
            if (c.assetName != null) {
                try (InputStream in = getContext().getAssets().open(c.assetName)) {
                    data = in.readAllBytes();
                }
                // PdfRenderer reads from a file descriptor, so the asset is copied out first.
                file = new File(getContext().getCacheDir(), "pdfview_" + c.assetName.replace('/', '_'));
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                }
            } else {
                data = Files.readAllBytes(file.toPath());
            }
            if (!renderPages(file, spacingPx)) {
                int n = countPages(data);
                for (int i = 0; i < n; i++) {
                    addPage(new BlankPage(getContext(), (i + 1) + " / " + n), spacingPx);
                }
            }
            pageCount = pages.getChildCount();
        } catch (Exception e) {
            pages.removeAllViews();
            // A document that cannot be read is reported here as page 0. The library sends load
            // failures to a separate error listener, set with onError, and not to the page-error
            // listener.
            if (c.onPageErrorListener != null) {
                c.onPageErrorListener.onPageError(0, e);
            } else {
                Log.e(TAG, "load pdf error", e);
            }
            return;
        }
        scrollHandle = c.scrollHandle;
        if (scrollHandle != null) {
            scrollHandle.setupLayout(this);
        }
        if (c.onLoadCompleteListener != null) {
            c.onLoadCompleteListener.loadComplete(pageCount);
        }
        int page = Math.max(0, Math.min(c.defaultPage, pageCount - 1));
        showPage(page);
        if (page > 0) {
            scrollView.post(() -> scrollView.scrollTo(0, pages.getChildAt(page).getTop()));
        }
    }

    /** Draws every page into an ImageView; false where the host cannot render PDFs (Robolectric cannot). */
    private boolean renderPages(File file, int spacingPx) {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView view = new ImageView(getContext());
                    view.setAdjustViewBounds(true);
                    view.setImageBitmap(bitmap);
                    addPage(view, spacingPx);
                }
            }
            return pages.getChildCount() > 0;
        } catch (Throwable t) {
            Log.w(TAG, "PdfRenderer unavailable, showing page placeholders: " + t);
            pages.removeAllViews();
            return false;
        }
    }

    private void addPage(View page, int spacingPx) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (pages.getChildCount() > 0) {
            lp.topMargin = spacingPx;
        }
        pages.addView(page, lp);
    }

    private int pageAt(int y) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (y < pages.getChildAt(i).getBottom()) {
                return i;
            }
        }
        return pages.getChildCount() - 1;
    }

    private void showPage(int page) {
        if (page < 0 || page == currentPage) {
            return;
        }
        currentPage = page;
        if (scrollHandle != null) {
            scrollHandle.setPageNum(page + 1);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page, pageCount);
        }
    }

    /**
     * Counts the page objects, looking into compressed object streams when the file keeps them there.
     */
    static int countPages(byte[] data) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("%PDF-");
        if (start < 0 || start > 1024) {
            throw new IOException("File not in PDF format");
        }
        int n = count(text);
        if (n == 0) {
            Matcher m = STREAM.matcher(text);
            while (m.find()) {
                int end = text.indexOf("endstream", m.end());
                if (end < 0) {
                    break;
                }
                try (InputStream in = new InflaterInputStream(
                        new ByteArrayInputStream(data, m.end(), end - m.end()))) {
                    n += count(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
                } catch (IOException notDeflated) {
                    // images and other streams that are not zlib data
                }
            }
        }
        if (n == 0) {
            throw new IOException("PDF has no pages");
        }
        return n;
    }

    private static int count(String text) {
        int n = 0;
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            n++;
        }
        return n;
    }

    /** A white page of A4 shape showing its number. */
    private static class BlankPage extends TextView {
        BlankPage(Context context, String label) {
            super(context);
            setBackgroundColor(Color.WHITE);
            setTextColor(Color.DKGRAY);
            setGravity(Gravity.CENTER);
            setText(label);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, width * 297 / 210);
        }
    }

    public class Configurator {
        private final File file;
        private final String assetName;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageErrorListener onPageErrorListener;
        private ScrollHandle scrollHandle;
        private int spacing;

        private Configurator(File file, String assetName) {
            this.file = file;
            this.assetName = assetName;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /** Pages are always moved by scrolling here; swiping page by page is not offered. */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        /** Pages are always laid out top to bottom. */
        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        /** No zoom is offered. */
        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        /** PdfRenderer draws annotations as the page shows them. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        public void load() {
            // Loading happens on the calling thread, so every listener below has already run when
            // load() returns. The library instead decodes the document in a background task and
            // calls its listeners later.
            PDFView.this.load(this);
        }
    }
}
