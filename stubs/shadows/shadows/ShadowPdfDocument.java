// The host's PDF writer for android.graphics.pdf.PdfDocument: Robolectric runs the framework's
// Java code, but the native Skia PDF backend behind it is not there (the document comes up
// closed). This shadow keeps each page's canvas as a white picture of the page's size and writes
// a plain PDF 1.4 file with one JPEG image a page, scaled to the page (1 pixel = 1 point). Tests
// name it in @Config(shadows = ...).
package shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private final List<Bitmap> pages = new ArrayList<>();
    private Bitmap picture;
    private PdfDocument.Page current;
    private boolean closed;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        if (closed) throw new IllegalStateException("document is closed!");
        if (current != null) throw new IllegalStateException("Previous page not finished!");
        picture = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        current = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(picture)),
                ClassParameter.from(PdfDocument.PageInfo.class, info));
        return current;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        if (page == null || page != current) throw new IllegalStateException("invalid page");
        pages.add(picture);
        current = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (closed) throw new IllegalStateException("document is closed!");
        Pdf pdf = new Pdf();
        int n = pages.size();
        // objects: 1 catalog, 2 page tree, then for page i: 3+3i page, 4+3i content, 5+3i image
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) kids.append(3 + 3 * i).append(" 0 R ");
        pdf.object("<< /Type /Catalog /Pages 2 0 R >>");
        pdf.object("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        for (int i = 0; i < n; i++) {
            Bitmap page = pages.get(i);
            int w = page.getWidth(), h = page.getHeight();
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            page.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            pdf.object(String.format(Locale.ROOT, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %d %d] "
                    + "/Resources << /XObject << /Im0 %d 0 R >> >> /Contents %d 0 R >>", w, h, 5 + 3 * i, 4 + 3 * i));
            pdf.stream("", String.format(Locale.ROOT, "q %d 0 0 %d 0 0 cm /Im0 Do Q", w, h).getBytes(StandardCharsets.US_ASCII));
            pdf.stream(String.format(Locale.ROOT, "/Type /XObject /Subtype /Image /Width %d /Height %d "
                    + "/ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode ", w, h), jpeg.toByteArray());
        }
        out.write(pdf.finish());
    }

    @Implementation
    protected void close() {
        closed = true;
        pages.clear();
    }

    /** The file body with each object's offset kept for the cross-reference table. */
    private static final class Pdf {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final List<Integer> offsets = new ArrayList<>();

        Pdf() {
            ascii("%PDF-1.4\n");
        }

        void object(String dictionary) {
            offsets.add(body.size());
            ascii(offsets.size() + " 0 obj\n" + dictionary + "\nendobj\n");
        }

        void stream(String dictionary, byte[] data) {
            offsets.add(body.size());
            ascii(offsets.size() + " 0 obj\n<< " + dictionary + "/Length " + data.length + " >>\nstream\n");
            body.writeBytes(data);
            ascii("\nendstream\nendobj\n");
        }

        byte[] finish() {
            int xref = body.size();
            StringBuilder t = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
            for (int o : offsets) t.append(String.format(Locale.ROOT, "%010d 00000 n \n", o));
            t.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(xref).append("\n%%EOF\n");
            ascii(t.toString());
            return body.toByteArray();
        }

        private void ascii(String s) {
            body.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
        }
    }
}
