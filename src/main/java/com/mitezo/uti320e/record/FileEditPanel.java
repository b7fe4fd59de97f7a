/*
 * Builds and runs the edit screen for one saved infrared record. initView inflates the layout and
 * places the menu, title bar, hot bar, marker views and data panels. openRecord then copies the
 * raw image to a temp file, decodes it into bitmap_IR and hands off to the handler objects, which
 * all receive this panel and read and write its public fields, above all mBmp_ExtInf. Most menu
 * callbacks switch to analysis mode, change mBmp_ExtInf, trigger a redraw and set isModified. The
 * title bar's done, cancel and clear buttons lead to Handler_saveClick, removal of the root view
 * and Handler_cleanClick.
 */
package com.mitezo.uti320e.record;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.common.ColorBoard;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.home.DataPanel;
import com.mitezo.uti320e.home.DataPanel_Compare;
import com.mitezo.uti320e.home.PointView;
import com.mitezo.uti320e.language.LangHelp;
import com.mitezo.uti320e.record.edit.Handle_AnalyseToolClick;
import com.mitezo.uti320e.record.edit.Handle_ImgModeChange;
import com.mitezo.uti320e.record.edit.Handle_MarkToolClick;
import com.mitezo.uti320e.record.edit.Handler_AreaCounter;
import com.mitezo.uti320e.record.edit.Handler_ColorScaleChange;
import com.mitezo.uti320e.record.edit.Handler_DragView;
import com.mitezo.uti320e.record.edit.Handler_ImgRefresh;
import com.mitezo.uti320e.record.edit.Handler_Tuya;
import com.mitezo.uti320e.record.edit.Handler_cleanClick;
import com.mitezo.uti320e.record.edit.Handler_initUIStatus;
import com.mitezo.uti320e.record.edit.Handler_saveClick;
import com.mitezo.uti320e.record.edit.Handler_showImgMode;
import com.mitezo.uti320e.record.edit.Handler_updateKeyTempView;
import com.mitezo.uti320e.widget.HotBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：图形分析
 */
public class FileEditPanel extends BaseWidget implements View.OnClickListener {
    /**
     * Shown only when showEditMode gets false; in edit mode the doodle overlay and mDragView
     * replace it.
     */
    public ImageView img_preview;
    public RelativeLayout root_img;
    public RelativeLayout root_screenshot;//截屏到这个节点视图上
    /**
     * Layer that hosts the hot bar, both data panels and the marker views; every init method
     * checks it for null before adding to it.
     */
    public DragView mDragView;
    public RecordEditListener callback;
    public MenuPanel_Folder mMenuPanel;
    public DataPanel mDataPanel;
    public DataPanel_Compare mDataPanel_Compare;
    public HotBar mHotBar;
    public PointView mPointView_Max;
    public PointView mPointView_Min;
    public PointView mPointView_Center;
    public ImageView imageView_infrared;
    public ImageView imageView_visible;
    public ComTitleBar mComTitleBar;
    /**
     * Both record fields are set by openRecord. mBmp_ExtInf stays null until then, and the title,
     * data panels, marker views and hot-bar listener skip their record-dependent work while it is
     * null.
     */
    public RecordBean mRecordBean;
    public Bmp_ExtInf mBmp_ExtInf;
    public boolean onCompare_ing;
    public DataObj mDataObj_Compare;
    /**
     * Raised by setModified; nothing in this class sets it back to false.
     */
    public boolean isModified = false;//当前文件是否画烂过了
    public Handler_Tuya handler_Tuya;
    /**
     * Path of the temp copy made in openRecord; bitmap_IR is decoded from this copy, not from
     * imgPath_Raw.
     */
    public String filePath_edit_copy;
    public long start;
    public boolean isTempMode = true;
    public Bitmap bitmap_IR;//红外参考图
    public Bitmap bitmap_Fuse;
    public Bitmap bitmap_vis;
    public Bitmap bitmap_vis_pip;
    /**
     * mNativeMethods and mPInstance are supplied together by setTMixInstance; this class only
     * stores them.
     */
    public IA_NativeMethods mNativeMethods;
    public long[] mPInstance;
    /**
     * Stamped at the start of every openRecord call, even one that then bails out.
     */
    public long initTime;
    private int screenValue_M;
    public boolean hasInit;
    public int[] array_gray_temp = null;
    public int[] array_gray_temp_agc = null;//搬运agc模式的数组
    public float[] array_gray_temp_filter = null; //搬运滤波变换后的数组
    /**
     * These handlers are built at their declarations with this, so they exist once the superclass
     * constructor has returned; handler_DragView and handler_Tuya are created in the constructor
     * body instead.
     */
    public Handler_ImgRefresh handler_ImgRefresh = new Handler_ImgRefresh(this);
    public Handler_DragView handler_DragView;
    public Handler handler_AreaCounter = new Handler_AreaCounter(this);
    public Handler_initUIStatus handler_initUIStatus = new Handler_initUIStatus(this);
    public Handler_ColorScaleChange handler_colorScaleChange = new Handler_ColorScaleChange(this);
    public Handler_updateKeyTempView handler_updateKeyTempView = new Handler_updateKeyTempView(this);
    public Handler_showImgMode handler_showImgMode = new Handler_showImgMode(this);
    public Handle_MarkToolClick handle_MarkToolClick = new Handle_MarkToolClick(this);
    public Handle_ImgModeChange handleImgModeChange = new Handle_ImgModeChange(this);
    public Handle_AnalyseToolClick handle_analyseToolClick = new Handle_AnalyseToolClick(this);

    /**
     * Field initializers such as the handlers above run after super returns and before this body.
     * updateTheme at the end writes to root_screenshot's layout params, so it relies on initView
     * having set that field by then.
     */
    public FileEditPanel(Context context, Activity activity, RecordEditListener callback) {
        super(context, activity);
        this.callback = callback;
        this.handler_DragView = new Handler_DragView(this);
        this.handler_Tuya = new Handler_Tuya(this);
        updateTheme();
    }

    @Override
    protected View initView() {
        // The layout must be inflated and drag_view looked up first, because the init calls below
        // add their views into it or into the header and bottom containers. The hot bar and the
        // centre, max and min markers start hidden, while both data panels are attached.
        root = LayoutUtil.inflate(mContext, R.layout._320e_acty_img_analyse);
        img_preview = root.findViewById(R.id.img_preview);
        mDragView = root.findViewById(R.id.drag_view);
        root_img = root.findViewById(R.id.root_img);
        root_screenshot = root.findViewById(R.id.root_screenshot);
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
        // Forces the screenshot area to a 4:3 box as wide as the device; for example, width 1080
        // gives height 1080*3/4 = 810.
        int screenWidth = DeviceUtil.getDeviceWidth(mActivity);
        int screenHeight = screenWidth * 3 / 4;
        root_screenshot.getLayoutParams().width = screenWidth;
        root_screenshot.getLayoutParams().height = screenHeight;

        // The title and a "date time" subtitle built from uCreatedTime are set only once a record
        // is open.
        if (mBmp_ExtInf != null) {
            mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_edit));
            String timeStr = "" + TimeUtil.timeToYYYYMMDD("" + mBmp_ExtInf.uCreatedTime) + " ";
            timeStr += TimeUtil.timeToHHmmss("" + mBmp_ExtInf.uCreatedTime);
            mComTitleBar.setTxt_title_sub(timeStr);
        }
    }

    public void setTMixInstance(long[] pInstance, IA_NativeMethods mNativeMethods) {
        this.mPInstance = pInstance;
        this.mNativeMethods = mNativeMethods;
    }

    public void openRecord(RecordBean recordFile, Bmp_ExtInf bmp_extInf) {
        mRecordBean = recordFile;
        mBmp_ExtInf = bmp_extInf;
        initTime = System.currentTimeMillis();

        // Null input closes the panel by detaching its root, but the two fields have already been
        // overwritten with the nulls.
        if (mRecordBean == null || mBmp_ExtInf == null) {
            LayoutUtil.removeView(getRoot());
            return;
        }

        try {
            String dir = ModuleConfig.getTempPath(mContext);
            FileUtil.createDir(dir);
            // The copy goes into the module temp folder under the current millis plus
            // RecordHelper.Suffix_JPG, so each open gets a fresh file name.
            filePath_edit_copy = dir + File.separator + System.currentTimeMillis() + RecordHelper.Suffix_JPG;
            FileUtil.copy(mRecordBean.imgPath_Raw, filePath_edit_copy, 1024);
            boolean isRemoteFile = mRecordBean.isRemoteFile;
            bitmap_IR = BitmapUtil.getBitmapByPath(filePath_edit_copy);
            // If the copy cannot be decoded, or copying or decoding throws, the panel closes the
            // same way as for null input.
            if (bitmap_IR == null) {
                LayoutUtil.removeView(getRoot());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LayoutUtil.removeView(getRoot());
            return;
        }

        // Reached only after a successful decode: doodle drawing is initialised with editing off,
        // then handler_initUIStatus runs.
        this.handler_Tuya.initTuyaDrawView(false);
        handler_initUIStatus.initUIStatus();
    }

    /**
     * Rebuilds a stored measurement object as a draggable view. Children get their parentObj
     * pointed back at oldObj before the view is registered. The type picks the shape drawable: 1
     * point, 2 line, 3 rectangle, 4 oval. Any other type, or a null oldObj, adds nothing.
     */
    public void addOldObj(DataObj oldObj) {
        if (oldObj != null) {
            if (oldObj.childList != null) {
                for (DataObj mV : oldObj.childList) {
                    mV.parentObj = oldObj;
                }
            }

            if (oldObj.type == 1) {
                FocusView mView = new FocusView(mContext);
                mView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));
                handler_DragView.addDragView(mView, oldObj);
            } else if (oldObj.type == 2) {
                FocusView mView = new FocusView(mContext);
                mView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_line));
                handler_DragView.addDragView(mView, oldObj);
            } else if (oldObj.type == 3) {
                FocusView mView = new FocusView(mContext);
                mView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_rect));
                handler_DragView.addDragView(mView, oldObj);
            } else if (oldObj.type == 4) {
                FocusView mView = new FocusView(mContext);
                mView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_oval));
                handler_DragView.addDragView(mView, oldObj);
            }
        }
    }

    private void initTitleBar() {
        LinearLayout header = getRoot().findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(mContext);
        // -1 is MATCH_PARENT, so the title bar fills the header; the back button is then shrunk to
        // WRAP_CONTENT (-2) with a 3dp right margin.
        header.addView(mComTitleBar.getRoot(), -1, -1);
        RelativeLayout.LayoutParams layoutParams_left = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        layoutParams_left.height = -2;
        layoutParams_left.width = -2;
        layoutParams_left.rightMargin = DeviceUtil.dip2px(mContext, 3);
        mComTitleBar.getBtn_back().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editCancel));
        mComTitleBar.getBtn_back().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        // initSaveBtn sets the done button's text and background again, and initReverseBtn(false)
        // hides the clear button (GONE) until it is called with true.
        initSaveBtn();
        initReverseBtn(false);
        // Cancel only detaches the root view; nothing is saved on this path.
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutUtil.removeView(getRoot());
            }
        });
        // ComClickListener routes taps to onSingleClick or onFastClick. The empty onFastClick
        // means only taps it treats as single start a save, each through a new Handler_saveClick.
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {
            }

            @Override
            protected void onSingleClick(View v) {
                new Handler_saveClick(FileEditPanel.this).handleSaveClick();
            }
        });
        mComTitleBar.getBtn_right_2().setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {
            }

            @Override
            protected void onSingleClick(View v) {
                new Handler_cleanClick(FileEditPanel.this).handleClearClick();
            }
        });
    }

    /**
     * 判断图片是否已有测量对象或涂鸦数据
     */
    public boolean checkHasOldData() {
        // Returns true when either stored measurement objects or doodle paths exist; a null
        // mBmp_ExtInf throws inside the try and so yields false.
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

    private void initMenuPanel(boolean isVisiable) {
        // The panel and its listener are created once; later calls only attach or detach the
        // panel.
        if (mMenuPanel == null) {
            mMenuPanel = new MenuPanel_Folder(mContext, mActivity, new MenuPanel_Folder.MenuPanelListener() {
                @Override
                public void onClick_param(int position, boolean isAnalyse) {
                    // Choosing a parameter only hides the doodle view; it neither changes mode nor
                    // marks the file modified.
                    handler_Tuya.showTuyaDrawView(false);
                }

                @Override
                public void onClick_colorStyle(int index, int[] cMap_rgb888) {
                    // Each analysis callback first calls setEditMode_Anylyse, which turns doodle
                    // editing off, then applies its change and sets isModified.
                    setEditMode_Anylyse();
                    handleColorMapChange(index, cMap_rgb888);
                    setModified();
                }

                @Override
                public void onClick_colorScaleMode(int mode_positive0_negative1_both2) {
                    setEditMode_Anylyse();
                    handler_colorScaleChange.handleColorScaleChange(mode_positive0_negative1_both2);
                    setModified();
                }

                @Override
                public void onClick_mark(int type_centerMax0_centerMin1_positiveMax2_negativeMin3, boolean isEffect) {
                    setEditMode_Anylyse();
                    handle_MarkToolClick.handleMarkToolClick(type_centerMax0_centerMin1_positiveMax2_negativeMin3, isEffect);
                    setModified();
                }

                @Override
                public void onClick_imgMode(int imgMode) {
                    setEditMode_Anylyse();
                    handleImgModeChange.handleImgModeChange(imgMode);
                    setModified();
                }

                @Override
                public void onClick_tuYa(boolean isEdit) {
                    // Toggling doodle editing does not call setModified here.
                    if (isEdit) {
                        setEditMode_Tuya();
                        handler_Tuya.initTuyaDrawView(true);
                    } else {
                        handler_Tuya.initTuyaDrawView(false);
                    }
                }

                @Override
                public void onClick_analyse(int type_triangle) {
                    setEditMode_Anylyse();
                    handle_analyseToolClick.handleAnalyseToolClick(type_triangle);
                    setModified();
                }

                @Override
                public void onClick_Browser() {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int value, boolean isUser) {
                    // Does nothing until initInfraredPanel has created the view. Otherwise it
                    // stores value/100 as fuseValue and uses it as the infrared layer's alpha; for
                    // example, 40 becomes 0.4.
                    if (imageView_infrared == null) {
                        return;
                    }
                    mBmp_ExtInf.mImageModeState.fuseValue = value / 100.0F;
                    imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
                    setModified();
                }
            });
        }
        if (isVisiable) {
            // If checkVissiable reports the menu root, return early so the root is not added a
            // second time.
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(-1, -1);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ViewGroup layout_bottom = getRoot().findViewById(R.id.bottom);
            layout_bottom.addView(mMenuPanel.getRoot(), mParams);
        } else {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }
    }

    public void setModified() {
        try {
            isModified = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSaveBtn() {
        TextView btn_right = mComTitleBar.getBtn_right();
        btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        btn_right.setBackground(new ColorDrawable());
    }

    public void initReverseBtn(boolean isVisibe) {
        TextView btn_right_2 = mComTitleBar.getBtn_right_2();
        btn_right_2.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editReverse));
        btn_right_2.setBackground(new ColorDrawable());
        if (isVisibe) {
            btn_right_2.setVisibility(View.VISIBLE);
        } else {
            btn_right_2.setVisibility(View.GONE);
        }
    }

    private void initDataPanel(boolean isShow) {
        List<DataObj> dataList = new ArrayList<>();
        if (mDataPanel == null) {
            mDataPanel = new DataPanel(mContext);
            mDataPanel.setDataList(dataList);
        }
        // The root is detached on every call, so re-adding it below never meets a view that still
        // has a parent.
        LayoutUtil.removeView(mDataPanel.getRoot());
        //左下角
        if (isShow) {
            // Pinned bottom-left, 120dp wide and wrapping its height, with 5px margins.
            int panelWidth = DeviceUtil.dip2px(mContext, 120);
            RelativeLayout.LayoutParams mParams_AreaChoose = new RelativeLayout.LayoutParams(panelWidth, -2);
            mParams_AreaChoose.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParams_AreaChoose.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mParams_AreaChoose.leftMargin = 5;
            mParams_AreaChoose.bottomMargin = 5;
            if (mDragView != null) {
                mDragView.addView(mDataPanel.getRoot(), mParams_AreaChoose);
            }
        }

        // The unit beans are pushed only when a record is open; at construction time this part is
        // skipped.
        if (mBmp_ExtInf == null) {
            return;
        }
        mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
    }

    private void initDataPanel_Compare(boolean isShow) {
        List<CompareBean> dataList = new ArrayList<>();
        if (mDataPanel_Compare == null) {
            mDataPanel_Compare = new DataPanel_Compare(mContext);
            mDataPanel_Compare.setDataList(dataList);
        }
        // Same detach-then-attach pattern as initDataPanel, placed top-right instead.
        LayoutUtil.removeView(mDataPanel_Compare.getRoot());
        //右上角
        if (isShow) {
            int panelWidth = DeviceUtil.dip2px(mContext, 120);
            RelativeLayout.LayoutParams mParams_AreaChoose = new RelativeLayout.LayoutParams(panelWidth, -2);
            mParams_AreaChoose.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mParams_AreaChoose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The panel sits in the top right corner, left of the 50dp hot bar and its 2 px margin.
            mParams_AreaChoose.rightMargin = DeviceUtil.dip2px(mContext, 50) + 2;
            mParams_AreaChoose.topMargin = 5;
            if (mDragView != null) {
                mDragView.addView(mDataPanel_Compare.getRoot(), mParams_AreaChoose);
            }
        }

        if (mBmp_ExtInf == null) {
            return;
        }
        mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);

    }

    /**
     * 温度条初始化
     *
     * @param isShow
     */
    public void initHotBar(boolean isShow) {
        // The listener and layout are set up only on the first call; later calls just toggle
        // visibility.
        if (mHotBar == null) {
            mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
                @Override
                public void onValueChange(float scaleUp, float scaleDown) {
                    Log.e("initHotBar", ">>>>>>>>>onValueChange>>>>>>>>" + scaleUp + "-" + scaleDown);
                    if (mBmp_ExtInf == null) {
                        return;
                    }

                    // Bar values are converted by ChangeValue_Smart from mHotUnitBean_Display.type
                    // to mHotUnitBean.type and passed through MathUtil.doubleValueChange with 5.
                    // They are then stored as the colour-scale limits and the image is redrawn.
                    // This path does not call setModified.
                    float scaleUpValue = (float) HotUnitUtil.ChangeValue_Smart(scaleUp, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);
                    scaleUpValue = (float) MathUtil.doubleValueChange(scaleUpValue, 5);
                    float scaleDownValue = (float) HotUnitUtil.ChangeValue_Smart(scaleDown, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);
                    scaleDownValue = (float) MathUtil.doubleValueChange(scaleDownValue, 5);

                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = scaleUpValue;
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = scaleDownValue;
                    handler_ImgRefresh.onImgRefresh(false, false);
                }
            });
            LayoutUtil.removeView(mHotBar.getRoot());
            // The bar is 50dp wide, as tall as the device is wide, and centred vertically 2px in
            // from the right edge; the compare panel's right margin uses the same numbers.
            int panelWidth = DeviceUtil.dip2px(mContext, 50);
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(panelWidth, -1);
            int deviceWidth = DeviceUtil.getDeviceWidth(mActivity);
            mParams.height = deviceWidth;
            mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mParams.rightMargin = 2;
            mParams.addRule(RelativeLayout.CENTER_VERTICAL);
            if (mDragView != null) {
                mDragView.addView(mHotBar.getRoot(), mParams);
            }
        }
        if (isShow) {
            mHotBar.getRoot().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the bar's layout space.
            mHotBar.getRoot().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the max and min markers, the centre marker does not depend on mBmp_ExtInf: it is a
     * fixed 40dp view centred in the drag view, with its title at the top-left corner.
     */
    public void initDataCenter(boolean isShow) {
        if (mPointView_Center == null) {
            mPointView_Center = new PointView(mContext);
            mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
        }
        LayoutUtil.removeView(mPointView_Center.getTitleView());
        LayoutUtil.removeView(mPointView_Center.getmPointView());
        if (isShow && mDragView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams_title.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams_title.width = -2;
            layoutParams_title.height = -2;
            mDragView.addView(mPointView_Center.getmPointView(), layoutParams);
            mDragView.addView(mPointView_Center.getTitleView(), layoutParams_title);
            // Setting a listener makes the marker clickable, so taps on it are taken here and do
            // nothing.
            mPointView_Center.getmPointView().setOnClickListener(new ComClickListener(3000) {
                @Override
                protected void onFastClick(View v) {
                }

                @Override
                protected void onSingleClick(View v) {
                }
            });
        }
    }

    public void initMaxView(boolean isShow) {
        if (mPointView_Max == null) {
            mPointView_Max = new PointView(mContext);
            mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
        }
        // Both views are detached on every call, so calling with isShow false hides the marker;
        // without a record nothing is re-added.
        LayoutUtil.removeView(mPointView_Max.getTitleView());
        LayoutUtil.removeView(mPointView_Max.getmPointView());
        if (mBmp_ExtInf == null) {
            return;
        }

        if (isShow) {
            if (mDragView == null) {
                return;
            }
            int size = 30;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, size), DeviceUtil.dip2px(mContext, size));
            // Image coordinates are scaled to view pixels and the marker is centred on them. For
            // example, PostXMax 100 with ration_X 2.5 gives 250; if 30dp is 60px, leftMargin = 250
            // - 30 = 220.
            layoutParams.leftMargin = (int) (Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X)) - (layoutParams.width / 2);
            layoutParams.topMargin = (int) (Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y)) - (layoutParams.height / 2);
            // Right and bottom margins keep the marker's size fixed against all four edges.
            // getWidth and getHeight are 0 until mDragView has been laid out, so these margins and
            // the checks below need it measured first.
            layoutParams.rightMargin = mDragView.getWidth() - (layoutParams.leftMargin + layoutParams.width);
            layoutParams.bottomMargin = mDragView.getHeight() - (layoutParams.topMargin + layoutParams.height);
            mDragView.addView(mPointView_Max.getmPointView(), layoutParams);

            RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams_title.leftMargin = (int) (Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X)) - (layoutParams.width / 2);
            // The title's top is a full marker height above the point, so the label sits over the
            // marker; for example, point y 250 with height 60 gives top 190.
            layoutParams_title.topMargin = (int) (Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y)) - layoutParams.height;//上左对齐

            // A title that would leave the drag view moves by one marker size. For example, left
            // -20 with width 60 becomes 40, and a title past the right edge shifts left by the
            // width. A negative top moves down by one height.
            if (layoutParams_title.leftMargin < 0) {
                layoutParams_title.leftMargin = layoutParams.width + layoutParams_title.leftMargin;//超出屏幕距离调整
            } else if (layoutParams_title.leftMargin > (mDragView.getWidth() - layoutParams.width)) {
                layoutParams_title.leftMargin = layoutParams_title.leftMargin - layoutParams.width;//超出屏幕距离调整
            }
            if (layoutParams_title.topMargin < 0) {
                layoutParams_title.topMargin = layoutParams.height + layoutParams_title.topMargin;//超出屏幕距离调整
            } else if (layoutParams_title.topMargin > (mDragView.getHeight() - layoutParams.height)) {
                layoutParams_title.topMargin = layoutParams_title.topMargin - layoutParams.height;//超出屏幕距离调整
            }
            mDragView.addView(mPointView_Max.getTitleView(), layoutParams_title);
        }
    }

    /**
     * Same layout and edge handling as initMaxView, using PostXMin and PostYMin.
     */
    public void initMinView(boolean isShow) {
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
            if (mDragView == null) {
                return;
            }

            int size = 30;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, size), DeviceUtil.dip2px(mContext, size));
            layoutParams.leftMargin = (int) (Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X)) - (layoutParams.width / 2);
            layoutParams.topMargin = (int) (Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y)) - (layoutParams.height / 2);
            layoutParams.rightMargin = mDragView.getWidth() - (layoutParams.leftMargin + layoutParams.width);
            layoutParams.bottomMargin = mDragView.getHeight() - (layoutParams.topMargin + layoutParams.height);
            mDragView.addView(mPointView_Min.getmPointView(), layoutParams);

            RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams_title.leftMargin = (int) (Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X)) - (layoutParams.width / 2);
            layoutParams_title.topMargin = (int) (Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y)) - layoutParams.height;//上左对齐

            if (layoutParams_title.leftMargin < 0) {
                layoutParams_title.leftMargin = layoutParams.width + layoutParams_title.leftMargin;//超出屏幕距离调整
            } else if (layoutParams_title.leftMargin > (mDragView.getWidth() - layoutParams.width)) {
                layoutParams_title.leftMargin = layoutParams_title.leftMargin - layoutParams.width;//超出屏幕距离调整
            }
            if (layoutParams_title.topMargin < 0) {
                layoutParams_title.topMargin = layoutParams.height + layoutParams_title.topMargin;//超出屏幕距离调整
            } else if (layoutParams_title.topMargin > (mDragView.getHeight() - layoutParams.height)) {
                layoutParams_title.topMargin = layoutParams_title.topMargin - layoutParams.height;//超出屏幕距离调整
            }
            mDragView.addView(mPointView_Min.getTitleView(), layoutParams_title);
        }
    }

    /**
     * The ImageView is reused across calls and always detached first. With isShow it is re-added
     * to root_img to fill it, and the bitmap becomes its background, so the image stretches to the
     * view's bounds. A null bitmap clears the background without changing attachment.
     */
    public void initInfraredPanel(boolean isShow, Bitmap finalBitmap) {
        if (imageView_infrared == null) {
            imageView_infrared = new ImageView(mContext);
        }
        LayoutUtil.removeView(imageView_infrared);
        if (isShow) {
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(-1, -1);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ViewGroup layout_bottom = getRoot().findViewById(R.id.root_img);
            // Views added later to root_img draw above earlier ones, and the fusion slider changes
            // only this view's alpha, so the order in which this and initVisiblePanel attach
            // decides what the slider reveals.
            layout_bottom.addView(imageView_infrared, mParams);
        }

        if (finalBitmap != null) {
            imageView_infrared.setBackground(new BitmapDrawable(mContext.getResources(), finalBitmap));
            Log.e("xxxx", ">>>>>>>>>>>>>>imageView_infrared size:" + mBmp_ExtInf.WIDTH_screen + "&&" + finalBitmap.getWidth());
        } else {
            imageView_infrared.setBackground(null);
        }
    }

    /**
     * 可见光处理
     *
     * @param isShow
     * @param finalBitmap
     */
    public void initVisiblePanel(boolean isShow, Bitmap finalBitmap) {
        // Mirrors initInfraredPanel for the visible-light image, with no fade of its own.
        if (imageView_visible == null) {
            imageView_visible = new ImageView(mContext);
        }
        LayoutUtil.removeView(imageView_visible);
        if (isShow) {
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(-1, -1);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ViewGroup layout_bottom = getRoot().findViewById(R.id.root_img);
            layout_bottom.addView(imageView_visible, mParams);
        }

        if (finalBitmap != null) {
            imageView_visible.setBackground(new BitmapDrawable(mContext.getResources(), finalBitmap));
        } else {
            imageView_visible.setBackground(null);
        }
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Both edit modes reset screenValue_M and show the edit layers; they differ only in whether
     * doodle drawing is switched on.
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
     * true shows the doodle overlay and drag view and hides the static preview; false does the
     * reverse. Every call in this class passes true.
     */
    private void showEditMode(boolean isAnalyse) {
        if (isAnalyse) {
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
     * 功能：处理颜色变化
     *
     * @param colorMapIndex
     * @param cMap_rgb888
     */
    private void handleColorMapChange(int colorMapIndex, int[] cMap_rgb888) {
        // The index is saved before the hot bar reads it back through ColorBoard, so the bar's
        // colours match the new palette.
        mBmp_ExtInf.index_colorPlane = colorMapIndex;
        //更新温度条
        if (mHotBar != null) {
            mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(mContext, mBmp_ExtInf.index_colorPlane));
        }
        handler_ImgRefresh.onImgRefresh(false, false);
    }

    /**
     * Holds the most recent dialog shown by showProgressDialog.
     */
    ExProgressDialog mExProgressDialog;

    @Override
    public void showProgressDialog(boolean isShow, String msg) {
        // Any earlier dialog is dismissed first, so this panel shows at most one; calling with
        // isShow false only dismisses.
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

    public void onDestroy() {
        Log.i("onDestroy", ">>>>>>>>>>>>>>onDestroy");
        // Of the bitmap fields, only bitmap_IR is recycled here, and only if it is not already
        // recycled; it is then nulled.
        if (bitmap_IR != null && !bitmap_IR.isRecycled()) {
            bitmap_IR.recycle();
            bitmap_IR = null;
        }

        if (handler_ImgRefresh != null) {
            handler_ImgRefresh.onDestroy();
        }
    }

    /**
     * Needs mBmp_ExtInf set, because it reads the unit beans directly; each existing panel then
     * redraws its rows.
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
     * Builds the output image from root_screenshot and the doodle layer through
     * RecordHelper.getWatermark; any exception yields null, so callers must check the result.
     */
    public Bitmap catchShotBitmap() {
        try {
            Bitmap bitmap = RecordHelper.getWatermark(mActivity, root_screenshot, handler_Tuya.mTouchDrawView);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows or hides the menu and title bar together; with GONE they also give up their layout
     * space. An exception, such as a null menu panel, is logged and ignored.
     */
    public void setEditAble(boolean isAble) {
        try {
            if (isAble) {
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
