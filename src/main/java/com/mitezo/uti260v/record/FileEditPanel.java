/*
 * Lets the user edit a saved thermal image record. It copies the record's raw image into a temp
 * file and loads it as a bitmap. It stacks overlays over the image: a drag view for measurement
 * shapes, a colour-scale hot bar, two data panels, centre/max/min markers, infrared and visible
 * image layers and a doodle layer. Menu and title-bar actions go to helper handler objects, which
 * get this panel and work directly on its public fields. Most edit state lives in mBmp_ExtInf, so
 * it must be set by openRecord before handlers or marker placement can use it. Each menu edit sets
 * isModified, and onDestroy frees the loaded infrared bitmap.
 */
package com.mitezo.uti260v.record;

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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.common.ColorBoard;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.home.DataPanel;
import com.mitezo.uti260v.home.DataPanel_Compare;
import com.mitezo.uti260v.home.PointView;
import com.mitezo.uti260v.language.LangHelp;
import com.mitezo.uti260v.record.edit.Handle_AnalyseToolClick;
import com.mitezo.uti260v.record.edit.Handle_ImgModeChange;
import com.mitezo.uti260v.record.edit.Handle_MarkToolClick;
import com.mitezo.uti260v.record.edit.Handler_AreaCounter;
import com.mitezo.uti260v.record.edit.Handler_ColorScaleChange;
import com.mitezo.uti260v.record.edit.Handler_DragView;
import com.mitezo.uti260v.record.edit.Handler_ImgRefresh;
import com.mitezo.uti260v.record.edit.Handler_Tuya;
import com.mitezo.uti260v.record.edit.Handler_cleanClick;
import com.mitezo.uti260v.record.edit.Handler_initUIStatus;
import com.mitezo.uti260v.record.edit.Handler_saveClick;
import com.mitezo.uti260v.record.edit.Handler_showImgMode;
import com.mitezo.uti260v.record.edit.Handler_updateKeyTempView;
import com.mitezo.uti260v.widget.HotBar;

import java.io.File;
import java.util.ArrayList;

/**
 * Screen-level widget for the edit view; the view tree comes from initView, and the handler
 * objects below do most of the work through this panel's public fields.
 */
public class FileEditPanel extends BaseWidget implements View.OnClickListener {

    // 相册模块
    public RelativeLayout root_screenshot;
    /**
     * Container that the infrared and visible image layers are added into, filling it completely.
     */
    public RelativeLayout root_img;
    public ImageView img_preview;
    public ImageView imageView_visible;
    public ImageView imageView_infrared;
    /**
     * Overlay that holds the hot bar, data panels, marker points and the measurement shapes added
     * through handler_DragView.
     */
    public DragView mDragView;
    /**
     * Reset to 0 whenever an edit mode is entered; nothing else in this panel reads it.
     */
    private int screenValue_M;
    public DataPanel mDataPanel;
    public DataPanel_Compare mDataPanel_Compare;
    public ComTitleBar mComTitleBar;
    public PointView mPointView_Center;
    public PointView mPointView_Max;
    public PointView mPointView_Min;
    // Dialog
    ExProgressDialog mExProgressDialog;
    // 热成像
    public long[] mPInstance;
    /**
     * Record being edited, set by openRecord; its imgPath_Raw is the file that gets copied to the
     * temp location.
     */
    public RecordBean mRecordBean;
    /**
     * Image metadata and live edit state (palette index, colour-scale bounds, fuse value, unit
     * settings, hot-spot positions and scaling ratios), read and written by this panel and its
     * handlers.
     */
    public Bmp_ExtInf mBmp_ExtInf;
    public DataObj mDataObj_Compare;
    public MenuPanel_Folder mMenuPanel;
    public HotBar mHotBar;

    /**
     * Path of the temp copy that is loaded and edited, so the record's raw file itself is not
     * opened for editing.
     */
    public String filePath_edit_copy;
    public Bitmap bitmap_Fuse;
    public Bitmap bitmap_vis;
    public Bitmap bitmap_vis_pip;
    public Bitmap bitmap_IR;

    public RecordEditListener callback;
    public long initTime;
    public long start;
    public boolean hasInit;
    public boolean onCompare_ing;
    /**
     * Starts true; this panel never changes it, so only the handlers can switch it.
     */
    public boolean isTempMode = true;
    public int[] array_gray_temp = null;
    public int[] array_gray_temp_agc = null;
    public float[] array_gray_temp_filter = null;
    /**
     * Native method holder passed in with the instance array in setTMixInstance.
     */
    public IA_NativeMethods mNativeMethods;

    /**
     * After super returns, the handler fields that have initializers at the end of the class are
     * built; then handler_DragView and handler_Tuya are created here, before updateTheme runs.
     */
    public FileEditPanel(Context context, Activity activity, RecordEditListener callback) {
        super(context, activity);
        this.callback = callback;
        handler_DragView = new Handler_DragView(this);
        handler_Tuya = new Handler_Tuya(this);
        updateTheme();
    }

    /**
     * Builds the view tree from the layout. The menu panel and data panels are attached visible;
     * the hot bar and the three marker points are created but hidden.
     */
    @Override
    protected View initView() {
        // 获取布局文件
        root = LayoutUtil.inflate(mContext, R.layout._260v_acty_img_analyse);

        // 初始化各个模块
        img_preview = root.findViewById(R.id.img_preview);
        // Field-named views are looked up first because the init helpers below attach to mDragView
        // and read root.
        mDragView = root.findViewById(R.id.drag_view);
        root_img = root.findViewById(R.id.root_img);
        root_screenshot = root.findViewById(R.id.root_screenshot);

        // 默认展示菜单
        initMenuPanel(true);
        // 标题栏
        initTitleBar();

        // Each call builds its overlay once; the boolean only picks whether it is shown now.
        initHotBar(false);
        initDataCenter(false);
        initMaxView(false);
        initMinView(false);
        initDataPanel(true);
        initDataPanel_Compare(true);

        return root;
    }

    /**
     * Sizes the screenshot area to a 4:3 box as wide as the device. Once a record is open, it also
     * sets the title and a date/time subtitle from the creation time.
     */
    @Override
    public void updateTheme() {

        int screenWidth = DeviceUtil.getDeviceWidth(mActivity);
        // Integer math, for example a 1080 px width gives 1080 * 3 / 4 = 810 px height.
        int screenHeight = screenWidth * 3 / 4;
        root_screenshot.getLayoutParams().width = screenWidth;
        root_screenshot.getLayoutParams().height = screenHeight;

        // Before openRecord, mBmp_ExtInf is null, so only the size is applied.
        if (mBmp_ExtInf != null) {
            mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_edit));
            mComTitleBar.setTxt_title_sub(
                    TimeUtil.timeToYYYYMMDD(mBmp_ExtInf.uCreatedTime + "")
                            + " "
                            + TimeUtil.timeToHHmmss(mBmp_ExtInf.uCreatedTime + ""));
        }

    }

    /**
     * Stores the native instance array and its method holder for later use by the handlers.
     */
    public void setTMixInstance(long[] tMixInstance, IA_NativeMethods mNativeMethods) {
        mPInstance = tMixInstance;
        this.mNativeMethods = mNativeMethods;
    }

    /**
     * 复制原始图片到临时目录并初始化编辑界面
     */
    public void openRecord(RecordBean recordBean, Bmp_ExtInf bmp_ExtInf) {
        // The fields are set before the null check, so a failed open still leaves them holding the
        // passed values.
        mRecordBean = recordBean;
        mBmp_ExtInf = bmp_ExtInf;
        initTime = System.currentTimeMillis();
        // With either input missing, the panel removes its own root view and closes instead of
        // editing.
        if (mRecordBean == null || mBmp_ExtInf == null) {
            LayoutUtil.removeView(getRoot());
            return;
        }

        // The temp file is named by the current millisecond time plus the JPG suffix, so repeated
        // opens make distinct copies instead of overwriting one.
        try {
            String tempPath = ModuleConfig.getTempPath(mContext);
            FileUtil.createDir(tempPath);
            filePath_edit_copy = tempPath + File.separator + System.currentTimeMillis() + RecordHelper.Suffix_JPG;
            // Copies with a 1024 buffer argument; any exception from the copy or decode drops into
            // the catch, which also closes the panel.
            FileUtil.copy(mRecordBean.imgPath_Raw, filePath_edit_copy, 1024);

            // Read here but not used further in this method.
            boolean isRemoteFile = mRecordBean.isRemoteFile;
            //加载待编辑图片
            bitmap_IR = BitmapUtil.getBitmapByPath(filePath_edit_copy);

            // A file that cannot be decoded gives no bitmap, and the panel closes rather than show
            // an empty editor.
            if (bitmap_IR == null) {
                LayoutUtil.removeView(getRoot());
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LayoutUtil.removeView(getRoot());
            return;
        }

        // Doodle drawing starts off, so the first touches go to the analysis overlay; initUIStatus
        // then builds the displayed state from the loaded record.
        handler_Tuya.initTuyaDrawView(false);

        //初始化UI显示状态
        handler_initUIStatus.initUIStatus();

    }

    /**
     * Re-creates one stored measurement object as a draggable view. Type 1 is drawn as a point, 2
     * as a line, 3 as a rectangle and 4 as an oval, each with its own shape drawable. Any other
     * type, or null, adds nothing.
     */
    public void addOldObj(DataObj obj) {
        if (obj != null) {

            //设置子对象的父对象
            if (obj.childList != null) {
                for (DataObj child : obj.childList) {
                    child.parentObj = obj;
                }
            }

            if (obj.type == 1) {
                FocusView childView = new FocusView(mContext);
                childView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_point));
                handler_DragView.addDragView(childView, obj);
            } else if (obj.type == 2) {
                FocusView childView = new FocusView(mContext);
                childView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_line));
                handler_DragView.addDragView(childView, obj);
            } else if (obj.type == 3) {
                FocusView childView = new FocusView(mContext);
                childView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_rect));
                handler_DragView.addDragView(childView, obj);
            } else if (obj.type == 4) {
                FocusView childView = new FocusView(mContext);
                childView.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_oval));
                handler_DragView.addDragView(childView, obj);
            }
        }
    }

    /**
     * Puts a ComTitleBar into the header and styles the back button as a text-only cancel action.
     * It wires cancel, done (save) and the second right button (clear). The clear button starts
     * hidden and is shown through initReverseBtn.
     */
    private void initTitleBar() {
        LinearLayout titleBar = ((LinearLayout) getRoot().findViewById(R.id.header));
        mComTitleBar = new ComTitleBar(mContext);
        titleBar.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        param.rightMargin = DeviceUtil.dip2px(mContext, 3);

        mComTitleBar.getBtn_back().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editCancel));
        // An empty ColorDrawable replaces the default button background, so only the text shows.
        mComTitleBar.getBtn_back().setBackground(new ColorDrawable());
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());

        initSaveBtn();
        initReverseBtn(false);

        // Cancel just removes the root view; no save handler runs, so unsaved edits are dropped.
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutUtil.removeView(FileEditPanel.this.getRoot());
            }
        });

        // ComClickListener splits single from fast clicks; only a single click starts a save, and
        // rapid repeats do nothing.
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                new Handler_saveClick(FileEditPanel.this).handleSaveClick();
            }

            @Override
            protected void onFastClick(View v) {
            }
        });

        // Clearing goes through a fresh Handler_cleanClick each time, with the same fast-click
        // filtering as save.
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
     * True when the opened image already has stored measurement objects or doodle paths. If
     * mBmp_ExtInf is null, the resulting exception is caught and the answer is false.
     */
    public boolean checkHasOldData() {
        try {
            if (mBmp_ExtInf.dataObjList != null && mBmp_ExtInf.dataObjList.size() > 0) {
                return true;
            } else if (mBmp_ExtInf.drawPathList != null && mBmp_ExtInf.drawPathList.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the bottom menu once, with a listener that sends each action to its handler. Every
     * analysis action first switches to analysis mode (doodle off), then applies the change, then
     * flags the edit as modified.
     */
    private void initMenuPanel(boolean show) {
        if (mMenuPanel == null) {
            mMenuPanel = new MenuPanel_Folder(mContext, mActivity, new MenuPanel_Folder.MenuPanelListener() {
                @Override
                public void onClick_Browser() {
                }

                @Override
                public void onClick_param(int scaleIndex, boolean isFront) {
                    // Choosing a parameter only hides the doodle layer; nothing is marked
                    // modified.
                    handler_Tuya.showTuyaDrawView(false);
                }

                @Override
                public void onClick_colorStyle(int index, int[] _top500) {
                    // Mode switch comes first so the doodle layer is off before the image refresh
                    // inside handleColorMapChange.
                    setEditMode_Anylyse();
                    handleColorMapChange(index, _top500);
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

                // The slider value becomes the infrared layer's alpha, for example progress 50
                // gives 50 / 100 = 0.5, so the visible layer shows half through. It is saved in
                // the image mode state, so the value is kept with the edit.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Skipped until initInfraredPanel has created the infrared view.
                    if (imageView_infrared == null) {
                        return;
                    }
                    mBmp_ExtInf.mImageModeState.fuseValue = progress / 100f;
                    imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
                    setModified();
                }

                @Override
                public void onClick_analyse(int toolIndex) {
                    setEditMode_Anylyse();
                    handle_analyseToolClick.handleAnalyseToolClick(toolIndex);
                    setModified();
                }

                @Override
                public void onClick_tuYa(boolean isClick) {

                    if (isClick) {
                        setEditMode_Tuya();
                        handler_Tuya.initTuyaDrawView(true);
                    } else {
                        handler_Tuya.initTuyaDrawView(false);
                    }
                }
            });
        }

        // If the menu is already visible it is not added again, which avoids adding a view that
        // already has a parent.
        if (show) {
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ViewGroup bottom = getRoot().findViewById(R.id.bottom);
            bottom.addView(mMenuPanel.getRoot(), param);
        } else {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }
    }

    /**
     * Set by setModified after each menu edit; this panel never resets it.
     */
    public boolean isModified = false;

    public void setModified() {
        try {
            isModified = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the done button its text label with no background, matching initTitleBar.
     */
    private void initSaveBtn() {
        TextView btn_right = mComTitleBar.getBtn_right();
        btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_editDone));
        btn_right.setBackground(new ColorDrawable());
    }

    /**
     * Sets the clear button's label and hides it with GONE, so it takes no space in the title bar
     * until shown.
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

    /**
     * Creates the data panel once with an empty list, then detaches it and re-adds it at the drag
     * view's bottom-left, 120 dp wide with wrapped height (-2). The 5 margins are raw pixels.
     */
    private void initDataPanel(boolean isShow) {
        ArrayList<DataObj> dataList = new ArrayList<>();
        if (mDataPanel == null) {
            mDataPanel = new DataPanel(mContext);
            mDataPanel.setDataList(dataList);
        }
        LayoutUtil.removeView(mDataPanel.getRoot());

        if (isShow) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), -2);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            param.leftMargin = 5;
            param.bottomMargin = 5;
            if (mDragView != null) {
                mDragView.addView(mDataPanel.getRoot(), param);
            }
        }
        // Unit settings are copied only when image info exists; before openRecord the panel keeps
        // whatever units it had.
        if (mBmp_ExtInf == null) {
            return;
        }
        mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
    }

    /**
     * Same pattern as initDataPanel, but the comparison panel sits at the top-right corner.
     */
    private void initDataPanel_Compare(boolean isShow) {
        ArrayList<CompareBean> dataList = new ArrayList<>();
        if (mDataPanel_Compare == null) {
            mDataPanel_Compare = new DataPanel_Compare(mContext);
            mDataPanel_Compare.setDataList(dataList);
        }
        LayoutUtil.removeView(mDataPanel_Compare.getRoot());

        if (isShow) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), -2);
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The right margin of 50dp plus 2 px leaves room for the 50dp hot bar and its margin,
            // which is also aligned to the right edge.
            param.rightMargin = DeviceUtil.dip2px(mContext, 50) + 2;
            param.topMargin = 5;
            if (mDragView != null) {
                mDragView.addView(mDataPanel_Compare.getRoot(), param);
            }
        }
        if (mBmp_ExtInf == null) {
            return;
        }
        mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
    }

    /**
     * Creates the colour-scale bar and adds it to the drag view only once; later calls just switch
     * between VISIBLE and INVISIBLE, which keeps its layout space.
     */
    public void initHotBar(boolean IsShow) {
        if (mHotBar == null) {
            mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
                @Override
                public void onValueChange(float up, float down) {

                    // The bar reports its bounds in display units. They are converted back to the
                    // image's stored unit and rounded before being saved as the colour-scale
                    // limits, and then the image is redrawn.
                    Log.e("initHotBar",">>>>>>>>>onValueChange>>>>>>>>"+up+"-"+down);

                    if (mBmp_ExtInf == null) {
                        return;
                    }

                    // 从显示单位换算回原始单位
                    double up_origin = HotUnitUtil.ChangeValue_Smart(up,
                            mBmp_ExtInf.mHotUnitBean_Display.type,
                            mBmp_ExtInf.mHotUnitBean.type);
                    double down_origin = HotUnitUtil.ChangeValue_Smart(down,
                            mBmp_ExtInf.mHotUnitBean_Display.type,
                            mBmp_ExtInf.mHotUnitBean.type);

                    // Each bound goes through MathUtil.doubleValueChange with 5 before being
                    // stored as a float.
                    up_origin = MathUtil.doubleValueChange((float) up_origin, 5);
                    down_origin = MathUtil.doubleValueChange((float) down_origin, 5);

                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = (float) up_origin;
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = (float) down_origin;
                    handler_ImgRefresh.onImgRefresh(false, false);

                }
            });
            // A newly built bar has no parent yet, so this detach is a no-op guard.
            LayoutUtil.removeView(mHotBar.getRoot());

            // 50 dp wide at the right edge with a 2 px margin; its height is then set to the
            // device width in pixels, replacing MATCH_PARENT.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 50), ViewGroup.LayoutParams.MATCH_PARENT);
            param.height = DeviceUtil.getDeviceWidth(mActivity);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            param.rightMargin = 2;
            param.addRule(RelativeLayout.CENTER_VERTICAL);
            // If mDragView is null at creation the bar is never attached, and later calls do not
            // retry, since this block runs only once.
            if (mDragView != null) {
                mDragView.addView(mHotBar.getRoot(), param);
            }

        }
        if (IsShow) {
            mHotBar.getRoot().setVisibility(View.VISIBLE);
        } else {
            mHotBar.getRoot().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Centre marker: a 40 dp point centred in the drag view, with its title at the top-left. It is
     * detached first so that showing it again does not add it twice.
     */
    public void initDataCenter(boolean isShow) {
        if (mPointView_Center == null) {
            mPointView_Center = new PointView(mContext);
            mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
        }
        LayoutUtil.removeView(mPointView_Center.getTitleView());
        LayoutUtil.removeView(mPointView_Center.getmPointView());

        if (isShow && mDragView != null) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    DeviceUtil.dip2px(mContext, 40),
                    DeviceUtil.dip2px(mContext, 40)
            );
            param.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout.LayoutParams param_Title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param_Title.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            param_Title.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            param_Title.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            param_Title.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            mDragView.addView(mPointView_Center.getmPointView(), param);
            mDragView.addView(mPointView_Center.getTitleView(), param_Title);

            // The click listener has empty handlers with a 3000 ms setting, so taps on the centre
            // point do nothing.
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

    /**
     * Places the max marker and its title at the hottest point, scaled from image pixels to view
     * pixels. It needs mBmp_ExtInf; without it the marker is only detached.
     */
    public void initMaxView(boolean isShow) {
        if (mPointView_Max == null) {
            mPointView_Max = new PointView(mContext);
            mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
        }

        LayoutUtil.removeView(mPointView_Max.getTitleView());
        LayoutUtil.removeView(mPointView_Max.getmPointView());

        if (mBmp_ExtInf == null) {
            return;
        }

        if (isShow && mDragView != null) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    DeviceUtil.dip2px(mContext, 30),
                    DeviceUtil.dip2px(mContext, 30)
            );
            // Centres the 30 dp marker on the point. For example, PostXMax 100 with ration_X 2.5
            // gives 250; at a 60 px marker width the left margin is 250 - 30 = 220.
            param.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - param.width / 2;
            param.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - param.height / 2;

            // Right and bottom margins are the space left to the drag view's far edges. getWidth()
            // and getHeight() are 0 before the first layout pass.
            param.rightMargin = mDragView.getWidth() - (param.leftMargin + param.width);
            param.bottomMargin = mDragView.getHeight() - (param.topMargin + param.height);
            mDragView.addView(mPointView_Max.getmPointView(), param);

            RelativeLayout.LayoutParams param_Title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param_Title.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - param.width / 2;
            // The title starts half a marker left of the point and a full marker height above it,
            // which is half a marker above the marker's top.
            param_Title.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - param.height;

            //根据点的位置，动态调整标题的显示逻辑
            if (param_Title.leftMargin < 0) { //如果点位置太左侧
                param_Title.leftMargin += param.width;
            } else if (param_Title.leftMargin > mDragView.getWidth() - param.width) {
                param_Title.leftMargin -= param.width;
            }
            if (param_Title.topMargin < 0) { //如果点位置太上面
                param_Title.topMargin += param.height;
            } else if (param_Title.topMargin > mDragView.getHeight() - param.height) {
                param_Title.topMargin -= param.height;
            }

            mDragView.addView(mPointView_Max.getTitleView(), param_Title);
        }


    }

    /**
     * Same placement as initMaxView, using the coldest-point coordinates and the min marker
     * drawable.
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
        if (isShow && mDragView != null) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    DeviceUtil.dip2px(mContext, 30),
                    DeviceUtil.dip2px(mContext, 30)
            );
            param.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - param.width / 2;
            param.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - param.height / 2;

            param.rightMargin = mDragView.getWidth() - (param.leftMargin + param.width);
            param.bottomMargin = mDragView.getHeight() - (param.topMargin + param.height);
            mDragView.addView(mPointView_Min.getmPointView(), param);

            RelativeLayout.LayoutParams param_Title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param_Title.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - param.width / 2;
            param_Title.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - param.height;
            //根据点的位置，动态调整标题的显示逻辑
            if (param_Title.leftMargin < 0) { //如果点位置太左侧
                param_Title.leftMargin += param.width;
            } else if (param_Title.leftMargin > mDragView.getWidth() - param.width) {
                param_Title.leftMargin -= param.width;
            }
            if (param_Title.topMargin < 0) { //如果点位置太上面
                param_Title.topMargin += param.height;
            } else if (param_Title.topMargin > mDragView.getHeight() - param.height) {
                param_Title.topMargin -= param.height;
            }

            mDragView.addView(mPointView_Min.getTitleView(), param_Title);
        }
    }

    /**
     * Creates the infrared image view once, then detaches it and, when shown, re-adds it filling
     * root_img. The bitmap is set as the background, so it stretches to the view. A null bitmap
     * clears it. The layer's alpha is set from the fuse slider.
     */
    public void initInfraredPanel(boolean isShow, Bitmap bitmap) {
        if (imageView_infrared == null) {
            imageView_infrared = new ImageView(mContext);
        }
        LayoutUtil.removeView(imageView_infrared);

        if (isShow) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            RelativeLayout root_img = getRoot().findViewById(R.id.root_img);
            root_img.addView(imageView_infrared, param);

        }

        if (bitmap != null) {
            imageView_infrared.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
            // This log line reads mBmp_ExtInf.WIDTH_screen.
            Log.e("xxxx",">>>>>>>>>>>>>>imageView_infrared size:"+mBmp_ExtInf.WIDTH_screen+"&&"+bitmap.getWidth());
        } else {
            imageView_infrared.setBackground(null);
        }
    }

    /**
     * Same as initInfraredPanel for the visible-light layer. Views added later to root_img draw on
     * top, so the order of calls from the handlers decides which layer is above.
     */
    public void initVisiblePanel(boolean isShow, Bitmap bitmap) {
        if (imageView_visible == null) {
            imageView_visible = new ImageView(mContext);
        }
        LayoutUtil.removeView(imageView_visible);

        if (isShow) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            RelativeLayout root_img = getRoot().findViewById(R.id.root_img);
            root_img.addView(imageView_visible, param);
        }

        if (bitmap != null) {
            imageView_visible.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
        } else {
            imageView_visible.setBackground(null);
        }
    }

    /**
     * Required by the interface; no views register this panel as their listener here, so it is
     * empty.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Enters analysis mode: overlays shown, preview hidden and doodle drawing disabled, so touches
     * reach the measurement objects.
     */
    private void setEditMode_Anylyse() {
        screenValue_M = 0;
        showEditMode(true);
        handler_Tuya.initTuyaDrawView(false);
    }

    /**
     * Same as analysis mode except that doodle drawing is enabled.
     */
    private void setEditMode_Tuya() {
        screenValue_M = 0;
        showEditMode(true);
        handler_Tuya.initTuyaDrawView(true);
    }

    /**
     * true shows the doodle layer and drag overlay and hides the static preview; false does the
     * reverse. Each view is null-checked because the doodle view may not exist yet.
     */
    private void showEditMode(boolean isShow) {

        if (isShow) {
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
     * Created in the constructor body rather than with the other handlers, and used in openRecord
     * and the menu callbacks.
     */
    public Handler_Tuya handler_Tuya;
    public Handler_DragView handler_DragView;

    /**
     * Stores the new palette index, recolours the hot bar with that palette's RGB888 colours, then
     * redraws the image. The top500 argument is not used here.
     */
    private void handleColorMapChange(int index_colorPlane, int[] top500) {
        mBmp_ExtInf.index_colorPlane = index_colorPlane;
        if (mHotBar != null) {
            mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(mContext, mBmp_ExtInf.index_colorPlane));
        }
        handler_ImgRefresh.onImgRefresh(false, false);
    }

    // ----------------- 常用UI ---------------
    @Override
    public void showProgressDialog(boolean isShow, String message) {
        // Any open dialog is dismissed first, so at most one progress dialog is on screen; isShow
        // false only dismisses.
        try {
            if (mExProgressDialog != null) {
                mExProgressDialog.dismiss();
            }
            if (isShow) {
                mExProgressDialog = new ExProgressDialog();
                mExProgressDialog.showProgressDialog(mContext, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // --------------------- Handler 中心 -----------------------
    public Handler_ImgRefresh handler_ImgRefresh = new Handler_ImgRefresh(this);
    /**
     * Declared as a plain Handler, so callers use only the Handler API unless they cast it.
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
     * Only bitmap_IR is recycled here; it is set to null, so a second call skips it.
     */
    public void onDestroy() {
        Log.i("onDestroy", ">>>>>>>>>>>>>>onDestroy");
        if (bitmap_IR != null && !bitmap_IR.isRecycled()) {
            bitmap_IR.recycle();
            bitmap_IR = null;
        }
    }

    /**
     * Pushes the current raw and display unit settings to both data panels and refreshes their
     * lists. It reads mBmp_ExtInf directly, so it relies on a record having been opened.
     */
    public void updateDataPanel() {
        if(mDataPanel!=null){
            mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean,mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel.notifyDataSetChanged();
        }

        if(mDataPanel_Compare!=null){
            mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean,mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel_Compare.notifyDataSetChanged();
        }
    }

    //生成图片
    public Bitmap catchShotBitmap() {
        // Renders the screenshot area together with the doodle view through
        // RecordHelper.getWatermark; any exception gives a null result.
        Bitmap resultBitmap = null;
        try {
            resultBitmap = RecordHelper.getWatermark(mActivity,root_screenshot, handler_Tuya.mTouchDrawView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultBitmap;
    }

    /**
     * Shows or hides the bottom menu and title bar together with GONE, so they take no space. The
     * try/catch covers calls made before those views exist.
     */
    public void setEditAble(boolean isEdit) {
        try{
            if (isEdit) {
                mMenuPanel.getRoot().setVisibility(View.VISIBLE);
                mComTitleBar.getRoot().setVisibility(View.VISIBLE);
            } else {
                mMenuPanel.getRoot().setVisibility(View.GONE);
                mComTitleBar.getRoot().setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
