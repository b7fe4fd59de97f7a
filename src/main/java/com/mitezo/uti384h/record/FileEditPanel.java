/*
 * Runs an Android screen for editing one saved record image. openRecord copies the record's raw
 * image into the temp folder, decodes the copy into bitmap_IR, and then hands off to the
 * drawing-layer and UI-status handlers. Menu, hot-bar and title-bar callbacks pass each edit to
 * helper handler objects built with this panel. Those handlers read and write its public fields,
 * such as mBmp_ExtInf, the bitmaps and the overlay views, and most menu callbacks also raise
 * isModified. Overlay widgets (hot bar, data panels, and the center, max and min markers) become
 * children of mDragView, so initView must find that view before it adds them.
 */
package com.mitezo.uti384h.record;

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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.common.ColorBoard;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.home.DataPanel;
import com.mitezo.uti384h.home.DataPanel_Compare;
import com.mitezo.uti384h.home.PointView;
import com.mitezo.uti384h.language.LangHelp;
import com.mitezo.uti384h.record.edit.Handle_AnalyseToolClick;
import com.mitezo.uti384h.record.edit.Handle_ImgModeChange;
import com.mitezo.uti384h.record.edit.Handle_MarkToolClick;
import com.mitezo.uti384h.record.edit.Handler_AreaCounter;
import com.mitezo.uti384h.record.edit.Handler_ColorScaleChange;
import com.mitezo.uti384h.record.edit.Handler_DragView;
import com.mitezo.uti384h.record.edit.Handler_ImgRefresh;
import com.mitezo.uti384h.record.edit.Handler_Tuya;
import com.mitezo.uti384h.record.edit.Handler_cleanClick;
import com.mitezo.uti384h.record.edit.Handler_initUIStatus;
import com.mitezo.uti384h.record.edit.Handler_saveClick;
import com.mitezo.uti384h.record.edit.Handler_showImgMode;
import com.mitezo.uti384h.record.edit.Handler_updateKeyTempView;
import com.mitezo.uti384h.widget.HotBar;

import java.io.File;
import java.util.ArrayList;

/**
 * 图像编辑
 */
public class FileEditPanel extends BaseWidget implements View.OnClickListener {
    public ComTitleBar mComTitleBar;
    public ImageView img_preview;
    public boolean onCompare_ing;
    public Bitmap bitmap_vis, bitmap_IR;
    public Bitmap bitmap_Fuse;
    public DataObj mDataObj_Compare;
    public Bmp_ExtInf mBmp_ExtInf;
    /**
     * Set to true by setModified from most menu callbacks; nothing in this class sets it back to
     * false.
     */
    public boolean isModified = false;
    public ImageView imageView_infrared;
    public ImageView imageView_visible;
    public DragView mDragView;
    public MenuPanel_Folder mMenuPanel;
    public HotBar mHotBar;
    public RecordEditListener callback;
    public RecordBean mRecordBean;
    public boolean isTempMode = true;
    //一级缓冲数据-原图
    public int[] array_gray_temp = null;
    //一级缓冲数据-灰度图
    public int[] array_gray_temp_agc = null;
    public float[] array_gray_temp_filter = null;
    public float[] tempData = null;
    public RelativeLayout root_img;
    public RelativeLayout root_screenshot;
    public Bitmap bitmap_vis_pip;
    public PointView mPointView_Max, mPointView_Min;
    public DataPanel mDataPanel;
    public DataPanel_Compare mDataPanel_Compare;
    public PointView mPointView_Center;
    //图片状态更新相关-开始
    public Handler_ImgRefresh handler_ImgRefresh = new Handler_ImgRefresh(this);
    public Handler_DragView handler_DragView;
    public Handler_Tuya handler_Tuya;
    //图片状态更新相关-结束

    public Handler handler_AreaCounter = new Handler_AreaCounter(this);
    public Handler_initUIStatus handler_initUIStatus = new Handler_initUIStatus(this);
    public Handler_ColorScaleChange handler_colorScaleChange = new Handler_ColorScaleChange(this);
    public Handler_updateKeyTempView handler_updateKeyTempView = new Handler_updateKeyTempView(this);
    public Handler_showImgMode handler_showImgMode = new Handler_showImgMode(this);

    public Handle_MarkToolClick handle_MarkToolClick = new Handle_MarkToolClick(this);
    public Handle_ImgModeChange handleImgModeChange = new Handle_ImgModeChange(this);
    public Handle_AnalyseToolClick handle_analyseToolClick = new Handle_AnalyseToolClick(this);
    /**
     * Path of the temp-folder copy that openRecord decodes; the file name comes from the current
     * millisecond, so each open writes a new file.
     */
    public String filePath_edit_copy;
    public IA_NativeMethods mNativeMethods;
    public long[] mPInstance;
    ExProgressDialog mExProgressDialog;
    public long start;
    public long initTime;
    /**
     * Reset to 0 whenever either edit mode is entered.
     */
    private int screenValue_M;
    public boolean hasInit;

    /**
     * handler_DragView and handler_Tuya are built here, after super returns. updateTheme
     * dereferences root_screenshot, which only initView assigns, so the view must already be
     * inflated when this constructor reaches that call.
     */
    public FileEditPanel(Context context, Activity activity, RecordEditListener l) {
        super(context, activity);
        callback = l;
        this.handler_DragView = new Handler_DragView(this);
        this.handler_Tuya = new Handler_Tuya(this);
        updateTheme();
    }

    @Override
    public void updateTheme() {
        // The capture area is fixed at 4:3 of the device width; for example, a 1080 px wide device
        // gives 1080 * 3 / 4 = 810 px of height.
        int dWidth = DeviceUtil.getDeviceWidth(mActivity);
        int dHeight = 3 * dWidth / 4;
        root_screenshot.getLayoutParams().width = dWidth;
        root_screenshot.getLayoutParams().height = dHeight;

        // The title and the creation-time subtitle need record info. mBmp_ExtInf has no
        // initializer, so the call from the constructor leaves the title bar as it is.
        if (mBmp_ExtInf != null) {
            mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_edit));
            mComTitleBar.setTxt_title_sub(TimeUtil.timeToYYYYMMDD(mBmp_ExtInf.uCreatedTime + "") + " " + TimeUtil.timeToHHmmss(mBmp_ExtInf.uCreatedTime + ""));
        }
    }

    public void setTMixInstance(long[] mPInstance, IA_NativeMethods mNativeMethods) {
        this.mPInstance = mPInstance;
        this.mNativeMethods = mNativeMethods;

    }


    /**
     * Loads a record for editing. On any failure the panel closes itself by removing its root
     * view, so callers get no error back.
     */
    public void openRecord(RecordBean mRecordBean, Bmp_ExtInf mBmp_ExtInf) {
        this.mRecordBean = mRecordBean;
        this.mBmp_ExtInf = mBmp_ExtInf;
        // initTime is stamped even when one of the early returns below closes the panel.
        initTime = System.currentTimeMillis();
        // Either argument being null closes the panel at once, and the fields are left holding the
        // nulls just assigned.
        if (mRecordBean == null || mBmp_ExtInf == null) {
            LayoutUtil.removeView(getRoot());
            return;
        }
        try {
            String tempFolder = ModuleConfig.getTempPath(mContext);
            FileUtil.createDir(tempFolder);
            // The copy's name is the temp folder, a separator, the current milliseconds and
            // RecordHelper.Suffix_JPG, so repeated opens do not reuse a name.
            filePath_edit_copy = tempFolder + File.separator + System.currentTimeMillis() + RecordHelper.Suffix_JPG;
            FileUtil.copy(mRecordBean.imgPath_Raw, filePath_edit_copy, 1024);
            boolean isRemote = mRecordBean.isRemoteFile;
            // Decoding from the copy means bitmap_IR reflects the copied file rather than reading
            // imgPath_Raw directly.
            bitmap_IR = BitmapUtil.getBitmapByPath(filePath_edit_copy);

            // A file that decodes to null is handled like an exception: the panel is removed and
            // setup stops.
            if (bitmap_IR == null) {
                LayoutUtil.removeView(getRoot());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LayoutUtil.removeView(getRoot());
            return;
        }

        // Reached only after a successful decode; the drawing layer is put into its off state
        // before the UI status is set up.
        handler_Tuya.initTuyaDrawView(false);
        handler_initUIStatus.initUIStatus();
    }

    /**
     * Restores one saved measurement object as a draggable view. A null object is ignored.
     */
    public void addOldObj(DataObj oldObj) {
        if (oldObj != null) {

            // Child objects get their parent link before the view is added, so the drag handler
            // receives a fully linked tree.
            if (oldObj.childList != null) {
                for (DataObj obj : oldObj.childList) {
                    obj.parentObj = oldObj;
                }
            }
            // Type codes 1 to 4 select the point, line, rectangle and oval backgrounds; any other
            // type adds nothing.
            if (oldObj.type == 1) {
                View view = new FocusView(mContext);
                view.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));
                handler_DragView.addDragView(view, oldObj);
            } else if (oldObj.type == 2) {
                View view = new FocusView(mContext);
                view.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_line));
                handler_DragView.addDragView(view, oldObj);
            } else if (oldObj.type == 3) {
                View view = new FocusView(mContext);
                view.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_rect));
                handler_DragView.addDragView(view, oldObj);
            } else if (oldObj.type == 4) {
                View view = new FocusView(mContext);
                view.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_oval));
                handler_DragView.addDragView(view, oldObj);
            }
        }
    }

    @Override
    protected View initView() {
        // Inflates the layout and caches the views that later code reaches through public fields.
        root = LayoutUtil.inflate(mContext, R.layout._384h_acty_img_analyse);
        img_preview = root.findViewById(R.id.img_preview);
        mDragView = root.findViewById(R.id.drag_view);
        root_img = root.findViewById(R.id.root_img);
        root_screenshot = root.findViewById(R.id.root_screenshot);
        // mDragView is found before the init calls that add children to it. The hot bar and the
        // three markers start hidden and the data panels start shown. Because mBmp_ExtInf is still
        // null here, initMaxView and initMinView return before placing anything and the data
        // panels skip their unit beans.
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

    private void initTitleBar() {
        ((LinearLayout) getRoot().findViewById(R.id.header)).addView((this.mComTitleBar = new ComTitleBar(this.mContext)).getRoot(), -1, -1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mComTitleBar.getBtn_back().getLayoutParams();
        // -2 is WRAP_CONTENT, so the back button shrinks to fit its text.
        layoutParams.height = -2;
        layoutParams.width = -2;
        layoutParams.rightMargin = DeviceUtil.dip2px(this.mContext, 3.0f);
        this.mComTitleBar.getBtn_back().setText(LangHelp.getValueByKey(this.mContext, 2, LangKey_Com.photo_editCancel));
        // A ColorDrawable built with no color is transparent, so the button shows only its text.
        this.mComTitleBar.getBtn_back().setBackground(new ColorDrawable());
        this.mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(this.mContext, 2, LangKey_Com.photo_editDone));
        this.mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        initSaveBtn();

        // The second right button (reverse) starts GONE; initReverseBtn(true) reveals it.
        initReverseBtn(false);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel removes the panel without saving or checking isModified.
                LayoutUtil.removeView(getRoot());
            }
        });
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {

            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                // Each accepted tap builds a new save handler. Fast repeat taps land in the empty
                // onFastClick and do nothing.
                Handler_saveClick handler_saveClick = new Handler_saveClick(FileEditPanel.this);
                handler_saveClick.handleSaveClick();

            }
        });
        mComTitleBar.getBtn_right_2().setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                Handler_cleanClick handler_cleanClick = new Handler_cleanClick(FileEditPanel.this);
                handler_cleanClick.handleClearClick();
            }
        });
    }

    /**
     * Returns true when the record already holds measurement objects or drawn paths. If
     * mBmp_ExtInf is null, the NullPointerException is caught and the result is false.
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

    /**
     * Builds the menu panel and its listener once, then attaches or detaches its root under the
     * bottom container according to show.
     */
    private void initMenuPanel(boolean show) {
        // 建立菜单面板初始值
        if (mMenuPanel == null) {
            mMenuPanel = new MenuPanel_Folder(mContext, mActivity, new MenuPanel_Folder.MenuPanelListener() {

                @Override
                public void onClick_colorScaleMode(int auto) {
                    // Entering analyse mode first turns the drawing layer off, so the delegated
                    // edit is not applied while drawing is active.
                    setEditMode_Anylyse();
                    handler_colorScaleChange.handleColorScaleChange(auto);
                    setModified();
                }

                @Override
                public void onClick_colorStyle(int paletteType, int[] colors) {
                    setEditMode_Anylyse();
                    handleColorMapChange(paletteType, colors);
                    setModified();
                }

                @Override
                public void onClick_param(int type, boolean isOpen) {
                    // Only turns the drawing layer off; unlike most callbacks here it does not
                    // mark the record modified.
                    handler_Tuya.showTuyaDrawView(false);
                }

                @Override
                public void onClick_mark(int type, boolean isOpen) {
                    setEditMode_Anylyse();
                    handle_MarkToolClick.handleMarkToolClick(type, isOpen);
                    setModified();
                }

                @Override
                public void onClick_imgMode(int checkMode) {

                    setEditMode_Anylyse();
                    handleImgModeChange.handleImgModeChange(checkMode);

                    setModified();
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (imageView_infrared == null) {
                        return;
                    }
                    // Progress is divided by 100; for example, progress 40 gives 0.4f. The value
                    // is stored as the fuse value and applied as the infrared view's alpha. It
                    // needs mBmp_ExtInf to be non-null.
                    mBmp_ExtInf.mImageModeState.fuseValue = (float) progress / 100;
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
                public void onClick_Browser() {

                }


                @Override
                public void onClick_tuYa(boolean isOpen) {

                    // On open, setEditMode_Tuya already calls initTuyaDrawView(true), and the call
                    // below repeats it. Neither branch marks the record modified.
                    if (isOpen) {
                        setEditMode_Tuya();
                        //添加绘制层-------start
                        //初始化绘制层的状态
                        handler_Tuya.initTuyaDrawView(true);
                        //添加绘制层---------end
                    } else {
                        handler_Tuya.initTuyaDrawView(false);

                    }

                }
            });
        }
        if (show) {
            // Returns early when LayoutUtil reports the menu root as visible, so the panel is not
            // added to the bottom container a second time.
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams rlp_p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlp_p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((ViewGroup) getRoot().findViewById(R.id.bottom)).addView(mMenuPanel.getRoot(), rlp_p);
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
        TextView r = mComTitleBar.getBtn_right();
        r.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        r.setBackground(new ColorDrawable());
    }

    /**
     * Sets the reverse label on every call. GONE, unlike INVISIBLE, frees the button's space in
     * the title bar.
     */
    public void initReverseBtn(boolean show) {
        TextView r_2 = mComTitleBar.getBtn_right_2();
        r_2.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editReverse));
        r_2.setBackground(new ColorDrawable());
        if (show) {
            r_2.setVisibility(View.VISIBLE);
        } else {
            r_2.setVisibility(View.GONE);
        }

    }


    /**
     * Creates the panel once with an empty list. It then always detaches the panel before
     * re-adding it, so repeated calls never leave it attached twice. Unit beans are applied only
     * once record info exists.
     */
    private void initDataPanel(boolean show) {
        ArrayList<DataObj> list = new ArrayList<>();
        if (mDataPanel == null) {
            mDataPanel = new DataPanel(mContext);
            mDataPanel.setDataList(list);
        }
        LayoutUtil.removeView(mDataPanel.getRoot());

        if (show) {
            // The panel is 120 dp wide and sits at the bottom-left, with raw 5 px margins rather
            // than dp.
            RelativeLayout.LayoutParams rlp_dataPanel = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp_dataPanel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp_dataPanel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlp_dataPanel.leftMargin = 5;
            rlp_dataPanel.bottomMargin = 5;
            if (mDragView != null) {
                mDragView.addView(mDataPanel.getRoot(), rlp_dataPanel);
            }
        }
        if (mBmp_ExtInf == null) {
            return;
        }
        mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
    }

    /**
     * Counterpart of initDataPanel for compare data. It follows the same create-once and
     * detach-then-add steps, but places the panel at the top-right.
     */
    private void initDataPanel_Compare(boolean show) {
        ArrayList<CompareBean> list = new ArrayList<>();
        if (mDataPanel_Compare == null) {
            mDataPanel_Compare = new DataPanel_Compare(mContext);
            mDataPanel_Compare.setDataList(list);
        }
        LayoutUtil.removeView(mDataPanel_Compare.getRoot());

        if (show) {
            RelativeLayout.LayoutParams rlp_compare = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp_compare.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rlp_compare.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The right margin leaves room for the 50dp hot bar and its 2 px margin.
            rlp_compare.rightMargin = DeviceUtil.dip2px(mContext, 50) + 2;
            rlp_compare.topMargin = 5;


            if (mDragView != null) {
                mDragView.addView(mDataPanel_Compare.getRoot(), rlp_compare);
            }
        }
        if (mBmp_ExtInf == null) {
            return;
        }
        mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
    }

    /**
     * The hot bar is built and added to mDragView only on the first call; later calls only toggle
     * its visibility. INVISIBLE keeps its layout space, unlike GONE.
     */
    public void initHotBar(boolean show) {
        if (mHotBar == null) {
            mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
                @Override
                public void onValueChange(float valueUp, float valueDown) {
                    Log.e("initHotBar", ">>>>>>>>>onValueChange>>>>>>>>" + valueUp + "-" + valueDown);
                    // Edits made before a record is loaded are dropped.
                    if (mBmp_ExtInf == null) return;


                    // Both ends of the range go through HotUnitUtil.ChangeValue_Smart with the
                    // display unit type and the record unit type, then through
                    // MathUtil.doubleValueChange with 5. They are stored as floats in the color
                    // scale state and the image is redrawn. This path does not call setModified.
                    double valueUp_display = HotUnitUtil.ChangeValue_Smart(valueUp, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);
                    double valueDown_display = HotUnitUtil.ChangeValue_Smart(valueDown, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);

                    valueUp_display = MathUtil.doubleValueChange((float) valueUp_display, 5);
                    valueDown_display = MathUtil.doubleValueChange((float) valueDown_display, 5);

                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = (float) valueUp_display;
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = (float) valueDown_display;
                    handler_ImgRefresh.onImgRefresh(false, false);
                }


            });
            LayoutUtil.removeView(mHotBar.getRoot());

            RelativeLayout.LayoutParams rlp_img = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 50), RelativeLayout.LayoutParams.MATCH_PARENT);
            // Height is overridden to the device width, and the bar is vertically centered 2 px
            // from the right edge, which the compare panel's right margin accounts for.
            rlp_img.height = DeviceUtil.getDeviceWidth(mActivity);
            rlp_img.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlp_img.rightMargin = 2;
            rlp_img.addRule(RelativeLayout.CENTER_VERTICAL);
            if (mDragView != null) {
                mDragView.addView(mHotBar.getRoot(), rlp_img);
            }
        }
        if (show) {
            mHotBar.getRoot().setVisibility(View.VISIBLE);
        } else {
            mHotBar.getRoot().setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Detaches the center marker and its title on every call, so show=false hides them and
     * show=true re-adds them exactly once.
     */
    public void initDataCenter(boolean show) {

        if (mPointView_Center == null) {
            mPointView_Center = new PointView(mContext);
            mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
        }
        LayoutUtil.removeView(mPointView_Center.getTitleView());
        LayoutUtil.removeView(mPointView_Center.getmPointView());
        if (!show) return;
        if (mDragView == null) return;

        // The marker is a 40 dp square centered in the drag view, and its title sits at the
        // top-left corner.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams rlp_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp_title.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp_title.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        rlp_title.height = RelativeLayout.LayoutParams.WRAP_CONTENT;


        mDragView.addView(mPointView_Center.getmPointView(), rlp);
        mDragView.addView(mPointView_Center.getTitleView(), rlp_title);

        // 3000 ms is passed to ComClickListener; both click callbacks are empty, so taps on the
        // marker have no effect.
        mPointView_Center.getmPointView().setOnClickListener(new ComClickListener(3 * 1000L) {
            @Override
            protected void onFastClick(View v) {
            }

            @Override
            protected void onSingleClick(View v) {

            }
        });
    }

    /**
     * Places the max-temperature marker over the image position stored in the record. The marker
     * is detached first; it stays hidden when show is false or no record info exists.
     */
    public void initMaxView(boolean show) {

        if (mPointView_Max == null) {
            mPointView_Max = new PointView(mContext);
            mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
        }
        LayoutUtil.removeView(mPointView_Max.getTitleView());
        LayoutUtil.removeView(mPointView_Max.getmPointView());
        if (mBmp_ExtInf == null) {
            return;
        }
        if (!show) {
            return;
        }

        if (mDragView == null) return;

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
        // The stored position is scaled by ration_X/ration_Y and rounded, then half the marker
        // size is subtracted to center it. For example, PostXMax 100 with ration_X 2.5 gives 250;
        // a 30 dp marker at density 3 is 90 px, so leftMargin = 250 - 45 = 205.
        rlp.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - rlp.width / 2;
        rlp.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - rlp.height / 2;
        // The right and bottom margins take up the remaining space. Before mDragView's first
        // layout, getWidth and getHeight return 0, so these values can come out negative.
        rlp.rightMargin = mDragView.getWidth() - (rlp.leftMargin + rlp.width);
        rlp.bottomMargin = mDragView.getHeight() - (rlp.topMargin + rlp.height);


        mDragView.addView(mPointView_Max.getmPointView(), rlp);


        RelativeLayout.LayoutParams rlp_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title's left edge matches the marker's left edge. Its top sits a full marker height
        // above the point, which is half a marker above the marker's top; in the example, with
        // PostY scaled to 300, topMargin = 300 - 90 = 210.
        rlp_title.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - rlp.width / 2;
        rlp_title.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - rlp.height;
        // A title pushed past the left or top edge is shifted one marker size inward. One past the
        // right or bottom limit (drag size minus marker size) is shifted one marker size back.
        if (rlp_title.leftMargin < 0) {
            rlp_title.leftMargin = rlp_title.leftMargin + rlp.width;
        } else if (rlp_title.leftMargin > mDragView.getWidth() - rlp.width) {
            rlp_title.leftMargin = rlp_title.leftMargin - rlp.width;
        }

        if (rlp_title.topMargin < 0) {
            rlp_title.topMargin = rlp_title.topMargin + rlp.height;
        } else if (rlp_title.topMargin > mDragView.getHeight() - rlp.height) {
            rlp_title.topMargin = rlp_title.topMargin - rlp.height;
        }
        mDragView.addView(mPointView_Max.getTitleView(), rlp_title);
    }

    /**
     * Mirror of initMaxView, using PostXMin/PostYMin and the min drawable with the same centering
     * and edge-flip rules.
     */
    public void initMinView(boolean show) {

        if (mPointView_Min == null) {
            mPointView_Min = new PointView(mContext);
            mPointView_Min.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_min));
        }
        LayoutUtil.removeView(mPointView_Min.getTitleView());
        LayoutUtil.removeView(mPointView_Min.getmPointView());
        if (mBmp_ExtInf == null) {
            return;
        }
        if (!show) {
            return;
        }
        if (mDragView == null) return;

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
        rlp.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - rlp.width / 2;
        rlp.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - rlp.height / 2;
        rlp.rightMargin = mDragView.getWidth() - (rlp.leftMargin + rlp.width);
        rlp.bottomMargin = mDragView.getHeight() - (rlp.topMargin + rlp.height);


        mDragView.addView(mPointView_Min.getmPointView(), rlp);


        RelativeLayout.LayoutParams rlp_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp_title.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - rlp.width / 2;
        rlp_title.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - rlp.height;

        if (rlp_title.leftMargin < 0) {
            rlp_title.leftMargin = rlp_title.leftMargin + rlp.width;
        } else if (rlp_title.leftMargin > mDragView.getWidth() - rlp.width) {
            rlp_title.leftMargin = rlp_title.leftMargin - rlp.width;
        }

        if (rlp_title.topMargin < 0) {
            rlp_title.topMargin = rlp_title.topMargin + rlp.height;
        } else if (rlp_title.topMargin > mDragView.getHeight() - rlp.height) {
            rlp_title.topMargin = rlp_title.topMargin - rlp.height;
        }

        mDragView.addView(mPointView_Min.getTitleView(), rlp_title);
    }

    /**
     * Reuses one ImageView. It is detached on every call and re-added to fill root_img only when
     * show is true. The bitmap becomes its background, and null clears it.
     */
    public void initInfraredPanel(boolean show, Bitmap bitmap) {
        if (imageView_infrared == null) {
            imageView_infrared = new ImageView(mContext);
        }

        LayoutUtil.removeView(imageView_infrared);
        if (show) {
            RelativeLayout.LayoutParams rlp_front = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlp_front.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp_front.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            ((ViewGroup) getRoot().findViewById(R.id.root_img)).addView(imageView_infrared, rlp_front);
        }
        if (bitmap != null) {
            imageView_infrared.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
            // The log reads mBmp_ExtInf whenever a bitmap is passed, so record info must be set
            // before a non-null bitmap arrives.
            Log.e("xxxx", ">>>>>>>>>>>>>>imageView_infrared size:" + mBmp_ExtInf.WIDTH_screen + "&&" + bitmap.getWidth());
        } else {
            imageView_infrared.setBackground(null);
        }

    }

    /**
     * Same create-once, detach-then-add and background rules as initInfraredPanel, for the
     * visible-light layer.
     */
    public void initVisiblePanel(boolean show, Bitmap bitmap) {
        if (imageView_visible == null) {
            imageView_visible = new ImageView(mContext);
        }
        LayoutUtil.removeView(imageView_visible);
        if (show) {
            RelativeLayout.LayoutParams rlp_front = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlp_front.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp_front.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            ((ViewGroup) getRoot().findViewById(R.id.root_img)).addView(imageView_visible, rlp_front);
        }
        if (bitmap != null) {
            imageView_visible.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
        } else {
            imageView_visible.setBackground(null);
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Enters analyse mode by showing the editable layers and switching the drawing layer off.
     */
    private void setEditMode_Anylyse() {
        screenValue_M = 0;
        showEditMode(true);

        handler_Tuya.initTuyaDrawView(false);
    }

    /**
     * Enters drawing mode: the same visibility switch as analyse mode, but the drawing layer is
     * turned on.
     */
    private void setEditMode_Tuya() {
        screenValue_M = 0;
        showEditMode(true);

        handler_Tuya.initTuyaDrawView(true);
    }

    /**
     * true shows the drawing and drag layers and hides the static preview; false does the reverse.
     * Each view is null-checked, so this can run before the views exist.
     */
    private void showEditMode(boolean b_show) {
        if (b_show) {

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
     * Stores the palette index in the record info and rebuilds the hot bar's colors from
     * ColorBoard for that index, then redraws the image.
     */
    private void handleColorMapChange(int index_paletteType, int[] plan_RGB565) {
        mBmp_ExtInf.index_colorPlane = index_paletteType;
        if (mHotBar != null) {
            mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(mContext, mBmp_ExtInf.index_colorPlane));
        }
        handler_ImgRefresh.onImgRefresh(false, false);
    }

    /**
     * Any dialog already shown is dismissed first, so at most one dialog from this panel stays
     * open; each show creates a new one. Exceptions are printed and swallowed.
     */
    @Override
    public void showProgressDialog(boolean show, String text) {
        try {
            if (mExProgressDialog != null) {
                mExProgressDialog.dismiss();
            }
            if (show) {
                mExProgressDialog = new ExProgressDialog();
                mExProgressDialog.showProgressDialog(mContext, text);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles bitmap_IR only if it is not already recycled, then nulls it so later checks see it
     * as released. After that it forwards to the refresh handler's onDestroy.
     */
    public void onDestroy() {
        Log.i("onDestroy", ">>>>>>>>>>>>>>onDestroy");
        if (bitmap_IR != null && !bitmap_IR.isRecycled()) {
            bitmap_IR.recycle();
            bitmap_IR = null;
        }
        if (handler_ImgRefresh != null) {
            handler_ImgRefresh.onDestroy();
        }
    }

    /**
     * Pushes the current and display unit beans into both data panels and refreshes them;
     * mBmp_ExtInf must be non-null.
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
     * 截屏并添加水印
     */
    public Bitmap catchShotBitmap() {
        try {
            // Builds the image from root_screenshot together with the drawing layer through
            // RecordHelper.getWatermark; any exception yields null.
            Bitmap bitmap = RecordHelper.getWatermark(mActivity, root_screenshot, handler_Tuya.mTouchDrawView);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows or removes (GONE) the menu panel and title bar together. A failure, such as a null
     * menu panel, is printed and ignored.
     */
    public void setEditAble(boolean b) {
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
