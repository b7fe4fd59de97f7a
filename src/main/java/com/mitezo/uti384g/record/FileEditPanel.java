/*
 * Edits one stored infrared image record. openRecord copies the record's raw image to a temporary
 * file and opens it through GuideStreamHandler, and openGuideImg turns the file's analysers into
 * DataObj shapes. The handler's onImageParamCallBack renders the bitmap and loads the temperature
 * array; on its first call it also sizes the layout and runs initUIStatus, which replays the
 * stored palette, scale, marks, shapes and comparisons. Each shape change becomes an ACTION_count
 * message; MyHandler measures its DataObj with AreaCounter on a five-thread pool and posts the
 * result to DataPanel, DragView and DataPanel_Compare. Menu callbacks, background threads and the
 * Done button all read and write the shared Bmp_ExtInf model mBmp_ExtInf.
 */
package com.mitezo.uti384g.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvatec.guidelibrary.GuideAnalyser;
import com.valvatec.guidelibrary.GuideStreamHandler;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.ArrayUtil;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.util.TimeUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.common.widget.DragView;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.common.widget.progress.ExProgressDialog;
import com.mitezo.uti384g.ImageParams;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.Bmp_ExtInf;
import com.mitezo.uti384g.bean.HumidityBean;
import com.mitezo.uti384g.bean.MenuBean;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.bean.SRateBean;
import com.mitezo.uti384g.bean.TemperatureBean;
import com.mitezo.uti384g.bean.TransmittanceBean;
import com.mitezo.uti384g.common.ColorBoard_384g;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.home.AreaCounter;
import com.mitezo.uti384g.home.DataPanel;
import com.mitezo.uti384g.home.DataPanel_Compare;
import com.mitezo.uti384g.home.PointView;
import com.mitezo.uti384g.language.LangHelp;
import com.mitezo.uti384g.setting.MeasureParamPanel;
import com.mitezo.uti384g.widget.ColorPenBar;
import com.mitezo.uti384g.widget.HotBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Panel that hosts the whole edit screen. It is built through BaseWidget, receives
 * GuideStreamHandler parameter callbacks, and keeps the view tree and the Bmp_ExtInf model in
 * step, so most methods assume mBmp_ExtInf is set.
 */
public class FileEditPanel extends BaseWidget implements View.OnClickListener, GuideStreamHandler.GuideImageListener {
    private static final int UPDATE_BITMAP = 1000;
    private static final int UPDATE_PARAMS = 1002;
    /**
     * Path of the temporary copy that openRecord makes; the handler opens this copy, and the Done
     * button overwrites it with the watermarked bitmap before RecordHelper saves.
     */
    protected String filePath_edit_copy;
    protected RecordEditListener callback;
    private ImageView img_preview;
    protected DragView mDragView;
    private RelativeLayout root_img;
    private ComTitleBar mComTitleBar;
    private TouchDrawView mTouchDrawView;
    private ColorPenBar mColorPenBar;
    private DataPanel mDataPanel;
    private HotBar mHotBar;
    private PointView mPointView_Center;
    private PointView mPointView_Max;
    private PointView mPointView_Min;
    protected Bmp_ExtInf mBmp_ExtInf;
    protected RecordBean mRecordBean;
    /**
     * First holds the bitmap decoded from the copy in openRecord, which only proves the file
     * decodes. onImageParamCallBack then replaces it with an irWidth × irHeight render target that
     * showImgMode paints, and onDestroy recycles it.
     */
    protected Bitmap bitmap;
    private int screenValue_M;
    /**
     * Created in openGuideImg, so it stays null until a record is opened; the menu and parameter
     * callbacks either null-check it or catch the exception from calling it.
     */
    private GuideStreamHandler guideStreamHandler;

    /**
     * At most one progress dialog is live, because showProgressDialog dismisses this one before
     * creating another.
     */
    ExProgressDialog mExProgressDialog;


    //module
    MenuPanel_Folder mMenuPanel;
    MeasureParamPanel mMeasureParamPanel;

    ImageView imageView_infrared;
    ImageView imageView_visible;

    DataPanel_Compare mDataPanel_Compare;
    /**
     * First object of a pending comparison, taken from the focus listener; it is cleared once a
     * pair has been compared.
     */
    private DataObj mDataObj_Compare;
    /**
     * Set by analyse tool 5 and cleared after the next focus change completes a pair, so one tool
     * press compares exactly one pair.
     */
    private boolean onCompare_ing;
    /**
     * Makes the layout and initUIStatus part of onImageParamCallBack run only on its first call;
     * later callbacks only refresh the image and temperatures.
     */
    boolean doneInit;

    private long start;
    /**
     * Set when openRecord starts; movedListener ignores layout events within 2000 ms of it when
     * deciding whether the record was modified.
     */
    private long initTime;
    private boolean isModified = false;

    private boolean isTempMode = true;
    private int[] array_gray_temp = null;
    private int[] array_gray_temp_agc = null;
    private float[] array_gray_temp_filter = null;

    /**
     * Mirror of the latest values passed to onImageParamCallBack. Its tempArray is allocated on
     * the first callback and refilled in place by updateTempArray_Guide.
     */
    private ImageParams imageParams=new ImageParams();
    /**
     * Runs the AreaCounter jobs queued by MyHandler: five fixed threads and a 20-slot queue. With
     * all threads busy and 20 jobs waiting, execute throws RejectedExecutionException, MyHandler
     * catches it, and that measurement is dropped.
     */
    private ThreadPoolExecutor fixThreadPoolExecutor = new ThreadPoolExecutor(5, 5, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(20));
    /**
     * While true, the image-mode and fuse-slider callbacks return at once, and openRecord requires
     * the guide handler to open the file.
     */
    private boolean isGuideMode = true;
    /**
     * Message code for "measure this DataObj"; addDragView, movedListener, initUIStatus and
     * callCountAll send it, and MyHandler is the only reader.
     */
    private int ACTION_count = 100;
    /**
     * MyHandler is bound to the looper of the thread that constructs the panel, so count messages
     * are delivered on that thread.
     */
    private Handler handler;


    /**
     * updateTheme and bindClick dereference mDragView, mComTitleBar and root_img, so the views
     * from initView must exist once super returns. Java assigns this class's field initializers
     * (imageParams, the executor, movedListener, ACTION_count) only after super returns, so code
     * reached from the super constructor sees those fields unset.
     */
    public FileEditPanel(Context context, Activity activity, RecordEditListener callback) {
        super(context, activity);
        handler = new MyHandler(this);
        this.callback = callback;
        updateTheme();
        bindClick();
    }

    @Override
    protected View initView() {
        // Inflates the edit layout and attaches the child widgets in a fixed order. The menu and
        // title bar come first; the hot bar, center mark and max/min marks start hidden; the data
        // and compare panels are added last, so they draw over the earlier children of mDragView.
        root = LayoutUtil.inflate(mContext, R.layout.m384g_acty_img_analyse);
        img_preview = root.findViewById(R.id.img_preview);
        mDragView = root.findViewById(R.id.drag_view);
        root_img = (RelativeLayout) root.findViewById(R.id.root_img);

        initMenuPanel(true);
        initTitleBar();
        initHotBar(false);
        initDataCenter(false);
        initMaxView(false);
        initMinView(false);
        initDataPanel(true);
        initDataPanel_Compare(true);
        return root;
    }

    /**
     * Sizes the image area from the device width and, once a record is loaded, shows the edit
     * title with the record's creation date and time. initUIStatus calls it again so the titles
     * appear after mBmp_ExtInf is set.
     */
    @Override
    protected void updateTheme() {
        int screen = DeviceUtil.getDeviceWidth(mActivity);
        // Fixed 4:3 frame, computed in integers: a 1080 px wide screen gives 1080 * 3 / 4 = 810 px
        // high.
        int screen_h = screen * 3 / 4;

        mDragView.getLayoutParams().width = screen;
        mDragView.getLayoutParams().height = screen_h;

        root_img.getLayoutParams().width = screen;
        root_img.getLayoutParams().height = screen_h;
        // uCreatedTime is turned into a string before formatting, because TimeUtil takes text;
        // without a model only the layout sizes change.
        if (mBmp_ExtInf != null) {
            mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_edit));
            mComTitleBar.setTxt_title_sub(TimeUtil.timeToYYYYMMDD(mBmp_ExtInf.uCreatedTime + "")
                    + " " + TimeUtil.timeToHHmmss(mBmp_ExtInf.uCreatedTime + ""));
        }
    }

    /**
     * Connects DragView's delete and focus events to the data and compare panels. Deleting a shape
     * and focusing shapes are the only ways comparisons change, besides loading saved ones.
     */
    private void bindClick() {
        // When DragView deletes a layout, its DataObj is removed from the data panel, and every
        // comparison that uses the object's uuId is removed from the compare panel. If
        // findDataById returns null, deleteData still gets that null, but the compare step is
        // skipped.
        mDragView.mDeleteMoveLayout = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int id) {
                if (mDataPanel != null) {
                    DataObj dataObj = mDataPanel.findDataById(id);
                    mDataPanel.deleteData(dataObj);

                    //compare
                    if (mDataPanel_Compare != null && dataObj != null) {
                        mDataPanel_Compare.deleteCompareBean_ById(dataObj.uuId);
                    }
                }
            }
        };

        // Two-step pairing. A focus change first records the focused object as the comparison
        // target, and it stays the target until a comparison finishes or it leaves the data panel.
        // After tool 5 is pressed, the next focus change pairs the target with the newly focused
        // object.
        mDragView.mFocusChangeListener = new MoveLayout.FocusChangeListener() {
            @Override
            public void onFocusChange(int focusId, boolean focus) {
                if (mDataPanel != null) {
                    DataObj dataObj = mDataPanel.findDataById(focusId);
                    // A target that is missing or no longer in the data panel is replaced by the
                    // focused object. When the target is valid but no comparison is armed, nothing
                    // changes.
                    if (mDataObj_Compare != null && mDataPanel.checkExit(mDataObj_Compare)) {
                        if (onCompare_ing) {
                            CompareBean compareBean = genCompareBean(mDataObj_Compare, dataObj);
                            if (compareBean != null) {
                                // Comparing the same pair again works as a toggle: an existing
                                // CompareBean is removed instead of being added twice.
                                if (!mDataPanel_Compare.checkExit(compareBean)) {
                                    mDataPanel_Compare.addData(compareBean);
                                } else {
                                    mDataPanel_Compare.deleteCompareBean(compareBean);
                                }
                            }
                            // The target and the armed flag are reset even when genCompareBean
                            // returns null, for example when the target itself is refocused, so a
                            // failed pairing has to be started again with tool 5.
                            mDataObj_Compare = null;
                            onCompare_ing = false;
                        }
                    } else {
                        mDataObj_Compare = dataObj;
                    }
                }
            }
        };
    }

    /**
     * 打开已有的数据记录
     */
    public void openRecord(RecordBean recordBean, Bmp_ExtInf p) {
        // Stores the record, its model and the start time, then stops on the first failure. Each
        // failure path detaches the root view, so the caller gets no error value; an empty panel
        // simply disappears.
        mRecordBean = recordBean;
        mBmp_ExtInf = p;
        initTime = System.currentTimeMillis();
        // A null record or null model ends editing right away; the fields were still assigned, so
        // onDestroy and later calls see whatever was passed in.
        if (mRecordBean == null || p == null) {
            LayoutUtil.removeView(getRoot());
            return;
        }

        try {
            String tempPath = ModuleConfig_384G.getTempPath(mContext);
            FileUtil.createDir(tempPath);
            // Copy name: temp directory plus the current millisecond plus RecordHelper.Suffix_JPG.
            // Later edits and the final save touch only this copy, never imgPath_Raw.
            filePath_edit_copy = tempPath + File.separator + System.currentTimeMillis() + RecordHelper.Suffix_JPG;
            FileUtil.copy(mRecordBean.imgPath_Raw, filePath_edit_copy, 1024);

            final boolean isRemote = mRecordBean.isRemoteFile;
            // The copy is decoded once as a check; a null result means the copy cannot be shown
            // and ends editing. onImageParamCallBack replaces this bitmap later.
            bitmap = BitmapUtil.getBitmapByPath(filePath_edit_copy);
            if (bitmap == null) {
                LayoutUtil.removeView(getRoot());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LayoutUtil.removeView(getRoot());
            return;
        }

        // In guide mode the handler must open the copy; on failure onDestroy closes the handler,
        // recycles the bitmap and shuts the pool down before the view is removed.
        if (isGuideMode) {
            if (!openGuideImg(filePath_edit_copy)) {
                this.onDestroy();
                LayoutUtil.removeView(getRoot());
                return;
            }
        }
        // Creates and attaches the drawing layer with touch disabled, so saved drawings show from
        // the start without taking touches meant for DragView.
        initTuyaDrawView(false);
    }

    /**
     * Opens the file through a new GuideStreamHandler with this panel as listener and turns its
     * analysers into DataObj shapes. Returns false only when openImage reports a negative result
     * or an exception escapes; a null analyser list still counts as success.
     */
    private boolean openGuideImg(String file) {
        try {
            guideStreamHandler = new GuideStreamHandler(mContext);
            guideStreamHandler.setGuideImageListener(this);
            start = SystemClock.elapsedRealtime();
            Log.d("openGuideImg", ">>>>>>>>Edit openGuideImg begin >>>>> ");
            // A negative return from openImage is the only failure signal checked; zero and
            // positive values go on to read the analysers.
            int result = guideStreamHandler.openImage(file);
            Log.d("openGuideImg", ">>>>>>>>Edit openGuideImg end >>>>> ");
            if (result < 0) {
                return false;
            }
            Log.d("openGuideImg", ">>>>>>>>guideAnalysers>>>>> begin");
            Vector<GuideAnalyser> guideAnalysers = guideStreamHandler.getAnalysers();
            Log.d("openGuideImg", ">>>>>>>>guideAnalysers>>>>> done!");
            List<DataObj> list = new ArrayList<>();
            if (guideAnalysers != null) {
                Log.i("guideAnalysers", ">>>>>>>>guideAnalysers>>>>>" + guideAnalysers.toString());
                for (GuideAnalyser analyser : guideAnalysers) {
                    try {
                        DataObj dataObj = new DataObj();
                        dataObj.genUUID();
                        dataObj.name = analyser.name;
                        dataObj.checkNameType();

                        // points[0] and points[1] are taken as two opposite corners: (left, top)
                        // and (right, bottom). For a line they are its two ends.
                        int size_left = analyser.points[0].x;
                        int size_top = analyser.points[0].y;
                        int size_right = analyser.points[1].x;
                        int size_bottom = analyser.points[1].y;
                        dataObj.left = size_left;
                        dataObj.top = size_top;
                        dataObj.right = size_right;
                        dataObj.bottom = size_bottom;

                        // For type 2 (line), two zero-size, fixed-size type-6 children mark the
                        // ends, e.g. (10,20)-(10,20) and (90,60)-(90,60). addOldObj later links
                        // them back to this parent, and MyHandler reports their results on the
                        // parent.
                        if (dataObj.type == 2) {
                            //init line location point obj
                            DataObj childObj1 = new DataObj();
                            childObj1.type = 6;
                            childObj1.isParent = false;
                            childObj1.isFixedSize = true;
                            childObj1.whitebg = false;
                            childObj1.name = "";
                            childObj1.left = size_left;
                            childObj1.top = size_top;
                            childObj1.right = size_left;
                            childObj1.bottom = size_top;

                            DataObj childObj2 = new DataObj();
                            childObj2.type = 6;
                            childObj2.isParent = false;
                            childObj2.isFixedSize = true;
                            childObj2.whitebg = false;
                            childObj2.name = "";
                            childObj2.left = size_right;
                            childObj2.top = size_bottom;
                            childObj2.right = size_right;
                            childObj2.bottom = size_bottom;
                            dataObj.childList.add(childObj1);
                            dataObj.childList.add(childObj2);
                        }

                        // Only types 1 to 4 are kept; any other type from checkNameType is dropped
                        // quietly. An exception while building one analyser skips just that one.
                        if (dataObj.type < 1 || dataObj.type > 4) {
                            //not support data type
                        } else {
                            list.add(dataObj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Analysers from the file are used only when the model has no saved shape list, so
                // objects saved by this editor win over the file's own analysers.
                if (mBmp_ExtInf.dataObjList == null) {
                    mBmp_ExtInf.dataObjList = list;
                    // The display size is first set to the raw size, then scaled to the device
                    // width × 3/4 frame, so the analyser coordinates map onto the on-screen image
                    // area.
                    mBmp_ExtInf.setDisplaySize(mBmp_ExtInf.getWIDTH(), mBmp_ExtInf.getHIGHT());
                    double screenWidth = DeviceUtil.getDeviceWidth(mActivity);
                    double screenHeight = screenWidth * 3 / 4;
                    mBmp_ExtInf.updateDisplaySize(mContext, (int) screenWidth, (int) screenHeight);
                }
            } else {
                Log.i("guideAnalysers", ">>>>>>>>guideAnalysers null>>>>>");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills the temperature array on a new thread so the UI thread is not blocked. After storing
     * it in the model, it re-measures every shape and refreshes the marks and hot bar, so those
     * always use the newest temperatures.
     */
    private void updateTempArray_Guide() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    guideStreamHandler.getTempArray(imageParams.tempArray);
                    for (int i = 0; i < 2; i++) {
                        Log.d("xx", ">>>>>>>>>>temp " + i + ":" + imageParams.tempArray[i] + ",");
                    }
                    // The flat array is cut into irHeight rows of irWidth values; for a 4 × 3
                    // image, index 5 becomes row 1, column 1.
                    mBmp_ExtInf.setTempData(imageParams.irWidth, imageParams.irHeight, ArrayUtil.construct2DArray(imageParams.tempArray, imageParams.irHeight, imageParams.irWidth));

                    // Recounting runs only after setTempData, so every queued measurement reads
                    // the new grid rather than the old one.
                    callCountAll();
                    updateKeyTempView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Rebuilds the screen from the stored model after the first parameter callback. The data
     * panels are refreshed first; after a 300 ms pause the hot bar, marks, menu state, revert
     * button, comparisons and shapes are restored on the UI thread. The image layers and title
     * update at once.
     */
    private void initUIStatus() {
        if (mBmp_ExtInf == null) {
            isTempMode = false;
            return;
        }
        isTempMode = true;
        // Posted so the unit change reaches the panels after the current layout pass.
        mDragView.post(new Runnable() {
            public void run() {
                updateDataPanel();
            }
        });

        if (isTempMode && mBmp_ExtInf != null) {

            // The sleep runs on a worker thread and the restore is posted back to DragView. This
            // delays the restore past the first layout, so mDragView.getWidth() and getHeight(),
            // used by the max/min mark placement, are no longer zero.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mDragView.post(new Runnable() {
                        public void run() {
                            //init menu and others.
                            initHotBar(true);
                            // The hot bar becomes visible before updateKeyTempView runs, so the
                            // first temperatures are shown on a bar that is already on screen.
                            if (mHotBar != null) {
                                updateKeyTempView();
                            }
                            /*update mark view of center,max,min*/
                            handleMarkToolClick(MenuBean.MarkMode.Type_markAble_Cent, mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                            // These calls, with the center call before them, pass each stored mark
                            // flag back through handleMarkToolClick, which writes the same value
                            // and re-lays out the matching mark view; the data flag changes only
                            // the labels.
                            handleMarkToolClick(MenuBean.MarkMode.Type_markAble_Max, mBmp_ExtInf.mTempMarkBean.markAble_Max);
                            handleMarkToolClick(MenuBean.MarkMode.Type_markAble_Min, mBmp_ExtInf.mTempMarkBean.markAble_Min);
                            handleMarkToolClick(MenuBean.MarkMode.Type_markAble_Data, mBmp_ExtInf.mTempMarkBean.markAble_Data);

                            // The stored palette, scale mode, image mode, fuse value and marks are
                            // replayed through the menu's mMenuPanelListener_4OutCall, so the menu
                            // controls reflect the saved state. Nothing here runs when the menu or
                            // that listener is missing.
                            if (mMenuPanel != null && mMenuPanel.mMenuPanelListener_4OutCall != null) {
                                //menu data change
                                mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(mBmp_ExtInf.index_colorPlane, null);

                                //get scale index
                                int scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
                                Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex:>>>>>" + scaleSelect);
                                mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(mBmp_ExtInf.mColorScaleState.scaleSelect);
                                // Picks which hot-bar handles are shown for the stored scale mode;
                                // the two booleans go to setIndicatorMode, and any unknown mode
                                // falls back to the auto case with both false.
                                mHotBar.setMaxViewVisible(true);
                                if (scaleSelect == MenuBean.ColorScaleMode.Type_Scale_Auto) {
                                    //auto scale
                                    mHotBar.setIndicatorMode(scaleSelect, false, false);
                                } else if (scaleSelect == MenuBean.ColorScaleMode.Type_Scale_Empty) {
                                    //close scale
                                    mHotBar.setIndicatorMode(scaleSelect, false, false);
                                } else if (scaleSelect == MenuBean.ColorScaleMode.Type_Scale_Menu) {
                                    //menu scale
                                    mHotBar.setIndicatorMode(scaleSelect, true, true);
                                } else if (scaleSelect == MenuBean.ColorScaleMode.Type_Scale_UP) {
                                    //up scale
                                    mHotBar.setIndicatorMode(scaleSelect, false, true);
                                } else if (scaleSelect == MenuBean.ColorScaleMode.Type_Scale_Down) {
                                    //down scale
                                    mHotBar.setIndicatorMode(scaleSelect, true, false);
                                } else if (scaleSelect == MenuBean.ColorScaleMode.Type_Scale_Section) {
                                    //section in
                                    mHotBar.setIndicatorMode(scaleSelect, true, true);
                                } else if (scaleSelect == MenuBean.ColorScaleMode.Type_Scale_Section_out) {
                                    //section out
                                    mHotBar.setIndicatorMode(scaleSelect, true, true);
                                } else {
                                    //default auto scale
                                    mHotBar.setIndicatorMode(scaleSelect, false, false);
                                }
                                //同步图片状态
                                mMenuPanel.mMenuPanelListener_4OutCall.onClick_imgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                                // The fuse value is stored as 0–1 and sent as a 0–100 progress:
                                // 0.45 becomes 45.
                                if (mBmp_ExtInf.mImageModeState.imageSelect == MenuBean.ImgMode.Type_ronghe) {
                                    mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100), false);
                                }
                                // Only marks that are switched on are replayed, so marks that are
                                // off keep the menu's default state.
                                if (mBmp_ExtInf.mTempMarkBean != null) {
                                    if (mBmp_ExtInf.mTempMarkBean.markAble_Cent) {
                                        mMenuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuBean.MarkMode.Type_markAble_Cent, true);
                                    }
                                    if (mBmp_ExtInf.mTempMarkBean.markAble_Max) {
                                        mMenuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuBean.MarkMode.Type_markAble_Max, true);
                                    }
                                    if (mBmp_ExtInf.mTempMarkBean.markAble_Min) {
                                        mMenuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuBean.MarkMode.Type_markAble_Min, true);
                                    }
                                    if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                                        mMenuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuBean.MarkMode.Type_markAble_Data, true);
                                    }
                                }
                            }

                            // The revert button appears only when the model had shapes or draw
                            // paths at open time; its click handler checks the same condition
                            // again.
                            if (checkHasOldData()) {
                                mComTitleBar.getBtn_right_2().setVisibility(View.VISIBLE);
                                mComTitleBar.getBtn_right_2().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editReverse));
                                mComTitleBar.getBtn_right_2().setBackground(new ColorDrawable());
                            }

                            //set compare data
                            if (mBmp_ExtInf.compareBeanList != null) {
                                // Saved comparisons are added before the shapes; MyHandler later
                                // recomputes any comparison whose uuId matches a shape it
                                // measures.
                                for (CompareBean compareBean : mBmp_ExtInf.compareBeanList) {
                                    mDataPanel_Compare.addData(compareBean);
                                }
                            }

                            //set data list .
                            if (mBmp_ExtInf.dataObjList != null) {
                                // Saved shapes get UUIDs and go through addOldObj, which adds them
                                // to DragView and the data panel; shapes beyond the addDragView
                                // limit are refused with the error dialog.
                                for (DataObj dataObj : mBmp_ExtInf.dataObjList) {
                                    dataObj.genUUID();
                                    addOldObj(dataObj);
                                }

                                // Every panel entry is copied and queued for measurement, except
                                // those already marked isCounting. The copy keeps uuId, geometry,
                                // children and parent, so the handler can update the right entry
                                // and its comparisons.
                                for (DataObj dataObj : mDataPanel.getDataList()) {
                                    DataObj dataObj_temp = new DataObj();
                                    dataObj_temp.name = dataObj.name;
                                    dataObj_temp.type = dataObj.type;

                                    dataObj_temp.id = dataObj.id;
                                    dataObj_temp.uuId = dataObj.uuId;

                                    dataObj_temp.left = dataObj.left;
                                    dataObj_temp.right = dataObj.right;
                                    dataObj_temp.top = dataObj.top;
                                    dataObj_temp.bottom = dataObj.bottom;

                                    dataObj_temp.minTemp = dataObj.minTemp;
                                    dataObj_temp.maxTemp = dataObj.maxTemp;
                                    dataObj_temp.averageTemp = dataObj.averageTemp;
                                    dataObj_temp.childList = dataObj.childList;
                                    dataObj_temp.isCounting = dataObj.isCounting;
                                    dataObj_temp.childList = dataObj.childList;
                                    if (dataObj.parentObj != null) {
                                        dataObj_temp.parentObj = dataObj.parentObj;
                                    }
                                    // Each message is sent without removeMessages, so every shape
                                    // gets its own measurement, each delayed 10 ms.
                                    if (!dataObj_temp.isCounting) {
                                        Message msg = new Message();
                                        msg.what = ACTION_count;
                                        msg.obj = dataObj_temp;
                                        handler.sendMessageDelayed(msg, 10);
                                    }
                                }

                            }
                        }
                    });
                }
            }).start();
        }
        //update img mode
        showImgMode(mBmp_ExtInf.mImageModeState.imageSelect);
        // Runs right away, not after the 300 ms pause: the image layers are built from the stored
        // mode, and the title picks up the record's date now that the model is set.
        updateTheme();
    }

    /**
     * Recreates a saved shape on DragView with the drawable for its type: 1 point, 2 line, 3
     * rectangle, 4 oval; any other type is skipped. Goes through addDragView, so the object limit
     * and the first count apply.
     */
    private void addOldObj(DataObj dataObj) {
        if (dataObj != null) {

            // Children are re-linked to their parent before being added; MyHandler needs parentObj
            // to route a type-6 end's result to its line.
            if (dataObj.childList != null) {
                for (DataObj childObj : dataObj.childList) {
                    childObj.parentObj = dataObj;
                }
            }

            if (dataObj.type == 1) {
                View view = new FocusView(mContext);
                view.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));
                addDragView(view, dataObj);
            } else if (dataObj.type == 2) {
                View view = new FocusView(mContext);
                view.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_line));
                addDragView(view, dataObj);
            } else if (dataObj.type == 3) {
                View view = new FocusView(mContext);
                view.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_rect));
                addDragView(view, dataObj);
            } else if (dataObj.type == 4) {
                View view = new FocusView(mContext);
                view.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_oval));
                addDragView(view, dataObj);
            }
        }
    }

    /**
     * Scales the model's display size to the device width at the raw image's aspect ratio. Returns
     * false when a raw dimension is zero (to avoid dividing by zero) or on any exception.
     */
    private boolean calCoordinate() {
        try {
            int rawWidth = mBmp_ExtInf.getWIDTH();
            int rawHeight = mBmp_ExtInf.getHIGHT();


            // A zero width or height means setRawSize has not run yet; the display size is left
            // unchanged.
            if (rawHeight == 0 || rawWidth == 0) {
                return false;
            }

            /*1.H/W*/
            double ration_hw = 0;
            // Example: a raw size of 400 × 300 gives a ratio of 0.75, so a 1080 px screen gets a
            // 1080 × 810 display size.
            ration_hw = (float) rawHeight / (float) rawWidth;

            double screenWidth = DeviceUtil.getDeviceWidth(mActivity);
            double screenHeight = screenWidth * ration_hw;

            mBmp_ExtInf.updateDisplaySize(mContext, (int) (screenWidth), (int) (screenHeight));
            Log.d("calCoordinate", ">>>>>>>>>>>>>>calCoordinate new_screen:" + (int) (screenWidth) + "*" + (int) (screenHeight));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the title bar: a transparent Cancel button that discards the session, Done that
     * saves, and a hidden revert button that initUIStatus may show.
     */
    private void initTitleBar() {
        LinearLayout lay_title = getRoot().findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(mContext);
        lay_title.addView(mComTitleBar.getRoot(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams params_btn_Back = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        params_btn_Back.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params_btn_Back.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // The back button is sized to its text, with a 3 dp right margin to keep it apart from the
        // title.
        params_btn_Back.rightMargin = DeviceUtil.dip2px(mContext, 3);


        mComTitleBar.getBtn_back().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editCancel));
        mComTitleBar.getBtn_back().setBackground(new ColorDrawable());

        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());


        // Cancel only detaches the root view; the temporary copy and the model are not written
        // back.
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutUtil.removeView(getRoot());
            }
        });

        // Done saves in a fixed order. It renders a watermarked composite of the infrared view,
        // shapes and drawing, writes it over the temporary copy, calls
        // guideStreamHandler.saveImage, copies the current views into the model, then hands this
        // panel to RecordHelper's remote or local save.
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The composite is taken before the model update, so it shows exactly what is on
                // screen at the moment Done is pressed.
                Bitmap bitmap_save = RecordHelper.getWatermark(mActivity, imageView_infrared, mDragView, mTouchDrawView);
                Utils.saveBitmap2file(bitmap_save, filePath_edit_copy);

                // Runs on the handler created in openGuideImg; a failed open removes the panel
                // earlier, so Done is only reachable with it set.
                guideStreamHandler.saveImage();

                //变更数据模型
                try {

                    // The DragView size is saved with the shapes, because their coordinates are in
                    // screen pixels of that view.
                    mBmp_ExtInf.WIDTH_screen = mDragView.getWidth();
                    mBmp_ExtInf.HIGHT_screen = mDragView.getHeight();
                    //update data list
                    mBmp_ExtInf.dataObjList = mDataPanel.getDataList();

                    //update compare list
                    mBmp_ExtInf.compareBeanList = mDataPanel_Compare.getDataList();

                    if (mTouchDrawView != null) {
                        mBmp_ExtInf.drawPathList = mTouchDrawView.getSavePath();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // isRemoteFile alone picks the save path; both paths get this panel so
                // RecordHelper can read the updated mBmp_ExtInf and filePath_edit_copy.
                boolean isRemote = mRecordBean.isRemoteFile;
                if (isRemote) {
                    RecordHelper.onSaveClick_Remote(mActivity, FileEditPanel.this);
                } else {
                    RecordHelper.onSaveClick_Local(mActivity, FileEditPanel.this);
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        // Revert asks for confirmation, then clears every drawn path and every DragView object and
        // hides itself. The stored model keeps its old lists until Done overwrites them.
        mComTitleBar.getBtn_right_2().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (checkHasOldData()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dialog_Title));
                    builder.setMessage(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_reverses));
                    builder.setPositiveButton(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // setSavePath(null) empties the drawing layer; clearAllObj clears
                            // DragView, and any deletions it reports through onDeleteMoveLayout
                            // also clear the data and compare panels.
                            mTouchDrawView.setSavePath(null);
                            mDragView.clearAllObj();
                            setModified();

                            mComTitleBar.getBtn_right_2().setVisibility(View.GONE);
                        }
                    });
                    builder.setNegativeButton(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
    }

    /**
     * True when the model held at least one saved shape or draw path. A null model or list raises
     * an exception that is caught, and the result is false.
     */
    private boolean checkHasOldData() {
        try {
            if (mBmp_ExtInf.dataObjList != null && mBmp_ExtInf.dataObjList.size() > 0) {
                return true;
            }

            if (mBmp_ExtInf.drawPathList != null && mBmp_ExtInf.drawPathList.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the bottom menu once, with a listener that sends each menu action to the matching
     * handler here. Later calls only attach the menu (when it is not visible) or detach it. Most
     * actions switch to analyse mode first and mark the record modified.
     */
    private void initMenuPanel(boolean checkAbleShow) {
        if (mMenuPanel == null) {
            mMenuPanel = new MenuPanel_Folder(mContext, mActivity, new MenuPanel_Folder.MenuPanelListener() {
                @Override
                public void onClick_param(int temper_type, boolean binit) {
                    // Opening measurement parameters detaches the drawing layer so the parameter
                    // panel can take touches; the panel's onBack attaches it again.
                    showTuyaDrawView(false);
                    initMeasureParamPanel(true);
                }

                @Override
                public void onClick_colorStyle(int index_colorPlane, int[] arrayColor) {
                    // The palette index is stored in the model, and the hot bar is recoloured,
                    // before the same index reaches the guide handler, so the bar and the image
                    // change together.
                    setEditMode_Anylyse();
                    handleColorMapChange(index_colorPlane, arrayColor);
                    setModified();
                    if (guideStreamHandler != null) {
                        guideStreamHandler.setPallet(index_colorPlane);
                    }
                }

                @Override
                public void onClick_colorScaleMode(int newScaleIndex) {
                    // handleColorScaleChange sets dimmingMode and the scale values first, because
                    // setDimmingMode_guide and setIsothermType_guide read them from the model.
                    setEditMode_Anylyse();
                    handleColorScaleChange(newScaleIndex);
                    setModified();
                    if (mBmp_ExtInf.mColorScaleState.dimmingMode == MenuBean.ColorScaleMode.DimmingMode_Menu) {
                        setDimmingMode_guide();
                    } else {
                        setDimmingMode_guide();
                        setIsothermType_guide();
                    }
                }

                @Override
                public void onClick_mark(int markMode, boolean checked) {
                    setEditMode_Anylyse();
                    handleMarkToolClick(markMode, checked);
                    setModified();
                }

                @Override
                public void onClick_imgMode(int ModeIndex) {
                    // Returns early while isGuideMode is set, so the stored image mode and its
                    // layers stay as they were loaded.
                    if (isGuideMode) {
                        return;
                    }
                    setEditMode_Anylyse();
                    handleImgModeChange(ModeIndex);
                    setModified();
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (isGuideMode) {
                        return;
                    }
                    if (imageView_infrared != null) {
                        // Progress is 0–100 and is stored as 0–1: progress 60 gives an infrared
                        // alpha of 0.6 over the visible layer.
                        mBmp_ExtInf.mImageModeState.fuseValue = progress / 100f;
                        imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
                        setModified();
                    }
                }

                @Override
                public void onClick_analyse(int AnalyseTool) {
                    setEditMode_Anylyse();
                    handleAnalyseToolClick(AnalyseTool);
                    setModified();
                }

                @Override
                public void onClick_tuYa(boolean isShow) {
                    // Showing the drawing tool makes the drawing layer touchable and adds the pen
                    // bar; hiding it keeps the drawing visible but stops touch drawing.
                    if (isShow) {
                        setEditMode_Tuya();
                        initTuyaDrawView(true);
                    } else {
                        initTuyaDrawView(false);
                    }
                }

                @Override
                public void onClick_Browser() {
                }
            });
        }
        // The menu goes into the bottom container only when LayoutUtil.checkVissiable reports it
        // is not already shown, so repeated calls do not add it twice.
        if (checkAbleShow) {
            if (!LayoutUtil.checkVissiable(mMenuPanel.getRoot())) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ViewGroup menu_root = getRoot().findViewById(R.id.bottom);
                menu_root.addView(mMenuPanel.getRoot(), params);
            }
        } else {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }
    }

    /**
     * Sends the stored dimming mode and the two scale values to the guide handler as integers in
     * tenths: 36.57 becomes 365, since the int cast truncates. scaleUpValueText goes into the min
     * argument and scaleDownValueText into the max argument.
     */
    private void setDimmingMode_guide() {
        try {
            if (guideStreamHandler != null && mBmp_ExtInf != null) {
                int dimmingMode = mBmp_ExtInf.mColorScaleState.dimmingMode;
                int min = (int) (mBmp_ExtInf.mColorScaleState.scaleUpValueText * 10);
                int max = (int) (mBmp_ExtInf.mColorScaleState.scaleDownValueText * 10);
                guideStreamHandler.setDimmingMode(dimmingMode, min, max);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the scale mode with the down and up values scaled to tenths (down as min, up as max).
     * The if/else on the scale type performs no action, so every scale type reaches
     * setIsothermType.
     */
    private void setIsothermType_guide() {
        try {
            if (guideStreamHandler != null && mBmp_ExtInf != null) {
                int type = mBmp_ExtInf.mColorScaleState.scaleSelect;
                if (type == MenuBean.ColorScaleMode.Type_Scale_UP ||
                        type == MenuBean.ColorScaleMode.Type_Scale_Down) {

                } else if (type == MenuBean.ColorScaleMode.Type_Scale_Section) {

                }
                int min = (int) (mBmp_ExtInf.mColorScaleState.scaleDownValueText * 10);
                int max = (int) (mBmp_ExtInf.mColorScaleState.scaleUpValueText * 10);
                guideStreamHandler.setIsothermType(type, min, max);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets isModified and writes the Done label again; it is called from every editing path,
     * including drawing and shape moves after the 2000 ms guard.
     */
    private void setModified() {
        try {
            isModified = true;
            mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the parameter panel once, with callbacks that push each changed value to the guide
     * handler. On every call it detaches the panel and, when asked, attaches it again full size on
     * the root so it is never added twice. It then reloads the defaults from imageParams.
     */
    private void initMeasureParamPanel(boolean checkAbleShow) {
        if (mMeasureParamPanel == null) {
            mMeasureParamPanel = new MeasureParamPanel(mContext, null, new MeasureParamPanel.MyCallBack() {
                @Override
                public void onBack() {
                    if (mTouchDrawView != null) {
                        showTuyaDrawView(true);
                    }
                }

                @Override
                public void onChange_SendRate(SRateBean mSRateBean) {
                    try {
                        // Emissivity goes to the handler ×100 as an int, e.g. 0.5 becomes 50; the
                        // defaults below divide by 100 again.
                        guideStreamHandler.setEmiss((int) (mSRateBean.value * 100));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onChange_Transmit(TransmittanceBean transmitanceBean) {
                    try {
                        guideStreamHandler.setOpticalTransmittance(((int) transmitanceBean.value));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onChange_ReflectTemp(TemperatureBean mReflectTemperatureBean) {
                    try {
                        // Reflected and ambient temperatures go to the handler ×10 as ints, e.g.
                        // 23.4 becomes 234; onChange_Humidity passes its value unscaled, and,
                        // unlike these callbacks, catches no exception.
                        guideStreamHandler.setReflectTemp(((int) (mReflectTemperatureBean.value * 10)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onChange_EnvTemp(TemperatureBean mEnviTemperatureBean) {
                    try {
                        guideStreamHandler.setEnvironmentTemperature(((int) (mEnviTemperatureBean.value * 10)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onChange_Humidity(HumidityBean humidityBean) {
                    guideStreamHandler.setHumidity(((int) (humidityBean.value)));
                }
            });
        }
        // Removing first means a repeated open with checkAbleShow false just hides the panel.
        LayoutUtil.removeView(mMeasureParamPanel.getRoot());
        if (checkAbleShow) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.leftMargin = 5;
            params.bottomMargin = 5;
            RelativeLayout h = (RelativeLayout) getRoot();
            h.addView(mMeasureParamPanel.getRoot(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        if (mBmp_ExtInf == null) {
            return;
        }

        try {
            // Defaults come from the last handler callback: emiss / 100f, transmittance and
            // humidity as stored, reflectT and ambient divided by 10, all under id 10000. Without
            // a model the panel is shown without this refresh.
            SRateBean mSRateBean = new SRateBean(10000, "xxx", imageParams.emiss / 100f);
            mSRateBean.setClassInfo(SRateBean.TypeId_Custom, "");

            TransmittanceBean mTransmitanceBean = new TransmittanceBean();
            mTransmitanceBean.id = 10000;
            mTransmitanceBean.value = imageParams.opticalTransmittance;

            TemperatureBean mReflectTemperatureBean = new TemperatureBean();
            mReflectTemperatureBean.id = 10000;
            mReflectTemperatureBean.value = imageParams.reflectT / 10;

            TemperatureBean mEnviTemperatureBean = new TemperatureBean();
            mEnviTemperatureBean.id = 10000;
            mEnviTemperatureBean.value = imageParams.ambient / 10;

            HumidityBean humidityBean = new HumidityBean();
            humidityBean.id = 10000;
            humidityBean.value = imageParams.humidity;

            mMeasureParamPanel.setDefaultBean(mSRateBean, mTransmitanceBean, mReflectTemperatureBean, mEnviTemperatureBean, humidityBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the drawing layer and pen bar once and attaches the layer over the 4:3 image area if
     * it is not visible. checkAbleShow decides whether the pen bar is added to the menu's
     * sub-toolbar and the layer takes touches.
     */
    private void initTuyaDrawView(boolean checkAbleShow) {
        if (mTouchDrawView == null) {
            mTouchDrawView = new TouchDrawView(mContext, null);
            // Seeded with the saved path list so old drawings appear; without a model the layer
            // starts empty.
            if (mBmp_ExtInf != null) {
                mTouchDrawView.setSavePath(mBmp_ExtInf.drawPathList);
            }
            mTouchDrawView.mOnDrawListioner = new TouchDrawView.OnDrawListioner() {
                @Override
                public void onModifyed(boolean isModifyed) {
                    setModified();
                }
            };
        }

        if (mColorPenBar == null) {
            mColorPenBar = new ColorPenBar(mContext);

            // The pen bar's redo-labelled listener calls undo on the drawing layer; the second
            // argument is null.
            mColorPenBar.setClickListener_Redo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTouchDrawView != null) {
                        mTouchDrawView.undo();
                    }
                }
            }, null);

            mColorPenBar.setmColorSelectListioner(new ColorPenBar.ColorSelectListioner() {
                @Override
                public void onColorSelected(int color) {
                    if (mTouchDrawView != null) {
                        mTouchDrawView.setPenColor(color);
                    }
                }
            });
        }

        // Same width × 3/4 frame as updateTheme, so drawing coordinates line up with the image and
        // shapes.
        int screen = DeviceUtil.getDeviceWidth(mActivity);
        int screen_h = screen * 3 / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screen, screen_h);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams params_toolbar = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mContext, 50));
        params_toolbar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params_toolbar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params_toolbar.bottomMargin = DeviceUtil.dip2px(mContext, 15);


        RelativeLayout relativeLayout_obj = getRoot().findViewById(R.id.content);
        // Re-attached only when LayoutUtil reports it is not visible; removeView first avoids
        // adding a view that still has a parent.
        if (!LayoutUtil.checkVissiable(mTouchDrawView)) {
            LayoutUtil.removeView(mTouchDrawView);
            relativeLayout_obj.addView(mTouchDrawView, params);
        }

        // The pen bar is always detached first, so it is never added twice. It is re-added only
        // when shown and the menu exists, and only in that case is the layer made touchable;
        // hiding disables touch.
        LayoutUtil.removeView(mColorPenBar.getRoot());
        if (checkAbleShow) {
            if (relativeLayout_obj != null && mMenuPanel != null) {
                mMenuPanel.getLay_toolBar_sub().addView(mColorPenBar.getRoot(), params_toolbar);
                mTouchDrawView.setTouchAble(true);
            }
        } else {
            mTouchDrawView.setTouchAble(false);
        }
    }

    /**
     * Attaches or detaches the drawing layer without changing its touch state or pen bar; used to
     * get it out of the way while the parameter panel is open.
     */
    private void showTuyaDrawView(boolean checkAbleShow) {
        int screen = DeviceUtil.getDeviceWidth(mActivity);
        int screen_h = screen * 3 / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screen, screen_h);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        if (checkAbleShow) {
            RelativeLayout relativeLayout_2 = getRoot().findViewById(R.id.content);
            if (!LayoutUtil.checkVissiable(mTouchDrawView)) {
                LayoutUtil.removeView(mTouchDrawView);

                relativeLayout_2.addView(mTouchDrawView, params);
            }
        } else {
            LayoutUtil.removeView(mTouchDrawView);
        }
    }

    /**
     * Creates the data panel once with an empty list and places it 60 dp wide at the bottom-left
     * of DragView. Units are applied only when a model exists; in initView there is none yet, so
     * updateDataPanel applies them later.
     */
    private void initDataPanel(boolean isShow) {
        ArrayList<DataObj> infoList = new ArrayList<>();
        if (mDataPanel == null) {
            mDataPanel = new DataPanel(mContext);
            mDataPanel.setDataList(infoList);
        }

        LayoutUtil.removeView(mDataPanel.getRoot());
        if (isShow) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DeviceUtil.dip2px(mContext, 60), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.leftMargin = 5;
            params.bottomMargin = 5;
            if (mDragView != null) {
                mDragView.addView(mDataPanel.getRoot(), params);
            }
        }

        if (mBmp_ExtInf == null) {
            return;
        }
        // The stored unit and the display unit are both passed, so the panel can convert measured
        // values for display.
        mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
    }

    /**
     * Same lifecycle as initDataPanel, but placed at the top-right.
     */
    private void initDataPanel_Compare(boolean isShow) {
        ArrayList<CompareBean> infoList = new ArrayList<>();
        if (mDataPanel_Compare == null) {
            mDataPanel_Compare = new DataPanel_Compare(mContext);
            mDataPanel_Compare.setDataList(infoList);
        }

        LayoutUtil.removeView(mDataPanel_Compare.getRoot());
        if (isShow) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DeviceUtil.dip2px(mContext, 60), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The right margin is the hot bar's 50 dp width plus its 2 px margin, so the compare
            // panel sits just left of the bar.
            params.rightMargin = DeviceUtil.dip2px(mContext, 50) + 2;
            params.topMargin = 5;
            if (mDragView != null) {
                mDragView.addView(mDataPanel_Compare.getRoot(), params);
            }
        }

        if (mBmp_ExtInf == null) {
            return;
        }
        mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
    }

    /**
     * Creates and attaches the hot bar once, 50 dp wide at DragView's right edge; later calls only
     * switch between VISIBLE and INVISIBLE. INVISIBLE keeps its layout space, so nothing shifts
     * when it appears.
     */
    private void initHotBar(boolean isShow) {
        if (mHotBar == null) {
            mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
                @Override
                public void onValueChange(float upValue, float downValue) {
                    Log.e("initHotBar", ">>>>>>>>>onValueChange>>>>>>>>" + upValue + "-" + downValue);
                    if (mBmp_ExtInf == null) {
                        return;
                    }
                    // Handle values arrive in display units and are converted back to the stored
                    // unit type before being saved and sent to the guide handler, so the model
                    // keeps one unit.
                    downValue = (float) HotUnitUtil.ChangeValue_Smart(downValue, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);
                    upValue = (float) HotUnitUtil.ChangeValue_Smart(upValue, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);
                    upValue = (float) MathUtil.doubleValueChange(upValue, 5);
                    downValue = (float) MathUtil.doubleValueChange(downValue, 5);
                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = upValue;
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = downValue;

                    // The menu dimming mode sends the range through setDimmingMode_guide; the
                    // other modes send it as an isotherm.
                    if (mBmp_ExtInf.mColorScaleState.dimmingMode == MenuBean.ColorScaleMode.DimmingMode_Menu) {
                        setDimmingMode_guide();
                    } else {
                        setIsothermType_guide();
                    }
                }
            });

            LayoutUtil.removeView(mHotBar.getRoot());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DeviceUtil.dip2px(mContext, 50), RelativeLayout.LayoutParams.MATCH_PARENT);
            // The height equals the device width; with CENTER_VERTICAL, the bar is centred on
            // DragView.
            params.height = DeviceUtil.getDeviceWidth(mActivity);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = 2;
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            if (mDragView != null) {
                mDragView.addView(mHotBar.getRoot(), params);
            }
        }
        // Only visibility changes here, so repeated calls keep the one attached instance.
        if (isShow) {
            mHotBar.getRoot().setVisibility(View.VISIBLE);
        } else {
            mHotBar.getRoot().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds or removes the center mark and its label. The 40 dp mark is centred in DragView and the
     * label sits top-left. Both are always removed first, so toggling never duplicates them; the
     * click listener's two handlers do nothing.
     */
    private void initDataCenter(boolean isShow) {
        if (mPointView_Center == null) {
            mPointView_Center = new PointView(mContext);
            mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
        }

        LayoutUtil.removeView(mPointView_Center.getTitleView());
        LayoutUtil.removeView(mPointView_Center.getmPointView());

        if (isShow) {
            if (mDragView != null) {
                RelativeLayout.LayoutParams params_point = new RelativeLayout.LayoutParams(
                        DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
                params_point.addRule(RelativeLayout.CENTER_IN_PARENT);
                RelativeLayout.LayoutParams params_temp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params_temp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params_temp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params_temp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params_temp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                mDragView.addView(mPointView_Center.getmPointView(), params_point);
                mDragView.addView(mPointView_Center.getTitleView(), params_temp);

                // ComClickListener gets 3000 ms, the limit it uses to tell single clicks from fast
                // clicks; both handlers are empty.
                mPointView_Center.getmPointView().setOnClickListener(new ComClickListener(3000L) {
                    @Override
                    protected void onSingleClick(View v) {

                    }

                    @Override
                    protected void onFastClick(View v) {
                    }
                });
            }
        }
    }

    /**
     * Places the max-temperature mark and label at the model's max point, scaled into DragView
     * pixels. Both are removed first; nothing is added without a model, and DragView's measured
     * size is needed to place the label.
     */
    private void initMaxView(boolean isShow) {
        if (mPointView_Max == null) {
            mPointView_Max = new PointView(mContext);
            mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
        }

        LayoutUtil.removeView(mPointView_Max.getTitleView());
        LayoutUtil.removeView(mPointView_Max.getmPointView());

        // Returns after removing the views, so switching the mark off with no model still hides
        // it.
        if (mBmp_ExtInf == null) {
            return;
        }
        if (isShow) {
            if (mDragView != null) {
                RelativeLayout.LayoutParams params_point = new RelativeLayout.LayoutParams(
                        DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
                // The mark is centred on the scaled point: PostXMax 100 with ration_X 2.0 gives
                // 200, and a 90 px mark gets leftMargin 200 − 45 = 155.
                params_point.leftMargin = ((int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - params_point.width / 2);
                params_point.topMargin = ((int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - params_point.height / 2);
                params_point.rightMargin = (mDragView.getWidth() - (params_point.leftMargin + params_point.width));
                params_point.bottomMargin = (mDragView.getHeight() - (params_point.topMargin + params_point.height));

                mDragView.addView(mPointView_Max.getmPointView(), params_point);

                RelativeLayout.LayoutParams params_temp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params_temp.leftMargin = ((int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - params_point.width / 2);
                // The label's top is one full mark height above the point. Label offsets are
                // clamped by one mark size so text near an edge moves back inside DragView.
                params_temp.topMargin = ((int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - params_point.height);
                // Example: a label at leftMargin −20 with a 90 px mark moves to 70; one past width
                // − 90 moves left by 90. The top is clamped the same way.
                if (params_temp.leftMargin < 0) {
                    params_temp.leftMargin += params_point.width;
                } else if (params_temp.leftMargin > (mDragView.getWidth() - params_point.width)) {
                    params_temp.leftMargin -= params_point.width;
                }

                if (params_temp.topMargin < 0) {
                    params_temp.topMargin += +params_point.height;
                } else if (params_temp.topMargin > (mDragView.getHeight() - params_point.height)) {
                    params_temp.topMargin -= params_point.height;
                }

                mDragView.addView(mPointView_Max.getTitleView(), params_temp);
            }
        }
    }

    /**
     * Same placement and clamping as initMaxView, using the model's min point (PostXMin,
     * PostYMin).
     */
    private void initMinView(boolean isShow) {
        if (mPointView_Min == null) {
            mPointView_Min = new PointView(mContext);
            mPointView_Min.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_min));
        }

        LayoutUtil.removeView(mPointView_Min.getTitleView());
        LayoutUtil.removeView(mPointView_Min.getmPointView());

        if (mBmp_ExtInf == null) {
            return;
        }
        if (isShow) {
            if (mDragView != null) {
                RelativeLayout.LayoutParams params_point = new RelativeLayout.LayoutParams(
                        DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
                params_point.leftMargin = ((int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - params_point.width / 2);
                params_point.topMargin = ((int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - params_point.height / 2);
                params_point.rightMargin = (mDragView.getWidth() - (params_point.leftMargin + params_point.width));
                params_point.bottomMargin = (mDragView.getHeight() - (params_point.topMargin + params_point.height));

                mDragView.addView(mPointView_Min.getmPointView(), params_point);

                RelativeLayout.LayoutParams params_temp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params_temp.leftMargin = ((int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - params_point.width / 2);
                params_temp.topMargin = ((int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - params_point.height);
                if (params_temp.leftMargin < 0) {
                    params_temp.leftMargin += params_point.width;
                } else if (params_temp.leftMargin > (mDragView.getWidth() - params_point.width)) {
                    params_temp.leftMargin -= params_point.width;
                }

                if (params_temp.topMargin < 0) {
                    params_temp.topMargin += +params_point.height;
                } else if (params_temp.topMargin > (mDragView.getHeight() - params_point.height)) {
                    params_temp.topMargin -= params_point.height;
                }

                mDragView.addView(mPointView_Min.getTitleView(), params_temp);
            }
        }
    }

    /**
     * Reuses one ImageView for the infrared layer. It is always detached, re-attached to fill
     * root_img when shown, and given the bitmap as background, so it stretches with the 4:3 area.
     * A null bitmap clears the background.
     */
    private void initInfraredPanel(boolean isShow, Bitmap infraBitmap) {
        if (imageView_infrared == null) {
            imageView_infrared = new ImageView(mContext);
        }

        LayoutUtil.removeView(imageView_infrared);

        if (isShow) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ViewGroup menu_root = getRoot().findViewById(R.id.root_img);
            menu_root.addView(imageView_infrared, params);
        }

        // The log reads mBmp_ExtInf.WIDTH_screen, so this branch needs a model once a bitmap is
        // passed.
        if (infraBitmap != null) {
            BitmapDrawable drawable_bg = new BitmapDrawable(mContext.getResources(), infraBitmap);
            imageView_infrared.setBackground(drawable_bg);
            Log.e("xxxx", ">>>>>>>>>>>>>>imageView_infrared size:" + mBmp_ExtInf.WIDTH_screen + "&&" + infraBitmap.getWidth());
        } else {
            imageView_infrared.setBackground(null);
        }
    }

    /**
     * Same lifecycle as the infrared layer; showImgMode always passes null here, so this layer
     * shows no bitmap.
     */
    private void initVisiblePanel(boolean isShow, Bitmap visibleBitmap) {
        if (imageView_visible == null) {
            imageView_visible = new ImageView(mContext);
        }

        LayoutUtil.removeView(imageView_visible);

        if (isShow) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ViewGroup menu_root = getRoot().findViewById(R.id.root_img);
            menu_root.addView(imageView_visible, params);
        }

        if (visibleBitmap != null) {
            BitmapDrawable drawable_bg = new BitmapDrawable(mContext.getResources(), visibleBitmap);
            imageView_visible.setBackground(drawable_bg);
        } else {
            imageView_visible.setBackground(null);
        }
    }


    /*set edit mode*/

    private void setEditMode_Anylyse() {
        // Analyse mode: shows the edit layers and hides the preview, and leaves the drawing layer
        // visible but not touchable, so touches reach the shapes.
        screenValue_M = 0;
        showEditMode(true);
        initTuyaDrawView(false);
    }

    private void setEditMode_Tuya() {
        // Drawing mode: same layers as analyse mode, but the drawing layer takes touches and the
        // pen bar is shown.
        screenValue_M = 0;
        showEditMode(true);
        initTuyaDrawView(true);
    }

    /**
     * Switches between the plain preview image and the edit layers (drawing and DragView); each
     * view is null-checked.
     */
    private void showEditMode(boolean isShow) {
        if (isShow) {
            if (mTouchDrawView != null) {
                mTouchDrawView.setVisibility(View.VISIBLE);
            }

            if (mDragView != null) {
                mDragView.setVisibility(View.VISIBLE);
            }

            if (img_preview != null) {
                img_preview.setVisibility(View.GONE);
            }
        } else {
            if (mTouchDrawView != null) {
                mTouchDrawView.setVisibility(View.GONE);
            }

            if (mDragView != null) {
                mDragView.setVisibility(View.GONE);
            }

            if (img_preview != null) {
                img_preview.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the palette index and the hot bar colours change here; the caller sends the index to
     * the guide handler.
     */
    private void handleColorMapChange(int colorIndex, int[] arrayColor) {
        //update data
        mBmp_ExtInf.index_colorPlane = colorIndex;
        if (mHotBar != null) {
            mHotBar.setColors_rgb888(ColorBoard_384g.getColors_rgb888(mContext, mBmp_ExtInf.index_colorPlane));
        }
    }

    /**
     * Stores the chosen scale mode and resets the scale range to the image's own max and min, then
     * shows them on the hot bar in display units. The menu mode uses the stored temp_range limits
     * for the bar ends, converted from source type 0 into the stored unit. Caller then pushes the
     * result to the guide handler.
     */
    private void handleColorScaleChange(int scaleIndex) {
        Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>" + scaleIndex);
        double maxTempNew = 0;
        double minTempNew = 0;
        double scaleUpValue_New = 0;
        double scaleDownValue_New = 0;

        // Only the menu mode uses the menu dimming mode; every other index, including unknown
        // ones, uses auto.
        if (scaleIndex == MenuBean.ColorScaleMode.Type_Scale_Menu) {
            mBmp_ExtInf.mColorScaleState.dimmingMode = MenuBean.ColorScaleMode.DimmingMode_Menu;
        } else {
            mBmp_ExtInf.mColorScaleState.dimmingMode = MenuBean.ColorScaleMode.DimmingMode_Auto;
        }
        //update data
        mBmp_ExtInf.mColorScaleState.scaleSelect = scaleIndex;
        // Choosing any mode discards earlier handle positions: both handles restart at the image's
        // MaxTemper and MinTemper.
        maxTempNew = mBmp_ExtInf.MaxTemper;
        minTempNew = mBmp_ExtInf.MinTemper;
        mBmp_ExtInf.mColorScaleState.scaleUpValueText = (float) maxTempNew;
        mBmp_ExtInf.mColorScaleState.scaleDownValueText = (float) minTempNew;
        scaleUpValue_New = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
        scaleDownValue_New = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
        maxTempNew = scaleUpValue_New;
        minTempNew = scaleDownValue_New;
        mHotBar.setMaxViewVisible(true);
        if (scaleIndex == MenuBean.ColorScaleMode.Type_Scale_Auto) {
            //auto scale
            mHotBar.setIndicatorMode(scaleIndex, false, false);
        } else if (scaleIndex == MenuBean.ColorScaleMode.Type_Scale_Empty) {
            //close scale
            mHotBar.setIndicatorMode(scaleIndex, false, false);
        } else if (scaleIndex == MenuBean.ColorScaleMode.Type_Scale_Section) {
            //section in
            mHotBar.setIndicatorMode(scaleIndex, true, true);
        } else if (scaleIndex == MenuBean.ColorScaleMode.Type_Scale_Section_out) {
            //section out
            mHotBar.setIndicatorMode(scaleIndex, true, true);
        } else if (scaleIndex == MenuBean.ColorScaleMode.Type_Scale_UP) {
            //up scale
            mHotBar.setIndicatorMode(scaleIndex, true, false);
        } else if (scaleIndex == MenuBean.ColorScaleMode.Type_Scale_Down) {
            //down scale
            mHotBar.setIndicatorMode(scaleIndex, false, true);
        } else if (scaleIndex == MenuBean.ColorScaleMode.Type_Scale_Menu) {
            //menu scale
            mHotBar.setIndicatorMode(scaleIndex, true, true);
            // Menu mode only: the bar's max and min become the fixed range limits, while the
            // handles keep the image max/min set above.
            maxTempNew = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean.type);
            minTempNew = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean.type);
            Log.e("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>" + maxTempNew + "_" + minTempNew + "_" + mBmp_ExtInf.mHotUnitBean.type + "_" + mBmp_ExtInf.mHotUnitBean_Display.type);
        } else {
            mHotBar.setIndicatorMode(scaleIndex, false, false);
        }
        // All four values go from the stored unit to the display unit, then through
        // doubleValueChange with 1, the same steps updateKeyTempView uses, so both paths show
        // matching numbers.
        maxTempNew = (float) HotUnitUtil.ChangeValue_Smart((float) maxTempNew, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
        minTempNew = (float) HotUnitUtil.ChangeValue_Smart((float) minTempNew, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
        scaleUpValue_New = (float) HotUnitUtil.ChangeValue_Smart((float) scaleUpValue_New, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
        scaleDownValue_New = (float) HotUnitUtil.ChangeValue_Smart((float) scaleDownValue_New, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
        maxTempNew = MathUtil.doubleValueChange((float) maxTempNew, 1);
        minTempNew = MathUtil.doubleValueChange((float) minTempNew, 1);
        scaleUpValue_New = MathUtil.doubleValueChange((float) scaleUpValue_New, 1);
        scaleDownValue_New = MathUtil.doubleValueChange((float) scaleDownValue_New, 1);
        mHotBar.setKeyTemp((float) maxTempNew, (float) minTempNew, (float) scaleUpValue_New, (float) scaleDownValue_New);
        mHotBar.setText(mBmp_ExtInf.mHotUnitBean_Display.name, "" + maxTempNew, "" + minTempNew);
        Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>>>maxTempNew>>" + maxTempNew + "minTempNew:" + minTempNew + "scaleUpValue_New:" + scaleUpValue_New + "scaleDownValue_New:" + scaleDownValue_New);
    }

    /**
     * Sets the chosen mark flag in the model to checked and lays out the matching view again;
     * unmatched modes change nothing. updateKeyTempView then re-applies the label texts, which
     * depend on the data flag.
     */
    private void handleMarkToolClick(int markMode, boolean checked) {
        if (markMode == MenuBean.MarkMode.Type_markAble_Cent) {
            if (checked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Cent = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Cent = false;
            }
            initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
        }
        if (markMode == MenuBean.MarkMode.Type_markAble_Max) {
            if (checked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Max = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Max = false;
            }
            initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
        }
        if (markMode == MenuBean.MarkMode.Type_markAble_Min) {
            if (checked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Min = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Min = false;
            }
            initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);
        }
        // The data flag has no view of its own; it decides whether the center, max and min labels
        // show numbers or stay empty.
        if (markMode == MenuBean.MarkMode.Type_markAble_Data) {
            if (checked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Data = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Data = false;
            }
        }
        // Runs after the layout so freshly added labels receive their text in the same pass.
        updateKeyTempView();
    }

    /**
     * Stores the image mode; the inner mode also adds a movable, resizable rectangle from pipGeo,
     * whose moves update pipGeo and refresh the image. Other modes re-apply the fuse value where
     * it applies and clear DragView's group-B views. Every branch ends by refreshing the layers.
     */
    private void handleImgModeChange(int ModeIndex) {
        mBmp_ExtInf.mImageModeState.imageSelect = ModeIndex;
        if (ModeIndex == MenuBean.ImgMode.Type_inner) {
            if (mBmp_ExtInf.mImageModeState != null) {
                View rect = new FocusView(mContext);
                rect.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_rect_pip));
                rect.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                int deviation = DeviceUtil.dip2px(mContext, 0);
                DataObj dataObj = new DataObj();
                // deviation is 0 dp, so the rectangle matches pipGeo exactly: x 20, y 30, w 100, h
                // 80 gives left 20, top 30, right 120, bottom 110.
                dataObj.left = mBmp_ExtInf.mImageModeState.pipGeo.x - deviation;
                dataObj.top = mBmp_ExtInf.mImageModeState.pipGeo.y - deviation;
                dataObj.right = dataObj.left + mBmp_ExtInf.mImageModeState.pipGeo.w + deviation;
                dataObj.bottom = dataObj.top + mBmp_ExtInf.mImageModeState.pipGeo.h + deviation;
                dataObj.isFixedSize = false;
                dataObj.whitebg = false;
                dataObj.type = 3;

                // Added through addDragView_B, not addDragView, so it is not counted toward the
                // shape limit and never goes to the data panel or count messages.
                mDragView.addDragView_B(rect, dataObj, 100, 100, new MoveLayout.MovedListener() {
                    @Override
                    public void onLayout(DataObj oldDataObj, int new_id, int layout_l, int layout_r, int layout_t, int layout_b) {
                        //数据模型更新
                        mBmp_ExtInf.mImageModeState.pipGeo.x = layout_l;
                        mBmp_ExtInf.mImageModeState.pipGeo.y = layout_t;
                        mBmp_ExtInf.mImageModeState.pipGeo.w = layout_r - layout_l;
                        mBmp_ExtInf.mImageModeState.pipGeo.h = layout_b - layout_t;
                        onImgRefresh(false);
                    }
                });
            }
        } else {
            //update progress
            if (ModeIndex == MenuBean.ImgMode.Type_ronghe) {
                // The menu is told the stored fuse value again with fromUser true, so its slider
                // matches the layer's alpha.
                mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100), true);
            }
            mDragView.cleanGroup_B();
        }
        onImgRefresh(false);
    }

    /**
     * Refreshes the image layers from the stored mode. ChangeImgStatus runs on a worker thread;
     * the dialog is closed and the layers rebuilt on the UI thread in finally, so they redraw even
     * if that step throws.
     */
    private void onImgRefresh(final boolean loading) {
        if (loading) {
            showProgressDialog(true, LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips));
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    ChangeImgStatus(mBmp_ExtInf.mImageModeState.imageSelect);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing is unconditional, so any dialog still open, such as the loading
                    // dialog from the first callback, is also dismissed.
                    img_preview.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog(false, " ");
                            showImgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Adds a new analysis shape, or arms comparison (5), or deletes the focused shape (6). New
     * shapes start a third of the screen width from the left and a sixth of the screen height from
     * the top, with fixed pixel sizes per type; unknown tool numbers do nothing.
     */
    private void handleAnalyseToolClick(int AnalyseTool) {
        int screen_w = DeviceUtil.getDeviceWidth(mActivity);
        int screen_h = DeviceUtil.getDeviceHeigh(mActivity);
        // On a 1080 × 1920 screen, small = 360 and margin = 320, so a rectangle spans 360..740 by
        // 320..680.
        int small = screen_w / 3;
        int margin = screen_h / 6;
        int deviation = 0;

        // Sizes are raw pixels, not dp; only the point's minimum size goes through dip2px.
        int WIDTH_1 = 80;
        int HEIGHT_1 = 60;
        int MIN_WIDTH_1 = DeviceUtil.dip2px(mContext, 35);
        int MIN_HEIGHT_1 = DeviceUtil.dip2px(mContext, 35);

        int WIDTH_2 = 80;
        int HEIGHT_2 = 80;

        int WIDTH_3 = 380;
        int HEIGHT_3 = 360;

        int WIDTH_4 = 380;
        int HEIGHT_4 = 360;

        if (AnalyseTool == 1) {
            TextView tv = new TextView(mContext);

            tv.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));
            DataObj dataObj = new DataObj();
            dataObj.genUUID();
            dataObj.left = small + deviation;
            dataObj.top = margin + deviation;
            dataObj.right = dataObj.left + WIDTH_1;
            dataObj.bottom = dataObj.top + HEIGHT_1;
            // Points and lines are fixed size; rectangles and ovals can be resized.
            dataObj.isFixedSize = true;
            dataObj.whitebg = false;
            dataObj.type = 1;
            dataObj.minwidth = MIN_WIDTH_1;
            dataObj.minheight = MIN_HEIGHT_1;

            addDragView(tv, dataObj);

        } else if (AnalyseTool == 2) {
            View rect = new FocusView(mContext);

            rect.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_line));
            DataObj dataObj = new DataObj();
            dataObj.genUUID();
            dataObj.left = small + deviation;
            dataObj.top = margin + deviation;
            dataObj.right = dataObj.left + WIDTH_2;
            dataObj.bottom = dataObj.top + HEIGHT_2;
            dataObj.isFixedSize = true;
            dataObj.whitebg = false;
            dataObj.type = 2;

            addDragView(rect, dataObj);
        } else if (AnalyseTool == 3) {
            View rect = new FocusView(mContext);
            rect.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_rect));
            DataObj dataObj = new DataObj();
            dataObj.genUUID();
            dataObj.left = small + deviation;
            dataObj.top = margin + deviation;
            dataObj.right = dataObj.left + WIDTH_3;
            dataObj.bottom = dataObj.top + HEIGHT_3;
            dataObj.isFixedSize = false;
            dataObj.whitebg = false;
            dataObj.type = 3;

            addDragView(rect, dataObj);
        } else if (AnalyseTool == 4) {
            TextView tv = new TextView(mContext);
            tv.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_oval));
            DataObj dataObj = new DataObj();
            dataObj.genUUID();
            dataObj.left = small + deviation;
            dataObj.top = margin + deviation;
            dataObj.right = dataObj.left + WIDTH_4;
            dataObj.bottom = dataObj.top + HEIGHT_4;
            dataObj.isFixedSize = false;
            dataObj.whitebg = false;
            dataObj.type = 4;

            addDragView(tv, dataObj);
        } else if (AnalyseTool == 5) {
            // Arms comparison; the next focus change pairs the target with the newly focused
            // shape, as bindClick describes.
            onCompare_ing = true;
            ToastUtil.showShortMsg(mContext, LangHelp.getValueByKey(mContext, 2, LangKey_Com.compareTo));
        } else if (AnalyseTool == 6) {
            // Deletes through DragView with its focused id, so the delete listener in bindClick
            // also removes the data and compare entries.
            if (mDragView != null) {
                mDragView.onDeleteMoveLayout(mDragView.focusId);
            }
        }
    }

    /**
     * Adds a shape to DragView and the data panel, then queues its first measurement after 10 ms.
     * It is refused with an error dialog once countObj reports more than 5, and does nothing
     * without DragView or the data panel.
     */
    public void addDragView(View view, DataObj dataObj) {
        if (mDragView != null && mDataPanel != null) {
            int limit = 5;
            // With the > test, a panel reporting 5 still accepts one more, and one reporting 6
            // refuses.
            if (mDataPanel.countObj() > limit) {
                showErrorDialog(LangHelp.getValueByKey(mContext, 2, LangKey_Com.objLimitTips_All));
            } else {
                DataObj returnDataObj = mDragView.addDragView(view, dataObj, movedListener);
                mDataPanel.addData(returnDataObj);
                Log.d("addDragView", ">>>>>>>>>>>>>>addDragView>>>>>>>>>>>>");
                Message msg = new Message();
                msg.what = ACTION_count;
                msg.obj = dataObj;
                // removeMessages clears every pending count, not only this shape's, and sends one
                // for this shape; the message carries the passed dataObj, while the panel holds
                // the one DragView returned.
                handler.removeMessages(ACTION_count);
                handler.sendMessageDelayed(msg, 10);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Called after DragView lays a shape out at a new place or size. It builds a fresh DataObj
     * with the new id and bounds but the same uuId, last temperatures, children and parent, then
     * queues its measurement.
     */
    MoveLayout.MovedListener movedListener = new MoveLayout.MovedListener() {
        @Override
        public void onLayout(DataObj oldDataObj, int new_id, int layout_l, int layout_r, int layout_t, int layout_b) {
            DataObj newDataObj = new DataObj();
            newDataObj.type = oldDataObj.type;
            newDataObj.name = oldDataObj.name;

            // The id comes from DragView for the new layout, while the uuId stays fixed, so
            // comparisons still find the shape.
            newDataObj.id = new_id;
            newDataObj.uuId = oldDataObj.uuId;
            newDataObj.left = layout_l;
            newDataObj.right = layout_r;
            newDataObj.top = layout_t;
            newDataObj.bottom = layout_b;

            newDataObj.minTemp = oldDataObj.minTemp;
            newDataObj.maxTemp = oldDataObj.maxTemp;
            newDataObj.averageTemp = oldDataObj.averageTemp;
            newDataObj.childList = oldDataObj.childList;
            if (oldDataObj.parentObj != null) {
                newDataObj.parentObj = oldDataObj.parentObj;
            }

            Message msg = new Message();
            msg.what = ACTION_count;
            msg.obj = newDataObj;
            handler.removeMessages(ACTION_count);
            handler.sendMessageDelayed(msg, 10);

            // Layout events within 2000 ms of opening come from restoring saved shapes, so they do
            // not set the modified state.
            if ((System.currentTimeMillis() - initTime) > 2000) {
                setModified();
            }
        }
    };

    /**
     * Dismisses the current dialog and, when showing, creates a new one, so at most one dialog is
     * ever open. A hide call closes whatever dialog is open.
     */
    @Override
    public void showProgressDialog(boolean isShow, String msg) {
        try {
            if (mExProgressDialog != null) {
                mExProgressDialog.dismiss();
            }
            if (isShow) {
                mExProgressDialog = new ExProgressDialog();
                mExProgressDialog.showProgressDialog(mContext, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the mode into mImageModeState only when the state exists; exceptions such as a null
     * model are caught and printed.
     */
    private void ChangeImgStatus(int status) {
        try {
            if (mBmp_ExtInf.mImageModeState != null) {
                mBmp_ExtInf.mImageModeState.imageSelect = status;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both image layers and resets the infrared alpha, then adds layers for the mode:
     * infrared alone; visible alone; visible below infrared blended by fuseValue; or the same
     * blend for the inner mode. Unknown modes show infrared.
     */
    private void showImgMode(int imageMode) {
        initInfraredPanel(false, null);
        initVisiblePanel(false, null);

        Bitmap infraredBitmap = this.bitmap;

        if (imageView_infrared != null) {
            imageView_infrared.setAlpha(1.0f);
        }


        if (MenuBean.ImgMode.Type_infrared == imageMode) {
            initInfraredPanel(true, infraredBitmap);
        } else if (MenuBean.ImgMode.Type_visible == imageMode) {
            initVisiblePanel(true, null);
        } else if (MenuBean.ImgMode.Type_ronghe == imageMode) {
            initVisiblePanel(true, null);
            initInfraredPanel(true, infraredBitmap);
            imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
        } else if (MenuBean.ImgMode.Type_inner == imageMode) {
            initVisiblePanel(true, null);
            initInfraredPanel(true, infraredBitmap);
            imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
            // In the inner mode a fuse value below 0.3 is raised to full opacity: 0.2 shows as
            // 1.0, while 0.5 stays 0.5.
            if (mBmp_ExtInf.mImageModeState.fuseValue < 0.3f) {
                imageView_infrared.setAlpha(1.0f);
            }
        } else {
            initInfraredPanel(true, this.bitmap);
        }
    }

    /**
     * Posts to DragView so it runs on the UI thread even when called from updateTempArray_Guide's
     * thread. It converts the model's max, min, center and scale values to display units and
     * updates the hot bar and the three mark labels. Any exception skips the rest.
     */
    private void updateKeyTempView() {
        mDragView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    double maxTemp = mBmp_ExtInf.MaxTemper;
                    double minTemp = mBmp_ExtInf.MinTemper;
                    double centerTemp = mBmp_ExtInf.CenterTemper;
                    double scaleUpValue = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    double scaleDownValue = mBmp_ExtInf.mColorScaleState.scaleDownValueText;


                    double maxTempNew = maxTemp;
                    double minTempNew = minTemp;
                    double scaleUpValue_New = scaleUpValue;
                    double scaleDownValue_New = scaleDownValue;
                    double centerTemp_New = centerTemp;

                    // In menu mode the bar ends show the fixed range limits, matching
                    // handleColorScaleChange; the labels still use the measured max and min.
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuBean.ColorScaleMode.Type_Scale_Menu) {
                        maxTempNew = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean.type);
                        minTempNew = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean.type);
                    }
                    String unit = mBmp_ExtInf.mHotUnitBean_Display.name;
                    int unitType = mBmp_ExtInf.mHotUnitBean_Display.type;

                    // Every value goes from the stored unit type to the display unit type, then
                    // through doubleValueChange with 1.
                    maxTempNew = (float) HotUnitUtil.ChangeValue_Smart((float) maxTempNew, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    minTempNew = (float) HotUnitUtil.ChangeValue_Smart((float) minTempNew, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    maxTemp = (float) HotUnitUtil.ChangeValue_Smart((float) maxTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    minTemp = (float) HotUnitUtil.ChangeValue_Smart((float) minTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    centerTemp_New = (float) HotUnitUtil.ChangeValue_Smart((float) centerTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    scaleUpValue_New = (float) HotUnitUtil.ChangeValue_Smart((float) scaleUpValue, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    scaleDownValue_New = (float) HotUnitUtil.ChangeValue_Smart((float) scaleDownValue, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);


                    maxTempNew = MathUtil.doubleValueChange((float) maxTempNew, 1);
                    minTempNew = MathUtil.doubleValueChange((float) minTempNew, 1);
                    maxTemp = MathUtil.doubleValueChange((float) maxTemp, 1);
                    minTemp = MathUtil.doubleValueChange((float) minTemp, 1);
                    centerTemp_New = MathUtil.doubleValueChange((float) centerTemp_New, 1);
                    scaleUpValue_New = MathUtil.doubleValueChange((float) scaleUpValue_New, 1);
                    scaleDownValue_New = MathUtil.doubleValueChange((float) scaleDownValue_New, 1);

                    /*update hotBar*/
                    if (mHotBar != null) {
                        Log.d("index_colorPlane", ">>>>>>>>>>>>>>>>>>>mBmp_ExtInf.index_colorPlane init:" + mBmp_ExtInf.index_colorPlane);
                        mHotBar.setColors_rgb888(ColorBoard_384g.getColors_rgb888(mContext, mBmp_ExtInf.index_colorPlane));
                        mHotBar.setKeyTemp((float) maxTempNew, (float) minTempNew, (float) scaleUpValue_New, (float) scaleDownValue_New);
                        mHotBar.setText(unit, "" + maxTempNew, "" + minTempNew);
                    }

                    /*update point view*/
                    double rangeMax = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type);
                    // The range limits are converted from source type 0 straight to the display
                    // unit, then compared with the display-unit label values.
                    double rangeMin = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type);
                    rangeMax = MathUtil.doubleValueChange((float) rangeMax, 1);
                    rangeMin = MathUtil.doubleValueChange((float) rangeMin, 1);

                    if (mPointView_Max != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Max.setText("" + maxTemp);
                            // When the data flag is on, a value outside the range is shown as the
                            // range limit: with a max of 612.3 and rangeMax 550.0, the label reads
                            // >550.0. The min label works the same way, with <.
                            if (maxTemp > rangeMax) {
                                mPointView_Max.setText(">" + rangeMax);
                            }
                        } else {
                            mPointView_Max.setText("");
                        }
                    }

                    if (mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Min.setText("" + minTemp);
                            if (minTemp < rangeMin) {
                                mPointView_Min.setText("<" + rangeMin);
                            }
                        } else {
                            mPointView_Min.setText("");
                        }
                    }

                    if (mPointView_Center != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Center.setText(centerTemp_New + unit);
                            // The center label keeps its own value and unit and only gets a > or <
                            // prefix when outside the range.
                            if (centerTemp_New > rangeMax) {
                                mPointView_Center.setText(">" + centerTemp_New + unit);
                            } else if (centerTemp_New < rangeMin) {
                                mPointView_Center.setText("<" + centerTemp_New + unit);
                            }
                        } else {
                            mPointView_Center.setText("");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a one-button alert, posted through the title bar's view so it runs on the UI thread.
     * An empty or null message falls back to the generic com_conTips text.
     */
    private void showErrorDialog(final String msgStr) {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                String title = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dialog_Title);
                String msg = LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_conTips);
                if (!TextUtils.isEmpty(msgStr)) {
                    msg = msgStr;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(title);
                builder.setMessage(msg);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * Closes the open image, recycles the bitmap and shuts the worker pool down; safe to call
     * twice because of the isRecycled check and the null reset.
     */
    public void onDestroy() {
        Log.i("onDestroy", ">>>>>>>>>>>>>>onDestroy");
        if (guideStreamHandler != null) {
            guideStreamHandler.closeImage();
        }
        if (bitmap != null&&!bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap=null;
        }
        // After shutdown the executor refuses new work; count messages still arriving make execute
        // throw, and MyHandler catches that.
        fixThreadPoolExecutor.shutdown();
    }

    /**
     * Receives the opened image's parameters from GuideStreamHandler. It copies them into
     * imageParams, renders a fresh irWidth × irHeight bitmap, refreshes the image layers and
     * starts loading the temperature grid. The first call also computes the display size, sets the
     * display unit and runs initUIStatus.
     */
    @Override
    public void onImageParamCallBack(int palette_index, int emiss, int ambient, int humidity, int distance, int reflectT, int irWidth, int irHeight, int manual_mapping, int tmax_mapping, int tmin_mapping, int iso_type, int iso_tmax, int iso_tmin, int iso_color, int iso_othercolor, int temp_range_max, int temp_range_min, int opticalTransmittance, int maxX, int maxY, float maxTemp, int minX, int minY, float minTemp, float avgTemp, float centreTemp) {
        Log.d("onImageParamCallBack", ">>>>>>>>>>onImageParamCallBack timeAt:" + TimeUtil.long2String(System.currentTimeMillis(), TimeUtil.FM_yyyy_MM_dd_HH_mm_ss_SSS));
        imageParams.irWidth = irWidth;
        imageParams.irHeight = irHeight;
        // A new bitmap is created on every callback; getBitmap then fills it.
        bitmap = Bitmap.createBitmap(irWidth, irHeight, Bitmap.Config.ARGB_8888);
        // The array is allocated only on the first callback, at that callback's irWidth ×
        // irHeight, and later callbacks refill it in place.
        if (imageParams.tempArray == null) {
            imageParams.tempArray = new float[irWidth * irHeight];
        }
        imageParams.palette_index = palette_index;
        imageParams.emiss = emiss;
        imageParams.opticalTransmittance = opticalTransmittance;
        imageParams.reflectT = reflectT;
        imageParams.ambient = ambient;
        imageParams.humidity = humidity;
        imageParams.distance = distance;
        imageParams.manual_mapping = manual_mapping;
        imageParams.tmax_mapping = tmax_mapping;
        imageParams.tmin_mapping = tmin_mapping;
        imageParams.iso_type = iso_type;
        imageParams.iso_tmax = iso_tmax;
        imageParams.iso_tmin = iso_tmin;
        imageParams.iso_color = iso_color;
        imageParams.iso_othercolor = iso_othercolor;
        imageParams.temp_range_max = temp_range_max;
        imageParams.temp_range_min = temp_range_min;
        imageParams.maxTempPoint = new Point(maxX, maxY);
        imageParams.minTempPoint = new Point(minX, minY);
        imageParams.maxTemp = maxTemp;
        imageParams.minTemp = minTemp;
        imageParams.avgTemp = avgTemp;
        imageParams.centreTemp = centreTemp;
        // The layers are refreshed only when getBitmap returns a positive length, posted so the
        // views change on the UI thread.
        int length = guideStreamHandler.getBitmap(bitmap);
        if (length > 0) {
            getRoot().post(new Runnable() {
                @Override
                public void run() {
                        onImgRefresh(false);
                }
            });
        }
        if (mBmp_ExtInf != null) {
            mBmp_ExtInf.index_colorPlane = imageParams.palette_index;
            // The scale range limits are set to the fixed values 550 and −20 on every callback,
            // replacing any stored values.
            mBmp_ExtInf.mColorScaleState.temp_range_max = 550;
            mBmp_ExtInf.mColorScaleState.temp_range_min = -20;
            mBmp_ExtInf.setRawSize(irWidth, irHeight);
            //update temp
            updateTempArray_Guide();
        }
        // First callback only: with the loading dialog shown, a worker computes the display size
        // and display unit, then posts initUIStatus to the UI thread, which closes the dialog.
        if (!doneInit) {
            showProgressDialog(true, LangHelp.getValueByKey(mContext, 0, LangKey_Com.loadingTips));
            new Thread(new Runnable() {
                public void run() {
                    try {
                        calCoordinate();
                        HotUnitBean mHotUnitBean=new HotUnitBean();
                        mHotUnitBean.name = ModuleConfig_384G.getHotUnitName(mContext);
                        mHotUnitBean.id = ModuleConfig_384G.getHotUnitType(mContext);
                        mHotUnitBean.type = ModuleConfig_384G.getHotUnitType(mContext);
                        mBmp_ExtInf.mHotUnitBean_Display = mHotUnitBean;
                        ChangeImgStatus(mBmp_ExtInf.mImageModeState.imageSelect);
                        img_preview.post(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog(false, " ");
                                initUIStatus();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            // Set right after starting the worker, so a second callback while the worker still
            // runs does not start another initialisation.
            doneInit=true;
        }
    }


    /**
     * Queues a measurement for every shape in the data panel, skipping entries marked isCounting.
     * Each copy carries type, id, bounds, temperatures, children and parent, but not uuId or name,
     * and messages are not cancelled, so every shape is measured. It can be called off the UI
     * thread.
     */
    private void callCountAll() {
        List<DataObj> dataObjList = mDataPanel.getDataList();
        for (DataObj dataObj : dataObjList) {
            DataObj dataObj_temp = new DataObj();
            dataObj_temp.type = dataObj.type;
            dataObj_temp.id = dataObj.id;
            dataObj_temp.left = dataObj.left;
            dataObj_temp.right = dataObj.right;
            dataObj_temp.top = dataObj.top;
            dataObj_temp.bottom = dataObj.bottom;
            dataObj_temp.minTemp = dataObj.minTemp;
            dataObj_temp.maxTemp = dataObj.maxTemp;
            dataObj_temp.averageTemp = dataObj.averageTemp;
            dataObj_temp.childList = dataObj.childList;
            dataObj_temp.isCounting = dataObj.isCounting;
            dataObj_temp.childList = dataObj.childList;
            if (dataObj.parentObj != null) {
                dataObj_temp.parentObj = dataObj.parentObj;
            }
            if (!dataObj_temp.isCounting) {
                Message msg = new Message();
                msg.what = ACTION_count;
                msg.obj = dataObj_temp;
                handler.sendMessageDelayed(msg, 10);
            }
        }
    }

    /**
     * Builds a comparison of two shapes: the absolute differences of their average, max and min
     * temperatures, under the name "a&b" and both uuIds. Returns null for the same uuId, when
     * either is a point (type 1), or on an exception such as a null uuId.
     */
    private static CompareBean genCompareBean(DataObj dataObj_1, DataObj dataObj_2) {
        CompareBean compareBean = null;
        try {
            if (dataObj_1.uuId.trim().equals(dataObj_2.uuId.trim())) {
                return null;
            }

            if (dataObj_1.type == 1 || dataObj_2.type == 1) {
                //only support area compare
                return null;
            }

            compareBean = new CompareBean();
            compareBean.objIds.add(dataObj_1.uuId);
            compareBean.objIds.add(dataObj_2.uuId);

            // Example: averages 30.5 and 25.0 give averageTemp 5.5; swapping the order gives the
            // same result.
            compareBean.averageTemp = Math.abs(dataObj_1.averageTemp - dataObj_2.averageTemp);
            compareBean.maxTemp = Math.abs(dataObj_1.maxTemp - dataObj_2.maxTemp);
            compareBean.minTemp = Math.abs(dataObj_1.minTemp - dataObj_2.minTemp);
            compareBean.name = dataObj_1.name + "&" + dataObj_2.name;


            String dataStr_1 = dataObj_1.name + "-" + dataObj_1.maxTemp
                    + "-" + dataObj_1.minTemp + "-" + dataObj_1.averageTemp;
            String dataStr_2 = dataObj_2.name + "-" + dataObj_2.maxTemp
                    + "-" + dataObj_2.minTemp + "-" + dataObj_2.averageTemp;
            Log.e("genCompareBean", ">>>>>>>>>>>>>>>genCompareBean>>>>>>>>>>>>>" + dataStr_1 + "&&" + dataStr_2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return compareBean;
    }

    /**
     * Passes the stored and display units to both panels and redraws them; called once the model's
     * display unit is set.
     */
    private void updateDataPanel() {
        if (mDataPanel != null) {
            mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel.notifyDataSetChanged();
        }

        if (mDataPanel_Compare != null) {
            mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel_Compare.notifyDataSetChanged();
        }
    }

    /**
     * Carries count messages. It holds the panel through a WeakReference so queued messages do not
     * keep a released panel alive. Each accepted message becomes a pool job: mark the shape as
     * counting, measure it with AreaCounter, then post the results and the refreshed comparisons
     * to the UI.
     */
    private static class MyHandler extends android.os.Handler {

        private WeakReference<FileEditPanel> mOuter;

        private MyHandler(FileEditPanel panel) {
            mOuter = new WeakReference<FileEditPanel>(panel);
        }

        @Override
        public void handleMessage(Message msg) {
            final FileEditPanel outer = mOuter.get();
            if (outer == null) {
                return;
            }
            if (msg == null || msg.obj == null) {
                return;
            }
            // Messages are ignored until the model and its plat_temper grid exist, and also for
            // types other than 1, 2, 3, 4 and 6.
            if (msg.what == outer.ACTION_count) {
                final DataObj obj = (DataObj) msg.obj;

                if (outer.mBmp_ExtInf == null) {
                    return;
                }
                if (outer.mBmp_ExtInf.plat_temper == null) {
                    return;
                }
                if (obj.type != 4 && obj.type != 3 && obj.type != 2 && obj.type != 6 && obj.type != 1) {
                    return;
                }

                // The Thread object is only used as a Runnable for the pool and is never started
                // itself, so measurement runs on pool threads.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            if (outer.mDataPanel != null) {
                                outer.mDataPanel.getRoot().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // isCounting is set before measuring, so callCountAll
                                            // and initUIStatus skip this object; a type-6 end
                                            // updates its parent line entry.
                                            obj.isCounting = true;
                                            if ((obj.type == 6) && (obj.parentObj.type == 2)) {
                                                outer.mDataPanel.updateData(obj.parentObj);
                                            } else {
                                                outer.mDataPanel.updateData(obj);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // AreaCounter runs on the pool thread and writes its results into obj,
                            // which the next post shows.
                            AreaCounter mAreaCounter = new AreaCounter(outer.mContext, outer.mBmp_ExtInf, obj);
                            mAreaCounter.run();
                            mAreaCounter.onDestroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (outer.mDataPanel != null) {
                                outer.mDataPanel.getRoot().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Clears isCounting and shows the result: a line end
                                            // updates its parent line in the panel and on
                                            // DragView, a point updates only the panel, and other
                                            // shapes update both.
                                            obj.isCounting = false;
                                            DataObj temp = obj;
                                            if ((obj.type == 6) && (obj.parentObj.type == 2)) {
                                                outer.mDataPanel.updateData(obj.parentObj);
                                                if (outer.mDragView != null) {
                                                    outer.mDragView.updateTemp(obj.parentObj);
                                                }
                                                temp = obj.parentObj;
                                            } else if (obj.type == 1) {
                                                outer.mDataPanel.updateData(obj);
                                            } else {
                                                outer.mDataPanel.updateData(obj);
                                                if (outer.mDragView != null) {
                                                    outer.mDragView.updateTemp(obj);
                                                }
                                            }

                                            // Each comparison that contains this shape's uuId is
                                            // rebuilt from the panel's current entries, so its
                                            // differences follow the new temperatures. A null
                                            // rebuild leaves the old values.
                                            if (outer.mDataPanel_Compare != null && temp != null) {
                                                outer.mDataPanel.getDataList();
                                                for (CompareBean compareBean : outer.mDataPanel_Compare.getDataList()) {
                                                    if (compareBean.getObjIdsStr() != null && temp.uuId != null
                                                            && compareBean.getObjIdsStr().contains(temp.uuId)) {
                                                        DataObj dataObj_0 = outer.mDataPanel.findDataByUId(compareBean.objIds.get(0));
                                                        DataObj dataObj_1 = outer.mDataPanel.findDataByUId(compareBean.objIds.get(1));
                                                        CompareBean compareBean_update = FileEditPanel.genCompareBean(dataObj_0, dataObj_1);
                                                        if (compareBean_update != null) {
                                                            outer.mDataPanel_Compare.updateData(compareBean_update);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                try {
                    // A full pool queue makes execute throw; the exception is caught, so this
                    // measurement is skipped until the next count message for the same shape.
                    outer.fixThreadPoolExecutor.execute(thread);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
