/*
 * Shows a thermal image for viewing and annotation. onCreate decodes the file and hands further
 * loading to ImageLoadTask2; imageModel then holds the temperature grids, palette range and saved
 * shapes. Every layout change of a shape in dragView goes through dragCallback, which posts a
 * debounced message to PreviewHandler. The handler queues an AnalyseTask on workerPool, whose
 * results return to the UI through posted runnables. Palette and range changes rebuild the colour
 * frame on a background thread via rebuildColorImage and computePixelColors, then loadLayerBitmap
 * shows it on the UI thread. saveImageData writes the model as JSON and a merged screenshot.
 */
package com.mitezo.uti384h_mob.folder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import app.util.AppUtils;
import app.main.BaseActivity;
import app.filebrowser.ui.ImageAnalyseRetryTask;
import app.filebrowser.ui.ImageLoadTask2;
import app.filebrowser.ui.ImageMenuPanel;
import app.filebrowser.ui.ImgAnalyseTipRunnable;
import app.filebrowser.ui.PenBar;
import app.filebrowser.ui.ReportPrefs;
import com.thermal.app.model.AltPaletteType;
import com.thermal.app.model.ColorLayerMode;
import app.thermal.FileObj;
import app.thermal.Frame;
import com.thermal.app.model.MaxMarkerSwitch;
import app.thermal.Region;
import app.thermal.TextBlock;
import app.thermal.ThermalMap;
import app.ui.DataPanel;
import app.ui.HotBar;
import app.ui.OverloadLabel;
import app.ui.RecordPanel;
import app.thermal.files.BitmapLoader;
import app.thermal.files.CacheCleaner;
import com.mitezo.common.util.DeviceUtil;
import app.thermal.files.PaletteLoader;
import app.thermal.files.ThermalFiles;
import app.res.text.TextKey;
import app.ui2.DrawingView;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import app.ui2.ThrottledClickListener;
import app.ui2.TitleBar;
import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.widgets.DragView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import com.mitezo.common.util.FileUtil;

/**
 * 查看并分析热成像图片：叠加测温图形、温度标记、画笔与色标
 */
public class ImgAnalyseActy extends BaseActivity {
	
	/**
	 * File record passed in the launching Intent under "FileObj"; onCreate derives sourcePath and
	 * displayPath from it.
	 */
	public FileObj fileRecord;
	
	/** 原始文件路径 */
	public String sourcePath;
	
	/**
	 * For a local file this equals sourcePath. For a remote file it is the localPath of the saved
	 * report looked up by encryptedName, and it stays null when no report is found.
	 */
	public String displayPath;
	
	/**
	 * Display rotation in degrees. updateCenterMarker handles 0, 90, 180, 270 and 360 and leaves
	 * the label unrotated for any other value.
	 */
	public int rotation;
	
	/**
	 * Decoded from sourcePath in onCreate; a null result shows a toast and finishes the activity.
	 */
	public Bitmap bitmap;
	
	public boolean modified;
	
	/**
	 * Set in onCreate. dragCallback compares against it so that layout changes in the first 2000
	 * ms do not switch the title button to Done.
	 */
	public long startTime;
	
	/**
	 * Shared by the UI thread, the background colour rebuild and AnalyseTask. Most methods here
	 * dereference it without a null check, so they rely on loading having filled it.
	 */
	public ThermalMap imageModel;
	
	public RecordPanel recordPanel;
	
	public ImageMenuPanel bottomLayout;
	
	public TitleBar titleBar;
	
	public HotBar hotBar;
	
	/**
	 * Panel listing the shapes. Its records drive the per-type limits in addDragView and are what
	 * saveImageData stores as regions.
	 */
	public DataPanel shapeManager;
	
	public PenBar penPanel;
	
	public DrawingView paintView;

	public Region selectedShape;
	
	public boolean firstRun = true;
	
	/**
	 * Passed by rebuildColorImage to computePixelColors as the per-pixel grey input when
	 * palette.type is not AltPaletteType.value. It needs at least gridWidth*gridHeight entries,
	 * otherwise computePixelColors throws inside its try block and returns false.
	 */
	public int[] defaultPalette = null;
	
	/**
	 * Grey input used instead of defaultPalette when palette.type equals AltPaletteType.value.
	 */
	public int[] altPalette = null;
	
	/**
	 * Layers created on first use by setFrontImage and setBackImage and re-added to root_img on
	 * each enabled call. loadLayerBitmap decides which ones show.
	 */
	public ImageView frontImage;
	public ImageView backImage;
	
	/** 接收图形变化消息，分派分析任务 */
	public PreviewHandler uiHandler;
	
	/** 分析图形的线程池 */
	public ThreadPoolExecutor workerPool =
			new ThreadPoolExecutor(5, 5, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(20));
	
	/**
	 * Message code shared by dragCallback, addDragView and PreviewHandler. Both senders remove
	 * pending messages with this code before sending, so at most one analysis request waits at a
	 * time.
	 */
	public int messageWhat = 100;
	
	/** The data showing view. */
	public ImageView previewView;
	
	/** 放置图形 */
	public DragView dragView;
	
	/** 最高温标记 */
	public OverloadLabel maxMarker;
	
	/** 最低温标记 */
	public OverloadLabel minMarker;
	
	/** 中心点温度标记 */
	public OverloadLabel centerMarker;
    
	/**
	 * The handler keeps only a weak reference to this activity, so messages still queued do not
	 * keep a finished activity reachable.
	 */
	public ImgAnalyseActy() {
		uiHandler = new PreviewHandler(this, null);
	}
	
	/**
	 * 显示或隐藏色标条
	 */
	public final void updateHotBar(boolean enable) {
		// The colour bar is built once; later calls only change its visibility.
		if (hotBar == null) {
			hotBar = new HotBar(this, new HotBar.HotBarListener() {
				@Override
				public void onValueChange(float upper, float lower) {
					Log.e("initHotBar", ">>>>>>>>>onValueChange>>>>>>>>"+upper+"-"+lower);
					// The slider reports values in the display unit (cursor.unitCode). They are
					// converted back to the model unit (scaleFactor.unitCode) and rounded to five
					// decimals before becoming the palette range, the reverse of the conversion in
					// refreshLabels.
					double upperSet = AppUtils.roundFloat((float) AppUtils.convertTemperature(upper, imageModel.cursor.unitCode, imageModel.scaleFactor.unitCode), 5);
					double lowerSet = AppUtils.roundFloat((float) AppUtils.convertTemperature(lower, imageModel.cursor.unitCode, imageModel.scaleFactor.unitCode), 5);
					imageModel.palette.maxTemp = (float) upperSet;
					imageModel.palette.minTemp = (float) lowerSet;
					
					// The colour frame is rebuilt off the UI thread; only the bitmap swap is
					// posted back through previewView, because views must be changed on the UI
					// thread.
					new Thread(new Runnable() {
						public void run() {
							rebuildColorImage(imageModel.markerSet.colorMode);
							previewView.post(new Runnable() {
								public void run() {
									loadLayerBitmap(imageModel.markerSet.colorMode);
								}
							});
						}
					}).start();
				}
			});
			
			// Android's addView throws when the child already has a parent, so the bar view is
			// detached before being added.
			AppUtils.removeFromParent(hotBar.view);
			
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(this, 50.0F),
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// The bar is 50 dp wide, and its height is overridden to the device width instead of
			// filling the parent.
			param.height = DeviceUtil.getDeviceWidth(activity);
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			param.rightMargin = 2;
			param.addRule(RelativeLayout.CENTER_VERTICAL);
			// Without dragView the bar is created but never attached, and later calls will not
			// attach it because hotBar is no longer null.
			if (dragView != null) {
				dragView.addView(hotBar.view, param);
			}
		}
		
		hotBar.view.setVisibility(enable?View.VISIBLE:View.INVISIBLE);
	}
	
	/**
	 * 中心点温度标记，标签随 rotation 旋转
	 */
	public final void updateCenterMarker(boolean enable) {
		// Both marker views are created once. Each call detaches them first, so enabling
		// repeatedly never adds duplicates and a false argument leaves them detached.
		if (centerMarker == null) {
			centerMarker = new OverloadLabel(activity);
			centerMarker.labelBackground.setBackground(activity.getDrawable(R.drawable.ic_mark_center));
		}
		
		AppUtils.removeFromParent(centerMarker.view);
		AppUtils.removeFromParent(centerMarker.labelBackground);
		
		if (enable && dragView != null) {
			// background
			int bg_size = DeviceUtil.dip2px(activity, 40.0F);
			RelativeLayout.LayoutParams bg_param =
					new RelativeLayout.LayoutParams(bg_size, bg_size);
			bg_param.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			// label
			RelativeLayout.LayoutParams next_param =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			next_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			next_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			
			// 旋转位置
			int text_max_width;
			// The label is pinned to a corner chosen by rotation and turned with it. For 90 and
			// 270 it gets a fixed 150 dp width, so the pivot at that width turns it about a known
			// edge. For 90 a negative left margin of the same width puts that pivot on dragView's
			// left edge.
			if (rotation == 0 || rotation == 360) {
            	next_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            	next_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            	
            	centerMarker.view.setRotation(0);
            	text_max_width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            else if (rotation == 90) {
            	text_max_width = DeviceUtil.dip2px(activity, 150.0F);
            	
            	next_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            	next_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            	next_param.leftMargin = -text_max_width;
            	
            	centerMarker.view.setPivotX(text_max_width);
            	centerMarker.view.setPivotY(0);
            	centerMarker.view.setRotation(-90);
            }
            else if (rotation == 180) {
            	next_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            	next_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            	
            	centerMarker.view.setPivotX(-1);
            	centerMarker.view.setPivotY(next_param.height/2);
            	
            	centerMarker.view.setRotation(-180);
            	text_max_width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            else if (rotation == 270) {
            	text_max_width = DeviceUtil.dip2px(activity, 150.0F);
            	
            	next_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            	next_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            	next_param.bottomMargin = 2;
            	
            	centerMarker.view.setPivotX(text_max_width);
            	centerMarker.view.setPivotY(0);
            	centerMarker.view.setRotation(90);
            }
            else {
            	text_max_width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
			// The width chosen above replaces the WRAP_CONTENT given to the constructor; the
			// height stays WRAP_CONTENT.
			next_param.width = text_max_width;
			next_param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			
			// The background is added before the label so the label draws on top of it.
			dragView.addView(centerMarker.labelBackground, bg_param);
			dragView.addView(centerMarker.view, next_param);
			
			// event
			centerMarker.labelBackground.setOnClickListener(new ThrottledClickListener(3_000) {
				@Override
				public void onClickAccepted(View p1) {
				}
				
				@Override
				public void onClickIgnored(View p1) {
				}
			});
		}
	}
	
	/**
	 * 打开图片
	 */
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);

		setContentView(R.layout.acty_img_analyse);

		previewView = (ImageView) findViewById(R.id.img_preview);
		dragView = (DragView) findViewById(R.id.drag_view);
		startTime = System.currentTimeMillis();
		
		try {
			// 读取文件信息
			Intent intent = getIntent();
			// A missing extra makes the next line throw; the catch below shows the message and
			// closes the activity.
			fileRecord = (FileObj) intent.getSerializableExtra("FileObj");
			// Remote records read pixels from remotePath, while displayPath comes from the locally
			// saved report for the same encrypted name.
			if (fileRecord.isRemote) {
				sourcePath = fileRecord.remotePath;
				FileObj encrypted = ReportPrefs.loadReport(activity, fileRecord.encryptedName);
				if (encrypted != null) {
					displayPath = encrypted.localPath;
				}
			}
			else {
				sourcePath = fileRecord.localPath;
				displayPath = sourcePath;
			}
			
			// 读取 bitmap
			bitmap = BitmapLoader.loadBitmap(sourcePath);
			if (bitmap == null) {
				AppUtils.showLongToast(app, "图片格式异常！(Error data)");
				finish();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showLongToast(app, e.getMessage());
			finish();
			return;
		}
		
		// The rest of loading runs in ImageLoadTask2 on a new thread while the loading tip is
		// shown.
		showLoading(true, AppUtils.getMenuText(0, TextKey.loadingTips));

		// 载入图片
		new Thread(new ImageLoadTask2(this)).start();
	}

	/**
	 * Turns debounced shape-change messages into AnalyseTask jobs on workerPool. Through the weak
	 * reference, messages for a collected activity are ignored.
	 */
	public static class PreviewHandler extends Handler {

		public WeakReference<ImgAnalyseActy> actyRef;

		public PreviewHandler(ImgAnalyseActy acty, ImageLoadTask2 loader) {
			actyRef = new WeakReference<ImgAnalyseActy>(acty);
		}

		@Override
		public void handleMessage(Message msg) {
			ImgAnalyseActy acty = actyRef.get();
			if (acty == null) {
				return;
			}
			
			// Only messageWhat is handled; other codes are ignored.
			if (msg.what == acty.messageWhat) {
				Region wrapper = (Region) msg.obj;
				// Analysis needs the loaded raw grid. Messages that arrive before loading has
				// filled it are dropped, not retried.
				if (acty.imageModel == null || acty.imageModel.rawGrid == null) {
					return;
				}

				// Types 1, 2, 3, 4 and 6 are analysed; any other shape type is ignored.
				if (wrapper.shapeType == 4 || wrapper.shapeType == 3 || wrapper.shapeType == 2
						|| wrapper.shapeType == 6 || wrapper.shapeType == 1) {
					// The Thread object is used only as a Runnable. The pool calls its run method
					// on one of its five workers and never starts it as a separate thread.
					Thread task = new Thread(new AnalyseTask(this, acty, wrapper));
					try {
						// With all five workers busy and twenty tasks queued, the pool's default
						// policy throws RejectedExecutionException. It is caught here, so that
						// request is lost.
						acty.workerPool.execute(task);	
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 切换温度标记显示开关并刷新标签
	 */
	public static void onMarkerSwitchChanged(ImgAnalyseActy acty, int switchType, boolean checked) {
		// Each switch type sets one flag in imageModel.thresholds and rebuilds the matching
		// marker: 2 is centre (modeE), MaxMarkerSwitch.value is maximum (modeB) and 1 is minimum
		// (modeC). Type 3 (modeF) only controls whether the labels show values. The checks are
		// independent ifs, so every branch whose value matches runs.
		if (switchType == 2) {
			acty.imageModel.thresholds.modeE = checked;
			acty.updateCenterMarker(acty.imageModel.thresholds.modeE);
		}
		if (switchType == MaxMarkerSwitch.value) {
			acty.imageModel.thresholds.modeB = checked;
			acty.updateMaxMarker(acty.imageModel.thresholds.modeB);
		}
		if (switchType == 1) {
			acty.imageModel.thresholds.modeC = checked;
			acty.updateMinMarker(acty.imageModel.thresholds.modeC);
		}
		if (switchType == 3) {
			acty.imageModel.thresholds.modeF = checked;
		}
		// Labels are refreshed for every switch type, because both modeF and the rebuilt markers
		// need their text set again.
		acty.refreshLabels();
	}
	
	/**
	 * 视图是否存在图形数据
	 */
	public static boolean hasAnnotations(ImgAnalyseActy acty) {
		// True when there is at least one shape or at least one pen stroke; a null list counts the
		// same as an empty one.
		if ((acty.imageModel.regions != null && acty.imageModel.regions.size() > 0)
				|| (acty.imageModel.polylines != null && acty.imageModel.polylines.size() > 0)) {
			return true;
		}
		else {
			return false;
		}
    }
	
	public MoveLayout.LayoutChangeListener dragCallback =
			new MoveLayout.LayoutChangeListener() {

		@Override
		public void onLayoutChanged(Region view, int dragState,
				int dx, int dy, int dw, int dh) {
			// The change is sent as a new Region carrying the shape's name, codes, statistics,
			// children and parent. The drag state goes in regionId, and dx, dy, dw and dh go into
			// left, right, top and bottom in that order.
			Region wrapper = new Region();
			wrapper.shapeType = view.shapeType;
			wrapper.shapeCode = view.shapeCode;
			wrapper.regionId = dragState;
			wrapper.regionName = view.regionName;
			wrapper.left = dx;
			wrapper.right = dy;
			wrapper.top = dw;
			wrapper.bottom = dh;
			wrapper.maxTemp = view.maxTemp;
			wrapper.minTemp = view.minTemp;
			wrapper.avgTemp = view.avgTemp;
			wrapper.children = view.children;
			if (view.parent != null) {
				wrapper.parent = view.parent;
			}
			
			Message sub = new Message();
			sub.what = messageWhat;
			sub.obj = wrapper;
			// Removing the pending message before sending makes this a 10 ms debounce. During a
			// fast drag, only a change followed by 10 ms without another change reaches
			// PreviewHandler.
			uiHandler.removeMessages(sub.what);
			uiHandler.sendMessageDelayed(sub, 10);// ten mils seconds
			
			// Layout callbacks fired while shapes are first placed, within 2000 ms of onCreate,
			// leave the title button unchanged.
			if ((System.currentTimeMillis() - startTime) > 2000) {
				showDoneTitle(ImgAnalyseActy.this);
			}
		}
	};
	
	/**
	 * Builds a comparison record holding absolute differences of the two shapes' statistics: left
	 * is the maximum difference, right the average difference and ratio the minimum difference.
	 * For example, averages 31.5 and 28.0 give right = 3.5. Returns null when the trimmed names
	 * are equal, when either shape is a point (type 1), or on any exception, such as a null region
	 * from a failed lookup.
	 */
	public static TextBlock buildPairRecord(Region one, Region two) {
		try {
			if (one.regionName.trim().equals(two.regionName.trim())) {
				return null;
			}
			
			if (one.shapeType==1 || two.shapeType==1) {
				return null;
			}
			
			TextBlock pair = new TextBlock();
			pair.lines.add(one.regionName);
			pair.lines.add(two.regionName);
			pair.right = Math.abs(one.avgTemp-two.avgTemp);
			pair.ratio = Math.abs(one.minTemp-two.minTemp);
			pair.left = Math.abs(one.maxTemp-two.maxTemp);
			// text joins the two shape codes with "&". lines keeps the two names in order, and
			// PostDrawTask uses them to look the shapes up again.
			pair.text = one.shapeCode + "&" + two.shapeCode;
			String oneInfo = one.shapeCode + "-" + one.minTemp + "-" + one.maxTemp + "-" + one.avgTemp;
			String twoInfo = two.shapeCode + "-" + two.minTemp + "-" + two.maxTemp + "-" + two.avgTemp;
			return pair;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 取消所有图形的选中状态
	 */
	public final void refreshDragView() {
		dragView.deselectAll();
		dragView.deselectAllViews();
	}
	
	/**
	 * 按图形类型创建视图并加入 dragView
	 */
	public final void addDragShape(Region region) {
		if (region == null) {
			return;
		}
		// Children get a back-reference to this region. PostAnalyseTask and PostDrawTask use it to
		// route a sub line (type 6) to its parent; saveImageData clears it before serialising.
		if (region.children != null) {
			for (Region child : region.children) {
				child.parent = region;
			}
		}
		View view;
		int shapeRes;
		// Types 1 to 4 map to point, line, rectangle and oval drawables. Any other type, including
		// 6, returns without adding a view.
		if (region.shapeType == 1) {
			view = new FocusView(this);
			shapeRes = R.drawable.shap_obj_point;
		}
		else if (region.shapeType == 2) {
			view = new FocusView(this);
			shapeRes = R.drawable.shap_obj_line;
		}
		else if (region.shapeType == 3) {
			view = new FocusView(this);
			shapeRes = R.drawable.shap_obj_rect;
		}
		else {
			if (region.shapeType != 4) {
				return;
			}
			view = new FocusView(this);
			shapeRes = R.drawable.shap_obj_oval;
		}
		view.setBackground(getDrawable(shapeRes));
		addDragView(view, region);
	}
	
	/**
	 * 检查图形数量上限后加入图形并请求分析
	 */
	public void addDragView(View view, Region region) {
		// Without dragView or shapeManager the shape is dropped without a tip.
		if (dragView != null) {
			DataPanel panel = shapeManager;
			if (panel != null) {
				// The panel's sortMode, filterMode and displayMode fields are used here as
				// counters of points, lines and areas (rectangles plus ovals), recounted from
				// scratch on every call.
				panel.sortMode = 0;
				panel.filterMode = 0;
				panel.displayMode = 0;
				for (Region item : panel.records) {
					if (item.shapeType == 1) {
						panel.sortMode++;
					}
					if (item.shapeType == 2) {
						panel.filterMode++;
					}
					if (item.shapeType == 3 || item.shapeType == 4) {
						panel.displayMode++;
					}
				}
				// The limits are checked in this order: six or more shapes in total, five points,
				// one line or three areas block the new shape and post a tip instead. Example:
				// with 2 points, 1 line and 2 rectangles (5 records), a new oval passes (2 areas <
				// 3) but a new line is refused (1 line ≥ 1).
				if (panel.records.size() > 5) {
					titleBar.titleView.post(new ImgAnalyseTipRunnable(this,
							"\u6700\u591a\u53ea\u80fd\u6dfb\u52a06\u4e2a\u56fe\u5f62\uff01(You can only add up to 6 graphics!)"));
					return;
				}
				if (region.shapeType == 1 && shapeManager.sortMode >= 5) {
					titleBar.titleView.post(new ImgAnalyseTipRunnable(this,
							"\u6700\u591a\u53ea\u80fd\u6dfb\u52a05\u4e2a\u70b9\uff01(Only 5 points can be added at most!)"));
					return;
				}
				if (region.shapeType == 2 && shapeManager.filterMode >= 1) {
					titleBar.titleView.post(new ImgAnalyseTipRunnable(this,
							"\u6700\u591a\u53ea\u80fd\u6dfb\u52a01\u6761\u7ebf\uff01(Only 1 line can be added at most!)"));
					return;
				}
				if ((region.shapeType == 3 || region.shapeType == 4) && shapeManager.displayMode >= 3) {
					titleBar.titleView.post(new ImgAnalyseTipRunnable(this,
							"\u6700\u591a\u53ea\u80fd\u6dfb\u52a03\u4e2a\u533a\u57df\uff01(You can only add up to 3 areas!)"));
					return;
				}
				// The Region returned by addShape goes into the panel, while the analysis message
				// below carries the region passed in.
				Region added = dragView.addShape(view, region, dragCallback);
				shapeManager.addOrUpdate(added);
				Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");
				Message message = new Message();
				message.what = messageWhat;
				message.obj = region;
				// This uses the same remove-then-send as dragCallback, so adding a shape within 10
				// ms of a drag cancels that drag's pending analysis.
				uiHandler.removeMessages(message.what);
				uiHandler.sendMessageDelayed(message, 10L);
			}
		}
	}

	/**
	 * Copies an image and its raw, audio and PDF companion files to another path. Returns false
	 * when the source image does not exist or any step throws.
	 */
	public final boolean copyFileSet(String from, String to) {
		try {
			if (!FileUtil.checkFileExit(from)) {
				return false;
			}

			// All four destination files are deleted first, so a companion the source lacks does
			// not survive from an earlier file at the destination.
			File file_dst = new File(to);
			FileUtil.delFile(file_dst);
			file_dst = new File(ThermalFiles.getRawPath(to));
			FileUtil.delFile(file_dst);
			file_dst = new File(ThermalFiles.getAudioPath(to));
			FileUtil.delFile(file_dst);
			file_dst = new File(ThermalFiles.getPdfPath(to));
			FileUtil.delFile(file_dst);

			String raw_path_src = ThermalFiles.getRawPath(from);
			String audio_path_src = ThermalFiles.getAudioPath(from);
			String pdf_path_src = ThermalFiles.getPdfPath(from);

			// The image is always copied; each companion is copied only when it exists at the
			// source.
			FileUtil.copy(from, to, 2048);
			if (FileUtil.checkFileExit(raw_path_src)) {
				FileUtil.copy(raw_path_src, ThermalFiles.getRawPath(to), 2048);
			}
			if (FileUtil.checkFileExit(audio_path_src)) {
				FileUtil.copy(audio_path_src, ThermalFiles.getAudioPath(to), 2048);
			}
			if (FileUtil.checkFileExit(pdf_path_src)) {
				FileUtil.copy(pdf_path_src, ThermalFiles.getPdfPath(to), 2048);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Computes a new name and image path and writes them into the given fileRecord without saving
	 * anything. Returns false for an empty path or on any exception.
	 */
	public final boolean importFile(String path, String fileName, FileObj fileRecord) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}

		try {
			String fileName2 = ThermalFiles.getFileName(path);
			String sysFileName2 = ThermalFiles.getSegmentName(fileName2);
			FileObj fileObj = ReportPrefs.loadReport(activity, sysFileName2);
			// Without a name, one is built from the stored report's file name before its first
			// dot, an underscore, the three UUID characters at positions length-4 to length-2, and
			// ".jpg". Example: "scan.jpg" and a UUID ending "wxyz" give "scan_wxy.jpg". If no
			// report is stored for the path, this dereference throws and the method returns false.
			if (TextUtils.isEmpty(fileName)) {
				// update name
				String uuidStr = AppUtils.generateUuid();
				String subId = uuidStr.substring(uuidStr.length()-4, uuidStr.length()-1);
				fileName = fileObj.fileName.split("\\.")[0] + "_" + subId + ".jpg";// like: origin_001.jpg
			}
			// The encrypted form of the readable name is the file name inside the image path; in
			// importAndSave it is also the key the report is saved under.
			String fileName2Edit = ReportPrefs.encrypt(fileName);
			String imgFilePath2 = ThermalFiles.buildImagePath(path, fileName2Edit);
			fileRecord.localPath = imgFilePath2;
			fileRecord.encryptedName = fileName2Edit;
			fileRecord.fileName = fileName;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 以新文件名保存图片记录及其数据
	 * @param path 文件路径
	 * @param fileName 文件名，为空时按原文件名生成
	 */
	public final boolean importAndSave(String path, String fileName) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}

		try {
			String fileName2 = ThermalFiles.getFileName(path);
			String sysFileName2 = ThermalFiles.getSegmentName(fileName2);
			FileObj fileObj = ReportPrefs.loadReport(activity, sysFileName2);
			if (TextUtils.isEmpty(fileName)) {
				// update name
				String uuidStr = AppUtils.generateUuid();
				String subId = uuidStr.substring(uuidStr.length()-4, uuidStr.length()-1);
				fileName = fileObj.fileName.split("\\.")[0] + "_" + subId + ".jpg";// like: origin_001.jpg
			}
			String fileName2Edit = ReportPrefs.encrypt(fileName);
			String imgFilePath2 = ThermalFiles.buildImagePath(path, fileName2Edit);
			// Unlike importFile, this changes the report loaded from storage and saves it under
			// the new encrypted name before writing the image data.
			fileObj.localPath = imgFilePath2;
			fileObj.encryptedName = fileName2Edit;
			fileObj.fileName = fileName;
			if (!TextUtils.isEmpty(imgFilePath2)) {
				ReportPrefs.saveReport(activity, fileName2Edit, fileObj);
				// The result comes from saveImageData, so false here can mean the report was saved
				// but the image data was not.
				return saveImageData(imgFilePath2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 保存图形数据与合成后的图片
	 */
	public final boolean saveImageData(String fullName) {
		boolean result = false;
		try {
			// The model JSON goes to the raw companion path of fullName, and the composite picture
			// to fullName itself.
			String fullNameEdit = ThermalFiles.getRawPath(fullName);
			Log.d("saveData", ">>>>>>>>>>saveData path>>>>>>>>>>>>" + fullNameEdit);
			if (imageModel != null) {
				imageModel.viewWidth = dragView.getWidth();
				imageModel.viewHeight = dragView.getHeight();
				imageModel.regions = shapeManager.records;
				Bitmap penBmp = null;
				if (imageModel.regions != null) {
					// 清除子图形的父引用
					for (Region region : imageModel.regions) {
						if (region.children != null) {
							for (Region child : region.children) {
								child.parent = null;
							}
						}
					}
				}
				imageModel.labels = recordPanel.records;
				if (paintView != null) {
					imageModel.polylines = paintView.getSavePath();
					penBmp = paintView.getBitmap();
				}
				
				// The saved picture is the image container's capture merged with the shape layer,
				// then with the pen bitmap when a canvas exists.
				Bitmap bmp = BitmapLoader.mergeBitmaps(BitmapLoader.captureView(findViewById(R.id.root_img)),
						BitmapLoader.captureView(dragView), getWindowManager());
				if (penBmp != null && bmp != null) {
					bmp = BitmapLoader.mergeBitmaps(bmp, penBmp, getWindowManager());
				}
				// The JSON is wrapped between start and end marker lines. The picture is written
				// only when this text file was saved.
				result = FileUtil.SaveFile(fullNameEdit,
						"=========Bmp_ExtInf_Start========\n"
						+ new Gson().toJson(imageModel) + "\n"
						+ "=========Bmp_ExtInf_End========\n");// source data
				if (result) {
					result = FileUtil.saveBitmap(bmp, fullName);
				}
			}

			// The image cache is cleared on every call, even when imageModel is null and nothing
			// was written.
			if (CacheCleaner.instance == null) {
				CacheCleaner.instance = new CacheCleaner();
			}
			CacheCleaner.instance.clearImageCache(app);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Recomputes the coloured frame into imageModel.bottomRight; the mode is stored first because
	 * computePixelColors reads it to decide on masking. Callers in this class run it on background
	 * threads and show the result afterwards with loadLayerBitmap on the UI thread. On any failure
	 * bottomRight keeps its previous frame.
	 */
	public final void rebuildColorImage(int mode) {
		try {
			if (imageModel.markerSet != null) {
				imageModel.markerSet.colorMode = mode;
			}
			
			// 重新生成渲染的 bitmap 数据
			Frame layer = new Frame();
			// x and y carry the grid width and height, which loadLayerBitmap later passes to
			// Bitmap.createBitmap.
			layer.x = imageModel.gridWidth;
			layer.y = imageModel.gridHeight;

			// The chosen array is the per-pixel grey input, and the output array is sized to match
			// it.
			int[] color_arr = defaultPalette;
			if (imageModel.palette.type == AltPaletteType.value) {
				color_arr = altPalette;
			}
			int color_len = color_arr.length;
			int[] rgb_arr = new int[color_len];

			if (!computePixelColors(layer.x, layer.y, color_arr, rgb_arr))
				return;
			layer.cells = rgb_arr;
			
			imageModel.bottomRight = layer;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 切换调色板
	 */
	public final void changePalette(int index) {
		// offset indexes PaletteLoader.palettes and selects the colours for both the hot bar and
		// computePixelColors. The image rebuild runs in ImageAnalyseRetryTask on a new thread.
		imageModel.offset = index;
		if (hotBar != null) {
			hotBar.setColors(PaletteLoader.palettes[imageModel.offset]);
		}
		showLoading(true, " " + index);
		new Thread(new ImageAnalyseRetryTask(this)).start();
	}
	
	/**
	 * Rescales the shapes for a view as wide as the device, keeping the grid's aspect ratio.
	 * Example: a 384 by 288 grid on a 1080-pixel-wide screen gives 1080 by 810. Returns false only
	 * when an exception is thrown.
	 */
	public final boolean fitImageToView() {
		try {
			int gridWidth = imageModel.gridWidth;
			int gridHeight = imageModel.gridHeight;
			
			float scale = (float) gridHeight / gridWidth;
			double targetSize = DeviceUtil.getDeviceWidth(this);
			int viewWidth = Double.valueOf(targetSize).intValue();
			int viewHeight = Double.valueOf(scale * targetSize).intValue();
			
			imageModel.rescaleRegions(activity, viewWidth, viewHeight);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * true shows the editing layers (pen canvas and shapes) and hides previewView; false does the
	 * reverse.
	 */
	public final void setPreviewVisible(boolean is_preview) {
		if (is_preview) {
			if (paintView != null) {
				paintView.setVisibility(View.VISIBLE);
			}
			if (dragView != null) {
				dragView.setVisibility(View.VISIBLE);
			}
			if (previewView != null) {
				previewView.setVisibility(View.GONE);
			}
		}
		else {
			if (paintView != null) {
				paintView.setVisibility(View.GONE);
			}
			if (dragView != null) {
				dragView.setVisibility(View.GONE);
			}
			if (previewView != null) {
				previewView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public final void refreshLabels() {
		// Posted to dragView so it runs on the UI thread whichever thread calls it.
		dragView.post(new Runnable() {
			@Override
			public void run() {
				try {
					// 换算为显示单位
					double scaleMax = AppUtils.roundFloat((float) AppUtils.convertTemperature(imageModel.palette.scaleY, imageModel.scaleFactor.unitCode, imageModel.cursor.unitCode), 1);
					double scaleMin = AppUtils.roundFloat((float) AppUtils.convertTemperature(imageModel.palette.scaleX, imageModel.scaleFactor.unitCode, imageModel.cursor.unitCode), 1);
					double cursorHighDefault = AppUtils.roundFloat((float) AppUtils.convertTemperature(imageModel.keyTemperMax, imageModel.scaleFactor.unitCode, imageModel.cursor.unitCode), 1);
					double cursorLowDefault = AppUtils.roundFloat((float) AppUtils.convertTemperature(imageModel.keyTemperMin, imageModel.scaleFactor.unitCode, imageModel.cursor.unitCode), 1);
					double cursorCenterDefault = AppUtils.roundFloat((float) AppUtils.convertTemperature(imageModel.keyTemperMid, imageModel.scaleFactor.unitCode, imageModel.cursor.unitCode), 1);
					double cursorHigh = AppUtils.roundFloat((float) AppUtils.convertTemperature(imageModel.palette.maxTemp, imageModel.scaleFactor.unitCode, imageModel.cursor.unitCode), 1);
					double cursorLow = AppUtils.roundFloat((float) AppUtils.convertTemperature(imageModel.palette.minTemp, imageModel.scaleFactor.unitCode, imageModel.cursor.unitCode), 1);
					
					String unitName = imageModel.cursor.unitSymbol;
					int unitSet = imageModel.cursor.unitCode;
					
					// 调色板的色块
					if (hotBar != null) {
						hotBar.setColors(PaletteLoader.palettes[imageModel.offset]);
						hotBar.slideView.setKeyTemp((float) scaleMax, (float) scaleMin,
								(float) cursorHigh, (float) cursorLow);
						
						String upText = "" + scaleMax;
						String downText = "" + scaleMin;
						if (hotBar.unitText != null) {
							hotBar.unitText.setText(unitName);
						}
						if (hotBar.maxText != null) {
							hotBar.maxText.setText(upText);
						}
						if (hotBar.minText != null) {
							hotBar.minText.setText(downText);
						}
					}
					
					// Marker texts show the key temperatures only while modeF is on; otherwise the
					// text is blanked but the markers stay attached. Only the centre text adds the
					// unit symbol.
					if (maxMarker != null) {
						if (imageModel.thresholds.modeF) {
							maxMarker.setLabelText("" + cursorHighDefault);
						}
						else {
							maxMarker.setLabelText("");
						}
					}
					
					if (minMarker != null) {
						if (imageModel.thresholds.modeF) {
							minMarker.setLabelText("" + cursorLowDefault);  
						}
						else {
							minMarker.setLabelText(""); 
						}
					}
					
					if (centerMarker != null) {
						if (imageModel.thresholds.modeF) {
							centerMarker.setLabelText(cursorCenterDefault + unitName);
						}
						else {
							centerMarker.setLabelText("");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 最高温标记
	 */
	public final void updateMaxMarker(boolean enable) {
		// Same detach-then-add pattern as the centre marker, so each call leaves at most one copy
		// attached.
		if (maxMarker == null) {
			maxMarker = new OverloadLabel(activity);
			maxMarker.labelBackground.setBackground(activity.getDrawable(R.drawable.ic_mark_max));
		}
		
		AppUtils.removeFromParent(maxMarker.view);
		AppUtils.removeFromParent(maxMarker.labelBackground);
		
		if (enable && dragView != null) {
			// background
			int bg_size = DeviceUtil.dip2px(activity, 30.0F);
			RelativeLayout.LayoutParams bg_param =
					new RelativeLayout.LayoutParams(bg_size, bg_size);
			// Grid coordinates are multiplied by scaleX and scaleY to get view pixels, and the 30
			// dp background is centred on that point. The right and bottom margins are the space
			// left over.
			bg_param.leftMargin = (int)Math.rint(imageModel.maxX*imageModel.scaleX) - bg_param.width/2;
			bg_param.topMargin = (int)Math.rint(imageModel.maxY*imageModel.scaleY) - bg_param.height/2;
			bg_param.rightMargin = dragView.getWidth()
					- (bg_param.leftMargin + bg_param.width);
			bg_param.bottomMargin = dragView.getHeight()
					- (bg_param.topMargin + bg_param.height);
			dragView.addView(maxMarker.labelBackground, bg_param);
			
			// label
			RelativeLayout.LayoutParams next_param =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The label starts half a background width to the left of the point and a full height
			// above it. When it would start past an edge, it is shifted by one background size
			// back inside dragView. Example: with a 90-pixel background and the point at view x
			// 28, leftMargin is 28 - 45 = -17, which becomes 73.
			next_param.leftMargin = (int)Math.rint(imageModel.maxX*imageModel.scaleX) - bg_param.width/2;
			next_param.topMargin = (int)Math.rint(imageModel.maxY*imageModel.scaleY) - bg_param.height;
			// 保持标签在视图内
			if (next_param.leftMargin < 0) {
				next_param.leftMargin += bg_param.width;
			}
			else if (next_param.leftMargin > (dragView.getWidth()-bg_param.width)) {
				next_param.leftMargin -= bg_param.width;
			}

			if (next_param.topMargin < 0) {
				next_param.topMargin += bg_param.height;
			}
			else if (next_param.topMargin > (dragView.getHeight()-bg_param.height)) {
				next_param.topMargin -= bg_param.height;
			}
			
			dragView.addView(maxMarker.view, next_param);
		}
	}
	
	/**
	 * 最低温标记
	 */
	public final void updateMinMarker(boolean enable) {
		// Same layout as updateMaxMarker, using minX, minY and the minimum drawable.
		if (minMarker == null) {
			minMarker = new OverloadLabel(activity);
			minMarker.labelBackground.setBackground(activity.getDrawable(R.drawable.ic_mark_min));
		}
		
		AppUtils.removeFromParent(minMarker.view);
		AppUtils.removeFromParent(minMarker.labelBackground);
		
		if (enable && dragView != null) {
			// background
			int width = DeviceUtil.dip2px(activity, 30.0F);
			int height = DeviceUtil.dip2px(activity, 30.0F);
			RelativeLayout.LayoutParams bg_param =
					new RelativeLayout.LayoutParams(width, height);
			bg_param.leftMargin = (int)Math.rint(imageModel.minX*imageModel.scaleX) - bg_param.width/2;
			bg_param.topMargin = (int)Math.rint(imageModel.minY*imageModel.scaleY) - bg_param.height/2;
			bg_param.rightMargin = dragView.getWidth()
					- (bg_param.leftMargin + bg_param.width);
			bg_param.bottomMargin = dragView.getHeight()
					- (bg_param.topMargin + bg_param.height);
			dragView.addView(minMarker.labelBackground, bg_param);
			
			// label
			RelativeLayout.LayoutParams next_param =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			next_param.leftMargin = (int)Math.rint(imageModel.minX*imageModel.scaleX) - bg_param.width/2;
			next_param.topMargin = (int)Math.rint(imageModel.minY*imageModel.scaleY) - bg_param.height;
			
			// 保持标签在视图内
			if (next_param.leftMargin < 0) {
				next_param.leftMargin += bg_param.width;
			}
			else if (next_param.leftMargin > (dragView.getWidth()-bg_param.width)) {
				next_param.leftMargin -= bg_param.width;
			}

			if (next_param.topMargin < 0) {
				next_param.topMargin += bg_param.height;
			}
			else if (next_param.topMargin > (dragView.getHeight()-bg_param.height)) {
				next_param.topMargin -= bg_param.height;
			}
			
			dragView.addView(minMarker.view, next_param);
		}
	}

	/**
	 * dragCallback and the pen stroke listener call this so the right title button shows the Done
	 * text once the image is edited.
	 */
	public static void showDoneTitle(ImgAnalyseActy acty) {
		acty.titleBar.rightButton.setText(AppUtils.getMenuText(2, TextKey.photo_editDone));
	}

	public final void initPenView(boolean is_drag) {
		// The canvas is created once and starts from the model's polylines; saveImageData reads
		// the strokes back with getSavePath.
		if (paintView == null) {
			paintView = new DrawingView(this, null);
			paintView.setSavePath(imageModel.polylines);
			paintView.listener = new DrawingView.StrokeChangeListener() {
				@Override
				public void onStrokeChanged() {
					showDoneTitle(ImgAnalyseActy.this);
				}
			};
		}
		if (penPanel == null) {
			penPanel = new PenBar(activity);
			penPanel.buttonClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View p1) {
					if (paintView != null) {
						paintView.undo();
					}
				}
			};
			penPanel.colorListener = new PenBar.ColorListener() {
				@Override
				public void onColorSelected(int i) {
					if (paintView != null) {
						paintView.setPenColor(i);
					}
				}
			};
		}
		
		// The pen bar is detached on every call and re-added only when is_drag is true, which
		// hides it in drag mode.
		AppUtils.removeFromParent(penPanel.view);
		
		// 画布与 dragView 同高
		ViewGroup.LayoutParams lp = dragView.getLayoutParams();
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				lp.height);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		// 底部画笔
		RelativeLayout.LayoutParams penParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DeviceUtil.dip2px(activity, 50.0F));
		penParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		penParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		penParam.bottomMargin = DeviceUtil.dip2px(activity, 15.0F);
		RelativeLayout container = findViewById(R.id.content);
		
		if (!AppUtils.isViewVisible(paintView)) {
			container.addView(paintView, param);
		}
		// In pen mode a missing bottom panel returns early, which also leaves the canvas's touch
		// setting unchanged.
		if (is_drag) {
			if (container == null) {
				return;
			}
			if (bottomLayout == null) {
				return;
			}

			bottomLayout.subBar.addView(penPanel.view, penParam);
		}
		if (is_drag && paintView != null) {
			paintView.setTouchAble(true);
		}
		else if (paintView != null) {
			paintView.setTouchAble(false);
		}
	}

	/**
	 * Both modes show the editing layers; they differ only in whether the pen canvas accepts
	 * touches and the pen bar is added.
	 */
	public static void enterPenMode(ImgAnalyseActy acty) {
		acty.setPreviewVisible(true);
		acty.initPenView(true);
	}

	public static void enterDragMode(ImgAnalyseActy acty) {
		acty.setPreviewVisible(true);
		acty.initPenView(false);
	}

	public final void setFrontImage(boolean enable, Bitmap bmp) {
		// On each enabled call the view is removed and re-added, so the most recently added layer
		// lies on top in root_img. The bitmap becomes a background stretched over the full view,
		// and a null bitmap clears it.
		if (frontImage == null) {
			frontImage = new ImageView(activity);
		}
		
		// remove first
		AppUtils.removeFromParent(frontImage);
		if (enable) {
			RelativeLayout.LayoutParams param =
					new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			ViewGroup container = findViewById(R.id.root_img);
			container.addView(frontImage, param);
		}
		
		// update bg, can be null
		if (bmp != null) {
			frontImage.setBackground(new BitmapDrawable(activity.getResources(), bmp));
		}
		else {
			frontImage.setBackground(null);
		}
	}
	
	public final void setBackImage(boolean enable, Bitmap bmp) {
		// Same as setFrontImage, for the layer loadLayerBitmap fills from bottomRight and whose
		// alpha it sets in modes 2 and 3.
		if (backImage == null) {
			backImage = new ImageView(activity);
		}

		// remove first
		AppUtils.removeFromParent(backImage);
		if (enable) {
			RelativeLayout.LayoutParams param =
					new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			ViewGroup container = findViewById(R.id.root_img);
			container.addView(backImage, param);
		}
		
		// update bg, can be null
		if (bmp != null) {
			backImage.setBackground(new BitmapDrawable(activity.getResources(), bmp));
		}
		else {
			backImage.setBackground(null);
		}
	}

	/**
	 * Like most static tip helpers below, this forwards straight to showLoading; only the names
	 * differ.
	 */
	public static void showLoadingTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}
	public static void showProgressTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}
	public static void showSavingTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}
	public static void showFailTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}
	public static void showDoneTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}
	public static void showBusyTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}

	public static void showHintTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}

	public static void showNoteTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}

	public static void showErrorTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}

	public static void showWarnTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}

	public static void showStatusTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}

	public static void showInfoTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}

	public static void showHotBar(ImgAnalyseActy acty, boolean is_visible) {
		acty.updateHotBar(is_visible);
	}

	public static void showPenPanel(ImgAnalyseActy acty, boolean is_drag) {
		acty.initPenView(is_drag);
	}

	public static void showCancelTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}

	/**
	 * Posting through the title view lets this be called from a background thread.
	 */
	public static void postTip(ImgAnalyseActy acty, String msg) {
		acty.titleBar.titleView.post(new ImgAnalyseTipRunnable(acty, msg));
	}

	public static void showStateTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}

	public static void showResultTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}

	public static void showRetryTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}

	public static void showClosingTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}

	public static void showPreviewTip(ImgAnalyseActy acty, boolean show, String msg) {
		acty.showLoading(show, msg);
	}

	/**
	 * 按图层模式显示图像
	 * @param group_type ColorLayerMode.value=彩色图，1=灰度图，2/3=灰度图叠加半透明彩色图，其它=彩色图
	 */
	public final void loadLayerBitmap(int group_type) {
		// Both layers are detached first and the colour layer reset to opaque, so each mode starts
		// from the same state. topLeft holds the grey frame and bottomRight the colour frame; a
		// present frame becomes an ARGB_8888 bitmap of its stored size.
		setBackImage(false, (Bitmap)null);
		setFrontImage(false, null);
		
		if (backImage != null) {
			backImage.setAlpha(1.0f);
		}
		if (group_type == ColorLayerMode.value) {
			if (imageModel != null && imageModel.bottomRight != null
					&& imageModel.bottomRight.cells != null) {
				Bitmap bmp = Bitmap.createBitmap(imageModel.bottomRight.cells,
						imageModel.bottomRight.x, imageModel.bottomRight.y,
						Bitmap.Config.ARGB_8888);
				setBackImage(true, bmp);
			}
			else {
				setBackImage(true, (Bitmap)null);
			}
		}
		else if (1 == group_type) {
			if (imageModel != null && imageModel.topLeft != null && imageModel.topLeft.cells != null) {
				int width = imageModel.topLeft.x;
				int height = imageModel.topLeft.y;
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inSampleSize = 1;
				Bitmap bmp = Bitmap.createBitmap(imageModel.topLeft.cells,
						width, height,
						Bitmap.Config.ARGB_8888);
				setFrontImage(true, bmp);
			}
			else {
				setFrontImage(true, null);
			}
		}
		else if (2 == group_type) {
			// front
			if (imageModel != null && imageModel.topLeft != null && imageModel.topLeft.cells != null) {
				int width = imageModel.topLeft.x;
				int height = imageModel.topLeft.y;
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inSampleSize = 1;
				Bitmap bmp = Bitmap.createBitmap(imageModel.topLeft.cells,
						width, height,
						Bitmap.Config.ARGB_8888);
				setFrontImage(true, bmp);
			}
			else {
				setFrontImage(true, null);
			}
			
			// back
			if (imageModel == null || imageModel.bottomRight == null
					|| imageModel.bottomRight.cells == null) {
				setBackImage(true, (Bitmap)null);
			}
			else {
				Bitmap bmp = Bitmap.createBitmap(imageModel.bottomRight.cells,
						imageModel.bottomRight.x, imageModel.bottomRight.y,
						Bitmap.Config.ARGB_8888);
				setBackImage(true, bmp);
			}
			// In modes 2 and 3 the colour layer is added after the grey one, so it lies on top
			// with View alpha taken from markerSet.offset. In mode 3, computePixelColors has also
			// whitened the pixels outside the cursor region.
			backImage.setAlpha(imageModel.markerSet.offset);
		}
		else if (3 == group_type) {
			// front
			if (imageModel != null && imageModel.topLeft != null && imageModel.topLeft.cells != null) {
				int width = imageModel.topLeft.x;
				int height = imageModel.topLeft.y;
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inSampleSize = 1;
				Bitmap bmp = Bitmap.createBitmap(imageModel.topLeft.cells,
						width, height,
						Bitmap.Config.ARGB_8888);
				setFrontImage(true, bmp);
			}
			else {
				setFrontImage(true, null);
			}
			
			// back
			if (imageModel == null || imageModel.bottomRight == null
					|| imageModel.bottomRight.cells == null) {
				setBackImage(true, (Bitmap)null);
			}
			else {
				Bitmap bmp = Bitmap.createBitmap(imageModel.bottomRight.cells,
						imageModel.bottomRight.x, imageModel.bottomRight.y,
						Bitmap.Config.ARGB_8888);
				setBackImage(true, bmp);
			}
			backImage.setAlpha(imageModel.markerSet.offset);
		}
		else {
			if (imageModel != null && imageModel.bottomRight != null
					&& imageModel.bottomRight.cells != null) {
				Bitmap bmp = Bitmap.createBitmap(imageModel.bottomRight.cells,
						imageModel.bottomRight.x, imageModel.bottomRight.y,
						Bitmap.Config.ARGB_8888);
				setBackImage(true, bmp);
			}
			else {
				// 空白色
				setBackImage(true, (Bitmap)null);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Pending analysis messages are dropped, and the pool accepts no new tasks while tasks
		// already queued still run.
		try {
			if (uiHandler != null) {
				uiHandler.removeCallbacksAndMessages(null);
			}
			workerPool.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			// Dropping pending messages here means a shape change made within 10 ms of leaving is
			// not analysed.
			if (uiHandler != null) {
				uiHandler.removeCallbacksAndMessages(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches the colour-scale type. The palette range is reset to the image's key maximum and
	 * minimum, and the slider indicators move according to the type. The image is then rebuilt in
	 * the background, and the loading tip closes once the new bitmap is shown.
	 */
	public final void handleColorScaleChange(int type) {
		Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>" + type);
		imageModel.palette.type = type;
		imageModel.palette.maxTemp = imageModel.keyTemperMax;
		imageModel.palette.minTemp = imageModel.keyTemperMin;
		imageModel.palette.scaleY = imageModel.palette.maxTemp;
		imageModel.palette.scaleX = imageModel.palette.minTemp;

		hotBar.setLabelsVisible(true);
		// AltPaletteType.value also hides the bar's labels; unknown types reset both indicators
		// like type 1.
		if (type == AltPaletteType.value) {
			hotBar.slideView.resetIndicatorPosition(false, false);
			hotBar.setLabelsVisible(false);
		}
		else if (type == 1) {
			hotBar.slideView.resetIndicatorPosition(false, false);
		}
		else if (type == 4) {
			hotBar.slideView.resetIndicatorPosition(true, true);
		}
		else if (type == 3) {
			hotBar.slideView.resetIndicatorPosition(false, true);
		}
		else if (type == 2) {
			hotBar.slideView.resetIndicatorPosition(true, false);
		}
		else if (type == 5) {
			hotBar.slideView.resetIndicatorPosition(true, true);
			// Type 5 uses a fixed bar range of -40 to 400, given in unit code 0 and converted to
			// the model unit. computePixelColors also treats type 5 with its own linear mapping.
			imageModel.palette.scaleY = (float) AppUtils.convertTemperature(400.0F, 0, imageModel.scaleFactor.unitCode);//最高
			imageModel.palette.scaleX = (float) AppUtils.convertTemperature(-40.0F, 0, imageModel.scaleFactor.unitCode);//最低
			
			Log.e("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>"+imageModel.palette.scaleY);
		}
		else {
			hotBar.slideView.resetIndicatorPosition(false, false);
		}

		// The values are converted from the model unit to the display unit and rounded to one
		// decimal, the same way refreshLabels does it.
		double maxTemperSave = imageModel.palette.scaleY;
		double minTemperSave = imageModel.palette.scaleX;
		double scaleUpValue = imageModel.palette.maxTemp;
		double scaleDownValue = imageModel.palette.minTemp;

		double maxTempNew = AppUtils.roundFloat((float) AppUtils.convertTemperature((float) maxTemperSave, imageModel.scaleFactor.unitCode, imageModel.cursor.unitCode), 1);
		double minTempNew = AppUtils.roundFloat((float) AppUtils.convertTemperature((float) minTemperSave, imageModel.scaleFactor.unitCode, imageModel.cursor.unitCode), 1);
		double maxTempNew_scaleUpValue = AppUtils.roundFloat((float) AppUtils.convertTemperature((float) scaleUpValue, imageModel.scaleFactor.unitCode, imageModel.cursor.unitCode), 1);
		double minTempNew_scaleDownValue = AppUtils.roundFloat((float) AppUtils.convertTemperature((float) scaleDownValue, imageModel.scaleFactor.unitCode, imageModel.cursor.unitCode), 1);

		hotBar.slideView.setKeyTemp((float)maxTempNew, (float)minTempNew, (float)maxTempNew_scaleUpValue, (float)minTempNew_scaleDownValue);
		
		String unit = imageModel.cursor.unitSymbol;
		String upText = "" + maxTempNew;
		String downText = "" + minTempNew;
		if (hotBar.unitText != null) {
			hotBar.unitText.setText(unit);
		}
		if (hotBar.maxText != null) {
			hotBar.maxText.setText(upText);
		}
		if (hotBar.minText != null) {
			hotBar.minText.setText(downText);
		}

		Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>>>maxTempNew>>" + maxTempNew + "minTempNew:" + minTempNew + "scaleUpValue_New:" + maxTempNew_scaleUpValue + "scaleDownValue_New:" + minTempNew_scaleDownValue);

		// 切换显示
		showLoading(true, " ");
		new Thread(new Runnable() {
			@Override
			public void run() {
				rebuildColorImage(imageModel.markerSet.colorMode);
				previewView.post(new Runnable() {
					@Override
					public void run() {
						showClosingTip(ImgAnalyseActy.this, false, " ");
						loadLayerBitmap(imageModel.markerSet.colorMode);
					}
				});
			}
		}).start();
	}

	/**
	 * 将灰度数据按温度映射为像素颜色，选区外像素置为半透明白色
	 */
	public final boolean computePixelColors(int gridWidth, int gridHeight, int[] color_arr, int[] colors_save) {
		// A first pass finds the lowest and highest grey values so they can be stretched over
		// palette indexes 0 to 255.
		try {
			int temp_max = 0;
			int temp_min = 0;
			for (int i=0; i < color_arr.length; i++) {
				int gray16 = color_arr[i];
				if (i == 0) {
					temp_min = color_arr[i];
					temp_max = color_arr[i];
				}
				if (gray16 > temp_max) {
					temp_max = gray16;
				}
				if (gray16 < temp_min) {
					temp_min = gray16;
				}
			}
			Log.w("filePath_edit", ">>>>>>>>>>>>>gray_temp >>>>>>>>>>>>>>>>>min:"+temp_min+"&max:"+temp_max);
			// A grey value g maps to index round(255 / (max - min) * (g - min)); for example,
			// greys from 1000 to 2020 put 1510 at index 128. If all greys are equal, the division
			// yields infinity times zero, which is NaN, and Math.round gives 0, so every pixel
			// takes the first palette colour.
			int dis_sub = temp_max - temp_min;
			
			// 选区
			int x1 = 0;
			int y1 = 0;
			int x2 = gridWidth;
			int y2 = gridHeight;
			if (imageModel.markerSet != null) {
				if (imageModel.markerSet.colorMode == 3) {
					x1 = (int) (imageModel.markerSet.cursorRegion.left / imageModel.scaleX);
					y1 = (int) (imageModel.markerSet.cursorRegion.top / imageModel.scaleY);
					x2 = (int) (imageModel.markerSet.cursorRegion.right / imageModel.scaleX);
					y2 = (int) (imageModel.markerSet.cursorRegion.bottom / imageModel.scaleY);
					Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>:"+x1+"&:"+y1+"&:"+x2+"&:"+y2);
				}
				else {
					Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>imageSelect:"+imageModel.markerSet.colorMode);
				}
			}
			else {
				Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState Null!>>>>>>>>>>>>>>>>>:");
			}

			// The default range of -20 to 400 is used unless the palette has non-zero bounds with
			// maximum above minimum, so a bound of exactly 0 also falls back to the default.
			float min = -20f;
			float max = 400f;
			if (imageModel.palette != null && imageModel.palette.maxTemp != 0 && imageModel.palette.minTemp != 0 && imageModel.palette.maxTemp > imageModel.palette.minTemp) {
				max = imageModel.palette.maxTemp;
				min = imageModel.palette.minTemp;
			}
			
			Log.e("filePath_edit", ">>>>>>>>>>>>>temp_upSet!>>>>>>>>>>>>>>>>>temp_upSet:"+max+"&temp_downSet:"+min);

			// index can reach 255, so both palettes must have at least 256 entries.
			int[] paletteUse = PaletteLoader.palettes[imageModel.offset];//当前调色板
			int[] paletteWarn = PaletteLoader.palettes[2];//超范围用的调色板

			// The current palette is interpolated with factor 10 to give the finer colour list
			// used by the type 5 mapping.
			int point = 10;//插值倍数
			int[] rgb_arr2 = AppUtils.interpolateColors(paletteUse, point);

			int idx = 0;
			for (int i=0; i < gridHeight; i++) {
				for (int j=0; j < gridWidth; j++) {
					int pos = i*gridWidth+j;
					int gray = color_arr[pos]-temp_min;
					int index = Math.round(255.0F / dis_sub * gray);

					float curTemp_B = imageModel.scaledGrid[i][j];
					float curTemp_real = imageModel.tempGrid[i][j];
					if (idx > color_arr.length-3) {
						Log.w("filePath_edit", ">>>>>>>>>>>>>gray_temp!>>>>>>>>>>>>>>>>>gray16:"+gray+"&y8:"+index+"&curTemp_B:"+curTemp_B+"curTemp_real:"+curTemp_real);
					}

					// Type 5 colours by temperature rather than grey: index = (t - min) * n / (max
					// - min) into the n interpolated colours, clamped to the last colour at or
					// above max and to 0 below min. Example: min -20, max 400, n 1000 and t 190
					// give index 500. A failure here leaves a fully transparent pixel.
					if (imageModel.palette.type == 5 && max != min) {
						int color;
						try {
							int id = rgb_arr2.length;
							int scaled = (int) ((curTemp_real-min) * id / (max-min));
							if (curTemp_real >= max) {
								id--;
							}
							else if (curTemp_real < min) {
								id = 0;
							}
							else {
								id = scaled;
							}
							color = rgb_arr2[id];
						} catch (Exception e) {
							e.printStackTrace();
							color = Color.argb(0, 255, 255, 255);
						}
						colors_save[pos] = color;
					}
					else {
						// Other types colour by stretched grey and switch to palette 2 at the same
						// index when the temperature lies outside min..max.
						colors_save[pos] = paletteUse[index];
						
						if (curTemp_real > max || curTemp_real < min) {
							// 超范围的用预警色
							colors_save[pos] = paletteWarn[index];
						}
					}

					// Pixels outside the bounds become a faint white (alpha 50 of 255); the right
					// and bottom limits are x1+x2 and y1+y2.
					if (j < x1 || j > (x1+x2) || i < y1 || i > (y1+y2)) {
						colors_save[pos] = Color.argb(50,255,255,255);
					}
					idx++;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
