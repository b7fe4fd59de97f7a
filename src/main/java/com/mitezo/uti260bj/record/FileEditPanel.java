/*
 * Opens a stored thermal record for editing and hosts the editing screen around it. openRecord
 * copies the record's raw image into the module temp folder, decodes that copy into bitmap_IR,
 * shows the capture time, and then hands control to Handler_Tuya and Handler_initUIStatus. The
 * helper handler objects are all built with a reference to this panel, and its public fields
 * (mBmp_ExtInf, the bitmaps, the image views, isModified) are the state this class passes to them.
 * Menu callbacks first switch to analyse or doodle mode, then forward the choice to a handler, and
 * most also mark the image as modified. Overlays such as the hot bar, the marker points and the
 * data panels go into mDragView, and the save, clear and cancel buttons live in the title bar.
 */
package com.mitezo.uti260bj.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdato.android.IA_NativeMethods;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HourlyType;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.util.TimeUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.common.widget.DragView;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.progress.ExProgressDialog;
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.common.ColorBoard;
import com.mitezo.uti260bj.config.Config_DeviceType;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.home.DataPanel;
import com.mitezo.uti260bj.home.DataPanel_Compare;
import com.mitezo.uti260bj.home.PointView;
import com.mitezo.uti260bj.language.LangHelp;
import com.mitezo.uti260bj.record.edit.Handle_AnalyseToolClick;
import com.mitezo.uti260bj.record.edit.Handle_ImgModeChange;
import com.mitezo.uti260bj.record.edit.Handle_MarkToolClick;
import com.mitezo.uti260bj.record.edit.Handler_AreaCounter;
import com.mitezo.uti260bj.record.edit.Handler_ColorScaleChange;
import com.mitezo.uti260bj.record.edit.Handler_DragView;
import com.mitezo.uti260bj.record.edit.Handler_ImgRefresh;
import com.mitezo.uti260bj.record.edit.Handler_Tuya;
import com.mitezo.uti260bj.record.edit.Handler_cleanClick;
import com.mitezo.uti260bj.record.edit.Handler_initUIStatus;
import com.mitezo.uti260bj.record.edit.Handler_saveClick;
import com.mitezo.uti260bj.record.edit.Handler_showImgMode;
import com.mitezo.uti260bj.record.edit.Handler_updateKeyTempView;
import com.mitezo.uti260bj.widget.HotBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Edit screen for one record. Every helper handler below receives this instance, so renaming or
 * retyping a public field here also changes what those handlers are given.
 */
public class FileEditPanel extends BaseWidget implements View.OnClickListener {

    /**
     * Set by openRecord; a null value makes openRecord detach the panel instead of loading
     * anything.
     */
    public RecordBean mRecordBean;
    /**
     * Extra image data for the open record (units, colour scale, palette index, marker positions,
     * saved objects). updateDataPanel, handleColorMapChange and the seek bar callback read it
     * without a null check, so they need openRecord to have set it first.
     */
    public Bmp_ExtInf mBmp_ExtInf;
    /**
     * Temp-folder copy that is actually decoded and edited; the name is the temp path, a
     * separator, the current millisecond count and RecordHelper.Suffix_JPG.
     */
    public String filePath_edit_copy;
    public long start;
    /**
     * Only setModified writes this, and it only ever sets true; nothing in this class clears it.
     */
    public boolean isModified = false;//图片是否修改过
    public boolean onCompare_ing;//对比图片正在进行中发标记
    /**
     * Native instance handle array, stored together with mNativeMethods by setTMixInstance and not
     * called from this class.
     */
    public long[] mPInstance;

    //--------temp------------------
    public boolean isTempMode = true;//是否是显示温度
    public int[] array_gray_temp = null;//记录灰度值-融合
    public int[] array_gray_temp_agc = null;//记录灰度值-红外
    public float[] array_gray_temp_filter = null;//记录的温度值，还原的
    //--------temp------------------

    //--------evdaTo------------------
    public IA_NativeMethods mNativeMethods;
    //--------evdaTo------------------
    public Bitmap bitmap_IR;//红外图片
    public Bitmap bitmap_Fuse;//融合图片
    public Bitmap bitmap_vis;
    public Bitmap bitmap_vis_pip;//可见光小P画面
    /**
     * Shown when showEditMode(false) runs and hidden when edit mode is shown, so it and mDragView
     * are never both visible through that method.
     */
    public ImageView img_preview;
    /**
     * Sized to the screen width by updateTheme and captured by catchShotBitmap, so its size
     * decides the saved screenshot size.
     */
    public RelativeLayout root_screenshot;//截取图片的根布局
    /**
     * Parent of imageView_infrared and imageView_visible; initInfraredPanel and initVisiblePanel
     * look it up again by id instead of using this field.
     */
    public RelativeLayout root_img;//图片根布局
    public TextView txt_dateTime;//底部时间
    public ImageView imageView_visible, imageView_infrared;//可见光和红外的图片
    public RecordEditListener callback;
    public boolean hasInit;
    /**
     * Wall-clock time of the latest openRecord call, written even when that call then fails.
     */
    public long initTime;
    private int screenValue_M;

    /**
     * These two are created in the constructor body, while the handlers below are created by field
     * initializers; both run only after the BaseWidget constructor has returned.
     */
    public Handler_DragView handler_DragView;
    public Handler_Tuya handler_Tuya;

    /**
     * 各种handler
     */
    public Handler_ImgRefresh handler_ImgRefresh = new Handler_ImgRefresh(this);
    /**
     * Field initializers run after super() returns, so anything the BaseWidget constructor itself
     * calls sees these handlers as null; initView does not use them.
     */
    public Handler handler_AreaCounter = new Handler_AreaCounter(this);
    public Handler_initUIStatus handler_initUIStatus = new Handler_initUIStatus(this);
    public Handler_ColorScaleChange handler_colorScaleChange = new Handler_ColorScaleChange(this);
    public Handler_updateKeyTempView handler_updateKeyTempView = new Handler_updateKeyTempView(this);
    public Handler_showImgMode handler_showImgMode = new Handler_showImgMode(this);
    public Handle_MarkToolClick handle_MarkToolClick = new Handle_MarkToolClick(this);
    public Handle_ImgModeChange handleImgModeChange = new Handle_ImgModeChange(this);
    public Handle_AnalyseToolClick handle_analyseToolClick = new Handle_AnalyseToolClick(this);
    /**
     * 各种handler
     */


    /**
     * 布局
     */
    public ComTitleBar mComTitleBar;
    /**
     * Created once, lazily, by initMenuPanel; later calls only attach or detach its root.
     */
    public MenuPanel_Folder mMenuPanel;
    public DataPanel mDataPanel;
    public DataPanel_Compare mDataPanel_Compare;
    public HotBar mHotBar;
    /**
     * Markers for centre, max and min temperature, each a point view plus a title view that are
     * added to mDragView separately.
     */
    public PointView mPointView_Center, mPointView_Max, mPointView_Min;
    /**
     * Overlay container found in initView; every init method that adds overlays checks it for null
     * and otherwise adds nothing.
     */
    public DragView mDragView;
    public DataObj mDataObj_Compare;
    /**
     * 布局
     */

    public FileEditPanel(Context mContext, Activity mActivity, RecordEditListener callback) {
        // After the super call, field initializers have run, so the handlers built here can
        // coexist with the ones already made.
        super(mContext, mActivity);
        this.callback = callback;
        handler_DragView = new Handler_DragView(this);
        handler_Tuya = new Handler_Tuya(this);
        // updateTheme dereferences root_screenshot and mComTitleBar, which only initView assigns,
        // so initView must already have run by this point; mBmp_ExtInf is still null here, so only
        // the sizing part of updateTheme acts.
        updateTheme();
    }

    @Override
    protected View initView() {
        // Inflates the edit layout and keeps the views the rest of the class needs; the init calls
        // below depend on mDragView being found first.
        root = LayoutUtil.inflate(mContext, R.layout._260bj_acty_img_analyse);
        img_preview = root.findViewById(R.id.img_preview);
        mDragView = root.findViewById(R.id.drag_view);
        root_img = root.findViewById(R.id.root_img);
        root_screenshot = root.findViewById(R.id.root_screenshot);
        txt_dateTime = root.findViewById(R.id.txt_dateTime);
        // At this stage the menu and both data panels are attached, the hot bar is created but
        // invisible, and the three markers are created but not attached.
        initMenuPanel(true);
        initTitleBar();
        initHotBar(false);
        initDataCenter(false);
        // mBmp_ExtInf is null during initView, so initMaxView and initMinView return right after
        // building their point views, and the data panels skip setmHotUnitBean.
        initMaxView(false);
        initMinView(false);
        initDataPanel(true);
        initDataPanel_Compare(true);
        return root;
    }

    /**
     * Loads one record into the panel; on any failure it detaches the panel root and returns
     * without building the drawing layer or UI status.
     */
    public void openRecord(RecordBean mRecordBean, Bmp_ExtInf mBmp_ExtInf) {
        this.mRecordBean = mRecordBean;
        this.mBmp_ExtInf = mBmp_ExtInf;
        this.initTime = System.currentTimeMillis();

        // Either argument missing closes the panel; both fields have already been overwritten with
        // the given values.
        if (this.mRecordBean == null || this.mBmp_ExtInf == null) {
            LayoutUtil.removeView(getRoot());
            return;
        }
        //------读取bitmap------------
        try {
            // The copy lands in the module temp path, whose directory is created first, so the
            // original at imgPath_Raw is only read here.
            String parentPath = ModuleConfig.getTempPath(mContext);
            FileUtil.createDir(parentPath);
            // The millisecond timestamp in the name keeps repeated opens from reusing one copy
            // path, unless two opens fall in the same millisecond.
            filePath_edit_copy = parentPath + File.separator + System.currentTimeMillis() + RecordHelper.Suffix_JPG;
            FileUtil.copy(mRecordBean.imgPath_Raw, filePath_edit_copy, 1024);

            boolean isBackupFile = mRecordBean.isRemoteFile;

            //load bitmap--------------
            bitmap_IR = BitmapUtil.getBitmapByPath(filePath_edit_copy);
            // A copy that cannot be decoded closes the panel just like missing input.
            if (bitmap_IR == null) {
                LayoutUtil.removeView(getRoot());
                return;
            }

            String captureTime = mRecordBean.captureTime;
            // Only HourlyType.T_12 selects 12-hour display; any other hourlyType_disp value passes
            // false.
            boolean is12Hour = this.mBmp_ExtInf.hourlyType_disp == HourlyType.T_12;
            captureTime = HourlyType.getDisplayTime(captureTime, is12Hour);
            txt_dateTime.setText(captureTime);
        } catch (Exception e) {
            e.printStackTrace();
            LayoutUtil.removeView(getRoot());
            return;
        }
        //------读取bitmap------------
        handler_Tuya.initTuyaDrawView(false);
        handler_initUIStatus.initUIStatus();
    }

    /**
     * Stores the native handle and method object for later use; it performs no native call itself.
     */
    public void setTMixInstance(long[] pInstance, IA_NativeMethods mNativeMethods) {
        this.mPInstance = pInstance;
        this.mNativeMethods = mNativeMethods;
    }

    @Override
    public void updateTheme() {
        // Height follows the device aspect ratio of the configured device type; for example a
        // width of 1080 and a rate of 0.75 give 810, and the int cast drops any fraction.
        int width = DeviceUtil.getDeviceWidth(mActivity);
        int height = (int) (width * Config_DeviceType.getHeightToWidthRate());
        root_screenshot.getLayoutParams().width = width;
        root_screenshot.getLayoutParams().height = height;

        // Title and timestamp are set only once a record is open; the sub-title joins the date and
        // the time with one space.
        if (mBmp_ExtInf != null) {
            String title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_edit);
            // uCreatedTime is turned into a string by concatenation before TimeUtil formats it.
            String date = TimeUtil.timeToYYYYMMDD(mBmp_ExtInf.uCreatedTime + "");
            String time = TimeUtil.timeToHHmmss(mBmp_ExtInf.uCreatedTime + "");
            mComTitleBar.setTitle(title);
            mComTitleBar.setTxt_title_sub(date + " " + time);
        }
    }

    /**
     * Restores a saved measurement object as a draggable FocusView; a null argument does nothing.
     */
    public void addOldObj(DataObj mOldDataObj) {
        if (mOldDataObj == null) {
            return;
        }
        // Points each child's parentObj back at this object, so every child of the object passed
        // in refers to it as parent.
        if (mOldDataObj.childList != null) {
            Iterator<DataObj> iterator = mOldDataObj.childList.iterator();
            while (iterator.hasNext()) {
                DataObj next = iterator.next();
                next.parentObj = mOldDataObj;
            }
        }
        // 1:点 2:线 3:矩形 4:椭圆
        if (mOldDataObj.type == 1) {
            FocusView mFocusView = new FocusView(mContext);
            Drawable drawable = mContext.getDrawable(R.drawable._com_shap_obj_point);
            mFocusView.setBackground(drawable);
            handler_DragView.addDragView(mFocusView, mOldDataObj);
        } else if (mOldDataObj.type == 2) {
            FocusView mFocusView = new FocusView(mContext);
            Drawable drawable = mContext.getDrawable(R.drawable._com_shap_obj_line);
            mFocusView.setBackground(drawable);
            handler_DragView.addDragView(mFocusView, mOldDataObj);
        } else if (mOldDataObj.type == 3) {
            FocusView mFocusView = new FocusView(mContext);
            Drawable drawable = mContext.getDrawable(R.drawable._com_shap_obj_rect);
            mFocusView.setBackground(drawable);
            handler_DragView.addDragView(mFocusView, mOldDataObj);
        } else if (mOldDataObj.type == 4) {
            FocusView mFocusView = new FocusView(mContext);
            Drawable drawable = mContext.getDrawable(R.drawable._com_shap_obj_oval);
            mFocusView.setBackground(drawable);
            handler_DragView.addDragView(mFocusView, mOldDataObj);
        }
    }

    /**
     * Builds the title bar inside the header layout and wires cancel, done and reverse buttons.
     */
    private void initTitleBar() {
        //----重写头部的width和margin---------
        ViewGroup layout_title = getRoot().findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(mContext);
        layout_title.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The cast needs the back button's layout params to be RelativeLayout.LayoutParams; a
        // different parent type would throw ClassCastException here.
        RelativeLayout.LayoutParams params_back = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        params_back.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params_back.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params_back.rightMargin = DeviceUtil.dip2px(mContext, 3);
        mComTitleBar.getBtn_back().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editCancel));
        // A ColorDrawable created without a colour is transparent, so the button shows only its
        // text.
        mComTitleBar.getBtn_back().setBackground(new ColorDrawable());

        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        initSaveBtn();
        // The reverse (clear) button starts hidden; other code has to call initReverseBtn(true) to
        // show it.
        initReverseBtn(false);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel detaches the panel straight away without checking isModified and without
                // calling onDestroy.
                LayoutUtil.removeView(getRoot());
            }
        });
        // Only onSingleClick does work; onFastClick is left empty.
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {

            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                // A new save handler is built for each click, so it carries no state between
                // clicks.
                Handler_saveClick mHandler_saveClick = new Handler_saveClick(FileEditPanel.this);
                mHandler_saveClick.handleSaveClick();
            }
        });
        mComTitleBar.getBtn_right_2().setOnClickListener(new ComClickListener() {

            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                // As with save, a fresh clear handler is built per click.
                new Handler_cleanClick(FileEditPanel.this).handleClearClick();
            }
        });
    }

    // 是否包含obj数据
    public boolean checkHasOldData() {
        // Returns true when either saved objects or saved doodle paths are non-empty; if
        // mBmp_ExtInf is null the NullPointerException is caught and the result is false.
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
     * Creates the folder menu once, then attaches it to the bottom layout when add is true or
     * removes it otherwise.
     */
    private void initMenuPanel(boolean add) {
        if (mMenuPanel == null) {
            mMenuPanel = new MenuPanel_Folder(mContext, mActivity, new MenuPanel_Folder.MenuPanelListener() {

                @Override
                public void onClick_imgMode(int index) {
                    // Each edit action first switches to analyse mode (drag layer shown, preview
                    // hidden, doodle drawing off), then runs its handler, then marks the image
                    // modified.
                    setEditMode_Anylyse();
                    handleImgModeChange.handleImgModeChange(index);
                    setModified();
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Before imageView_infrared exists the slider is ignored and the image is not
                    // marked modified.
                    if (imageView_infrared == null) {
                        return;
                    }
                    // Progress is scaled by 100 into the stored fuse value and used as the
                    // infrared layer's alpha; for example progress 40 gives 0.4.
                    mBmp_ExtInf.mImageModeState.fuseValue = (float) progress / 100;
                    imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
                    setModified();
                }

                @Override
                public void onClick_colorStyle(int index, int[] colors_rgb888) {
                    setEditMode_Anylyse();
                    handleColorMapChange(index, colors_rgb888);
                    setModified();
                }

                @Override
                public void onClick_mark(int index, boolean opened_locked) {
                    setEditMode_Anylyse();
                    handle_MarkToolClick.handleMarkToolClick(index, opened_locked);
                    setModified();
                }

                @Override
                public void onClick_analyse(int index) {
                    setEditMode_Anylyse();
                    handle_analyseToolClick.handleAnalyseToolClick(index);
                    setModified();
                }

                @Override
                public void onClick_colorScaleMode(int index) {
                    setEditMode_Anylyse();
                    handler_colorScaleChange.handleColorScaleChange(index);
                    setModified();
                }

                @Override
                public void onClick_tuYa(boolean opened_locked) {
                    // Turning doodle on or off does not call setModified here.
                    if (opened_locked) {
                        setEditMode_Tuya();
                        handler_Tuya.initTuyaDrawView(true);
                    } else {
                        handler_Tuya.initTuyaDrawView(false);
                    }
                }

                @Override
                public void onClick_Browser() {

                }

                @Override
                public void onClick_param(int type_SimpleParam, boolean opened) {
                    // Any parameter click hides the doodle view regardless of its arguments.
                    handler_Tuya.showTuyaDrawView(false);
                }
            });
        }
        if (add) {
            // When LayoutUtil.checkVissiable reports the menu root as visible, the menu is not
            // added a second time.
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ViewGroup layout_menu_bottom_folder = getRoot().findViewById(R.id.bottom);
            layout_menu_bottom_folder.addView(mMenuPanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }
    }

    /**
     * The flag is the only change-tracking this class keeps; callers use it to know edits
     * happened.
     */
    public void setModified() {
        try {
            isModified = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSaveBtn() {
        TextView btn = mComTitleBar.getBtn_right();
        btn.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        btn.setBackground(new ColorDrawable());
    }

    /**
     * Sets text and transparent background on every call; add only switches between VISIBLE and
     * GONE.
     */
    public void initReverseBtn(boolean add) {
        TextView btn = mComTitleBar.getBtn_right_2();
        btn.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editReverse));
        btn.setBackground(new ColorDrawable());
        if (add) {
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the data panel once with an empty list, then removes and, when add is true, re-adds
     * it, so repeated calls never stack copies.
     */
    private void initDataPanel(boolean add) {
        ArrayList<DataObj> dataList = new ArrayList<>();
        if (mDataPanel == null) {
            mDataPanel = new DataPanel(mContext);
            mDataPanel.setDataList(dataList);
        }
        LayoutUtil.removeView(mDataPanel.getRoot());
        if (add) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The left margin is 5 raw pixels while the bottom margin is converted from 20 dp.
            params.leftMargin = 5;
            params.bottomMargin = DeviceUtil.dip2px(mContext, 20);

            if (mDragView != null) {
                mDragView.addView(mDataPanel.getRoot(), params);
            }
        }
        // Units are pushed only when a record is open; during initView this returns here.
        if (mBmp_ExtInf == null) {
            return;
        }
        mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
    }

    /**
     * Same create, remove, re-add pattern as initDataPanel, placed at the top right.
     */
    private void initDataPanel_Compare(boolean add) {
        ArrayList<CompareBean> dataList = new ArrayList<>();
        if (mDataPanel_Compare == null) {
            mDataPanel_Compare = new DataPanel_Compare(mContext);
            mDataPanel_Compare.setDataList(dataList);
        }
        LayoutUtil.removeView(mDataPanel_Compare.getRoot());
        if (add) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The right margin is 50 dp plus 2 px, matching the hot bar's 50 dp width and 2 px
            // right margin, so this panel sits just left of the hot bar.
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
     * The hot bar is created and added to mDragView only once; later calls just toggle visibility,
     * and INVISIBLE keeps its space in the layout.
     */
    public void initHotBar(boolean add) {
        if (mHotBar == null) {
            HotBar.HotBarListener listener = new HotBar.HotBarListener() {
                @Override
                public void onValueChange(float valueUp, float valueDown) {
                    Log.e("initHotBar", ">>>>>>>>>onValueChange>>>>>>>>" + valueUp + "-" + valueDown);
                    if (mBmp_ExtInf == null) {
                        return;
                    }
                    //----把显示单位(mHotUnitBean_Display)的值换算回mHotUnitBean的单位
                    valueUp = (float) HotUnitUtil.ChangeValue_Smart(valueUp, mBmp_ExtInf.mHotUnitBean_Display.type,
                            mBmp_ExtInf.mHotUnitBean.type);
                    valueDown = (float) HotUnitUtil.ChangeValue_Smart(valueDown, mBmp_ExtInf.mHotUnitBean_Display.type,
                            mBmp_ExtInf.mHotUnitBean.type);
                    valueUp = (float) MathUtil.doubleValueChange(valueUp, 5);
                    valueDown = (float) MathUtil.doubleValueChange(valueDown, 5);
                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = valueUp;
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = valueDown;
                    // The new scale values only take effect through this refresh, which runs after
                    // both ends are stored.
                    handler_ImgRefresh.onImgRefresh(false, false);
                }
            };
            mHotBar = new HotBar(mContext, listener);
            View z_hotBar = mHotBar.getRoot();
            LayoutUtil.removeView(z_hotBar);
            // 50 dp wide and full height minus 50 dp at top and bottom, pinned to the right edge
            // with a 2 px gap.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 50), ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = DeviceUtil.dip2px(mContext, 50);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 50);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = 2;
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            if (mDragView != null) {
                mDragView.addView(z_hotBar, params);
            }
        }
        if (add) {
            mHotBar.getRoot().setVisibility(View.VISIBLE);
        } else {
            mHotBar.getRoot().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both centre-marker views are removed on every call and re-added only when add is true and
     * mDragView exists.
     */
    public void initDataCenter(boolean add) {
        if (mPointView_Center == null) {
            mPointView_Center = new PointView(mContext);
            Drawable draw = mContext.getDrawable(R.drawable._com_ic_mark_center);
            mPointView_Center.setBackground_Point(draw);
        }
        LayoutUtil.removeView(mPointView_Center.getTitleView());
        LayoutUtil.removeView(mPointView_Center.getmPointView());
        if (add) {
            if (mDragView == null) {
                return;
            }
            // The 40 dp point view is centred in the drag view, while its title sits at the top
            // left.
            int size = DeviceUtil.dip2px(mContext, 40);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout.LayoutParams params_sub = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_sub.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params_sub.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params_sub.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params_sub.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mDragView.addView(mPointView_Center.getmPointView(), params);
            mDragView.addView(mPointView_Center.getTitleView(), params_sub);

            // Both click callbacks are empty, so a tap on the centre marker triggers nothing in
            // this class.
            mPointView_Center.getmPointView().setOnClickListener(new ComClickListener(3000) {

                @Override
                protected void onSingleClick(View v) {

                }

                @Override
                protected void onFastClick(View v) {

                }
            });
        }
    }

    /**
     * Places the max marker at the stored max position scaled by ration_X and ration_Y, with its
     * title just above it.
     */
    public void initMaxView(boolean add) {
        if (mPointView_Max == null) {
            mPointView_Max = new PointView(mContext);
            Drawable draw = mContext.getDrawable(R.drawable._com_ic_mark_max);
            mPointView_Max.setBackground_Point(draw);
        }
        LayoutUtil.removeView(mPointView_Max.getTitleView());
        LayoutUtil.removeView(mPointView_Max.getmPointView());
        if (mBmp_ExtInf == null) {
            return;
        }
        if (add) {
            if (mDragView == null) {
                return;
            }
            int size = DeviceUtil.dip2px(mContext, 30);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            // Centres the marker on the scaled point: PostXMax 100, ration_X 2.5 and a 60 px
            // marker give 250 - 30 = 220.
            params.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - params.width / 2;
            params.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - params.height / 2;
            // Right and bottom margins use mDragView's current size; before layout that size is 0,
            // so these margins come out negative.
            params.rightMargin = mDragView.getWidth() - (params.leftMargin + params.width);
            params.bottomMargin = mDragView.getHeight() - (params.topMargin + params.height);

            RelativeLayout.LayoutParams params_sub = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params_sub.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - params.width / 2;
            // The title's top is a full marker height above the point, so it sits above the
            // marker.
            params_sub.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - params.height;

            // Keeps the title inside the view horizontally: with a 1000 px wide drag view and a 60
            // px marker, a left margin of 960 exceeds 940 and becomes 900, and -20 becomes 40.
            if (params_sub.leftMargin < 0) {
                params_sub.leftMargin += params.width;
            } else if (params_sub.leftMargin > mDragView.getWidth() - params.width) {
                params_sub.leftMargin -= params.width;
            }
            // Same for the vertical edge: a point at y 20 with a 60 px marker gives -40, which is
            // moved below to 20.
            if (params_sub.topMargin < 0) {
                params_sub.topMargin += params.height;
            } else if (params_sub.topMargin > mDragView.getHeight() - params.height) {
                params_sub.topMargin -= params.height;
            }

            mDragView.addView(mPointView_Max.getmPointView(), params);
            mDragView.addView(mPointView_Max.getTitleView(), params_sub);
        }
    }

    /**
     * Same layout rules as initMaxView, using the min position fields.
     */
    public void initMinView(boolean add) {
        if (mPointView_Min == null) {
            mPointView_Min = new PointView(mContext);
            Drawable draw = mContext.getDrawable(R.drawable._com_ic_mark_min);
            mPointView_Min.setBackground_Point(draw);
        }
        LayoutUtil.removeView(mPointView_Min.getTitleView());
        LayoutUtil.removeView(mPointView_Min.getmPointView());
        if (mBmp_ExtInf == null) {
            return;
        }
        if (add) {
            if (mDragView == null) {
                return;
            }
            int size = DeviceUtil.dip2px(mContext, 30);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - params.width / 2;
            params.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - params.height / 2;
            params.rightMargin = mDragView.getWidth() - (params.leftMargin + params.width);
            params.bottomMargin = mDragView.getHeight() - (params.topMargin + params.height);

            RelativeLayout.LayoutParams params_sub = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params_sub.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - params.width / 2;
            params_sub.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - params.height;


            // Same edge correction as the max label, applied to the min label.
            if (params_sub.leftMargin < 0) {
                params_sub.leftMargin += params.width;
            } else if (params_sub.leftMargin > mDragView.getWidth() - params.width) {
                params_sub.leftMargin -= params.width;
            }
            if (params_sub.topMargin < 0) {
                params_sub.topMargin += params.height;
            } else if (params_sub.topMargin > mDragView.getHeight() - params.height) {
                params_sub.topMargin -= params.height;
            }

            mDragView.addView(mPointView_Min.getmPointView(), params);
            mDragView.addView(mPointView_Min.getTitleView(), params_sub);
        }
    }

    /**
     * Rebuilds the full-size infrared layer in root_img; a null bitmap clears its background
     * instead of leaving the old one.
     */
    public void initInfraredPanel(boolean add, Bitmap bitmap) {
        if (imageView_infrared == null) {
            imageView_infrared = new ImageView(mContext);
        }
        LayoutUtil.removeView(imageView_infrared);
        if (add) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ViewGroup layout_screenShot = getRoot().findViewById(R.id.root_img);
            // Views added later are drawn on top, so which of the infrared or visible panel is
            // added last decides which one covers the other.
            layout_screenShot.addView(imageView_infrared, params);
        }
        if (bitmap != null) {
            imageView_infrared.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
            // This log line reads mBmp_ExtInf, so a non-null bitmap requires a record to be open.
            Log.e("xxxx", ">>>>>>>>>>>>>>imageView_infrared size:" + mBmp_ExtInf.WIDTH_screen + "&&" + bitmap.getWidth());
        } else {
            imageView_infrared.setBackground(null);
        }
    }

    /**
     * Same rebuild as initInfraredPanel for the visible-light layer.
     */
    public void initVisiblePanel(boolean add, Bitmap bitmap) {
        if (imageView_visible == null) {
            imageView_visible = new ImageView(mContext);
        }
        LayoutUtil.removeView(imageView_visible);
        if (add) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ViewGroup layout_screenShot = getRoot().findViewById(R.id.root_img);
            layout_screenShot.addView(imageView_visible, params);
        }
        if (bitmap != null) {
            imageView_visible.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
        } else {
            imageView_visible.setBackground(null);
        }
    }

    /**
     * The two mode setters differ only in the flag passed to initTuyaDrawView; both reset
     * screenValue_M and show the edit layers.
     */
    private void setEditMode_Anylyse() {
        screenValue_M = 0;
        showEditMode(true);
        handler_Tuya.initTuyaDrawView(false);
    }

    private void setEditMode_Tuya() {
        screenValue_M = 0;
        showEditMode(true);
        handler_Tuya.initTuyaDrawView(true);
    }

    /**
     * Toggles the doodle view and the drag layer together, with img_preview always in the opposite
     * state.
     */
    private void showEditMode(boolean show) {
        if (show) {
            if (handler_Tuya.mTouchDrawView != null) {
                handler_Tuya.mTouchDrawView.setVisibility(View.VISIBLE);
            }
            if (mDragView != null) {
                mDragView.setVisibility(View.VISIBLE);
            }
            if (img_preview != null) {
                img_preview.setVisibility(View.GONE);
            }
        } else {
            if (handler_Tuya.mTouchDrawView != null) {
                handler_Tuya.mTouchDrawView.setVisibility(View.GONE);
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
     * Stores the palette index and reloads the hot bar colours from ColorBoard by that index
     * before the image is redrawn.
     */
    private void handleColorMapChange(int index_colorPlane, int[] colors_rgb888) {
        mBmp_ExtInf.index_colorPlane = index_colorPlane;
        if (mHotBar != null) {
            mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(mContext, mBmp_ExtInf.index_colorPlane));
        }
        // The refresh runs after both the stored index and the hot bar colours are updated.
        handler_ImgRefresh.onImgRefresh(false, false);
    }

    /**
     * Holds only the most recently shown progress dialog.
     */
    ExProgressDialog mExProgressDialog;

    @Override
    public void showProgressDialog(boolean show, String msg) {
        try {
            // Any earlier dialog is dismissed first, so at most one is shown; show false only
            // dismisses.
            if (mExProgressDialog != null) mExProgressDialog.dismiss();
            if (show) {
                mExProgressDialog = new ExProgressDialog();
                mExProgressDialog.showProgressDialog(mContext, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Recycles only bitmap_IR and stops the refresh handler; the other bitmaps and the temp copy
     * are left as they are.
     */
    public void onDestroy() {
        Log.i("onDestroy", ">>>>>>>>>>>>>>onDestroy");
        if (bitmap_IR != null && !bitmap_IR.isRecycled()) {
            // Setting the field to null after recycling lets the check above skip it on a second
            // call.
            bitmap_IR.recycle();
            bitmap_IR = null;
        }

        if (handler_ImgRefresh != null) handler_ImgRefresh.onDestroy();
    }

    /**
     * Re-pushes the current units into both data panels and refreshes them; needs mBmp_ExtInf set.
     */
    public void updateDataPanel() {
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
     * Builds the output image from root_screenshot plus the doodle view through
     * RecordHelper.getWatermark; any exception gives null.
     */
    public Bitmap catchShotBitmap() {
        try {
            RelativeLayout layout_img_screenShot = root_screenshot;
            return RecordHelper.getWatermark(mActivity, layout_img_screenShot, handler_Tuya.mTouchDrawView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置是否屏蔽窗口
     *
     * @param edit_able
     */
    public void setEditAble(boolean edit_able) {
        // Shows or hides the menu and title bar together; if called before they exist, the
        // NullPointerException is caught and nothing changes.
        try {
            if (edit_able) {
                mMenuPanel.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getRoot().setVisibility(View.VISIBLE);
            } else {
                mMenuPanel.getRoot().setVisibility(View.GONE);
                mComTitleBar.getRoot().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
