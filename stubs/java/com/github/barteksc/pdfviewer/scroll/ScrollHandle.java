// Stand-in for the barteksc PDF viewer's ScrollHandle: a view the PDFView places on itself and keeps told of the page.
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {

    void setupLayout(PDFView pdfView);

    void setPageNum(int pageNum);
}
