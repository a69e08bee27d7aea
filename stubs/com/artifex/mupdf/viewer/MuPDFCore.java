// Stand-in for the MuPDF viewer, which no registry serves: only the members the app calls.
package com.artifex.mupdf.viewer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An opened PDF file: its pages and their sizes in points. Pages are read with the platform's
 * PdfRenderer where it works, else from the file's page objects and their MediaBox.
 */
public class MuPDFCore {

    private static final Pattern OBJECT = Pattern.compile("\\bobj\\b(.*?)\\bendobj\\b", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern PAGES = Pattern.compile("/Type\\s*/Pages\\b");
    private static final Pattern BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s*\\]");

    private final String mPath;
    private final List<PointF> mPages = new ArrayList<>();

    public MuPDFCore(String path) throws IOException {
        mPath = path;
        byte[] bytes;
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            bytes = new byte[(int) file.length()];
            file.readFully(bytes);
        }
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        int header = text.indexOf("%PDF-");
        // This stub opens only PDF files. MuPDF also opens XPS, EPUB, CBZ and image files.
        if (header < 0 || header > 1024) throw new IOException("not a PDF file: " + path);
        try (PdfRenderer renderer = open()) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    mPages.add(new PointF(page.getWidth(), page.getHeight()));
                }
            }
        } catch (Throwable e) {
            mPages.clear();
        }
        if (mPages.isEmpty()) parse(text);
    }

    private void parse(String text) {
        PointF inherited = null;
        List<String> pages = new ArrayList<>();
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            String body = object.group(1);
            if (PAGE.matcher(body).find()) {
                pages.add(body);
            } else if (inherited == null && PAGES.matcher(body).find()) {
                inherited = box(body);
            }
        }
        // A page without its own MediaBox takes the page tree's, else US Letter.
        for (String body : pages) {
            PointF size = box(body);
            mPages.add(size != null ? size : inherited != null ? inherited : new PointF(612, 792));
        }
    }

    private static PointF box(String body) {
        Matcher m = BOX.matcher(body);
        if (!m.find()) return null;
        return new PointF(Math.abs(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1))),
                Math.abs(Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2))));
    }

    private PdfRenderer open() throws IOException {
        return new PdfRenderer(ParcelFileDescriptor.open(new File(mPath), ParcelFileDescriptor.MODE_READ_ONLY));
    }

    public int countPages() {
        return mPages.size();
    }

    public PointF getPageSize(int page) {
        return mPages.get(page);
    }

    /**
     * The page drawn width pixels wide, or null where the platform cannot render it.
     */
    Bitmap drawPage(int index, int width) {
        // Pages are drawn only through the platform's PdfRenderer, so a page it rejects gives null
        // here. MuPDF renders such pages with its own engine.
        try (PdfRenderer renderer = open(); PdfRenderer.Page page = renderer.openPage(index)) {
            Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }
}
