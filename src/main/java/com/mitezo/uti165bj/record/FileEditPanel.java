/*
 * Lets the user edit a saved thermal record and keep the edits. openRecord copies the record's raw
 * image to a temporary file, decodes it into bitmap_IR and shows the capture time. It then hands
 * off to Handler_Tuya and Handler_initUIStatus. Each menu tool is routed to a handler object built
 * with this panel; those handlers read and write the panel's public fields, above all the edit
 * state in mBmp_ExtInf, the bitmaps and the overlay views. Title-bar buttons start save or clear
 * through fresh handler objects, and onDestroy releases bitmap_IR and the refresh handler.
 */
package com.mitezo.uti165bj.record;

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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.common.ColorBoard;
import com.mitezo.uti165bj.config.Config_DeviceType;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.home.DataPanel;
import com.mitezo.uti165bj.home.DataPanel_Compare;
import com.mitezo.uti165bj.home.PointView;
import com.mitezo.uti165bj.language.LangHelp;
import com.mitezo.uti165bj.record.edit.Handle_AnalyseToolClick;
import com.mitezo.uti165bj.record.edit.Handle_ImgModeChange;
import com.mitezo.uti165bj.record.edit.Handle_MarkToolClick;
import com.mitezo.uti165bj.record.edit.Handler_AreaCounter;
import com.mitezo.uti165bj.record.edit.Handler_ColorScaleChange;
import com.mitezo.uti165bj.record.edit.Handler_DragView;
import com.mitezo.uti165bj.record.edit.Handler_ImgRefresh;
import com.mitezo.uti165bj.record.edit.Handler_Tuya;
import com.mitezo.uti165bj.record.edit.Handler_cleanClick;
import com.mitezo.uti165bj.record.edit.Handler_initUIStatus;
import com.mitezo.uti165bj.record.edit.Handler_saveClick;
import com.mitezo.uti165bj.record.edit.Handler_showImgMode;
import com.mitezo.uti165bj.record.edit.Handler_updateKeyTempView;
import com.mitezo.uti165bj.widget.HotBar;

import java.io.File;
import java.util.ArrayList;

/**
 * Besides holding the views and edit state, the panel turns title-bar and menu events into calls
 * on the handler objects declared below.
 */
public class FileEditPanel extends BaseWidget implements View.OnClickListener{

    public RecordEditListener callback;
    public ComTitleBar mComTitleBar;
    public RelativeLayout root_img;
    /**
     * Sized in updateTheme to the device width and a proportional height; catchShotBitmap renders
     * this layout, so its size sets the size of the saved image.
     */
    public RelativeLayout root_screenshot;
    /**
     * Parent for the data panels, the hot bar and the center, Max and Min markers; showEditMode
     * shows it for editing and hides it for preview.
     */
    public DragView mDragView;
    public DataPanel mDataPanel;
    public DataPanel_Compare mDataPanel_Compare;
    public DataObj mDataObj_Compare;
    public PointView mPointView_Center;
    public PointView mPointView_Max;
    public PointView mPointView_Min;
    public HotBar mHotBar;
    /**
     * Replaced on each showProgressDialog call after the previous one is dismissed.
     */
    ExProgressDialog mExProgressDialog;
    public MenuPanel_Folder mMenuPanel;
    /**
     * Record-side edit state: palette index, colour scale limits, fuse value, temperature unit
     * beans, Max/Min positions and screen scale ratios. While it is null, initDataPanel,
     * initDataPanel_Compare, initMaxView and initMinView stop before using it.
     */
    public Bmp_ExtInf mBmp_ExtInf;
    public ImageView img_preview; //预览编辑图

    /**
     * Set to true by setModified from the palette, scale, mark, image mode, fuse slider and
     * analyse callbacks; nothing in this class resets it.
     */
    public boolean isModified = false;
    public boolean onCompare_ing;
    public TextView txt_dateTime;

    //底图
    public ImageView imageView_infrared;
    public ImageView imageView_visible;

    //底图Bitmap
    public Bitmap bitmap_IR;
    /**
     * Of the four bitmaps, only bitmap_IR is assigned and recycled in this class.
     */
    public Bitmap bitmap_Fuse;
    public Bitmap bitmap_vis;
    public Bitmap bitmap_vis_pip;

    /**
     * Assigned together with mNativeMethods in setTMixInstance.
     */
    public long[] mPInstance;
    public IA_NativeMethods mNativeMethods;
    public boolean hasInit;
    public RecordBean mRecordBean;

    public long initTime;
    /**
     * Built from the temp folder, the current time in milliseconds and the JPG suffix. bitmap_IR
     * is decoded from this copy instead of from imgPath_Raw.
     */
    public String filePath_edit_copy;//编辑用的图片副本路径

    /**
     * Reset to 0 whenever setEditMode_Anylyse or setEditMode_Tuya switches the edit mode.
     */
    private int screenValue_M;

    public boolean isTempMode = true;
    public int[] array_gray_temp = null; //灰度数据-未进行AGC调整
    public int[] array_gray_temp_agc = null; //灰度数据-进行AGC调整
    public float[] array_gray_temp_filter = null; //温度滤波后的数据


    /**
     * The drag and doodle handlers are created here, after the field initializers below have run,
     * so all handlers exist before updateTheme is called.
     */
    public FileEditPanel(Context context, Activity activity, RecordEditListener listener) {
        super(context, activity);
        this.callback = listener;
        handler_DragView = new Handler_DragView(this);
        handler_Tuya = new Handler_Tuya(this);
        // updateTheme dereferences root_screenshot, so that view must already be bound when the
        // constructor body runs.
        updateTheme();
    }

    /**
     * Java runs these initializers after super(context, activity) returns and before the
     * constructor body; each handler receives this panel.
     */
    public Handler_ImgRefresh handler_ImgRefresh = new Handler_ImgRefresh(this);
    public Handler handler_AreaCounter = new Handler_AreaCounter(this);
    public Handler_initUIStatus handler_initUIStatus = new Handler_initUIStatus(this);
    public Handler_ColorScaleChange handler_colorScaleChange = new Handler_ColorScaleChange(this);
    public Handler_updateKeyTempView handler_updateKeyTempView = new Handler_updateKeyTempView(this);
    public Handler_showImgMode handler_showImgMode = new Handler_showImgMode(this);
    public Handler_DragView handler_DragView;
    public Handler_Tuya handler_Tuya;
    public Handle_MarkToolClick handle_MarkToolClick = new Handle_MarkToolClick(this);
    public Handle_ImgModeChange handleImgModeChange = new Handle_ImgModeChange(this);
    public Handle_AnalyseToolClick handle_analyseToolClick = new Handle_AnalyseToolClick(this);

    public long start;

    @Override
    protected View initView() {

        root = LayoutUtil.inflate(mContext, R.layout._165bj_acty_img_analyse);

        //预览图
        img_preview = (ImageView) root.findViewById(R.id.img_preview);

        //数据编辑 根布局
        mDragView = (DragView) root.findViewById(R.id.drag_view);

        //编辑视图父控件
        root_img = (RelativeLayout) root.findViewById(R.id.root_img);

        //封装图根布局
        root_screenshot = (RelativeLayout) root.findViewById(R.id.root_screenshot);
        txt_dateTime = (TextView) root.findViewById(R.id.txt_dateTime);

        initMenuPanel(true);//底部菜单栏
        initTitleBar();//标题菜单栏
        // The hot bar is created and attached but kept INVISIBLE. Center, Max and Min create their
        // PointView objects but attach nothing because show is false. The two data panels are
        // attached straight away.
        initHotBar(false);
        initDataCenter(false);//中心点
        initMaxView(false);// Max点
        initMinView(false);// Min点
        initDataPanel(true);
        initDataPanel_Compare(true);

        return root;
    }

    @Override
    public void updateTheme() {
        // The height follows the width by the device-type rate and is truncated to int; for
        // example, a width of 720 with a rate of 1.5 gives 1080.
        int wd_root = DeviceUtil.getDeviceWidth(mActivity);
        int ht_root = (int) (wd_root * Config_DeviceType.getHeightToWidthRate());
        root_screenshot.getLayoutParams().width = wd_root;
        root_screenshot.getLayoutParams().height = ht_root;
        // The title and the date/time subtitle are set only when record info is present;
        // uCreatedTime is turned into a string and formatted twice, once as a date and once as a
        // time.
        if(mBmp_ExtInf != null){
            mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_edit));
            mComTitleBar.setTxt_title_sub(TimeUtil.timeToYYYYMMDD(mBmp_ExtInf.uCreatedTime+"")+" "+TimeUtil.timeToHHmmss(mBmp_ExtInf.uCreatedTime+""));
        }
    }

    /**
     * 设置温度引擎参数
     * @param pInstance_TMix_Ext
     * @param mNativeMethods_Algo
     */
    public void setTMixInstance(long[] pInstance_TMix_Ext, IA_NativeMethods mNativeMethods_Algo){
        // The array reference is stored as is, so later writes to its elements by the caller are
        // seen through mPInstance.
        this.mPInstance = pInstance_TMix_Ext;
        this.mNativeMethods = mNativeMethods_Algo;
    }

    /**
     * 打开记录文件进行编辑
     * @param record
     */
    public void openRecord(RecordBean record,Bmp_ExtInf bmp_ExtInf){

        // Both fields are assigned before the null check, so a call with a null argument still
        // replaces the previous record and info before the panel is closed.
        this.mRecordBean = record;
        this.mBmp_ExtInf = bmp_ExtInf;
        initTime = System.currentTimeMillis();
        // Closing means taking the panel's root view out of its parent; nothing else is undone.
        if(record==null  || mBmp_ExtInf == null){
            LayoutUtil.removeView(getRoot());
            return;
        }
        try {
            // The temporary folder is created if needed, then the raw image is copied under a name
            // made from the current milliseconds, so each open gets its own copy.
            String folder_cache = ModuleConfig.getTempPath(mContext);
            FileUtil.createDir(folder_cache);
            filePath_edit_copy = folder_cache + File.separator + System.currentTimeMillis()+RecordHelper.Suffix_JPG;
            FileUtil.copy(mRecordBean.imgPath_Raw,filePath_edit_copy,1024);

            final boolean isRemote = mRecordBean.isRemoteFile;

            // If the copy cannot be decoded, the panel closes the same way as for missing input.
            bitmap_IR = BitmapUtil.getBitmapByPath(filePath_edit_copy);
            if(bitmap_IR == null){
                LayoutUtil.removeView(getRoot());
                return;
            }

            // The 12-hour or 24-hour choice comes from the record info's display setting, and the
            // time shown is the record's captureTime.
            boolean is12Hour = (mBmp_ExtInf.hourlyType_disp == HourlyType.T_12);
            String times = HourlyType.getDisplayTime(record.captureTime, is12Hour);
            txt_dateTime.setText(times);

        }catch (Exception e){
            // Any failure while copying, decoding or formatting closes the panel and skips the UI
            // setup below.
            e.printStackTrace();
            LayoutUtil.removeView(getRoot());
            return;
        }
        // These run only after a successful load: the doodle view starts out of drawing mode, then
        // the handler sets the initial UI state.
        handler_Tuya.initTuyaDrawView(false);
        handler_initUIStatus.initUIStatus();
    }


    /**
     * 添加旧数据点至画板
     * @param dataObj
     */
    public void addOldObj(DataObj dataObj){
        // A null object is ignored.
        if(dataObj == null){
            return;
        }
        // Each child gets a back-reference to this object, so handlers working on a child can
        // reach its parent.
        if(dataObj.childList != null){
            for (DataObj _obj : dataObj.childList){
                _obj.parentObj = dataObj;
            }
        }
        View mView;
        // Types 1 to 4 each get a FocusView with their own shape drawable, registered through
        // handler_DragView; any other type adds no view.
        if(dataObj.type == 1){
            mView = new FocusView(mContext);
            mView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));
            handler_DragView.addDragView(mView,dataObj);
        }else if(dataObj.type == 2){
            mView = new FocusView(mContext);
            mView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_line));
            handler_DragView.addDragView(mView,dataObj);
        }else if(dataObj.type == 3){
            mView = new FocusView(mContext);
            mView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_rect));
            handler_DragView.addDragView(mView,dataObj);
        }else if(dataObj.type == 4){
            mView = new FocusView(mContext);
            mView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_oval));
            handler_DragView.addDragView(mView,dataObj);
        }
    }

    /**
     * 设置标题栏菜单事件的监听
     */
    private void initTitleBar() {
        // The title bar is added to the header container at full size.
        mComTitleBar = new ComTitleBar(mContext);
        LinearLayout root_title = (LinearLayout) getRoot().findViewById(R.id.header);
        root_title.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView btn_right_back = mComTitleBar.getBtn_back();
        // The back button is reused as a cancel button: its size wraps the text and it gets a 3dp
        // right margin.
        RelativeLayout.LayoutParams layoutParams_back = (RelativeLayout.LayoutParams) btn_right_back.getLayoutParams();
        layoutParams_back.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams_back.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams_back.rightMargin = DeviceUtil.dip2px(mContext, 3);

        //取消按钮
        btn_right_back.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editCancel));
        // A default ColorDrawable is transparent, so this removes the button's own background.
        btn_right_back.setBackground(new ColorDrawable());

        //保存按钮
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        // initSaveBtn sets the same text and transparent background on the right button again.
        initSaveBtn();
        //清除按钮,默认隐藏
        initReverseBtn(false);
        //回退事件
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            // Cancel only removes the panel's root view; isModified is not checked and nothing is
            // saved.
            @Override
            public void onClick(View v) {
                //关闭自身界面
                LayoutUtil.removeView(getRoot());
            }
        });

        // The onFastClick override is empty, so only onSingleClick does anything, and it builds a
        // new Handler_saveClick for each save.
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View view) {
            }
            @Override
            protected void onSingleClick(View view) {
                new Handler_saveClick(FileEditPanel.this).handleSaveClick();
            }
        });

        // The second right button is the reverse/clear button that initReverseBtn hides by
        // default; a single click runs a new Handler_cleanClick.
        mComTitleBar.getBtn_right_2().setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View view) {
            }
            @Override
            protected void onSingleClick(View view) {
                new Handler_cleanClick(FileEditPanel.this).handleClearClick();
            }
        });
    }



    /**
     * 是否存在旧数据
     * @return true 存在
     */
    public boolean checkHasOldData(){
        // Returns true when either the data object list or the drawn path list has an entry. Any
        // exception, for example with mBmp_ExtInf null, is logged and gives false.
        try {
            if(mBmp_ExtInf.dataObjList !=null && mBmp_ExtInf.dataObjList.size()>0){
                return true;
            }
            if(mBmp_ExtInf.drawPathList !=null && mBmp_ExtInf.drawPathList.size()>0){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 初始化底部菜单栏
     * @param show true 添加显示, false 移除
     */
    private void initMenuPanel(boolean show) {
        // The menu panel and its listener are built once; later calls only attach or detach it.
        if(mMenuPanel == null){
            mMenuPanel = new MenuPanel_Folder(mContext, mActivity, new MenuPanel_Folder.MenuPanelListener() {
                @Override
                public void onClick_param(int methodIndex, boolean isSelect) {
                    // Parameter clicks only hide the doodle view and do not mark the record
                    // modified.
                    handler_Tuya.showTuyaDrawView(false);
                }

                @Override
                public void onClick_colorStyle(int index, int[] colors) {
                    // The callbacks below share a pattern: switch to analyse mode, which also
                    // turns doodle drawing off, delegate to the matching handler, then set
                    // isModified.
                    setEditMode_Anylyse();
                    handleColorMapChange(index,colors);
                    setModified();
                }

                @Override
                public void onClick_colorScaleMode(int index) {
                    setEditMode_Anylyse();
                    handler_colorScaleChange.handleColorScaleChange(index);
                    setModified();
                }

                @Override
                public void onClick_mark(int methodIndex, boolean isSelect) {
                    setEditMode_Anylyse();
                    handle_MarkToolClick.handleMarkToolClick(methodIndex, isSelect);
                    setModified();
                }

                @Override
                public void onClick_imgMode(int index) {
                    setEditMode_Anylyse();
                    handleImgModeChange.handleImgModeChange(index);
                    setModified();
                }

                @Override
                public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                    // The slider does nothing until the infrared image view exists.
                    if(imageView_infrared == null){
                        return;
                    }
                    // The progress is scaled to a fraction, for example 65 to 0.65. It is stored
                    // in the image mode state and used as the infrared layer's alpha, so a lower
                    // value lets more of the layer below show through.
                    mBmp_ExtInf.mImageModeState.fuseValue = progress/(float)100.0;
                    //红外百分比
                    imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
                    setModified();
                }

                @Override
                public void onClick_analyse(int methodIndex) {
                    setEditMode_Anylyse();
                    handle_analyseToolClick.handleAnalyseToolClick(methodIndex);
                    setModified();
                }

                @Override
                public void onClick_tuYa(boolean isEdit) {
                    // Doodle switching does not set isModified. In edit mode, setEditMode_Tuya
                    // already enables the draw view, and it is enabled again here.
                    if(isEdit){
                        setEditMode_Tuya();
                        handler_Tuya.initTuyaDrawView(true);
                    }else {
                        handler_Tuya.initTuyaDrawView(false);
                    }
                }

                @Override
                public void onClick_Browser() {

                }
            });
        }

        // When showing, the menu is not added if LayoutUtil already reports it visible, so it is
        // not attached twice. It is added to the bottom container at full size, aligned to the
        // bottom.
        if(show){
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())){
                return;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ViewGroup bottom = getRoot().findViewById(R.id.bottom);
            bottom.addView(mMenuPanel.getRoot(), params);
        }else {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }
    }

    /**
     * This only sets the flag; the save handler and other callers read isModified.
     */
    public void setModified(){
        try {
            isModified = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * 设置保存按钮
     */
    private void initSaveBtn() {
        TextView view = mComTitleBar.getBtn_right();
        view.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        view.setBackground(new ColorDrawable());
    }

    /**
     * 初始化清除按钮*
     * @param show
     */
    public void initReverseBtn(boolean show) {
        // The button text and transparent background are set on every call; show chooses VISIBLE
        // or GONE, and GONE frees the button's space in the title bar.
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        btn_right_2.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editReverse));
        btn_right_2.setBackground(new ColorDrawable());
        if(show){
            btn_right_2.setVisibility(View.VISIBLE);
        }else {
            btn_right_2.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据面板
     */
    private void initDataPanel(boolean show) {
        // The empty list is handed to the panel only when it is first created.
        ArrayList<DataObj> initData = new ArrayList<>();
        //数据UI
        if (mDataPanel == null) {
            mDataPanel = new DataPanel(mContext);
            mDataPanel.setDataList(initData);
        }
        // The panel is removed before it may be added again, so repeated calls never leave two
        // copies in mDragView.
        LayoutUtil.removeView(mDataPanel.getRoot());
        if (show) {
            // The panel is 120dp wide in the bottom-left corner, with a 5px left margin and a 20dp
            // bottom margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120)
                    , RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.leftMargin = 5;
            params.bottomMargin = DeviceUtil.dip2px(mContext, 20);
            if (mDragView != null) {
                mDragView.addView(mDataPanel.getRoot(), params);
            }
        }

        // The stored and display unit beans are passed on only once record info exists.
        if(mBmp_ExtInf ==null){
            return;
        }
        mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean,mBmp_ExtInf.mHotUnitBean_Display);
    }

    /**
     * Works like initDataPanel, but places the compare panel in the top-right corner.
     */
    private void initDataPanel_Compare(boolean show) {
        ArrayList<CompareBean> initData = new ArrayList<>();
        //数据UI
        if (mDataPanel_Compare == null) {
            mDataPanel_Compare = new DataPanel_Compare(mContext);
            mDataPanel_Compare.setDataList(initData);
        }
        LayoutUtil.removeView(mDataPanel_Compare.getRoot());
        if (show) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120)
                    , RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The right margin leaves room for the 50dp hot bar and its 2 px margin.
            params.rightMargin = DeviceUtil.dip2px(mContext, 50) + 2;
            // The top margin is 5px, not dp.
            params.topMargin = 5;
            if (mDragView != null) {
                mDragView.addView(mDataPanel_Compare.getRoot(), params);
            }
        }

        if(mBmp_ExtInf ==null){
            return;
        }
        mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean,mBmp_ExtInf.mHotUnitBean_Display);
    }

    /**
     * 初始化HotBar颜色条*
     * @param show
     */
    public void initHotBar(boolean show) {
        //默认空值,不显示
        if (mHotBar == null) {
            // The hot bar is created and attached only once; later calls only change its
            // visibility.
            mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
                @Override
                public void onValueChange(float up, float down) {
                    Log.e("initHotBar",">>>>>>>>>onValueChange>>>>>>>>"+up +"-"+ down);
                    if(mBmp_ExtInf == null){
                        return;
                    }
                    // The bar reports limits in the display unit. Each one is converted back to
                    // the record's stored unit, passed through doubleValueChange with 5, and saved
                    // in the colour scale state before the image is redrawn.
                    float up_result = (float) HotUnitUtil.ChangeValue_Smart(up, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);
                    up_result = (float) MathUtil.doubleValueChange(up_result, 5);

                    float down_result = (float) HotUnitUtil.ChangeValue_Smart(down, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);
                    down_result = (float) MathUtil.doubleValueChange(down_result, 5);
                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = up_result;
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = down_result;
                    handler_ImgRefresh.onImgRefresh(false, false);
                }
            });
            // Removing the view first means it is added to mDragView only once, even if it already
            // had a parent.
            LayoutUtil.removeView(mHotBar.getRoot());

            // The bar is 50dp wide, right-aligned with a 2px margin, and runs the full height
            // minus 50dp at the top and bottom; initDataPanel_Compare leaves room for it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(  DeviceUtil.dip2px(mContext, 50), RelativeLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = DeviceUtil.dip2px(mContext, 50);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 50);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = 2;
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            if (mDragView != null) {
                mDragView.addView(mHotBar.getRoot(), params);
            }
        }

        // INVISIBLE keeps the bar's layout space, while GONE would free it.
        if (show) {
            mHotBar.getRoot().setVisibility(View.VISIBLE);
        } else {
            mHotBar.getRoot().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化中心点数据面板
     * @param show
     */
    public void initDataCenter(boolean show) {
        // The marker is created once; both its views are removed before any new add, so repeated
        // calls do not duplicate them.
        if (mPointView_Center == null) {
            mPointView_Center = new PointView(mContext);
            mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
        }
        LayoutUtil.removeView(mPointView_Center.getTitleView());
        LayoutUtil.removeView(mPointView_Center.getmPointView());

        // The 40dp marker sits in the center of mDragView and its title goes to the top-left.
        // Unlike Max and Min, this does not depend on mBmp_ExtInf.
        if (show && mDragView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout.LayoutParams params_data = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params_data.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params_data.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params_data.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params_data.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            mDragView.addView(mPointView_Center.getmPointView(), params);
            mDragView.addView(mPointView_Center.getTitleView(), params_data);

            // Both click callbacks are empty, so the click listener has no effect beyond consuming
            // the click.
            mPointView_Center.getmPointView().setOnClickListener(new ComClickListener(3000) {
                @Override
                protected void onFastClick(View view) {

                }

                @Override
                protected void onSingleClick(View view) {

                }
            });
        }
    }

    /**
     * 初始化Max数据面板
     * @param show
     */
    public void initMaxView(boolean show) {
        if (mPointView_Max == null) {
            mPointView_Max = new PointView(mContext);
            mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
        }
        LayoutUtil.removeView(mPointView_Max.getTitleView());
        LayoutUtil.removeView(mPointView_Max.getmPointView());

        // With no record info the marker stays detached, even when show is true.
        if(mBmp_ExtInf == null){
            return;
        }

        if (show && mDragView != null) {
            //像素点
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
            // The marker is centered on the Max pixel scaled to screen. For example, PostXMax 80
            // with ration_X 4.5 gives 360; with a 90px marker (30dp at density 3) leftMargin is
            // 360 - 45 = 315. The right and bottom margins are what is left of mDragView's size.
            params.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - params.width / 2;
            params.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - params.height / 2;
            params.rightMargin = mDragView.getWidth() - (params.leftMargin + params.width);
            params.bottomMargin = mDragView.getHeight() - (params.topMargin + params.height);
            mDragView.addView(mPointView_Max.getmPointView(), params);
            //文本框
            RelativeLayout.LayoutParams params_data = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The label starts at the marker's left edge, one full marker height above the point,
            // so it sits above the marker.
            params_data.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - params.width / 2;
            params_data.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - params.height;
            //文本框超出边界时调整位置
            if(params_data.leftMargin < 0){
                params_data.leftMargin = params_data.leftMargin + params.width;
            }else if(params_data.leftMargin  > (mDragView.getWidth() - params.width)){
                params_data.leftMargin = params_data.leftMargin - params.width;
            }
            if(params_data.topMargin < 0){
                params_data.topMargin = params_data.topMargin + params.height;
            }else if(params_data.topMargin > (mDragView.getHeight() - params.height)){
                params_data.topMargin = params_data.topMargin - params.height;
            }
            mDragView.addView(mPointView_Max.getTitleView(), params_data);
        }

    }

    /**
     * 初始化Min数据面板
     * @param show
     */
    public void initMinView(boolean show) {
        // Same placement as initMaxView, using the Min position and its own drawable.
        if (mPointView_Min == null) {
            mPointView_Min = new PointView(mContext);
            mPointView_Min.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_min));
        }
        LayoutUtil.removeView(mPointView_Min.getTitleView());
        LayoutUtil.removeView(mPointView_Min.getmPointView());

        if(mBmp_ExtInf == null){
            return;
        }

        if (show && mDragView != null) {
            //像素点
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
            // For example, PostXMin 10 with ration_X 4.5 gives 45; with a 90px marker leftMargin
            // is 45 - 45 = 0.
            params.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - params.width / 2;
            params.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - params.height / 2;
            params.rightMargin = mDragView.getWidth() - (params.leftMargin + params.width);
            params.bottomMargin = mDragView.getHeight() - (params.topMargin + params.height);
            mDragView.addView(mPointView_Min.getmPointView(), params);
            //文本框
            RelativeLayout.LayoutParams params_data = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params_data.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - params.width / 2;
            params_data.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - params.height;
            //文本框超出边界时调整位置
            if(params_data.leftMargin < 0){
                params_data.leftMargin = params_data.leftMargin + params.width;
            }else if(params_data.leftMargin  > (mDragView.getWidth() - params.width)){
                params_data.leftMargin = params_data.leftMargin - params.width;
            }
            if(params_data.topMargin < 0){
                params_data.topMargin = params_data.topMargin + params.height;
            }else if(params_data.topMargin > (mDragView.getHeight() - params.height)){
                params_data.topMargin = params_data.topMargin - params.height;
            }
            mDragView.addView(mPointView_Min.getTitleView(), params_data);
        }

    }

    /**
     * 添加底图->红外
     */
    public void initInfraredPanel(boolean addView,Bitmap bitmap){
        // The ImageView is created once and reused; it is always detached, and it is re-added to
        // root_img at full size only when addView is true.
        if(imageView_infrared == null){
            imageView_infrared = new ImageView(mContext);
        }
        LayoutUtil.removeView(imageView_infrared);
        if(addView){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ViewGroup view = getRoot().findViewById(R.id.root_img);
            // Children added later to root_img draw above earlier ones, so the order of the
            // infrared and visible panel calls decides which layer the fuse alpha blends over.
            view.addView(imageView_infrared, params);
        }
        // The bitmap is set as the background, so it stretches to the view's size; a null bitmap
        // clears it. The log line reads mBmp_ExtInf, so a non-null bitmap requires record info.
        if(bitmap == null){
            imageView_infrared.setBackground(null);
        }else {
            imageView_infrared.setBackground(new BitmapDrawable(mContext.getResources(),bitmap));
            Log.e("xxxx",">>>>>>>>>>>>>>imageView_infrared size:"+mBmp_ExtInf.WIDTH_screen+"&&"+bitmap.getWidth());
        }
    }

    /**
     * 添加底图->可见
     */
    public void initVisiblePanel(boolean addView,Bitmap bitmap){
        // Same pattern as initInfraredPanel for the visible-light layer, without the log line.
        if(imageView_visible == null){
            imageView_visible = new ImageView(mContext);
        }
        LayoutUtil.removeView(imageView_visible);
        if(addView){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ViewGroup view = getRoot().findViewById(R.id.root_img);
            view.addView(imageView_visible, params);
        }
        if(bitmap == null){
            imageView_visible.setBackground(null);
        }else {
            imageView_visible.setBackground(new BitmapDrawable(mContext.getResources(),bitmap));
        }
    }

    /**
     * 设置编辑模式->分析
     */
    private void setEditMode_Anylyse() {
        screenValue_M = 0; //重置底图移动值
        // Shows the edit layers and hides the preview, then takes the doodle view out of drawing
        // mode.
        showEditMode(true);
        handler_Tuya.initTuyaDrawView(false);
    }

    /**
     * 设置编辑模式->涂鸦
     */
    private void setEditMode_Tuya() {
        // Same as analyse mode, except that the doodle view is put into drawing mode.
        screenValue_M = 0; //重置底图移动值
        showEditMode(true);
        handler_Tuya.initTuyaDrawView(true);
    }

    /**
     * 展示编辑模式
     * @param setEditMode
     */
    private void showEditMode(boolean setEditMode){
        // true shows the doodle view and mDragView and hides img_preview; false does the opposite.
        // Each view is null-checked first.
        if(setEditMode){
            if(handler_Tuya.mTouchDrawView != null){
                handler_Tuya.mTouchDrawView.setVisibility(View.VISIBLE);
            }
            if (mDragView != null) {
                mDragView.setVisibility(View.VISIBLE);
            }
            if (img_preview != null) {
                img_preview.setVisibility(View.GONE);
            }
        }else {
            if(handler_Tuya.mTouchDrawView != null){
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
     * 处理伪彩调色板颜色变更
     * @param colorStyle 颜色类型
     * @param color_rgb888 变更后的颜色数组*
     */
    private void handleColorMapChange(int colorStyle, int[] color_rgb888) {
        // The chosen index is stored first. The bar's colours are then looked up from
        // ColorBoard by that index before the image is redrawn.
        mBmp_ExtInf.index_colorPlane = colorStyle;
        if(mHotBar != null){
            mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(mContext,mBmp_ExtInf.index_colorPlane));
        }
        // Redraws with the new palette; the same call with (false, false) follows hot bar limit
        // changes.
        handler_ImgRefresh.onImgRefresh(false,false);
    }

    /**
     * 展示等待Dialog
     * @param show
     * @param msg
     */
    @Override
    public void showProgressDialog(boolean show, String msg) {
        // Any open dialog is dismissed first, so at most one is shown; show false only dismisses.
        // Exceptions are logged and swallowed.
        try {
            if(mExProgressDialog !=null){
                mExProgressDialog.dismiss();
            }
            if(show){
                mExProgressDialog = new ExProgressDialog();
                mExProgressDialog.showProgressDialog(mContext, msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 结束界面
     */
    public void onDestroy(){
        Log.i("onDestroy",">>>>>>>>>>>>>>onDestroy");
        // The bitmap is recycled only if it has not been recycled already, and the field is
        // cleared so later code sees null instead of a recycled bitmap.
        if(bitmap_IR !=null && !bitmap_IR.isRecycled()){
            bitmap_IR.recycle();
            bitmap_IR = null;
        }
        // The image refresh handler gets its own onDestroy; the other handlers are not told.
        if(handler_ImgRefresh != null){
            handler_ImgRefresh.onDestroy();
        }
    }

    /**
     * 更新数据监控面板
     */
    public void updateDataPanel(){
        // Requires mBmp_ExtInf to be non-null whenever either panel exists: both panels get the
        // current unit beans and then redraw their rows.
        if(mDataPanel != null){
            mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean,mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel.notifyDataSetChanged();
        }
        if(mDataPanel_Compare != null){
            mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean,mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel_Compare.notifyDataSetChanged();
        }
    }

    /**
     * 获取编辑后的图片
     * @return
     */
    public Bitmap catchShotBitmap(){
        try {
            // Renders root_screenshot together with the doodle view through
            // RecordHelper.getWatermark; any exception is logged and gives null, so callers must
            // handle null.
            return RecordHelper.getWatermark(mActivity, root_screenshot, handler_Tuya.mTouchDrawView);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public void setEditAble(boolean  editAble){
        try {
            // Showing or hiding the menu and title bar together turns editing on or off;
            // exceptions, for example before the views exist, are logged and ignored.
            if(editAble){
                mMenuPanel.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getRoot().setVisibility(View.VISIBLE);
            }else {
                mMenuPanel.getRoot().setVisibility(View.GONE);
                mComTitleBar.getRoot().setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
