/*
 * Exports the report edit panel's content as a one-page PDF and hands the result to the panel's
 * save callback. A click with an empty title shows a toast and stops. Otherwise a loading state is
 * posted to the panel's view, and a worker thread draws editView onto a page sized to its current
 * width and height. The thread then writes the page to a temporary file in the big-image folder,
 * calls onSaved with the outcome and posts a second task that ends the loading state.
 */
package app.filebrowser.ui;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.text.TextUtils;
import android.view.View;

import app.res.text.TextKey;
import app.thermal.Version;
import app.thermal.files.ThermalFiles;
import app.ui2.ThrottledClickListener;
import app.util.AppUtils;
import com.mitezo.uti384h_mob.folder.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfExportClickListener extends ThrottledClickListener{
	
	private final ReportEditPanel owner;
	public PdfExportClickListener(ReportEditPanel owner){
		super();
		this.owner=owner;
	}
	
	@Override
	public void onClickAccepted(View v) {
		if(TextUtils.isEmpty(owner.titleEdit.getText().toString())){
			AppUtils.showShortToast(owner.context, AppUtils.getMenuText(2, TextKey.photo_reportTitle_noEmpty));
			return;
		}
		
		// The cast to SaveCallback is made both here and after the export, so owner.callback must
		// be a SaveCallback whenever it is set.
		if(owner.callback!=null){
			SaveCallback currCallBack=(SaveCallback) owner.callback;
			//在主线程显示加载提示
			owner.view.post(new RefreshPanelTask(currCallBack, true));
		}
		//开始生成PDF
		Thread midThread=new Thread(new Runnable(){
			
				@Override
				public void run() {
					PdfDocument document=null;
					String tmpFilePath="";
					String tmpName=System.currentTimeMillis()+"";
					// The name is temp_<millis>.pdf, so two exports get different files unless
					// they start in the same millisecond.
					tmpFilePath=ThermalFiles.imgBigDir+File.separator+"temp_"+tmpName+".pdf";
					//将布局内容转换为pdf
					View pageContent= owner.editView;
					boolean tmpSuccess=true;
				 // 打开pdf文件流
					try {
						// 定义PDF文档
						document = new PdfDocument();
						// 在PDF中创建新的页面
						int viewContentWidth = pageContent.getWidth();
						int viewContentHeight=pageContent.getHeight();
					
						int newPageHeight = viewContentHeight ;
						
						//获取这个文档中的第多少页
						int i = 0;
						PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(viewContentWidth, newPageHeight, i + 1).create());
						Canvas canvas = page.getCanvas();
						// 绘制布局
						pageContent.draw(canvas);
						
					
						document.finishPage(page);
					
					
						System.out.println(tmpFilePath + "\n");
						// 保存在指定的文件中
						File file = new File(tmpFilePath);
						// mkdirs creates the path along with its parent folders; the delete below
						// removes the last entry, leaving the parents for the stream to write
						// into.
						if (!file.exists()) {
							if (file.mkdirs()) {
								System.out.println(1);
							} else {
								System.out.println(0);
							}
						}
						if (file.exists()) {
							file.delete();
						}
						
										
						try (FileOutputStream out = new FileOutputStream(file)) {
							document.writeTo(out);
						}
						
					}
					catch (IOException e){
						// Only an IOException marks failure; onSaved still runs, with false and
						// the planned path.
						tmpSuccess=false;
						e.printStackTrace();
					}
					finally{
						if(document!=null){
							//关闭pdf文件流
							document.close();
						}
					}
					// Version serves as a carrier here: versionName holds the title and
					// versionCode holds the remark text.
					Version tmpVersion=new Version();
					tmpVersion.versionName=owner.titleEdit.getText().toString();
					tmpVersion.versionCode=owner.remarkEdit.getText().toString();
					//如果设置了回调，则执行回调
					if(owner.callback!=null){
						SaveCallback currCallBack=(SaveCallback) owner.callback;	
						// onSaved runs on this worker thread; only the refresh is posted back to
						// the view.
						currCallBack.onSaved(tmpSuccess,tmpFilePath, tmpVersion);
						owner.view.post(new RefreshPanelTask(currCallBack, false));
					}
				}

			
		});
		
		midThread.start();
		
	}

	@Override
	public void onClickIgnored(View v) {
		
	}
}
