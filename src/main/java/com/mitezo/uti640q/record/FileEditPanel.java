/*
 * Lets the user edit a saved thermal image record in a full-screen panel. openRecord keeps the
 * record and its Bmp_ExtInf, copies the raw image to a temporary file and decodes it into a
 * bitmap, then hands over to the handler objects to build the UI state. The bottom
 * MenuPanel_Folder routes each tool choice through a callback to a matching handler (colour map,
 * colour scale, marks, image mode, analysis, freehand drawing). Most of those callbacks update the
 * shared mBmp_ExtInf state and then call setModified. The overlays (hot bar, max/min/centre
 * markers, data panels) are placed on mDragView, which is sized to the camera's 640x512 aspect
 * ratio.
 */
package com.mitezo.uti640q.record;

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
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.common.ColorBoard;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.home.DataPanel;
import com.mitezo.uti640q.home.DataPanel_Compare;
import com.mitezo.uti640q.home.PointView;
import com.mitezo.uti640q.language.LangHelp;
import com.mitezo.uti640q.record.edit.Handle_AnalyseToolClick;
import com.mitezo.uti640q.record.edit.Handle_ImgModeChange;
import com.mitezo.uti640q.record.edit.Handle_MarkToolClick;
import com.mitezo.uti640q.record.edit.Handler_AreaCounter;
import com.mitezo.uti640q.record.edit.Handler_ColorScaleChange;
import com.mitezo.uti640q.record.edit.Handler_DragView;
import com.mitezo.uti640q.record.edit.Handler_ImgRefresh;
import com.mitezo.uti640q.record.edit.Handler_Tuya;
import com.mitezo.uti640q.record.edit.Handler_cleanClick;
import com.mitezo.uti640q.record.edit.Handler_initUIStatus;
import com.mitezo.uti640q.record.edit.Handler_saveClick;
import com.mitezo.uti640q.record.edit.Handler_showImgMode;
import com.mitezo.uti640q.record.edit.Handler_updateKeyTempView;
import com.mitezo.uti640q.widget.HotBar;

import java.io.File;
import java.util.ArrayList;

/**
 * Edit panel for one record. The handler objects get this instance and read and write its public
 * fields, so these fields are the state they share.
 */
public class FileEditPanel extends BaseWidget implements View.OnClickListener {

    /**
     * Path of the temporary copy of the raw image made by openRecord. Editing reads this copy, not
     * mRecordBean.imgPath_Raw.
     */
    public String filePath_edit_copy;
    public RecordBean mRecordBean;
    /**
     * Metadata of the open image: colour-scale state, image-mode state, hot-unit beans, marker
     * positions and saved objects. Menu callbacks change it in place.
     */
    public Bmp_ExtInf mBmp_ExtInf;
    public RecordEditListener callback;
    public ComTitleBar mComTitleBar;
    public MenuPanel_Folder mMenuPanel;
    ExProgressDialog mExProgressDialog;

    /**
     * Bitmap decoded from filePath_edit_copy. onDestroy recycles it and sets it to null.
     */
    public Bitmap bitmap;

    /**
     * Set only through setModified, by the menu callbacks that change the image state.
     */
    public boolean isModified = false;

    public boolean isTempMode = true;

    public int[] array_gray_temp;

    public int[] array_gray_temp_agc;

    public float[] array_gray_temp_filter;

    /**
     * Container for the overlays: hot bar, markers, data panels and drag objects. Many methods
     * skip their overlay work while it is null.
     */
    public DragView mDragView;

    public Handler_DragView handler_DragView;
    public Handler_Tuya handler_Tuya;

    /**
     * initTime is stamped at the start of openRecord, before the input is checked.
     */
    public long start, initTime;
    public Handler_ImgRefresh handler_ImgRefresh = new Handler_ImgRefresh(this);
    public Handler handler_AreaCounter = new Handler_AreaCounter(this);
    public Handler_initUIStatus handler_initUIStatus = new Handler_initUIStatus(this);
    public Handler_ColorScaleChange handler_colorScaleChange = new Handler_ColorScaleChange(this);
    public Handler_updateKeyTempView handler_updateKeyTempView = new Handler_updateKeyTempView(this);
    public Handler_showImgMode handler_showImgMode = new Handler_showImgMode(this);
    public Handle_MarkToolClick handle_MarkToolClick = new Handle_MarkToolClick(this);
    public Handle_ImgModeChange handleImgModeChange = new Handle_ImgModeChange(this);
    public Handle_AnalyseToolClick handle_analyseToolClick = new Handle_AnalyseToolClick(this);

    public ImageView img_preview;
    public ImageView imageView_infrared, imageView_visible;
    public RelativeLayout root_img;
    public PointView mPointView_Max, mPointView_Min, mPointView_Center;
    public HotBar mHotBar;
    public DataPanel mDataPanel;

    public DataPanel_Compare mDataPanel_Compare;
    public DataObj mDataObj_Compare;
    public boolean onCompare_ing, hasInit;

    /**
     * handler_DragView and handler_Tuya are built here, after super returns. The handlers built in
     * field initialisers already exist by this point, since those initialisers run before this
     * body.
     */
    public FileEditPanel(Context mContext, Activity mActivity, RecordEditListener callback) {
        super(mContext, mActivity);
        this.callback = callback;
        handler_DragView = new Handler_DragView(this);
        handler_Tuya = new Handler_Tuya(this);
        // updateTheme dereferences mDragView and root_img without checks, so both must already be
        // set from initView by the time this runs.
        updateTheme();
    }

    @Override
    protected View initView() {
        // Each init call below places an overlay. Those passed false are only created and detached
        // or hidden, and are shown later by other code.
        root = LayoutUtil.inflate(mContext, R.layout._640q_acty_img_analyse);
        img_preview = root.findViewById(R.id.img_preview);
        mDragView = root.findViewById(R.id.drag_view);
        root_img = root.findViewById(R.id.root_img);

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
        // Sizes the image area to the full device width, with a height that keeps the 640:512
        // aspect. For example, a width of 1080 gives 1080 * 512 / 640 = 864. Integer division
        // truncates any fraction.
        int width_phone = DeviceUtil.getDeviceWidth(mActivity);
        int cameraWidth = 640;
        int cameraHeight = 512;
        int imgHeight = width_phone * cameraHeight / cameraWidth;
        mDragView.getLayoutParams().width = width_phone;
        mDragView.getLayoutParams().height = imgHeight;
        root_img.getLayoutParams().width = width_phone;
        root_img.getLayoutParams().height = imgHeight;

        // The title and capture time are only set once a record is open. On the call from the
        // constructor, mBmp_ExtInf is still null.
        if (mBmp_ExtInf != null) {
            mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_edit));
            mComTitleBar.setTxt_title_sub(TimeUtil.timeToYYYYMMDD(mBmp_ExtInf.uCreatedTime + "")
                    + " "
                    + TimeUtil.timeToHHmmss(mBmp_ExtInf.uCreatedTime + ""));
        }
    }

    /**
     * Opens a record for editing. Any failure (null input, failed copy or decode, or an exception)
     * removes the panel's root view and returns early, skipping the handler initialisation.
     */
    public void openRecord(RecordBean mRecordBean, Bmp_ExtInf mBmp_ExtInf) {
        // Both arguments are stored before the null check, so the fields hold them even when the
        // panel then closes.
        this.mRecordBean = mRecordBean;
        this.mBmp_ExtInf = mBmp_ExtInf;
        initTime = System.currentTimeMillis();
        if (mRecordBean == null || mBmp_ExtInf == null) {
            LayoutUtil.removeView(getRoot());
            return;
        }
        try {
            // Work on a temporary copy of the raw image
            String tempPath = ModuleConfig.getTempPath(mContext);
            FileUtil.createDir(tempPath);
            // Naming the file after the current millisecond time gives each open its own file in
            // the temp directory.
            filePath_edit_copy = tempPath + File.separator + System.currentTimeMillis() + RecordHelper.Suffix_JPG;
            FileUtil.copy(mRecordBean.imgPath_Raw, filePath_edit_copy, 1024);

            boolean op4TempFile = mRecordBean.isRemoteFile;

            // The bitmap is decoded from the copy, so an unreadable copy closes the panel just as
            // a missing input does.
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
        // The drawing layer is turned off first. initUIStatus then builds the rest of the UI from
        // the fields set above.
        handler_Tuya.initTuyaDrawView(false);
        handler_initUIStatus.initUIStatus();
    }

    /**
     * Restores one saved object. It first relinks each child's parentObj back to this parent, and
     * then adds a FocusView drag handle whose background depends on type: 1 point, 2 line, 3
     * rectangle, 4 oval. Any other type still gets its children relinked but no view is added.
     * Null input does nothing.
     */
    public void addOldObj(DataObj parentObj) {
        if (parentObj != null) {
            if (parentObj.childList != null) {
                for (DataObj child : parentObj.childList) {
                    child.parentObj = parentObj;
                }
            }
            if (parentObj.type == 1) {
                FocusView mDragView_Temp = new FocusView(mContext);
                mDragView_Temp.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));
                handler_DragView.addDragView(mDragView_Temp, parentObj);
            } else if (parentObj.type == 2) {
                FocusView mDragView_Temp = new FocusView(mContext);
                mDragView_Temp.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_line));
                handler_DragView.addDragView(mDragView_Temp, parentObj);
            } else if (parentObj.type == 3) {
                FocusView mDragView_Temp = new FocusView(mContext);
                mDragView_Temp.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_rect));
                handler_DragView.addDragView(mDragView_Temp, parentObj);
            } else if (parentObj.type == 4) {
                FocusView mDragView_Temp = new FocusView(mContext);
                mDragView_Temp.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_oval));
                handler_DragView.addDragView(mDragView_Temp, parentObj);
            }
        }
    }

    /**
     * Builds the title bar inside the header layout. The back button becomes a Cancel text button,
     * the right button becomes Done, and the second right button (Reverse) starts hidden.
     */
    private void initTitleBar() {
        LinearLayout header = getRoot().findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(mContext);
        // -1 is MATCH_PARENT in both directions. The -2 values below are WRAP_CONTENT, so the
        // text-only back button sizes to its label.
        header.addView(mComTitleBar.getRoot(), -1, -1);

        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        mLayoutParams.height = -2;
        mLayoutParams.width = -2;
        mLayoutParams.rightMargin = DeviceUtil.dip2px(mContext, 3);

        mComTitleBar.getBtn_back().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editCancel));
        mComTitleBar.getBtn_back().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
        initReverseBtn(false);
        initSaveBtn();

        // Cancel removes the panel straight away. It does not check isModified and does not save
        // anything.
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutUtil.removeView(getRoot());
            }
        });

        // A new Handler_saveClick is made for each save. onFastClick is left empty, so only clicks
        // routed to onSingleClick reach the save.
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                new Handler_saveClick(FileEditPanel.this).handleSaveClick();
            }

            @Override
            protected void onFastClick(View view) {

            }
        });

        // The hidden Reverse button runs the clear handler when it is shown and tapped.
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
     * Returns true when the record has at least one saved data object or drawing path. Any
     * exception, including the one thrown when mBmp_ExtInf is null, is caught and the method
     * returns false.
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
     * Creates the menu panel on first use, wiring each menu action to a handler. addView true
     * attaches the panel to the bottom container; false detaches it. The creation step runs only
     * once, so the listener is built once per panel.
     */
    private void initMenuPanel(boolean addView) {
        if (mMenuPanel == null) {
            mMenuPanel = new MenuPanel_Folder(mContext, mActivity, new MenuPanel_Folder.MenuPanelListener() {

                // Choosing the parameter option hides the drawing layer without marking the image
                // as modified.
                @Override
                public void onClick_param(int width, boolean showEmiss) {
                    handler_Tuya.showTuyaDrawView(false);
                }

                @Override
                public void onClick_Browser() {

                }

                @Override
                public void onClick_colorStyle(int mode, int[] colors) {

                    // Every analysis-type action first switches to analysis edit mode, which shows
                    // the edit layers and turns the drawing layer off, before the handler runs.
                    setEditMode_Anylyse();
                    handleColorMapChange(mode, colors);

                    setModified();
                }

                @Override
                public void onClick_colorScaleMode(boolean isIsoOpen, int isoLag) {
                    setEditMode_Anylyse();
                    mBmp_ExtInf.mColorScaleState.isIsoOpen = isIsoOpen;
                    // Turning the isotherm on forces the infrared-only image mode. That mode is
                    // applied locally and then reported through the menu panel's outward listener,
                    // before the colour scale is redrawn with the new settings.
                    if (isIsoOpen) {
                        mBmp_ExtInf.mImageModeState.imageSelect = MenuID.ImgMode.Type_infrared;
                        handleImgModeChange.handleImgModeChange(mBmp_ExtInf.mImageModeState.imageSelect);
                        mMenuPanel.mMenuPanelListener_4OutCall.onClick_imgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                    }
                    handler_colorScaleChange.handleColorScaleChange(isIsoOpen, isoLag);
                    setModified();
                }

                @Override
                public void onClick_mark(int mode, boolean auto) {
                    setEditMode_Anylyse();
                    handle_MarkToolClick.handleMarkToolClick(mode, auto);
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
                    // Slider moves are ignored until the infrared view exists. Otherwise the fuse
                    // value would change without any visible effect.
                    if (imageView_infrared == null) {
                        return;
                    }
                    // Maps slider progress to an alpha from 0 to 1. For example, 40 becomes 0.4,
                    // so the infrared layer is drawn at 40% opacity.
                    mBmp_ExtInf.mImageModeState.fuseValue = (float) progress / 100;

                    imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
                    setModified();
                }

                @Override
                public void onClick_analyse(int mode) {
                    setEditMode_Anylyse();
                    handle_analyseToolClick.handleAnalyseToolClick(mode);
                    setModified();
                }

                // Switching freehand drawing on or off only toggles the drawing view and does not
                // call setModified. Any change to the strokes themselves is left to handler_Tuya.
                @Override
                public void onClick_tuYa(boolean showWidget) {
                    if (showWidget) {
                        setEditMode_Tuya();
                        handler_Tuya.initTuyaDrawView(true);
                    } else {
                        handler_Tuya.initTuyaDrawView(false);
                    }
                }
            });
        }

        if (addView) {
            // When LayoutUtil.checkVissiable reports the menu root, the method returns so the
            // panel is not added a second time.
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ViewGroup root_menu = getRoot().findViewById(R.id.bottom);
            root_menu.addView(mMenuPanel.getRoot(), mLayoutParams);
        } else {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }
    }

    /**
     * Marks the edit as changed. The flag is set and never cleared in this class.
     */
    public void setModified() {
        try {
            isModified = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSaveBtn() {
        TextView mButton = mComTitleBar.getBtn_right();
        mButton.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        mButton.setBackground(new ColorDrawable());
    }

    /**
     * The Reverse button is GONE rather than INVISIBLE when addView is false, so the title bar
     * lays out as if it were absent.
     */
    public void initReverseBtn(boolean addView) {

        TextView mButton = mComTitleBar.getBtn_right_2();
        mButton.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editReverse));
        mButton.setBackground(new ColorDrawable());

        if (addView) {
            mButton.setVisibility(View.VISIBLE);
        } else {
            mButton.setVisibility(View.GONE);
        }
    }

    /**
     * The root is always detached first, so repeated calls never attach the panel twice. The empty
     * list is used only when the panel is first created.
     */
    private void initDataPanel(boolean addView) {
        ArrayList<DataObj> dataObjList = new ArrayList<>();
        if (mDataPanel == null) {
            mDataPanel = new DataPanel(mContext);
            mDataPanel.setDataList(dataObjList);
        }
        LayoutUtil.removeView(mDataPanel.getRoot());
        if (addView) {
            // 120 dp wide, pinned to the bottom-left with 5 px margins. The margins are raw
            // pixels, not dp.
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), -2);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mLayoutParams.leftMargin = 5;
            mLayoutParams.bottomMargin = 5;
            if (mDragView != null)
                mDragView.addView(mDataPanel.getRoot(), mLayoutParams);
        }
        // At initView time no record is open, so the unit setup is skipped here and done later in
        // updateDataPanel.
        if (mBmp_ExtInf == null) {
            return;
        }
        mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
    }

    private void initDataPanel_Compare(boolean addView) {
        ArrayList<CompareBean> dataObjList = new ArrayList<>();
        if (mDataPanel_Compare == null) {
            mDataPanel_Compare = new DataPanel_Compare(mContext);
            mDataPanel_Compare.setDataList(dataObjList);
        }
        LayoutUtil.removeView(mDataPanel_Compare.getRoot());
        if (addView) {
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), -2);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The right margin of 50 dp + 2 px leaves room for the hot bar, which is 50 dp wide
            // with a 2 px right margin on the same edge.
            mLayoutParams.rightMargin = DeviceUtil.dip2px(mContext, 50) + 2;
            mLayoutParams.topMargin = 5;
            if (mDragView != null)
                mDragView.addView(mDataPanel_Compare.getRoot(), mLayoutParams);
        }
        if (mBmp_ExtInf == null) {
            return;
        }
        mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
    }

    /**
     * Creates and places the hot bar only on the first call. Later calls only switch it between
     * VISIBLE and INVISIBLE, and INVISIBLE keeps its space in the layout.
     */
    public void initHotBar(boolean addView) {
        if (mHotBar == null) {
            mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
                @Override
                public void onValueChange(float scaleUpValue, float scaleDownValue) {
                    // A change from the bar is ignored until a record is open, because the unit
                    // conversion needs both hot-unit beans.
                    if (mBmp_ExtInf == null) {
                        return;
                    }
                    // Convert from the display unit back to the stored unit
                    double scaleUpV = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(scaleUpValue, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type), 5);
                    double scaleDownV = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(scaleDownValue, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type), 5);
                    // The converted limits are stored as the colour-scale bounds, and the image is
                    // redrawn with them.
                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = (float) scaleUpV;
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = (float) scaleDownV;
                    handler_ImgRefresh.onImgRefresh(false);
                }
            });
            LayoutUtil.removeView(mHotBar.getRoot());
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 50), -1);
            // This overrides the -1 height passed to the constructor with the device width in
            // pixels.
            mLayoutParams.height = DeviceUtil.getDeviceWidth(mActivity);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLayoutParams.rightMargin = 2;
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            if (mDragView != null)
                mDragView.addView(mHotBar.getRoot(), mLayoutParams);
        }
        if (addView) {
            mHotBar.getRoot().setVisibility(View.VISIBLE);
        } else {
            mHotBar.getRoot().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Places the centre marker as a 40 dp box at the middle of mDragView, with its label at the
     * top-left. Both views are detached first, so repeated calls re-add rather than duplicate
     * them.
     */
    public void initDataCenter(boolean addView) {
        if (mPointView_Center == null) {
            mPointView_Center = new PointView(mContext);
            mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
        }
        LayoutUtil.removeView(mPointView_Center.getTitleView());
        LayoutUtil.removeView(mPointView_Center.getmPointView());
        if (addView) {
            if (mDragView == null) {
                return;
            }
            RelativeLayout.LayoutParams mLayoutParams1 = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
            mLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
            mLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mLayoutParams2.width = -2;
            mLayoutParams2.height = -2;

            mDragView.addView(mPointView_Center.getmPointView(), mLayoutParams1);
            mDragView.addView(mPointView_Center.getTitleView(), mLayoutParams2);

            mPointView_Center.getmPointView().setOnClickListener(new ComClickListener(3000) {
                @Override
                protected void onSingleClick(View view) {

                }

                @Override
                protected void onFastClick(View view) {

                }
            });
        }
    }

    /**
     * Places the maximum-temperature marker at PostXMax/PostYMax scaled by ration_X/ration_Y.
     * Nothing is added when no record is open, when addView is false, or when mDragView is null;
     * in those cases the marker is only detached.
     */
    public void initMaxView(boolean addView) {
        if (mPointView_Max == null) {
            mPointView_Max = new PointView(mContext);
            mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
        }
        LayoutUtil.removeView(mPointView_Max.getTitleView());
        LayoutUtil.removeView(mPointView_Max.getmPointView());
        if (mBmp_ExtInf != null && addView) {
            if (mDragView == null) {
                return;
            }

            Log.e("setKeyTemper", ">>>>>>>>>>>>>checkValue>>>>>>initMaxView:"
                    + mBmp_ExtInf.PostXMax
                    + "-" + mBmp_ExtInf.PostYMax
                    + "," + mBmp_ExtInf.ration_X
                    + "-" + mBmp_ExtInf.ration_Y
            );
            RelativeLayout.LayoutParams mLayoutParams1 = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
            // The 30 dp box is centred on the scaled point. For example, at 3 px/dp the box is 90
            // px: a point at x = 320 with ration_X = 1.6875 scales to 540, giving leftMargin = 540
            // - 45 = 495.
            mLayoutParams1.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - mLayoutParams1.width / 2;
            mLayoutParams1.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - mLayoutParams1.height / 2;
            // The right and bottom margins are the space left after the box, for example 1080 -
            // (495 + 90) = 495. They use mDragView's current size, which is 0 before layout, and
            // they go negative near the far edges.
            mLayoutParams1.rightMargin = mDragView.getWidth() - (mLayoutParams1.leftMargin + mLayoutParams1.width);
            mLayoutParams1.bottomMargin = mDragView.getHeight() - (mLayoutParams1.topMargin + mLayoutParams1.height);

            mDragView.addView(mPointView_Max.getmPointView(), mLayoutParams1);

            // Keep the title label inside the view bounds
            RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
            // The label starts above the point by a full box height, which is half a box above the
            // marker's top edge.
            mLayoutParams2.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - mLayoutParams1.width / 2;
            mLayoutParams2.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - mLayoutParams1.height;
            // If the label would start off-screen, it is shifted by one box size back inside. For
            // example, a point at x = 20 gives 20 - 45 = -25, which becomes 65.
            if (mLayoutParams2.leftMargin < 0) {
                mLayoutParams2.leftMargin = mLayoutParams2.leftMargin + mLayoutParams1.width;
            } else if (mLayoutParams2.leftMargin > (mDragView.getWidth() - mLayoutParams1.width)) {
                mLayoutParams2.leftMargin = mLayoutParams2.leftMargin - mLayoutParams1.width;
            }
            if (mLayoutParams2.topMargin < 0) {
                mLayoutParams2.topMargin = mLayoutParams2.topMargin + mLayoutParams1.height;
            } else if (mLayoutParams2.topMargin > (mDragView.getHeight() - mLayoutParams1.height)) {
                mLayoutParams2.topMargin = mLayoutParams2.topMargin - mLayoutParams1.height;
            }

            mDragView.addView(mPointView_Max.getTitleView(), mLayoutParams2);
        }
    }

    /**
     * Places the minimum-temperature marker using the same positioning and label-clamping steps as
     * initMaxView, applied to PostXMin/PostYMin.
     */
    public void initMinView(boolean addView) {
        if (mPointView_Min == null) {
            mPointView_Min = new PointView(mContext);
            mPointView_Min.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_min));
        }
        LayoutUtil.removeView(mPointView_Min.getTitleView());
        LayoutUtil.removeView(mPointView_Min.getmPointView());

        if (mBmp_ExtInf != null && addView) {
            if (mDragView == null) {
                return;
            }
            Log.e("setKeyTemper", ">>>>>>>>>>>>>checkValue>>>>>>initMinView:"
                    + mBmp_ExtInf.PostXMin
                    + "-" + mBmp_ExtInf.PostYMin
                    + "," + mBmp_ExtInf.ration_X
                    + "-" + mBmp_ExtInf.ration_Y
            );
            RelativeLayout.LayoutParams mLayoutParams1 = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
            mLayoutParams1.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - mLayoutParams1.width / 2;
            mLayoutParams1.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - mLayoutParams1.height / 2;
            mLayoutParams1.rightMargin = mDragView.getWidth() - (mLayoutParams1.leftMargin + mLayoutParams1.width);
            mLayoutParams1.bottomMargin = mDragView.getHeight() - (mLayoutParams1.topMargin + mLayoutParams1.height);
            mDragView.addView(mPointView_Min.getmPointView(), mLayoutParams1);

            RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
            mLayoutParams2.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - mLayoutParams1.width / 2;
            mLayoutParams2.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - mLayoutParams1.height;
            if (mLayoutParams2.leftMargin < 0) {
                mLayoutParams2.leftMargin = mLayoutParams2.leftMargin + mLayoutParams1.width;
            } else if (mLayoutParams2.leftMargin > (mDragView.getWidth() - mLayoutParams1.width)) {
                mLayoutParams2.leftMargin = mLayoutParams2.leftMargin - mLayoutParams1.width;
            }

            if (mLayoutParams2.topMargin < 0) {
                mLayoutParams2.topMargin = mLayoutParams2.topMargin + mLayoutParams1.height;
            } else if (mLayoutParams2.topMargin > (mDragView.getHeight() - mLayoutParams1.height)) {
                mLayoutParams2.topMargin = mLayoutParams2.topMargin - mLayoutParams1.height;
            }
            mDragView.addView(mPointView_Min.getTitleView(), mLayoutParams2);
        }
    }

    /**
     * Detaches the infrared image view and, when addView is true, re-adds it filling root_img. The
     * bitmap becomes its background; null clears it. Within root_img, a child added later is drawn
     * above earlier ones, so the fuse alpha on this view blends it over what lies beneath.
     */
    public void initInfraredPanel(boolean addView, Bitmap bitmap) {
        if (imageView_infrared == null) {
            imageView_infrared = new ImageView(mContext);
        }
        LayoutUtil.removeView(imageView_infrared);
        if (addView) {
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ViewGroup root_menu = getRoot().findViewById(R.id.root_img);
            root_menu.addView(imageView_infrared, mLayoutParams);
        }

        if (bitmap != null) {
            imageView_infrared.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
            Log.e("xxxx", ">>>>>>>>>>>>>>imageView_infrared size:" + mBmp_ExtInf.WIDTH_screen + "&&" + bitmap.getWidth());
        } else {
            imageView_infrared.setBackground(null);
        }
    }

    /**
     * Same as initInfraredPanel, but for the visible-light image view, with no logging.
     */
    public void initVisiblePanel(boolean addView, Bitmap bitmap) {
        if (imageView_visible == null) {
            imageView_visible = new ImageView(mContext);
        }
        LayoutUtil.removeView(imageView_visible);
        if (addView) {
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ViewGroup root_menu = getRoot().findViewById(R.id.root_img);
            root_menu.addView(imageView_visible, mLayoutParams);

        }
        if (bitmap != null) {
            imageView_visible.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
        } else {
            imageView_visible.setBackground(null);
        }
    }

    public Bitmap bitmap_vis;

    private int screenValue_M;

    /**
     * Enters analysis mode: the edit layers are shown and the freehand drawing layer is turned
     * off.
     */
    private void setEditMode_Anylyse() {
        screenValue_M = 0;
        showEditMode(true);
        handler_Tuya.initTuyaDrawView(false);
    }

    /**
     * Enters drawing mode: the same layers as analysis mode are shown, but the drawing layer is
     * turned on.
     */
    private void setEditMode_Tuya() {
        screenValue_M = 0;
        showEditMode(true);
        handler_Tuya.initTuyaDrawView(true);
    }

    /**
     * true shows the drawing view and mDragView and hides the static preview image; false does the
     * reverse. Each view is skipped while null.
     */
    private void showEditMode(boolean showMenuPanel) {
        if (showMenuPanel) {
            if (handler_Tuya.mTouchDrawView != null) {
                handler_Tuya.mTouchDrawView.setVisibility(View.VISIBLE);
            }
            if (mDragView != null)
                mDragView.setVisibility(View.VISIBLE);
            if (img_preview != null)
                img_preview.setVisibility(View.GONE);
        } else {
            if (handler_Tuya.mTouchDrawView != null) {
                handler_Tuya.mTouchDrawView.setVisibility(View.GONE);
            }
            if (mDragView != null)
                mDragView.setVisibility(View.GONE);
            if (img_preview != null)
                img_preview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the chosen palette index, reloads the hot bar's colour ramp for that index from
     * ColorBoard, and redraws the image.
     */
    private void handleColorMapChange(int index, int[] colors) {
        mBmp_ExtInf.index_colorPlane = index;
        if (mHotBar != null)
            mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(mContext, mBmp_ExtInf.index_colorPlane));
        handler_ImgRefresh.onImgRefresh(false);
    }

    /**
     * Any dialog already open from this panel is dismissed first, so at most one is shown. Calling
     * with addView false just dismisses it. Exceptions are caught and printed.
     */
    @Override
    public void showProgressDialog(boolean addView, String msg) {
        try {
            if (mExProgressDialog != null) {
                mExProgressDialog.dismiss();
            }
            if (addView) {
                mExProgressDialog = new ExProgressDialog();
                mExProgressDialog.showProgressDialog(mContext, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles the decoded bitmap once and clears the field. A second call finds null and does
     * nothing.
     */
    public void onDestroy() {
        Log.i("onDestroy", ">>>>>>>>>>>>>>onDestroy");
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Pushes the record's stored and display hot units into both data panels and refreshes them.
     * mBmp_ExtInf must be set here, because it is dereferenced without a check whenever either
     * panel exists.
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

    @Override
    public void onClick(View v) {

    }
}
