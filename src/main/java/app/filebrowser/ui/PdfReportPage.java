/*
 * Builds a page that shows a PDF report, with a title bar in the header and a PDFView filling the
 * content area. createView creates the layout, the title bar and the viewer. The constructor then
 * sets the back button listener and replaces the title with localized text, so titleBar must exist
 * once the super call returns. The viewer's page, load and error callbacks are empty.
 */
package app.filebrowser.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import app.res.text.TextKey;
import com.mitezo.common.util.DeviceUtil;
import app.ui2.ActivityLayout;
import app.ui2.BaseView;
import app.ui2.TitleBar;
import app.util.AppUtils;
import com.mitezo.thermal_link.R;

public class PdfReportPage extends BaseView implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

	public ActivityLayout tabContent;
	public TitleBar titleBar;

	public PDFView reportView;
	public String reportTitle;

	public PdfReportPage(Context context, Activity host) {
		super(context, host);

		//渲染顶部标题栏
		titleBar.backButton.setOnClickListener(new TipClick(this));
		titleBar.titleView.setText(AppUtils.getMenuText(2, TextKey.photo_report_title));
	}

	@Override
	public View createView() {
		tabContent = new ActivityLayout(context);

		titleBar = new TitleBar(context);
		// This fixed title is replaced by the constructor's localized text.
		titleBar.titleView.setText("PDF报表");
		//右侧按钮

		titleBar.rightButton.getLayoutParams().
				width = LinearLayout.LayoutParams.WRAP_CONTENT;
		titleBar.rightButton.getLayoutParams().
				height = DeviceUtil.dip2px(context, 30);
		titleBar.rightButton.setText(" ");
		titleBar.rightButton.setBackground(new ColorDrawable());
		titleBar.rightButton.setVisibility(View.GONE);

		tabContent.headerLayout.addView(titleBar.view, -1, -1);
		tabContent.headerLayout.setBackgroundColor(context.getColor(R.color.titleBar));

		//报表预览
		reportView = new PDFView(context, null);
		// -1 is MATCH_PARENT on both sides, so the viewer fills the content layout.
		LinearLayout.LayoutParams reportViewParams = new LinearLayout.LayoutParams(-1, -1);
		tabContent.contentLayout.addView(reportView, reportViewParams);

		return tabContent.view;
	}

	@Override
	public void onPageChanged(int index, int count) {
	}

	@Override
	public void loadComplete(int index) {
	}

	@Override
	public void onPageError(int index, Throwable error) {
	}

}
