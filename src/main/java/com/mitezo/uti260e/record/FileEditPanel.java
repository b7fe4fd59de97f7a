/*
 * Shows a saved thermal photo for editing and hosts the state and views that the helper handlers
 * in the edit package work on. openRecord copies the record's raw image to a temp file, decodes it
 * into bitmap_IR, and then hands control to the Tuya and initUIStatus handlers, which receive this
 * panel and read or write its public fields. The menu panel callbacks write settings into
 * mBmp_ExtInf (palette index, scale values, fuse alpha), switch the panel into analysis or
 * graffiti mode, and usually ask handler_ImgRefresh to redraw. Overlays such as the hot bar, the
 * data panels and the centre, max and min markers are all children of mDragView. Methods that read
 * mBmp_ExtInf without a null check, such as updateDataPanel, must run only after openRecord has
 * stored a non-null value.
 */
package com.mitezo.uti260e.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.common.ColorBoard;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.home.DataPanel;
import com.mitezo.uti260e.home.DataPanel_Compare;
import com.mitezo.uti260e.home.PointView;
import com.mitezo.uti260e.language.LangHelp;
import com.mitezo.uti260e.record.edit.Handle_AnalyseToolClick;
import com.mitezo.uti260e.record.edit.Handle_ImgModeChange;
import com.mitezo.uti260e.record.edit.Handle_MarkToolClick;
import com.mitezo.uti260e.record.edit.Handler_AreaCounter;
import com.mitezo.uti260e.record.edit.Handler_ColorScaleChange;
import com.mitezo.uti260e.record.edit.Handler_DragView;
import com.mitezo.uti260e.record.edit.Handler_ImgRefresh;
import com.mitezo.uti260e.record.edit.Handler_Tuya;
import com.mitezo.uti260e.record.edit.Handler_cleanClick;
import com.mitezo.uti260e.record.edit.Handler_initUIStatus;
import com.mitezo.uti260e.record.edit.Handler_saveClick;
import com.mitezo.uti260e.record.edit.Handler_showImgMode;
import com.mitezo.uti260e.record.edit.Handler_updateKeyTempView;
import com.mitezo.uti260e.widget.HotBar;

import java.io.File;
import java.util.ArrayList;

/**
 * 照片编辑页
 */
public class FileEditPanel extends BaseWidget implements View.OnClickListener {

    //底部分离的菜单控件
    public MenuPanel_Folder mMenuPanel;
    //数据面板
    public DataPanel mDataPanel;
    /**
     * Compare data panel. initDataPanel_Compare pins it to the top-right corner of mDragView, and
     * updateDataPanel refreshes it together with mDataPanel.
     */
    public DataPanel_Compare mDataPanel_Compare;
    //标题栏控件
    public ComTitleBar mComTitleBar;
    //记录对象
    public RecordBean mRecordBean;
    /**
     * Per-image extended info: unit beans, colour plane, scale and fuse state, and max/min
     * positions. It stays null until openRecord, and many methods check it before use.
     */
    public Bmp_ExtInf mBmp_ExtInf;
    public DataObj mDataObj_Compare;
    /**
     * Temp copy of the record's raw image, named from the current millis plus the JPG suffix;
     * bitmap_IR is decoded from this copy rather than from imgPath_Raw.
     */
    public String filePath_edit_copy;
    public boolean onCompare_ing;

    public boolean hasInit;

    //图像算法库native
    public IA_NativeMethods mNativeMethods;
    /**
     * Native instance handle array, stored together with mNativeMethods by setTMixInstance.
     */
    public long[] mPInstance;

    //图像操作部分
    public ImageView img_preview;           //大图预览
    public DragView mDragView;              //大图移动盖层
    public RelativeLayout root_img;         //大图父布局
    public RelativeLayout root_screenshot;  //大图截屏根布局

    //半亮模式图像
    public ImageView imageView_infrared;
    public ImageView imageView_visible;

    public HotBar mHotBar;                  //热值容器

    public PointView mPointView_Center;     //中心点label
    public PointView mPointView_Max;        //区域内高温label
    public PointView mPointView_Min;        //区域内低温label

    /**
     * Set to true by setModified after each menu action that changes the image or its settings.
     */
    public boolean isModified = false;
    public long start;
    /**
     * Of these bitmaps, only bitmap_IR is decoded in openRecord and recycled in onDestroy.
     */
    public Bitmap bitmap_IR,bitmap_vis,bitmap_vis_pip,bitmap_Fuse;
    public boolean isTempMode = true;

    //原图解析的实时温度数据
    public int[] array_gray_temp = null;

    public int[] array_gray_temp_agc = null;
    public float[] array_gray_temp_filter = null;

    //进度弹窗
    ExProgressDialog mExProgressDialog;

    //动态刷新图像handler
    public Handler_ImgRefresh handler_ImgRefresh = new Handler_ImgRefresh(this);
    public Handler handler_AreaCounter = new Handler_AreaCounter(this);
    public Handler_initUIStatus handler_initUIStatus = new Handler_initUIStatus(this);
    public Handler_ColorScaleChange handler_colorScaleChange = new Handler_ColorScaleChange(this);
    public Handler_updateKeyTempView handler_updateKeyTempView = new Handler_updateKeyTempView(this);
    public Handler_showImgMode handler_showImgMode = new Handler_showImgMode(this);

    /**
     * Unlike the handlers above, these two are created in the constructor body after super() has
     * run.
     */
    public Handler_DragView handler_DragView;
    public Handler_Tuya handler_Tuya;

    public Handle_MarkToolClick handle_MarkToolClick = new Handle_MarkToolClick(this);
    public Handle_ImgModeChange handleImgModeChange = new Handle_ImgModeChange(this);
    public Handle_AnalyseToolClick handle_analyseToolClick = new Handle_AnalyseToolClick(this);

    //初始化时间记录
    public long initTime;

    //外部回调
    public RecordEditListener callback;

    /**
     * Keeps the callback, builds the drag and graffiti handlers, then sizes the screenshot area.
     * updateTheme reads root_screenshot, so that view must already exist when the constructor
     * runs.
     */
    public FileEditPanel(Context mContext, Activity mActivity, RecordEditListener callback) {
        super(mContext, mActivity);
        this.callback = callback;
        handler_DragView = new Handler_DragView(this);
        handler_Tuya = new Handler_Tuya(this);
        updateTheme();
    }

    @Override
    protected View initView() {
        // Inflates the layout and looks up the image views before any overlay is created, because
        // the overlay initialisers attach to mDragView and skip adding anything if it is null.
        root = LayoutUtil.inflate(mContext, R.layout._260e_acty_img_analyse);
        //控件实例化
        img_preview = (ImageView) root.findViewById(R.id.img_preview);
        mDragView = (DragView) root.findViewById(R.id.drag_view);
        root_img = (RelativeLayout) root.findViewById(R.id.root_img);
        root_screenshot = (RelativeLayout) root.findViewById(R.id.root_screenshot);

        //初始化相关控件,默认隐藏
        initMenuPanel(true);
        // The hot bar and the centre, max and min markers are created hidden. While mBmp_ExtInf is
        // still null, the max and min initialisers return right after creating their markers, and
        // the data panels skip setting their units.
        initTitleBar();

        initHotBar(false);
        initDataCenter(false);

        initMaxView(false);

        initMinView(false);

        initDataPanel(true);

        initDataPanel_Compare(true);

        return root;
    }


    @Override
    public void updateTheme() {

        //按屏幕宽度调整截屏区域大小(4:3)
        int pos_x = DeviceUtil.getDeviceWidth(mActivity);
        int pos_y = pos_x * 3 / 4;
        root_screenshot.getLayoutParams().width = pos_x;
        root_screenshot.getLayoutParams().height = pos_y;

        // The title and the creation date and time subtitle are set only once an image's info
        // exists; uCreatedTime is turned into a string before formatting.
        if (mBmp_ExtInf != null) {
            mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_edit));
            mComTitleBar.setTxt_title_sub(TimeUtil.timeToYYYYMMDD(mBmp_ExtInf.uCreatedTime + "") + " "
                    + TimeUtil.timeToHHmmss(mBmp_ExtInf.uCreatedTime + ""));
        }
    }

    /**
     * 与C算法交互的共享实例变量
     *
     * @param mPInstance
     */
    public void setTMixInstance(long[] mPInstance, IA_NativeMethods mNativeMethods) {
        // Stores the shared native handle and method object for later use by the image handlers;
        // this class itself does not call them.
        this.mPInstance = mPInstance;
        this.mNativeMethods = mNativeMethods;
    }

    public void openRecord(RecordBean mRecordBean, Bmp_ExtInf mBmp_ExtInf) {

        // Both arguments are stored before the null check, so a failed open still leaves the
        // fields replaced and sets initTime.
        this.mRecordBean = mRecordBean;
        this.mBmp_ExtInf = mBmp_ExtInf;
        initTime = System.currentTimeMillis();

        if (mRecordBean == null || mBmp_ExtInf == null) {
            // An open with either argument null removes the whole panel from its parent instead of
            // showing an empty editor.
            LayoutUtil.removeView(getRoot());
            return;
        }

        try {
            String temp = ModuleConfig.getTempPath(mContext);
            FileUtil.createDir(temp);
            // Each open makes a new copy in the temp directory, so repeated opens never overwrite
            // an earlier copy unless they fall in the same millisecond.
            filePath_edit_copy = temp + File.separator + System.currentTimeMillis() + RecordHelper.Suffix_JPG;
            FileUtil.copy(mRecordBean.imgPath_Raw, filePath_edit_copy, 1024);

            boolean isRemoteFile = mRecordBean.isRemoteFile;

            bitmap_IR = BitmapUtil.getBitmapByPath(filePath_edit_copy);
            // A copy that fails to decode, or any exception during copy or decode, also removes
            // the panel and skips all UI setup.
            if(bitmap_IR==null){
                LayoutUtil.removeView(getRoot());
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LayoutUtil.removeView(getRoot());
            return;
        }

        // Graffiti drawing starts switched off before initUIStatus builds the rest of the UI from
        // the record.
        handler_Tuya.initTuyaDrawView(false);

        handler_initUIStatus.initUIStatus();
    }

    public void addOldObj(DataObj dataObj) {
        // Restores one saved annotation: first it links each child back to this object through
        // parentObj, then it picks a drawable by type and hands a new FocusView to
        // handler_DragView. A null object, or a type outside 1 to 4, adds nothing.
        if (dataObj != null) {

            if (dataObj.childList != null) {
                for (DataObj data : dataObj.childList) {
                    data.parentObj = dataObj;
                }
            }

            // 1: 点 2: 线 3: 矩形 4: 椭圆
            if (dataObj.type == 1) {
                FocusView view = new FocusView(mContext);
                view.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));
                handler_DragView.addDragView(view, dataObj);

            } else if (dataObj.type == 2) {
                FocusView view = new FocusView(mContext);
                view.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_line));
                handler_DragView.addDragView(view, dataObj);

            } else if (dataObj.type == 3) {
                FocusView view = new FocusView(mContext);
                view.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_rect));
                handler_DragView.addDragView(view, dataObj);

            } else if (dataObj.type == 4) {
                FocusView view = new FocusView(mContext);
                view.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_oval));
                handler_DragView.addDragView(view, dataObj);
            }
        }
    }

    /**
     * Places a ComTitleBar in the header container. The back and right buttons become wrap-content
     * text buttons with transparent ColorDrawable backgrounds, and the back button gets a 3 dp
     * right margin.
     */
    private void initTitleBar() {
        //初始化标题栏
        LinearLayout mTitleBar_Container = (LinearLayout) getRoot().findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(mContext);
        mTitleBar_Container.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.rightMargin = DeviceUtil.dip2px(mContext, 3);
        // Text for the right button is also set in initSaveBtn, which runs right after with the
        // same key and background.
        mComTitleBar.getBtn_back().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editCancel));
        mComTitleBar.getBtn_back().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());

        //保存按钮
        initSaveBtn();

        //清空按钮
        initReverseBtn(false);

        //绑定点击事件
        //退出
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutUtil.removeView(FileEditPanel.this.getRoot());
            }
        });

        //保存
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // A new Handler_saveClick is built on every single click, so it holds no state
                // between saves.
                new Handler_saveClick(FileEditPanel.this).handleSaveClick();

            }

            @Override
            protected void onFastClick(View v) {
            }

        });

        //清空
        mComTitleBar.getBtn_right_2().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                new Handler_cleanClick(FileEditPanel.this).handleClearClick();
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
    }

    /**
     * Returns true when the image already carries annotation objects or graffiti paths. Any
     * exception, including a null mBmp_ExtInf, is caught and gives false.
     */
    public boolean checkHasOldData() {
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

    private void initMenuPanel(boolean show) {
        // The menu panel and its listener are built once; later calls only attach or detach it.
        if (mMenuPanel == null) {
            mMenuPanel = new MenuPanel_Folder(mContext, mActivity, new MenuPanel_Folder.MenuPanelListener() {
                @Override
                public void onClick_param(int type, boolean checked) {
                    // This callback only hides the graffiti view; it neither changes the mode nor
                    // marks the image modified.
                    handler_Tuya.showTuyaDrawView(false);
                }

                @Override
                public void onClick_colorStyle(int type, int[] color_self) {
                    // Each editing callback first switches to analysis mode, which also turns off
                    // graffiti drawing, then delegates, then marks the panel modified.
                    setEditMode_Anylyse();
                    handleColorMapChange(type, color_self);
                    setModified();
                }

                @Override
                public void onClick_colorScaleMode(int type) {
                    setEditMode_Anylyse();
                    handler_colorScaleChange.handleColorScaleChange(type);
                    setModified();
                }

                @Override
                public void onClick_mark(int type, boolean checked) {
                    setEditMode_Anylyse();
                    handle_MarkToolClick.handleMarkToolClick(type, checked);
                    setModified();
                }

                @Override
                public void onClick_imgMode(int type) {
                    setEditMode_Anylyse();
                    handleImgModeChange.handleImgModeChange(type);
                    setModified();
                }

                //透明度调整的时候的回调，调整半透明图像透明度
                @Override
                public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                    // The slider has no effect until imageView_infrared has been created by
                    // initInfraredPanel.
                    if(imageView_infrared==null){
                        return;
                    }
                    // The 0 to 100 slider value becomes an alpha, for example 60 gives 60 / 100f =
                    // 0.6, and it is stored in the image state so it is kept with the record.
                    mBmp_ExtInf.mImageModeState.fuseValue = value / 100f;
                    imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
                    setModified();
                }

                @Override
                public void onClick_analyse(int type) {
                    setEditMode_Anylyse();
                    handle_analyseToolClick.handleAnalyseToolClick(type);
                    setModified();
                }

                @Override
                public void onClick_tuYa(boolean editMode) {
                    // Entering graffiti mode goes through setEditMode_Tuya, which also shows the
                    // edit layers; leaving it only turns drawing off.
                    if (editMode) {
                        setEditMode_Tuya();
                        handler_Tuya.initTuyaDrawView(true);
                    } else {
                        handler_Tuya.initTuyaDrawView(false);
                    }
                }

                @Override
                public void onClick_Browser() {

                }
            });
        }

        if (show) {
            // An already visible panel is left alone so it is never added to the bottom container
            // twice.
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((ViewGroup) getRoot().findViewById(R.id.bottom)).addView(mMenuPanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }
    }

    public void setModified() {
        try{
            // Only sets the flag; the try block cannot catch anything here.
            isModified = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initSaveBtn() {
        TextView txt_save = mComTitleBar.getBtn_right();
        txt_save.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        txt_save.setBackground(new ColorDrawable());
    }

    /**
     * Sets up the second right button as the clear button. initTitleBar hides it with false, and
     * the show flag toggles between VISIBLE and GONE, so hiding also frees its space.
     */
    public void initReverseBtn(boolean show) {
        TextView txt_save = mComTitleBar.getBtn_right_2();
        txt_save.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editReverse));
        txt_save.setBackground(new ColorDrawable());

        if (show) {
            txt_save.setVisibility(View.VISIBLE);
        } else {
            txt_save.setVisibility(View.GONE);
        }
    }

    private void initDataPanel(boolean show) {
        // The empty list is given to the panel only when it is first created; later calls keep the
        // panel's existing list.
        ArrayList<DataObj> dataList = new ArrayList<>();
        if (mDataPanel == null) {
            mDataPanel = new DataPanel(mContext);
            mDataPanel.setDataList(dataList);
        }

        // The panel is detached before being re-added so that repeated calls never leave two
        // copies in mDragView.
        LayoutUtil.removeView(mDataPanel.getRoot());

        if (show) {
            // Pinned bottom-left of mDragView, 120 dp wide with 5 px margins.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), RelativeLayout.LayoutParams.WRAP_CONTENT);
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

        // The data panel shows values in the record's unit and in the display unit, both taken
        // from mBmp_ExtInf.
        mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
    }

    private void initDataPanel_Compare(boolean show) {
        ArrayList<CompareBean> dataList = new ArrayList<>();
        if (mDataPanel_Compare == null) {
            mDataPanel_Compare = new DataPanel_Compare(mContext);
            mDataPanel_Compare.setDataList(dataList);
        }

        // Same detach-then-attach pattern as initDataPanel, so repeated calls are harmless.
        LayoutUtil.removeView(mDataPanel_Compare.getRoot());

        if (show) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The right margin leaves room for the 50dp hot bar and its 2 px margin.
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

    public void initHotBar(boolean show) {

        // The hot bar is created and attached only on the first call; later calls just toggle it
        // between VISIBLE and INVISIBLE, so it keeps its layout space while hidden.
        if (mHotBar == null) {
            mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
                @Override
                public void onValueChange(float smartValue_yMax, float smartValue_yMin) {

                    Log.e("initHotBar", ">>>>>>>>>onValueChange>>>>>>>>" + smartValue_yMax + "-" + smartValue_yMin);

                    if (mBmp_ExtInf == null) {
                        return;
                    }

                    // Each new scale bound is passed with the display unit type and the record's
                    // unit type to HotUnitUtil.ChangeValue_Smart, and then through
                    // MathUtil.doubleValueChange with 5, before being stored as the scale text
                    // values.
                    double displayValue_yMax = HotUnitUtil.ChangeValue_Smart(
                            smartValue_yMax, mBmp_ExtInf.mHotUnitBean_Display.type,
                            mBmp_ExtInf.mHotUnitBean.type);
                    double displayValue_yMin = HotUnitUtil.ChangeValue_Smart(
                            smartValue_yMin, mBmp_ExtInf.mHotUnitBean_Display.type,
                            mBmp_ExtInf.mHotUnitBean.type);

                    displayValue_yMax = MathUtil.doubleValueChange((float) displayValue_yMax, 5);
                    displayValue_yMin = MathUtil.doubleValueChange((float) displayValue_yMin, 5);

                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = (float) displayValue_yMax;
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = (float) displayValue_yMin;

                    // The redraw runs after both bounds are stored, so the refreshed image uses
                    // the new scale.
                    handler_ImgRefresh.onImgRefresh(false, false);
                }
            });

            LayoutUtil.removeView(mHotBar.getRoot());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 50), RelativeLayout.LayoutParams.MATCH_PARENT);
            // The MATCH_PARENT height is overridden with the device width, which is taller than
            // the 4:3 screenshot area, for example 1080 against 810; CENTER_VERTICAL then centres
            // the bar.
            params.height = DeviceUtil.getDeviceWidth(mActivity);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = 2;
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            if (mDragView != null) {
                mDragView.addView(mHotBar.getRoot(), params);
            }
        }

        if (show) {
            mHotBar.getRoot().setVisibility(View.VISIBLE);
        } else {
            mHotBar.getRoot().setVisibility(View.INVISIBLE);
        }

    }

    public void initDataCenter(boolean show) {
        // The centre marker is 40 dp and centred in mDragView, and its label sits at the top-left.
        // Both views are detached first, so a false flag only removes them.
        if (mPointView_Center == null) {
            mPointView_Center = new PointView(mContext);
            mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
        }

        LayoutUtil.removeView(mPointView_Center.getTitleView());
        LayoutUtil.removeView(mPointView_Center.getmPointView());

        if (show && mDragView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout.LayoutParams params_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params_text.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params_text.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params_text.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params_text.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

            mDragView.addView(mPointView_Center.getmPointView(), params);
            mDragView.addView(mPointView_Center.getTitleView(), params_text);

            // The listener is built with 3 * 1000, and both of its callbacks are empty.
            mPointView_Center.getmPointView().setOnClickListener(new ComClickListener(3 * 1000) {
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
     * Places the max-temperature marker so that its centre is on the scaled max position. For
     * example, PostXMax 100, ration_X 2.0 and a 30 dp marker of 90 px give a leftMargin of 200 -
     * 45 = 155; the right and bottom margins fill the rest of mDragView.
     */
    public void initMaxView(boolean show) {
        if (mPointView_Max == null) {
            mPointView_Max = new PointView(mContext);
            mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
        }

        LayoutUtil.removeView(mPointView_Max.getTitleView());
        LayoutUtil.removeView(mPointView_Max.getmPointView());

        // A null image info, a false flag or a missing mDragView leaves the marker created but
        // detached.
        if (mBmp_ExtInf == null || !show || mDragView == null) {
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
        params.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - params.width / 2;
        params.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - params.height / 2;
        params.rightMargin = mDragView.getWidth() - (params.leftMargin + params.width);
        params.bottomMargin = mDragView.getHeight() - (params.topMargin + params.height);


        mDragView.addView(mPointView_Max.getmPointView(), params);

        RelativeLayout.LayoutParams params_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params_text.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - params.width / 2;
        // The label starts one full marker height above the point, so it sits over the marker
        // rather than on it.
        params_text.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - params.height;

        // A label that would start left of zero is moved right by one marker width, and one past
        // the right edge is moved left; the top margin is clamped the same way vertically.
        if (params_text.leftMargin < 0) {
            params_text.leftMargin += params.width;
        } else {
            if (params_text.leftMargin > (mDragView.getWidth() - params.width)) {
                params_text.leftMargin -= params.width;
            }
        }


        if (params_text.topMargin < 0) {
            params_text.topMargin += params.height;
        } else {
            if (params_text.topMargin > (mDragView.getHeight() - params.height)) {
                params_text.topMargin -= params.height;
            }
        }


        mDragView.addView(mPointView_Max.getTitleView(), params_text);
    }

    /**
     * Same placement and label clamping as initMaxView, using PostXMin and PostYMin for the
     * low-temperature marker.
     */
    public void initMinView(boolean show) {
        if (mPointView_Min == null) {
            mPointView_Min = new PointView(mContext);
            mPointView_Min.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_min));
        }

        LayoutUtil.removeView(mPointView_Min.getTitleView());
        LayoutUtil.removeView(mPointView_Min.getmPointView());

        if (mBmp_ExtInf == null || !show || mDragView == null) {
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
        params.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - params.width / 2;
        params.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - params.height / 2;
        params.rightMargin = mDragView.getWidth() - (params.leftMargin + params.width);
        params.bottomMargin = mDragView.getHeight() - (params.topMargin + params.height);


        mDragView.addView(mPointView_Min.getmPointView(), params);

        RelativeLayout.LayoutParams params_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params_text.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - params.width / 2;
        params_text.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - params.height;

        if (params_text.leftMargin < 0) {
            params_text.leftMargin += params.width;
        } else {
            if (params_text.leftMargin > (mDragView.getWidth() - params.width)) {
                params_text.leftMargin -= params.width;
            }
        }

        if (params_text.topMargin < 0) {
            params_text.topMargin += params.height;
        } else {
            if (params_text.topMargin > (mDragView.getHeight() - params.height)) {
                params_text.topMargin -= params.height;
            }
        }

        mDragView.addView(mPointView_Min.getTitleView(), params_text);
    }

    /**
     * 红外图像单独显示
     *
     * @param show
     */
    public void initInfraredPanel(boolean show, Bitmap bitmap_infrared) {
        // The infrared image view is reused across calls, detached each time, and re-added
        // full-size to root_img only when show is true. The bitmap is applied even when hidden,
        // and a null bitmap clears the background.
        if (imageView_infrared == null) {
            imageView_infrared = new ImageView(mContext);
        }

        LayoutUtil.removeView(imageView_infrared);

        if (show) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ViewGroup container = (ViewGroup) getRoot().findViewById(R.id.root_img);
            container.addView(imageView_infrared, params);
        }

        if(bitmap_infrared!=null){
            imageView_infrared.setBackground(new BitmapDrawable(mContext.getResources(), bitmap_infrared));
            // The log reads mBmp_ExtInf.WIDTH_screen, so a non-null bitmap here needs mBmp_ExtInf
            // to be set.
            Log.e("xxxx",">>>>>>>>>>>>>>imageView_infrared size:"+mBmp_ExtInf.WIDTH_screen +"&&"+bitmap_infrared.getWidth());
        }else{
            imageView_infrared.setBackground(null);
        }
    }

    /**
     * 白光图像单独显示
     *
     * @param show
     */
    public void initVisiblePanel(boolean show, Bitmap bitmap_visible) {
        // Mirrors initInfraredPanel for the visible-light view. Because it is attached to root_img
        // separately, which of the two views draws on top depends on the order of the calls.
        if (imageView_visible == null) {
            imageView_visible = new ImageView(mContext);
        }

        LayoutUtil.removeView(imageView_visible);

        if (show) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ViewGroup container = (ViewGroup) getRoot().findViewById(R.id.root_img);
            container.addView(imageView_visible, params);
        }

        if(bitmap_visible!=null){
            imageView_visible.setBackground(new BitmapDrawable(mContext.getResources(), bitmap_visible));
        }else{
            imageView_visible.setBackground(null);
        }
    }

    /**
     * Reset to 0 by both mode setters.
     */
    private int screenValue_M;

    /**
     * 进入分析工具模式
     */
    private void setEditMode_Anylyse() {
        // This setter and setEditMode_Tuya share the same layout switch and differ only in the
        // flag passed to initTuyaDrawView.
        screenValue_M = 0;
        showEditMode(true);
        //关闭涂鸦绘制
        handler_Tuya.initTuyaDrawView(false);
    }

    /**
     * 进入涂鸦模式
     */
    private void setEditMode_Tuya() {
        screenValue_M = 0;
        showEditMode(true);
        handler_Tuya.initTuyaDrawView(true);
    }

    /**
     * 展示编辑模式ui
     *
     * @param editMode
     */
    private void showEditMode(boolean editMode) {
        // True shows the graffiti and drag layers and hides the static preview, and false does the
        // reverse. Each view is null-checked, because the graffiti view belongs to handler_Tuya
        // and may not exist yet.
        if (editMode) {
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

    private void handleColorMapChange(int type, int[] color) {
        // Only the type index is used; the custom colour array is not read here. The hot bar gets
        // the matching palette before the image is redrawn, so both show the same colours.
        mBmp_ExtInf.index_colorPlane = type;
        if (mHotBar != null) {
            mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(mContext, mBmp_ExtInf.index_colorPlane));
        }
        handler_ImgRefresh.onImgRefresh(false, false);
    }

    /**
     * 页面部分提示语句配置
     *
     * @param visible 是否显示弹窗
     * @param msg     弹窗消息内容
     */
    @Override
    public void showProgressDialog(boolean visible, String msg) {
        // Any existing dialog is dismissed before a new one may be shown, so at most one dialog is
        // opened by this method at a time; false only dismisses.
        try {
            if (mExProgressDialog != null) {
                mExProgressDialog.dismiss();
            }

            if (visible) {
                mExProgressDialog = new ExProgressDialog();
                mExProgressDialog.showProgressDialog(mContext, msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void onDestroy() {
        Log.i("onDestroy", ">>>>>>>>>>>>>>onDestroy");
        // Only bitmap_IR is recycled here and set to null so that a later call skips it; then the
        // refresh handler is told to stop.
        if (bitmap_IR != null && !bitmap_IR.isRecycled()) {
            bitmap_IR.recycle();
            bitmap_IR = null;
        }

        if (handler_ImgRefresh != null) {
            handler_ImgRefresh.onDestroy();
        }
    }

    public void updateDataPanel() {

        // Pushes the current unit beans to both data panels and redraws them; mBmp_ExtInf must be
        // non-null or this throws.
        if (mDataPanel != null) {
            mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel.notifyDataSetChanged();
        }

        if (mDataPanel_Compare != null) {
            mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel_Compare.notifyDataSetChanged();
        }
    }

    public Bitmap catchShotBitmap(){
        try{
            // Builds the watermarked image from the 4:3 screenshot area and the graffiti layer;
            // any exception gives null, so callers must check for it.
            return RecordHelper.getWatermark(mActivity, root_screenshot, handler_Tuya.mTouchDrawView);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shows or hides the menu and title bar together, for example while taking a screenshot. An
     * exception, such as calling this before the menu exists, is caught and leaves both views
     * unchanged.
     */
    public void setEditAble(boolean editAble) {
        try{
            if(editAble){
                mMenuPanel.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getRoot().setVisibility(View.VISIBLE);
            }else{
                mMenuPanel.getRoot().setVisibility(View.GONE);
                mComTitleBar.getRoot().setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
