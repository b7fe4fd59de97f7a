/*
 * Lets the user edit a saved thermal image record. It copies the record's raw image to a temp
 * file, decodes it, and lays out over it the hottest, coldest and centre markers, a colour bar,
 * two data panels, draggable annotation shapes and a free-drawing layer. A bottom menu panel
 * routes each choice (palette, scale mode, mark, image mode, analysis tool, blend slider, drawing)
 * to a helper handler object or a local method, usually after switching to edit mode and flagging
 * the record as modified. The helper handlers all receive this panel and share its public fields,
 * chiefly mBmp_ExtInf, which carries the image's measurement and display state; several of them
 * redraw through handler_ImgRefresh. setTMixInstance stores a native instance, openRecord loads a
 * record, and onDestroy releases the decoded bitmap.
 */
package com.mitezo.uti320v.record;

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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.common.ColorBoard;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.home.DataPanel;
import com.mitezo.uti320v.home.DataPanel_Compare;
import com.mitezo.uti320v.home.PointView;
import com.mitezo.uti320v.language.LangHelp;
import com.mitezo.uti320v.record.edit.Handle_AnalyseToolClick;
import com.mitezo.uti320v.record.edit.Handle_ImgModeChange;
import com.mitezo.uti320v.record.edit.Handle_MarkToolClick;
import com.mitezo.uti320v.record.edit.Handler_AreaCounter;
import com.mitezo.uti320v.record.edit.Handler_ColorScaleChange;
import com.mitezo.uti320v.record.edit.Handler_DragView;
import com.mitezo.uti320v.record.edit.Handler_ImgRefresh;
import com.mitezo.uti320v.record.edit.Handler_Tuya;
import com.mitezo.uti320v.record.edit.Handler_cleanClick;
import com.mitezo.uti320v.record.edit.Handler_initUIStatus;
import com.mitezo.uti320v.record.edit.Handler_saveClick;
import com.mitezo.uti320v.record.edit.Handler_showImgMode;
import com.mitezo.uti320v.record.edit.Handler_updateKeyTempView;
import com.mitezo.uti320v.widget.HotBar;

import java.io.File;
import java.util.ArrayList;

/**
 * Works as the shared state object for the record editing screen: the helper handlers created
 * below are built with this panel and reach its public fields directly, so renaming or retyping
 * any public field affects them too.
 */
public class FileEditPanel extends BaseWidget implements View.OnClickListener {
    /**
     * Receives editing events from the panel's owner; it is stored here and handed over through
     * the public field.
     */
    public RecordEditListener callback;

    /***************
     * 分析处理类
     ******************/
    public Handler_ImgRefresh handler_ImgRefresh = new Handler_ImgRefresh(this);
    /**
     * Built in the constructor, like handler_Tuya, instead of by a field initializer; it is needed
     * by addOldObj to place saved shapes.
     */
    public Handler_DragView handler_DragView;
    public Handler_Tuya handler_Tuya;
    /**
     * Typed as a plain Handler, so callers only see the android.os.Handler interface of
     * Handler_AreaCounter.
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
     * Path of the temp copy made by openRecord; editing works on this copy and not on the record's
     * raw image path.
     */
    public String filePath_edit_copy;

    public boolean onCompare_ing;
    /**
     * Second data object used while onCompare_ing is set; both are read and written by the
     * handlers, not by this class.
     */
    public DataObj mDataObj_Compare;
    /***************
     * 信息
     ******************/
    public boolean hasInit;
    /**
     * Raised by setModified after each menu action that changes the image; it is never reset in
     * this class.
     */
    public boolean isModified = false;

    /***************
     * 视图
     ******************/
    public RelativeLayout root_img, root_screenshot;
    public ImageView img_preview;//预览
    public ImageView imageView_visible;
    public ImageView imageView_infrared;
    /**
     * Decoded from the temp copy in openRecord; onDestroy recycles it, so it must not be used
     * after that call.
     */
    public Bitmap bitmap_IR;
    public Bitmap bitmap_vis_pip;
    public Bitmap bitmap_vis;
    public Bitmap bitmap_Fuse;

    public ComTitleBar mComTitleBar;

    public MenuPanel_Folder mMenuPanel;
    public PointView mPointView_Max, mPointView_Min, mPointView_Center;
    public HotBar mHotBar;
    public DataPanel_Compare mDataPanel_Compare;
    public DataPanel mDataPanel;
    public DragView mDragView;

    /*********************************
     * 变量
     **********************************/


    public long start;
    public boolean isTempMode = true;//图片更新时，是否是温度模式
    public int[] array_gray_temp = null;//灰度温标数组
    public int[] array_gray_temp_agc = null;//灰度温标数组 AGC
    public float[] array_gray_temp_filter = null;//灰度温标降噪之后 float 数组

    /**
     * Holds the last dialog shown by showProgressDialog so the next call can dismiss it first.
     */
    ExProgressDialog mExProgressDialog;


    /**
     * Stores the listener, creates the two handlers that need the finished object, then sizes the
     * screenshot area and title; updateTheme reads root_screenshot and mComTitleBar, so both must
     * already be set when the constructor body runs.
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
        // Inflates the layout, looks up the preview and drag views, then builds the overlays. The
        // menu, the data panel and the compare panel start shown, while the colour bar and the
        // three point markers start hidden. mBmp_ExtInf is still null at this point, so the marker
        // and panel setup skip their data-dependent parts until a record is opened.
        root = LayoutUtil.inflate(mContext, R.layout._320v_acty_img_analyse);

        img_preview = (ImageView) root.findViewById(R.id.img_preview);
        mDragView = (DragView) root.findViewById(R.id.drag_view);
        root_img = (RelativeLayout) root.findViewById(R.id.root_img);
        root_screenshot = (RelativeLayout) root.findViewById(R.id.root_screenshot);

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

    @Override
    public void updateTheme() {
        /*****************调整预览界面宽高****************************/
        int screenWidth = DeviceUtil.getDeviceWidth(mActivity);
        // Keeps a 4:3 area, multiplying before dividing so less is lost to integer division: a
        // width of 1082 gives 1082*3/4 = 811, whereas 1082/4*3 would give 810.
        int screenHeight = screenWidth * 3 / 4;
        root_screenshot.getLayoutParams().width = screenWidth;
        root_screenshot.getLayoutParams().height = screenHeight;

        /*****************标题****************************/
        if (mBmp_ExtInf != null) {
            // The title and its creation date and time are only filled in once a record's extra
            // info is present, so the call from the constructor leaves the title bar untouched.
            mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_edit));
            mComTitleBar.setTxt_title_sub(TimeUtil.timeToYYYYMMDD(mBmp_ExtInf.uCreatedTime + "") + " " +
                    TimeUtil.timeToHHmmss(mBmp_ExtInf.uCreatedTime + ""));
        }

    }

    /*****************************
     * 红外Sdk
     *******************************/
    public long[] mPInstance;
    /**
     * Native library handle, set together with mPInstance by setTMixInstance.
     */
    public IA_NativeMethods mNativeMethods;

    public RecordBean mRecordBean;
    public Bmp_ExtInf mBmp_ExtInf;
    /**
     * Time openRecord was called, recorded even when the record is rejected.
     */
    public long initTime;

    public void setTMixInstance(long[] pInstance, IA_NativeMethods mNativeMethods) {
        this.mPInstance = pInstance;
        this.mNativeMethods = mNativeMethods;
    }

    /**
     * Keeps the record and its extra info, then works on a temp copy of the raw image. If either
     * argument is null, the copy fails, or the copy cannot be decoded, the panel removes its own
     * root view and returns, leaving the fields as assigned. Otherwise the drawing layer is set up
     * in its inactive state and initUIStatus builds the rest of the screen from the loaded data.
     */
    public void openRecord(RecordBean mRecord, Bmp_ExtInf mBmp_ExtInf) {
        this.mRecordBean = mRecord;
        this.mBmp_ExtInf = mBmp_ExtInf;
        this.initTime = System.currentTimeMillis();

        if (mRecord == null || mBmp_ExtInf == null) {
            LayoutUtil.removeView(getRoot());
            return;
        }

        try {
            String path_temp = ModuleConfig.getTempPath(mContext);
            FileUtil.createDir(path_temp);
            // The file name is the current time in milliseconds plus the JPG suffix, so each open
            // gets a new file in the module's temp directory.
            filePath_edit_copy = path_temp + File.separator + System.currentTimeMillis() + RecordHelper.Suffix_JPG;
            // The copy is made with a 1024 buffer size argument before decoding, so a failed copy
            // leaves bitmap_IR null and ends in the removal branch below.
            FileUtil.copy(mRecordBean.imgPath_Raw, filePath_edit_copy, 1024);

            boolean isRemote = mRecordBean.isRemoteFile;
            bitmap_IR = BitmapUtil.getBitmapByPath(filePath_edit_copy);
            if (bitmap_IR == null) {
                LayoutUtil.removeView(getRoot());
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LayoutUtil.removeView(getRoot());
            return;
        }

        handler_Tuya.initTuyaDrawView(false);
        handler_initUIStatus.initUIStatus();
    }



    /**
     * Rebuilds one saved annotation as a draggable view. A null object is ignored. Each child
     * first gets its parentObj set back to this object, so children can reach their owner. The
     * type picks the shape drawable: 1 point, 2 line, 3 rectangle, 4 oval. Any other type adds
     * nothing, though the children's parent links are still set.
     */
    public void addOldObj(DataObj dataObj) {
        if (dataObj != null) {

            if (dataObj.childList != null) {
                for (DataObj dataObj_child : dataObj.childList) {
                    dataObj_child.parentObj = dataObj;
                }
            }

            if (dataObj.type == 1) {
                FocusView mFocusView = new FocusView(mContext);
                mFocusView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));
                handler_DragView.addDragView(mFocusView, dataObj);

            } else if (dataObj.type == 2) {
                FocusView mFocusView = new FocusView(mContext);
                mFocusView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_line));
                handler_DragView.addDragView(mFocusView, dataObj);

            } else if (dataObj.type == 3) {
                FocusView mFocusView = new FocusView(mContext);
                mFocusView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_rect));
                handler_DragView.addDragView(mFocusView, dataObj);

            } else if (dataObj.type == 4) {
                FocusView mFocusView = new FocusView(mContext);
                mFocusView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_oval));
                handler_DragView.addDragView(mFocusView, dataObj);
            }
        }
    }


    /**
     * Builds the title bar into the layout's header: a borderless cancel button, a save button and
     * a second right button that starts hidden. Cancel removes the panel without saving, save runs
     * a fresh Handler_saveClick on each click, and the second button clears annotations through a
     * fresh Handler_cleanClick.
     */
    private void initTitleBar() {

        LinearLayout header = (LinearLayout) getRoot().findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(mContext);
        // The -1, -1 size is MATCH_PARENT in both directions, so the title bar fills the header.
        header.addView(mComTitleBar.getRoot(), -1, -1);

        //取消
        RelativeLayout.LayoutParams layoutParams_back = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        // -2 is WRAP_CONTENT, so the back button shrinks to its text instead of its default size.
        layoutParams_back.height = -2;
        layoutParams_back.width = -2;
        layoutParams_back.rightMargin = DeviceUtil.dip2px(mContext, 3.0F);

        mComTitleBar.getBtn_back().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editCancel));
        mComTitleBar.getBtn_back().setBackground(new ColorDrawable());

        //保存
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        // An empty ColorDrawable makes the button background transparent.
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        // Sets the same text and background as the two lines above, so the save button's look is
        // defined in two places.
        initSaveBtn();

        initReverseBtn(false);

        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discards edits by removing the panel; isModified is not consulted and no prompt
                // is shown here.
                LayoutUtil.removeView(getRoot());
            }
        });

        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Handler_saveClick handler_saveClick=new Handler_saveClick(FileEditPanel.this);
                handler_saveClick.handleSaveClick();
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
        mComTitleBar.getBtn_right_2().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                //清理所有标注
                Handler_cleanClick handler_cleanClick = new Handler_cleanClick(FileEditPanel.this);
                handler_cleanClick.handleClearClick();
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
    }

    /****************
     * 是否已经存在标注对象
     ****************/
    public boolean checkHasOldData() {
        // Returns true when the extra info already holds at least one annotation object or one
        // drawn path; if mBmp_ExtInf is null the NullPointerException is caught and the result is
        // false.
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

    /***********
     * 菜单面板
     **************/
    private void initMenuPanel(boolean isShow) {
        // The menu panel and its listener are created once; later calls only attach or detach the
        // existing panel.
        if (null == mMenuPanel) {
            mMenuPanel = new MenuPanel_Folder(mContext, mActivity, new MenuPanel_Folder.MenuPanelListener() {
                @Override
                public void onClick_param(int index, boolean isChecked) {
                    // Changing a parameter only hides the drawing layer; it neither enters edit
                    // mode nor marks the record modified.
                    handler_Tuya.showTuyaDrawView(false);
                }

                @Override
                public void onClick_colorStyle(int index, int[] colors_rgb565) {
                    // Each analysis action below follows the same order: enter analysis mode,
                    // which also turns drawing off, apply the change, then flag the record as
                    // modified.
                    setEditMode_Anylyse();
                    handleColorMapChange(index, colors_rgb565);
                    setModified();
                }

                @Override
                public void onClick_colorScaleMode(int index) {
                    setEditMode_Anylyse();
                    handler_colorScaleChange.handleColorScaleChange(index);
                    setModified();
                }


                @Override
                public void onClick_mark(int index, boolean isChecked) {
                    setEditMode_Anylyse();
                    handle_MarkToolClick.handleMarkToolClick(index, isChecked);
                    setModified();
                }

                @Override
                public void onClick_imgMode(int index) {
                    setEditMode_Anylyse();
                    handleImgModeChange.handleImgModeChange(index);
                    setModified();

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                    if (imageView_infrared == null) {
                        return;
                    }
                    // Maps slider progress to an alpha: progress 40 gives 0.4, so a 0 to 100
                    // slider covers 0.0 to 1.0. The value is saved in the image mode state and
                    // applied to the infrared view immediately, whether or not fromUser is set.
                    mBmp_ExtInf.mImageModeState.fuseValue = (progress / 100f);
                    imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
                    setModified();
                }

                @Override
                public void onClick_analyse(int index) {
                    setEditMode_Anylyse();
                    handle_analyseToolClick.handleAnalyseToolClick(index);
                    setModified();
                }

                @Override
                public void onClick_tuYa(boolean isTuya) {
                    // Toggling drawing does not call setModified; only entering drawing mode also
                    // shows the edit views.
                    if (isTuya) {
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


        // Hiding detaches the panel's root; showing is skipped when LayoutUtil.checkVissiable
        // reports it already visible, so repeated calls do not add it twice.
        if (!isShow) {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        } else {
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())) {
                return;
            }
            // The panel fills the bottom container and is anchored to its bottom edge.
            RelativeLayout.LayoutParams layoutParams_all = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams_all.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((ViewGroup) getRoot().findViewById(R.id.bottom)).addView(mMenuPanel.getRoot(), layoutParams_all);
        }
    }

    /**
     * Only sets the flag; save and exit logic elsewhere can read isModified to decide whether
     * anything changed.
     */
    public void setModified() {
        try {
            isModified = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***********************
     * 初始化保存按钮
     ************************/
    private void initSaveBtn() {
        TextView btn_save = mComTitleBar.getBtn_right();
        btn_save.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        btn_save.setBackground(new ColorDrawable());
    }

    /**
     * Sets the reverse label on the second right button and shows or hides it with GONE, so when
     * hidden it takes no room in the title bar.
     */
    public void initReverseBtn(boolean isShow) {
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        btn_right_2.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editReverse));
        btn_right_2.setBackground(new ColorDrawable());
        if (isShow) {
            btn_right_2.setVisibility(View.VISIBLE);
        } else {
            btn_right_2.setVisibility(View.GONE);
        }
    }

    /*******************
     * 初始化数据面板
     *********************/
    private void initDataPanel(boolean isShow) {
        // The empty list is only used when the panel is first created; later calls keep the
        // panel's existing list.
        ArrayList<DataObj> dataObjList = new ArrayList<>();
        if (mDataPanel == null) {
            mDataPanel = new DataPanel(mContext);
            mDataPanel.setDataList(dataObjList);
        }

        // Detaching first means calling this again re-adds the panel once instead of stacking
        // copies.
        LayoutUtil.removeView(mDataPanel.getRoot());

        if (isShow) {
            // 120 dp wide, content height, bottom-left of the drag view with a 5 px margin on both
            // sides.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120.0F), -2);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = 5;
            layoutParams.bottomMargin = 5;

            if (mDragView != null)
                mDragView.addView(mDataPanel.getRoot(), layoutParams);
        }

        // Units can only be set once extra info exists; before that the panel is placed without
        // them and updateDataPanel fills them later.
        if (mBmp_ExtInf == null) {
            return;
        }
        mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
    }

    /**
     * Same pattern as initDataPanel, but for compare entries placed at the top right, beside the
     * colour bar.
     */
    private void initDataPanel_Compare(boolean isShow) {
        ArrayList<CompareBean> data = new ArrayList<>();
        if (mDataPanel_Compare == null) {
            mDataPanel_Compare = new DataPanel_Compare(mContext);
            mDataPanel_Compare.setDataList(data);
        }

        LayoutUtil.removeView(mDataPanel_Compare.getRoot());

        if (isShow) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120.0F), -2);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The right margin leaves room for the 50dp hot bar and its 2 px margin.
            layoutParams.rightMargin = DeviceUtil.dip2px(mContext, 50) + 2;
            layoutParams.topMargin = 5;
            if (mDragView != null)
                mDragView.addView(mDataPanel_Compare.getRoot(), layoutParams);
        }
        if (mBmp_ExtInf == null) {
            return;
        }
        mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);

    }


    /****************
     * 初始化温标
     *****************/
    public void initHotBar(boolean isShow) {
        // The colour bar is created and attached to the drag view only on the first call; every
        // call afterwards just switches its visibility. If mDragView is null on that first call,
        // the bar is never attached.
        if (mHotBar == null) {
            mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
                @Override
                public void onValueChange(float uper, float lower) {
                    // uper and lower arrive in the display unit; both are converted back to the
                    // stored unit before being saved, so the scale state always uses
                    // mHotUnitBean's type.
                    Log.e("initHotBar", ">>>>>>>>>onValueChange>>>>>>>>" + uper + "-" + lower);
                    if (mBmp_ExtInf == null) {
                        return;
                    }
                    float value_up_N = (float) HotUnitUtil.ChangeValue_Smart(uper, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);
                    float value_low_N = (float) HotUnitUtil.ChangeValue_Smart(lower, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);

                    // Both limits pass through MathUtil.doubleValueChange with an argument of 5
                    // before being stored in the colour scale state.
                    value_up_N = (float) MathUtil.doubleValueChange(value_up_N, 5);
                    value_low_N = (float) MathUtil.doubleValueChange(value_low_N, 5);

                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = value_up_N;
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = value_low_N;

                    // Redraws the image so the new scale limits take effect right away.
                    handler_ImgRefresh.onImgRefresh(false, false);
                }
            });
            LayoutUtil.removeView(mHotBar.getRoot());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 50.0F), ViewGroup.LayoutParams.MATCH_PARENT);
            // The bar's height is overridden with the device width, replacing MATCH_PARENT, so it
            // spans the same length on every layout pass.
            layoutParams.height = DeviceUtil.getDeviceWidth(mActivity);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = 2;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            if (mDragView != null)
                mDragView.addView(mHotBar.getRoot(), layoutParams);
        }

        if (isShow) {
            mHotBar.getRoot().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the bar's space in the layout, so the compare panel's right margin
            // stays valid while the bar is hidden.
            mHotBar.getRoot().setVisibility(View.INVISIBLE);
        }

    }


    /******************
     * 初始化测温点
     ******************/
    public void initDataCenter(boolean isShow) {
        // Creates the centre marker once, then always detaches both its point and its title, and
        // re-adds them only when shown and the drag view exists.
        if (mPointView_Center == null) {
            mPointView_Center = new PointView(mContext);
            mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
        }

        LayoutUtil.removeView(mPointView_Center.getTitleView());
        LayoutUtil.removeView(mPointView_Center.getmPointView());

        if (isShow && mDragView != null) {

            // The marker is a 40 dp square centred in the drag view; its title goes to the
            // top-left corner.
            RelativeLayout.LayoutParams layoutParams_01 = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 40.0F), DeviceUtil.dip2px(mContext, 40.0F));
            layoutParams_01.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout.LayoutParams layoutParams_02 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams_02.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams_02.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams_02.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams_02.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            mDragView.addView(mPointView_Center.getmPointView(), layoutParams_01);
            mDragView.addView(mPointView_Center.getTitleView(), layoutParams_02);

            // Both click callbacks are empty, so tapping the centre marker currently has no effect
            // beyond ComClickListener's own handling of the 3 * 1000 argument.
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


    /****************
     * 最高温、最低温视图
     ****************/
    //最高温
    public void initMaxView(boolean isShow) {
        // Places the hottest-point marker by scaling the stored image position by ration_X and
        // ration_Y into drag view pixels and centring a 30 dp square on it.
        if (mPointView_Max == null) {
            mPointView_Max = new PointView(mContext);
            mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
        }

        LayoutUtil.removeView(mPointView_Max.getTitleView());
        LayoutUtil.removeView(mPointView_Max.getmPointView());

        if (mBmp_ExtInf != null && isShow && mDragView != null) {

            RelativeLayout.LayoutParams layoutParams_Max = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30.0F), DeviceUtil.dip2px(mContext, 30.0F));

            // With a 30 px marker, PostXMax 100 and ration_X 2.0, rint gives 200 and the left
            // margin is 200 - 15 = 185.
            int left_Max = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - layoutParams_Max.width / 2;
            int top_Max = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - layoutParams_Max.height / 2;
            // Right and bottom margins fill the rest of the drag view, so the margins add up to
            // its size. They are computed from getWidth and getHeight, which read 0 before the
            // drag view has been laid out.
            int right_Max = mDragView.getWidth() - (left_Max + layoutParams_Max.width);
            int bottom_Max = mDragView.getHeight() - (top_Max + layoutParams_Max.height);

            layoutParams_Max.leftMargin = left_Max;
            layoutParams_Max.topMargin = top_Max;
            layoutParams_Max.rightMargin = right_Max;
            layoutParams_Max.bottomMargin = bottom_Max;

            mDragView.addView(mPointView_Max.getmPointView(), layoutParams_Max);

            RelativeLayout.LayoutParams layoutParams_Max_tips = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int left_Max_tips = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - layoutParams_Max.width / 2;
            // The label starts one full marker height above the point, so it sits over the marker
            // and not on it.
            int top_Max_tips = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - layoutParams_Max.height;

            // Labels that would leave the view are moved by one marker size: PostYMax 5 and
            // ration_Y 2.0 give 10 - 30 = -20, which becomes 10, below the top edge. The same
            // applies on the left, right and bottom.
            if (left_Max_tips < 0) {
                left_Max_tips = left_Max_tips + layoutParams_Max.width;
            } else if (left_Max_tips > (mDragView.getWidth() - layoutParams_Max.width)) {
                left_Max_tips = left_Max_tips - layoutParams_Max.width;
            }

            if (top_Max_tips < 0) {
                top_Max_tips = top_Max_tips + layoutParams_Max.height;
            } else if (top_Max_tips > (mDragView.getHeight() - layoutParams_Max.height)) {
                top_Max_tips = top_Max_tips - layoutParams_Max.height;
            }

            layoutParams_Max_tips.leftMargin = left_Max_tips;
            layoutParams_Max_tips.topMargin = top_Max_tips;

            mDragView.addView(mPointView_Max.getTitleView(), layoutParams_Max_tips);
        }

    }

    //最低温
    public void initMinView(boolean isShow) {
        // Same placement as initMaxView, using the coldest point's position and the min marker
        // drawable.
        if (mPointView_Min == null) {
            mPointView_Min = new PointView(mContext);
            mPointView_Min.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_min));
        }

        LayoutUtil.removeView(mPointView_Min.getTitleView());
        LayoutUtil.removeView(mPointView_Min.getmPointView());

        if (mBmp_ExtInf != null && isShow && mDragView != null) {

            RelativeLayout.LayoutParams layoutParams_Min = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30.0F), DeviceUtil.dip2px(mContext, 30.0F));

            // With a 30 px marker, PostXMin 40 and ration_X 1.5 give rint(60) - 15 = 45.
            int left_Min = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - layoutParams_Min.width / 2;

            int top_Min = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - layoutParams_Min.height / 2;
            int right_Min = mDragView.getWidth() - (left_Min + layoutParams_Min.width);
            int bottom_Min = mDragView.getHeight() - (top_Min + layoutParams_Min.height);

            layoutParams_Min.leftMargin = left_Min;
            layoutParams_Min.topMargin = top_Min;
            layoutParams_Min.rightMargin = right_Min;
            layoutParams_Min.bottomMargin = bottom_Min;

            mDragView.addView(mPointView_Min.getmPointView(), layoutParams_Min);

            RelativeLayout.LayoutParams layoutParams_Min_tips = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int left_Min_tips = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - layoutParams_Min.width / 2;
            // The label starts one marker height above the point and is moved back inside the drag
            // view by the checks below.
            int top_Min_tips = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - layoutParams_Min.height;


            if (left_Min_tips < 0) {
                left_Min_tips = left_Min_tips + layoutParams_Min.width;
            } else if (left_Min_tips > (mDragView.getWidth() - layoutParams_Min.width)) {
                left_Min_tips = left_Min_tips - layoutParams_Min.width;
            }

            if (top_Min_tips < 0) {
                top_Min_tips = top_Min_tips + layoutParams_Min.height;
            } else if (top_Min_tips > (mDragView.getHeight() - layoutParams_Min.height)) {
                top_Min_tips = top_Min_tips - layoutParams_Min.height;
            }

            layoutParams_Min_tips.leftMargin = left_Min_tips;
            layoutParams_Min_tips.topMargin = top_Min_tips;

            mDragView.addView(mPointView_Min.getTitleView(), layoutParams_Min_tips);
        }

    }


    /**
     * Reuses one ImageView for the infrared layer: it is always detached, re-added to root_img
     * only when shown, and given the bitmap as its background, which stretches to the view's size.
     * A null bitmap clears the background, and hiding detaches the view but keeps its background.
     */
    public void initInfraredPanel(boolean isShow, Bitmap bitmap) {
        if (imageView_infrared == null) {
            imageView_infrared = new ImageView(mContext);
        }
        LayoutUtil.removeView(imageView_infrared);
        if (isShow) {
            // -1, -1 makes the layer fill root_img, so it covers the same area as the
            // visible-light layer.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((ViewGroup) getRoot().findViewById(R.id.root_img)).addView(imageView_infrared, layoutParams);
        }
        if (bitmap != null) {
            imageView_infrared.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
            // Reads mBmp_ExtInf, so a non-null bitmap must only be passed after a record has been
            // opened.
            Log.e("xxxx",">>>>>>>>>>>>>>imageView_infrared size:"+mBmp_ExtInf.WIDTH_screen+"&&"+bitmap.getWidth());
        } else {
            imageView_infrared.setBackground(null);
        }
    }

    /**
     * Same reuse pattern as initInfraredPanel, for the visible-light layer.
     */
    public void initVisiblePanel(boolean isShow, Bitmap bitmap) {
        if (imageView_visible == null) {
            imageView_visible = new ImageView(mContext);
        }
        LayoutUtil.removeView(imageView_visible);
        if (isShow) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((ViewGroup) getRoot().findViewById(R.id.root_img)).addView(imageView_visible, layoutParams);
        }
        if (bitmap != null) {
            imageView_visible.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
        } else {
            imageView_visible.setBackground(null);
        }
    }

    /**
     * Enters analysis mode: shows the editing views and puts the drawing layer in its inactive
     * state.
     */
    private void setEditMode_Anylyse() {
        screenValue_M = 0;
        showEditMode(true);
        handler_Tuya.initTuyaDrawView(false);
    }


    /******************************
     * 涂鸦
     *******************************/
    private void setEditMode_Tuya() {
        // Enters drawing mode: same as analysis mode, but the drawing layer is set active.
        screenValue_M = 0;
        showEditMode(true);
        handler_Tuya.initTuyaDrawView(true);

    }

    private int screenValue_M;

    /**
     * Edit mode shows the drawing layer and drag view and hides the static preview; preview mode
     * does the reverse. Views that do not exist yet are skipped.
     */
    private void showEditMode(boolean isEdit) {
        if (isEdit) {//编辑
            if (null != handler_Tuya.mTouchDrawView) handler_Tuya.mTouchDrawView.setVisibility(View.VISIBLE);
            if (null != mDragView) mDragView.setVisibility(View.VISIBLE);
            if (null != img_preview) img_preview.setVisibility(View.GONE);
        } else {//预览模式
            if (null != handler_Tuya.mTouchDrawView) handler_Tuya.mTouchDrawView.setVisibility(View.GONE);
            if (null != mDragView) mDragView.setVisibility(View.GONE);
            if (null != img_preview) img_preview.setVisibility(View.VISIBLE);
        }
    }

    /***********************************
     * 伪彩、温标、调色板改变
     **************************************/


    private void handleColorMapChange(int colorPlane_, int[] colors_rgb565) {
        // Stores the chosen palette index and recolours the bar from ColorBoard's rgb888 palette
        // for that index, not from the colors_rgb565 argument, then redraws the image.
        mBmp_ExtInf.index_colorPlane = colorPlane_;
        if (null != mHotBar)
            mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(mContext, mBmp_ExtInf.index_colorPlane));
        handler_ImgRefresh.onImgRefresh(false, false);
    }

    /********************
     * 展示自定义dialog加载框
     ***********************/
    @Override
    public void showProgressDialog(boolean isShow, String msg) {
        // Always dismisses the previous dialog first, so a call with isShow false just closes it,
        // and at most one dialog is open through this field.
        try {
            if (null != mExProgressDialog) {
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

    public void onDestroy() {
        Log.i("onDestroy", ">>>>>>>>>>>>>>onDestroy");

        // Only bitmap_IR is recycled here; it is checked first because recycling a bitmap twice is
        // not allowed.
        if (null != bitmap_IR && !bitmap_IR.isRecycled()) {
            bitmap_IR.recycle();
            bitmap_IR = null;
        }

        if (null != handler_ImgRefresh) {
            // Lets the refresh handler release its own resources after the image bitmap is gone.
            handler_ImgRefresh.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /***************
     * 更新数据列表项
     ****************/
    public void updateDataPanel() {
        // Pushes the current stored and display units to both panels and asks them to redraw; this
        // needs mBmp_ExtInf to be set whenever a panel exists.
        if (null != mDataPanel) {
            mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel.notifyDataSetChanged();
        }
        if (null != mDataPanel_Compare) {
            mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel_Compare.notifyDataSetChanged();
        }
    }

    /*****************
     * 获取截屏
     *****************/
    public Bitmap catchShotBitmap() {
        Bitmap bm = null;
        try {
            // Captures root_screenshot together with the drawing layer through
            // RecordHelper.getWatermark; any failure is logged and null is returned, so callers
            // must check the result.
            bm = RecordHelper.getWatermark(mActivity, root_screenshot, handler_Tuya.mTouchDrawView);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bm;
    }

    /*****************
     * 设置可修改属性
     *****************/
    public void setEditAble(boolean b) {
        // Shows or hides the menu panel and title bar together with GONE; a missing view throws,
        // and the exception is logged and swallowed.
        try {
            if (b) {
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
