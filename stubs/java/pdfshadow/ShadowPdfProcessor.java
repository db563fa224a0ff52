// Stand-in for the PDF renderer's native layer (android.graphics.pdf.PdfProcessor, over pdfium), which
// SDK 35's PdfRenderer calls and Robolectric cannot run: a Robolectric shadow, registered in
// robolectric.properties. It reads the page count and each page's size in points from the file's
// page objects and their /MediaBox, refuses a file that is not a PDF, and draws nothing.
package pdfshadow;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import okio.Okio;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
public class ShadowPdfProcessor {
    private static final Pattern OBJECT = Pattern.compile("\\d+\\s+\\d+\\s+obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final String NUMBER = "\\s*([-+]?[\\d.]+)";
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[" + NUMBER + NUMBER + NUMBER + NUMBER + "\\s*\\]");

    /** Width and height in points of each page, in file order. */
    private final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // the stream stays open: the descriptor belongs to the caller
        byte[] file = Okio.buffer(Okio.source(new FileInputStream(input.getFileDescriptor()))).readByteArray();
        String text = new String(file, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) throw new IOException("file not in PDF format or corrupted");
        Matcher first = MEDIA_BOX.matcher(text);
        int[] firstBox = first.find() ? size(first) : null;
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            if (!PAGE.matcher(object.group(1)).find()) continue;
            Matcher box = MEDIA_BOX.matcher(object.group(1));
            pages.add(box.find() ? size(box) : firstBox);
        }
    }

    @Implementation
    protected int getNumPages() {
        return pages.size();
    }

    @Implementation
    protected int getPageWidth(int pageNum) {
        return pages.get(pageNum)[0];
    }

    @Implementation
    protected int getPageHeight(int pageNum) {
        return pages.get(pageNum)[1];
    }

    @Implementation
    protected void retainPage(int pageNum) {
    }

    @Implementation
    protected void releasePage(int pageNum) {
    }

    /** Draws nothing: the bitmap stays as the caller left it. */
    @Implementation
    protected void renderPage(int pageNum, Bitmap destination, Rect destClip, Matrix transform,
                              RenderParams params, boolean renderFormFields) {
    }

    @Implementation
    protected void ensurePdfDestroyed() {
        pages.clear();
    }

    private static int[] size(Matcher box) {
        float x1 = Float.parseFloat(box.group(1)), y1 = Float.parseFloat(box.group(2));
        float x2 = Float.parseFloat(box.group(3)), y2 = Float.parseFloat(box.group(4));
        return new int[]{Math.round(Math.abs(x2 - x1)), Math.round(Math.abs(y2 - y1))};
    }
}
