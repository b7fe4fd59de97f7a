package app.filebrowser.ui;

import android.content.Context;

import java.io.File;

public class ImageLoadTask implements Runnable {

	public final PdfReportPage task;

	public ImageLoadTask(PdfReportPage task) {
		this.task = task;
	}

	@Override
	public void run() {
		// reportTitle is used as the file path.
		File file = new File(task.reportTitle);
		Context context = task.context;
		c.c.a.a.e reportView = task.reportView;
		try {
			// 配置 PDF 视图的回调与滚动条后加载文件
			c.c.a.a.e.b_2 configurator = reportView.a(file);
			configurator.a(0);
			configurator.a((c.c.a.a.j.d) task);
			configurator.b(false);
			configurator.a(true);
			configurator.a((c.c.a.a.j.c_2) task);
			configurator.a(new c.c.a.a.l.a_2(context));
			configurator.b(10);
			configurator.a((c.c.a.a.j.e) task);
			configurator.a();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
