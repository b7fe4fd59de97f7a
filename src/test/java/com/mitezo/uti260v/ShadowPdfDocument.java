package com.mitezo.uti260v;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in for android.graphics.pdf.PdfDocument, whose native PDF writer the host lacks
 * (Robolectric's document starts closed). Each page is drawn on a bitmap canvas of the page's
 * size; writeTo writes a PDF 1.4 file with one page per bitmap, embedded as a JPEG image.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private final List<Bitmap> pages = new ArrayList<>();
    private final List<PdfDocument.PageInfo> infos = new ArrayList<>();
    private Bitmap current;
    private boolean closed;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
        if (current != null) {
            throw new IllegalStateException("current page not finished!");
        }
        current = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        current.eraseColor(Color.WHITE);
        try {
            Constructor<PdfDocument.Page> c = PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
            c.setAccessible(true);
            infos.add(pageInfo);
            return c.newInstance(new Canvas(current), pageInfo);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        if (current == null) {
            throw new IllegalStateException("no page started");
        }
        pages.add(current);
        current = null;
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return new ArrayList<>(infos.subList(0, pages.size()));
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
        Writer w = new Writer();
        int n = pages.size();
        // objects: 1 catalog, 2 page tree, then per page: page, content, image
        w.object(1, "<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        w.object(2, "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        for (int i = 0; i < n; i++) {
            Bitmap b = pages.get(i);
            int page = 3 + 3 * i, content = page + 1, image = page + 2;
            w.object(page, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + b.getWidth() + " " + b.getHeight()
                    + "] /Resources << /XObject << /Im0 " + image + " 0 R >> >> /Contents " + content + " 0 R >>");
            byte[] draw = ("q " + b.getWidth() + " 0 0 " + b.getHeight() + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.US_ASCII);
            w.stream(content, "<< /Length " + draw.length + " >>", draw);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            w.stream(image, "<< /Type /XObject /Subtype /Image /Width " + b.getWidth() + " /Height " + b.getHeight()
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.size() + " >>", jpeg.toByteArray());
        }
        w.finish(2 + 3 * n);
        out.write(w.bytes.toByteArray());
        out.flush();
    }

    @Implementation
    protected void close() {
        closed = true;
        pages.clear();
    }

    /** A PDF body with its cross-reference table. */
    private static final class Writer {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final List<Integer> offsets = new ArrayList<>();

        Writer() {
            ascii("%PDF-1.4\n");
        }

        void ascii(String s) {
            bytes.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
        }

        void mark(int number) {
            while (offsets.size() < number) {
                offsets.add(0);
            }
            offsets.set(number - 1, bytes.size());
        }

        void object(int number, String dict) {
            mark(number);
            ascii(number + " 0 obj\n" + dict + "\nendobj\n");
        }

        void stream(int number, String dict, byte[] data) {
            mark(number);
            ascii(number + " 0 obj\n" + dict + "\nstream\n");
            bytes.writeBytes(data);
            ascii("\nendstream\nendobj\n");
        }

        void finish(int count) {
            int xref = bytes.size();
            ascii("xref\n0 " + (count + 1) + "\n0000000000 65535 f \n");
            for (int i = 0; i < count; i++) {
                ascii(String.format("%010d 00000 n \n", offsets.get(i)));
            }
            ascii("trailer\n<< /Size " + (count + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        }
    }
}
