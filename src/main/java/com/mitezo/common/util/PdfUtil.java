/*
 * Writes a View to a one-page PDF file with the platform PdfDocument, and shows PDFs from the
 * app's assets or from a file in a PDFView. generatePdf creates the document, draws the view onto
 * its single page, finishes the page and writes it; the finally block closes the document in every
 * case. The page must be finished before writeTo is called. The two display methods share one
 * viewer configuration and differ only in their source.
 */
package com.mitezo.common.util;

import android.content.Context;
import android.graphics.pdf.PdfDocument;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfUtil {

    /**
     * 将View绘制为单页PDF并写入path
     */
    public static boolean generatePdf(View view, String path){
        PdfDocument document = null;

        // The page takes the view's current pixel size, one pixel per point, so the view must
        // already be laid out. A zero width or height makes the page builder throw
        // IllegalArgumentException, which passes to the caller after finally closes the document.
        try {
            // create a new document
            document = new PdfDocument();

            // crate a page description
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view.getWidth(), view.getHeight(), 1)
                    .create();

            // start a page
            PdfDocument.Page page = document.startPage(pageInfo);
            view.draw(page.getCanvas());
            // finish the page
            document.finishPage(page);

            System.out.println(path+"\n");
            File file2 = new File(path);
            boolean isExit = file2.exists();
            // When path does not exist, mkdirs creates it and all missing parents as directories,
            // and the next check deletes that new, empty last directory, leaving only the parents.
            // An existing file at path is deleted and rewritten. A non-empty directory at path
            // cannot be deleted; the stream then throws FileNotFoundException and the method
            // returns false.
            if(!isExit){
                if(file2.mkdirs()){
                    System.out.println(1);
                }else{
                    System.out.println(0);
                }
            }
            boolean isExit2 = file2.exists();
            if(isExit2){
                file2.delete();
            }
            // try-with-resources closes the stream even when writeTo fails.
            try (FileOutputStream out = new FileOutputStream(file2)) {
                document.writeTo(out);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // close the document
            if (document != null) {
                document.close();
            }
        }
    }

    public static boolean displayFromAssets(Context mContext,PDFView view, String assetFileName, OnPageChangeListener onPageChange,
                                   OnLoadCompleteListener listener, OnPageErrorListener error){
        boolean isLoad = false;

        try {
            // Opens at page 0 with swiping off, annotations drawn, a scroll handle and 10 dp
            // between pages. A true result only means load was called without throwing; load
            // results and page errors arrive through listener and error.
            view.fromAsset(assetFileName)
                .defaultPage(0)
                .onPageChange(onPageChange)
                .enableSwipe(false)
                .enableAnnotationRendering(true)
                .onLoad(listener)
                .scrollHandle(new DefaultScrollHandle(mContext))
                .spacing(10) // in dp
                .onPageError(error)
                .load();
            isLoad = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isLoad;
    }

    public static boolean displayFromFile(Context mContext,PDFView view,File file,OnPageChangeListener onPageChange,
                             OnLoadCompleteListener listener, OnPageErrorListener error){
        boolean isLoad = false;

        try {
            // Same configuration as displayFromAssets, reading from the given File.
            view.fromFile(file)
                .defaultPage(0)
                .onPageChange(onPageChange)
                .enableSwipe(false)
                .enableAnnotationRendering(true)
                .onLoad(listener)
                .scrollHandle(new DefaultScrollHandle(mContext))
                .spacing(10) // in dp
                .onPageError(error)
                .load();
            isLoad = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isLoad;
    }

}
