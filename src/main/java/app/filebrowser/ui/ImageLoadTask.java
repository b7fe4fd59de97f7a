/*
 * Loads the PDF at PdfReportPage.reportTitle into that page's PDFView, starting at page 0 with
 * swipe disabled. The page object receives the page-change, load and error callbacks, so it must
 * implement all three listener interfaces.
 */
package app.filebrowser.ui;

import android.content.Context;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;

public class ImageLoadTask implements Runnable {

	public final PdfReportPage task;

	public ImageLoadTask(PdfReportPage task) {
		this.task = task;
	}

	@Override
	public void run() {
		File file = new File(task.reportTitle);
		Context context = task.context;
		PDFView reportView = task.reportView;
		try {
			// 配置 PDF 视图的回调与滚动条后加载文件
			PDFView.Configurator configurator = reportView.fromFile(file);
			configurator.defaultPage(0);
			configurator.onPageChange((OnPageChangeListener) task);
			configurator.enableSwipe(false);
			configurator.enableAnnotationRendering(true);
			configurator.onLoad((OnLoadCompleteListener) task);
			configurator.scrollHandle(new DefaultScrollHandle(context));
			configurator.spacing(10);
			configurator.onPageError((OnPageErrorListener) task);
			configurator.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
