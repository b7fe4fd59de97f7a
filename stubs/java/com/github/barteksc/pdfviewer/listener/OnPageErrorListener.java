// Stand-in for the barteksc PDF viewer's OnPageErrorListener: told when a page (here: the document) cannot be read.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
