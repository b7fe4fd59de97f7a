/*
 * Runs the photo-edit screen for a saved thermal record. openRecord copies the record's raw image
 * to a temp file, decodes it into bitmap_IR, then hands off to the drawing and UI-status helpers.
 * The Handler_/Handle_ helper objects each hold a reference to this panel and read or change its
 * public fields. mBmp_ExtInf is the per-image state they share: colour-scale limits, palette
 * index, fuse value, temperature units and marker positions. Menu callbacks switch between analyse
 * and drawing modes, pass the action to a helper and set isModified. The title-bar buttons cancel
 * by removing the root, or start the save or clear helpers.
 */
package com.mitezo.uti260t.record;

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
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.common.ColorBoard;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.home.DataPanel;
import com.mitezo.uti260t.home.DataPanel_Compare;
import com.mitezo.uti260t.home.PointView;
import com.mitezo.uti260t.language.LangHelp;
import com.mitezo.uti260t.record.edit.Handle_AnalyseToolClick;
import com.mitezo.uti260t.record.edit.Handle_ImgModeChange;
import com.mitezo.uti260t.record.edit.Handle_MarkToolClick;
import com.mitezo.uti260t.record.edit.Handler_AreaCounter;
import com.mitezo.uti260t.record.edit.Handler_ColorScaleChange;
import com.mitezo.uti260t.record.edit.Handler_DragView;
import com.mitezo.uti260t.record.edit.Handler_ImgRefresh;
import com.mitezo.uti260t.record.edit.Handler_Tuya;
import com.mitezo.uti260t.record.edit.Handler_cleanClick;
import com.mitezo.uti260t.record.edit.Handler_initUIStatus;
import com.mitezo.uti260t.record.edit.Handler_saveClick;
import com.mitezo.uti260t.record.edit.Handler_showImgMode;
import com.mitezo.uti260t.record.edit.Handler_updateKeyTempView;
import com.mitezo.uti260t.widget.HotBar;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds its view tree in initView and places every overlay (markers, data panels, hot bar, meter
 * info) inside mDragView. Each init method removes its view from any parent before adding it
 * again, so calling one twice does not add the view twice.
 */
public class FileEditPanel extends BaseWidget implements View.OnClickListener{

    public ComTitleBar mComTitleBar;
    public RecordEditListener callback;

    public DragView mDragView;
    public MenuPanel_Folder mMenuPanel;
    public HotBar mHotBar;
    public DataPanel_Compare mDataPanel_Compare;
    public DataPanel mDataPanel;
    public PointView mPointView_Min;
    public PointView mPointView_Max;
    public PointView mPointView_Center;
    ExProgressDialog mExProgressDialog;
    SmartMeterInfo mSmartMeterInfo;

    public long[] mPInstance; // 基础算法参数
    /**
     * Wall-clock millis taken at the start of openRecord, before any of the record checks.
     */
    public long initTime;
    public long start;

    /**
     * Set to true by setModified after each analyse, mark, palette, colour-scale, image-mode or
     * fuse change; nothing in this class sets it back to false.
     */
    public boolean isModified = false;

    private int screenValue_M;

    /**
     * Path of the temp copy that openRecord decodes. The name is the current millis plus the JPG
     * suffix, so each open gets a new file.
     */
    public String filePath_edit_copy;

    public boolean isTempMode = true;//启用温度显示
    public int[] array_gray_temp = null;//Gray矩阵，用以转换温度使用
    public int[] array_gray_temp_agc = null;
    public float[] array_gray_temp_filter = null;

    /**
     * Field initializers such as this one run only after super(...) returns, so code reached from
     * the super constructor cannot use them. The view fields assigned in initView have no
     * initializer, so these assignments never reset them.
     */
    public Handler_ImgRefresh handler_ImgRefresh = new Handler_ImgRefresh(this);

    public Handler_DragView handler_DragView;

    public Handler_Tuya handler_Tuya;

    /**
     * Declared as a plain Handler, so callers outside this class see only the Handler API unless
     * they cast.
     */
    public Handler handler_AreaCounter = new Handler_AreaCounter(this);

    public ImageView img_preview;
    public RelativeLayout root_screenshot;
    public RelativeLayout root_img;
    public DataObj mDataObj_Compare;

    public Handler_initUIStatus handler_initUIStatus = new Handler_initUIStatus(this);
    public Handler_ColorScaleChange handler_colorScaleChange = new Handler_ColorScaleChange(this);
    public Handler_updateKeyTempView handler_updateKeyTempView = new Handler_updateKeyTempView(this);
    public Handler_showImgMode handler_showImgMode = new Handler_showImgMode(this);
    public Handle_MarkToolClick handle_MarkToolClick = new Handle_MarkToolClick(this);
    public Handle_ImgModeChange handleImgModeChange = new Handle_ImgModeChange(this);
    public Handle_AnalyseToolClick handle_analyseToolClick = new Handle_AnalyseToolClick(this);

    /**
     * Decoded from filePath_edit_copy in openRecord. onDestroy recycles it and sets it to null.
     */
    public Bitmap bitmap_IR;
    public Bitmap bitmap_vis;
    public Bitmap bitmap_Fuse;
    public Bitmap bitmap_vis_pip;

    public boolean hasInit;
    public IA_NativeMethods mNativeMethods;

    public RecordBean mRecordBean;
    /**
     * Per-image edit state that the helpers share. It is null until openRecord runs, and several
     * methods below skip their data step while it is null.
     */
    public Bmp_ExtInf mBmp_ExtInf;

    public ImageView imageView_infrared;
    public ImageView imageView_visible;
    public boolean onCompare_ing;




    public FileEditPanel(Context mContext, Activity mActivity, RecordEditListener callback) {
        super(mContext, mActivity);
        this.callback = callback;

        // The drag and drawing helpers are created here, after super(...) returns, so they exist
        // before updateTheme and any later openRecord call.
        handler_DragView = new Handler_DragView(this);

        handler_Tuya = new Handler_Tuya(this);
        updateTheme();
    }

    @Override
    protected View initView() {
        // root is set in the same statement, ahead of the init calls that look up their containers
        // through getRoot().
        View mView = root = LayoutUtil.inflate(mContext, R.layout._260t_acty_img_analyse);

        img_preview = (ImageView) mView.findViewById(R.id.img_preview);
        // mDragView must be found before the overlay init calls below, because they add their
        // views into it. Each of them checks it for null.
        mDragView = (DragView) mView.findViewById(R.id.drag_view);
        root_img = (RelativeLayout) mView.findViewById(R.id.root_img);
        root_screenshot = (RelativeLayout) mView.findViewById(R.id.root_screenshot);

        initMenuPanel(true);
        initTitleBar();
        initHotBar(false);
        initDataCenter(false);
        // mBmp_ExtInf is still null at this point, so initMaxView and initMinView only create
        // their markers and add nothing to the layout.
        initMaxView(false);
        initMinView(false);
        initDataPanel(true);
        initDataPanel_Compare(true);


        return mView;
    }

    @Override
    public void updateTheme() {

        {
            // Gives the screenshot area a 4:3 frame across the full device width. For example, a
            // width of 1080 gives a height of 1080*3/4 = 810. Integer division drops any fraction.
            int width = DeviceUtil.getDeviceWidth(mActivity);
            int hight = width*3/4;
            root_screenshot.getLayoutParams().width = width;
            root_screenshot.getLayoutParams().height = hight;
        }

        // The title and the creation date/time subtitle are set only once a record's extension
        // info exists. The subtitle is the date form of uCreatedTime, a space, then its time form.
        if (mBmp_ExtInf != null) {
            mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_edit));
            mComTitleBar.setTxt_title_sub(TimeUtil.timeToYYYYMMDD("" + mBmp_ExtInf.uCreatedTime) + " " + TimeUtil.timeToHHmmss("" + mBmp_ExtInf.uCreatedTime));
        }
    }


    //设置算法类
    public void setTMixInstance(long[] ins, IA_NativeMethods mNativeMethods) {
        // Stores the native algorithm instance array and the native-methods object in public
        // fields for other code to read. Nothing in this class calls into them.
        this.mPInstance = ins;
        this.mNativeMethods = mNativeMethods;
    }

    public void openRecord(RecordBean fileItemBean, Bmp_ExtInf mBmp_ExtInf) {

        // Both fields are assigned before the null check, so a failed open still replaces the
        // previously opened record.
        mRecordBean = fileItemBean;
        this.mBmp_ExtInf = mBmp_ExtInf;

        initTime = System.currentTimeMillis();

        // 加载图片数据
        if (mRecordBean == null || mBmp_ExtInf == null) {
            // Opening with missing data closes the panel by taking its root out of the view tree.
            LayoutUtil.removeView(getRoot());
            return;
        }

        // Each open resets the infrared/visible blend to half opacity, whatever was saved before.
        mBmp_ExtInf.mImageModeState.fuseValue =0.5f;

        try {
            // 辐射图加载  拷贝到临时目录
            {
                String tempPath = ModuleConfig.getTempPath(mContext);
                FileUtil.createDir(tempPath);
                filePath_edit_copy = tempPath + File.separator + System.currentTimeMillis() + RecordHelper.Suffix_JPG;
                // Works on a copy so the original raw file is left as it was during editing. The
                // last argument to FileUtil.copy is 1024.
                FileUtil.copy(mRecordBean.imgPath_Raw, filePath_edit_copy, 1024);

                if(mRecordBean.isRemoteFile) {

                }



                bitmap_IR = BitmapUtil.getBitmapByPath(filePath_edit_copy);
                // An undecodable copy closes the panel the same way as missing input. Any
                // exception from the copy or decode step does the same.
                if (bitmap_IR == null) {
                    LayoutUtil.removeView(getRoot());
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LayoutUtil.removeView(getRoot());
            return;
        }



        /*初始化涂鸦画布*/
        handler_Tuya.initTuyaDrawView(false);
        /*初始化UI界面*/
        handler_initUIStatus.initUIStatus();



    }


    //把之前添加点线形状等添加进去
    public void addOldObj(DataObj dataObj) {
        // A null object is ignored. Otherwise each child gets a back-reference to this object
        // before the view is added.
        if (dataObj != null) {
            if(dataObj.childList!=null) {
                for(DataObj child:dataObj.childList) {
                    child.parentObj = dataObj;
                }
            }

            // Type codes 1 to 4 choose the point, line, rectangle and oval outline drawables. Any
            // other type adds nothing. Each match makes a new FocusView and passes it to
            // handler_DragView with the data object.
            if (dataObj.type == 1) {
                FocusView imageView = new FocusView(mContext);
                imageView.setBackground(mContext.getDrawable(com.mitezo.common.R.drawable._com_shap_obj_point));
                handler_DragView.addDragView(imageView, dataObj);
            } else if (dataObj.type == 2) {
                FocusView imageView = new FocusView(mContext);
                imageView.setBackground(mContext.getDrawable(com.mitezo.common.R.drawable._com_shap_obj_line));
                handler_DragView.addDragView(imageView, dataObj);
            } else if (dataObj.type == 3) {
                FocusView imageView = new FocusView(mContext);
                imageView.setBackground(mContext.getDrawable(com.mitezo.common.R.drawable._com_shap_obj_rect));
                handler_DragView.addDragView(imageView, dataObj);
            } else if (dataObj.type == 4) {
                FocusView imageView = new FocusView(mContext);
                imageView.setBackground(mContext.getDrawable(com.mitezo.common.R.drawable._com_shap_obj_oval));
                handler_DragView.addDragView(imageView, dataObj);
            }
        }

    }


    private void initTitleBar() {
        View mView = getRoot();
        LinearLayout header = (LinearLayout) mView.findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(mContext);
        header.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // 重新调整返回按钮的样式
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mComTitleBar.getBtn_back().getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.rightMargin = DeviceUtil.dip2px(mContext, 3);

        mComTitleBar.getBtn_back().setText(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_editCancel));
        mComTitleBar.getBtn_back().setBackground(new ColorDrawable());

        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_editDone));
        mComTitleBar.getBtn_right().setBackground(new ColorDrawable());

        initSaveBtn();
        // The second right-hand button starts hidden (GONE). Its text is still set, so showing it
        // later needs only initReverseBtn(true).
        initReverseBtn(false);


        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only removes the root. isModified is not checked, so edits are not saved
                // on this path.
                LayoutUtil.removeView(getRoot());
            }
        });

        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // A new save helper bound to this panel is created on each click.
                new Handler_saveClick(FileEditPanel.this).handleSaveClick();
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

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


    public boolean checkHasOldData() {
        boolean hasData = false;
        try {
            // The shape list is checked before the drawing-path list; either one being non-empty
            // is enough. If mBmp_ExtInf is null, the resulting exception is caught and the result
            // is false.
            if (mBmp_ExtInf.dataObjList != null && mBmp_ExtInf.dataObjList.size() > 0) {
                hasData = true;
            } else if (mBmp_ExtInf.drawPathList != null && mBmp_ExtInf.drawPathList.size() > 0) {
                hasData = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasData;
    }


    private void initMenuPanel(boolean isShow) {

        if (mMenuPanel == null) {
            // The listener is created only once, so every callback goes through the same panel
            // instance.
            mMenuPanel = new MenuPanel_Folder(mContext, mActivity, new MenuPanel_Folder.MenuPanelListener() {
                @Override
                public void onClick_imgMode(int type) {
                    // Analyse-type actions first leave drawing mode through setEditMode_Anylyse,
                    // then pass the action to the matching helper, then set isModified.
                    setEditMode_Anylyse();
                    handleImgModeChange.handleImgModeChange(type);
                    setModified();
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The slider can move before the infrared image view exists, so the change is
                    // ignored until then.
                    if(imageView_infrared == null) {
                        return;
                    }

                    // The progress is divided by 100 to give the alpha. For example, a progress of
                    // 75 gives a fuseValue of 0.75, and the infrared layer becomes 75% opaque over
                    // whatever lies beneath it.
                    mBmp_ExtInf.mImageModeState.fuseValue = progress/100f;
                    imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
                    setModified();
                }


                @Override
                public void onClick_Browser() {
                }

                @Override
                public void onClick_param(int id, boolean isOpen) {
                    // Choosing a parameter item turns the drawing view off.
                    handler_Tuya.showTuyaDrawView(false);
                }

                @Override
                public void onClick_analyse(int id, boolean isOpen) {
                    setEditMode_Anylyse();
                    handle_analyseToolClick.handleAnalyseToolClick(id, isOpen);
                    setModified();
                }

                @Override
                public void onClick_tuYa(boolean isOpen) {

                    // Toggling drawing does not call setModified. Opening it switches to drawing
                    // mode and turns the drawing view on.
                    if (isOpen) {
                        setEditMode_Tuya();
                        handler_Tuya.initTuyaDrawView(true);
                    } else {
                        handler_Tuya.initTuyaDrawView(false);
                    }
                }

                @Override
                public void onClick_colorStyle(int id, int[] obj) {
                    setEditMode_Anylyse();
                    handleColorMapChange(id,obj);
                    setModified();
                }

                @Override
                public void onClick_mark(int id, boolean isOpen) {
                    setEditMode_Anylyse();
                    handle_MarkToolClick.handleMarkToolClick(id,isOpen);
                    setModified();

                }

                @Override
                public void onClick_colorScaleMode(int id) {
                    setEditMode_Anylyse();
                    handler_colorScaleChange.handleColorScaleChange(id);
                    setModified();
                }
            });
        }

        // The fuse bar is disabled on every call, whether the menu is being shown or removed.
        mMenuPanel.SetFuseBarAble(false);


        if (isShow) {
            // If LayoutUtil.checkVissiable reports the menu root as visible, the method returns
            // before adding it. This keeps the same view from being added to the bottom container
            // a second time.
            if (LayoutUtil.checkVissiable(mMenuPanel.getRoot())) {
                return;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((ViewGroup) (this.getRoot().findViewById(R.id.bottom))).addView(mMenuPanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mMenuPanel.getRoot());
        }
    }

    public void setModified() {
        try {
            // A plain field write; the try/catch has nothing here that can throw.
            isModified = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSaveBtn() {
        TextView txt_right = mComTitleBar.getBtn_right();
        txt_right.setText(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_editDone));
        txt_right.setBackground(new ColorDrawable());
    }


    public void initReverseBtn(boolean isShow) {
        TextView txt_right = mComTitleBar.getBtn_right_2();
        txt_right.setText(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_editReverse));
        txt_right.setBackground(new ColorDrawable());
        if (isShow) {
            txt_right.setVisibility(View.VISIBLE);
        } else {
            txt_right.setVisibility(View.GONE);
        }
    }


    private void initDataPanel(boolean visibility) {
        // A new empty list is made on every call, but it is only attached when the panel is first
        // created.
        ArrayList<DataObj> dataList = new ArrayList<>();

        if (mDataPanel == null) {
            mDataPanel = new DataPanel(mContext);
            mDataPanel.setDataList(dataList);
        }
        LayoutUtil.removeView(mDataPanel.getRoot());
        if (visibility) {
            // 120dp wide, pinned bottom-left with a 5 px margin on each of those sides.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), ViewGroup.LayoutParams.WRAP_CONTENT);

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

        // The panel gets both the stored and the display temperature units, so it can convert the
        // values it shows.
        mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
    }


    private void initDataPanel_Compare(boolean visibility) {
        ArrayList<CompareBean> dataList = new ArrayList<>();

        if (mDataPanel_Compare == null) {
            mDataPanel_Compare = new DataPanel_Compare(mContext);
            mDataPanel_Compare.setDataList(dataList);
        }
        // Removed first so that repeated calls move the panel instead of adding it twice.
        LayoutUtil.removeView(mDataPanel_Compare.getRoot());
        if (visibility) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), ViewGroup.LayoutParams.WRAP_CONTENT);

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

        // The compare panel gets the same unit pair as the main data panel.
        mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);

    }


    public void initHotBar(boolean isShow) {

        if (mHotBar == null) {
            mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
                @Override
                public void onValueChange(float max, float min) {
                    // Each change is logged as max-min before any conversion.
                    Log.e("initHotBar", ">>>>>>>>>onValueChange>>>>>>>>" + max + "-" + min);
                    if (mBmp_ExtInf == null) {
                        return;
                    }

                    // Converts each limit with HotUnitUtil.ChangeValue_Smart, using the display
                    // unit type and then the stored unit type, before it is stored.
                    // MathUtil.doubleValueChange with 5 is then applied.
                    double scaleUpValueText = HotUnitUtil.ChangeValue_Smart(max, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);
                    scaleUpValueText = MathUtil.doubleValueChange((float) scaleUpValueText, 5);

                    double scaleDownValueText = HotUnitUtil.ChangeValue_Smart(min, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);
                    scaleDownValueText = MathUtil.doubleValueChange((float) scaleDownValueText, 5);


                    //色标值变化
                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = (float) (scaleUpValueText);
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = (float) (scaleDownValueText);

                    handler_ImgRefresh.onImgRefresh(false, false);
                }
            });

            // The bar is created and placed only once, inside this null check. Later calls change
            // only its visibility.
            LayoutUtil.removeView(mHotBar.getRoot());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 50), RelativeLayout.LayoutParams.MATCH_PARENT);
            // The height is set to the device width, which replaces the MATCH_PARENT passed to the
            // constructor. This makes the bar as tall as the 4:3 frame is wide.
            params.height = DeviceUtil.getDeviceWidth(mActivity);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = 2;
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            if (mDragView != null) {
                mDragView.addView(mHotBar.getRoot(), params);
            }
        }

        if (isShow) {
            mHotBar.getRoot().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the bar's layout space. The compare panel's right margin relies on
            // that space being taken.
            mHotBar.getRoot().setVisibility(View.INVISIBLE);
        }
    }


    public void initDataCenter(boolean isShow) {
        if (mPointView_Center == null) {
            mPointView_Center = new PointView(mContext);
            mPointView_Center.setBackground_Point(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_mark_center));
        }

        LayoutUtil.removeView(mPointView_Center.getTitleView());
        LayoutUtil.removeView(mPointView_Center.getmPointView());

        // Unlike the max and min markers, the centre marker needs no record data. It is centred in
        // a 40dp box, with its title at the top-left.
        if (isShow && mDragView != null) {
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
            params0.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mDragView.addView(mPointView_Center.getmPointView(), params0);
            mDragView.addView(mPointView_Center.getTitleView(), params1);

            // The click listener is built with 3000 as its argument, and both of its handlers are
            // empty.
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


    public void initMaxView(boolean isShow) {
        if (mPointView_Max == null) {
            mPointView_Max = new PointView(mContext);
            mPointView_Max.setBackground_Point(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_mark_max));
        }

        LayoutUtil.removeView(mPointView_Max.getTitleView());
        LayoutUtil.removeView(mPointView_Max.getmPointView());

        // Placement needs the record data and a drag view that has been laid out. Before layout,
        // getWidth() and getHeight() return 0, which makes the right and bottom margins negative.
        if (mBmp_ExtInf != null && isShow && mDragView != null) {
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
            // The image position is scaled to screen pixels, and the marker is centred on it. For
            // example, PostXMax 100 with ration_X 2.5 and a 60 px marker gives 250 - 30 = 220.
            params0.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - params0.width / 2;
            params0.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - params0.height / 2;
            params0.rightMargin = mDragView.getWidth() - (params0.leftMargin + params0.width);
            params0.bottomMargin = mDragView.getHeight() - (params0.topMargin + params0.height);

            mDragView.addView(mPointView_Max.getmPointView(), params0);


            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - params0.width / 2;
            // The title is placed one full marker height above the point, which puts its top half
            // a marker above the marker's top edge.
            params1.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - params0.height;

            // Keeps the title inside the view by moving it one marker width inward. For example, a
            // point at x = 10 with a 60 px marker gives -20, which becomes 40. A title that would
            // pass width minus marker width moves left by 60.
            if (params1.leftMargin < 0) {
                params1.leftMargin = params1.leftMargin + params0.width;
            } else if (params1.leftMargin > mDragView.getWidth() - params0.width) {
                params1.leftMargin = params1.leftMargin - params0.width;
            }

            // The same correction applies vertically: a title above the top edge moves down by one
            // marker height, and one too near the bottom moves up by one.
            if (params1.topMargin < 0) {
                params1.topMargin = params1.topMargin + params0.height;
            } else if (params1.topMargin > mDragView.getHeight() - params0.height) {
                params1.topMargin = params1.topMargin - params0.height;
            }

            mDragView.addView(mPointView_Max.getTitleView(), params1);


        }
    }


    public void initMinView(boolean isShow) {
        if (mPointView_Min == null) {
            mPointView_Min = new PointView(mContext);
            mPointView_Min.setBackground_Point(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_mark_min));
        }

        LayoutUtil.removeView(mPointView_Min.getTitleView());
        LayoutUtil.removeView(mPointView_Min.getmPointView());

        if (mBmp_ExtInf != null && isShow && mDragView != null) {
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
            // Same placement and edge correction as initMaxView, but using the minimum-temperature
            // coordinates.
            params0.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - params0.width / 2;
            params0.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - params0.height / 2;
            params0.rightMargin = mDragView.getWidth() - (params0.leftMargin + params0.width);
            params0.bottomMargin = mDragView.getHeight() - (params0.topMargin + params0.height);

            mDragView.addView(mPointView_Min.getmPointView(), params0);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - params0.width / 2;
            params1.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - params0.height;

            if (params1.leftMargin < 0) {
                params1.leftMargin = params1.leftMargin + params0.width;
            } else if (params1.leftMargin > mDragView.getWidth() - params0.width) {
                params1.leftMargin = params1.leftMargin - params0.width;
            }

            if (params1.topMargin < 0) {
                params1.topMargin = params1.topMargin + params0.height;
            } else if (params1.topMargin > mDragView.getHeight() - params0.height) {
                params1.topMargin = params1.topMargin - params0.height;
            }

            mDragView.addView(mPointView_Min.getTitleView(), params1);

        }

    }



    public void initInfraredPanel(boolean isShow,Bitmap bitmap) {
        // One ImageView is reused across calls; it is detached first, then added again only when
        // isShow is true.
        if(imageView_infrared == null ) {
            imageView_infrared = new ImageView(mContext);
        }

        LayoutUtil.removeView(imageView_infrared);

        if (isShow) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((ViewGroup)(this.getRoot().findViewById(R.id.root_img))).addView(imageView_infrared,params);
        }

        if(bitmap != null) {
            imageView_infrared.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
            // The log reads mBmp_ExtInf, so it must already be set whenever a non-null bitmap is
            // passed in.
            Log.e("xxxx",">>>>>>>>>>>>>>imageView_infrared size:"+mBmp_ExtInf.WIDTH_screen+"&&"+bitmap.getWidth());
        }else {
            // A null bitmap clears the background, leaving the view empty but still in place if it
            // was added.
            imageView_infrared.setBackground(null);
        }

    }

    public void initVisiblePanel(boolean isShow,Bitmap bitmap) {
        // Works like initInfraredPanel but has no log line, so it does not read mBmp_ExtInf.
        if(imageView_visible == null ) {
            imageView_visible = new ImageView(mContext);
        }

        LayoutUtil.removeView(imageView_visible);

        if (isShow) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((ViewGroup)(this.getRoot().findViewById(R.id.root_img))).addView(imageView_visible,params);
        }

        if(bitmap != null) {
            imageView_visible.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
        }else {
            imageView_visible.setBackground(null);
        }

    }

    private void setEditMode_Anylyse() {
        // Both edit-mode switches reset screenValue_M to 0 and show the edit layers. They differ
        // only in whether the drawing view is turned on.
        screenValue_M = 0;

        showEditMode(true);
        handler_Tuya.initTuyaDrawView(false);
    }


    private void setEditMode_Tuya() {
        screenValue_M = 0;
        showEditMode(true);
        handler_Tuya.initTuyaDrawView(true);
    }

    private void showEditMode(boolean showEdit) {
        // Edit mode shows the drawing and drag layers and hides the static preview; the other
        // branch does the reverse. Every call in this class passes true.
        if (showEdit) {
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




    private void handleColorMapChange(int id,int[] obj) {


        // The palette index is stored first, because the hot bar colours and the redraw both read
        // it from mBmp_ExtInf.
        mBmp_ExtInf.index_colorPlane = id;
        if(mHotBar != null) {
            mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(mContext, mBmp_ExtInf.index_colorPlane));
        }
        handler_ImgRefresh.onImgRefresh(false, false);
    }



    @Override
    public void showProgressDialog(boolean isShow, String msg) {

        try {
            // Any open dialog is dismissed first, so at most one is shown. Passing false only
            // dismisses.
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


    public void onDestroy(){
        Log.i("onDestroy",">>>>>>>>>>>>>>onDestroy");

        // The bitmap is recycled only if it is still live, and the field is set to null so later
        // code cannot draw it.
        if(bitmap_IR != null && !bitmap_IR.isRecycled()) {
            bitmap_IR.recycle();
            bitmap_IR = null;
        }


        if(handler_ImgRefresh!=null) {
            // The redraw helper is torn down after the bitmap is released.
            handler_ImgRefresh.onDestroy();
        }



    }


    public void updateDataPanel() {

        // mBmp_ExtInf must be non-null whenever either panel exists, because it is read here
        // without a check.
        if (mDataPanel != null) {
            mDataPanel.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel.notifyDataSetChanged();
        }

        if (mDataPanel_Compare != null) {
            mDataPanel_Compare.setmHotUnitBean(mBmp_ExtInf.mHotUnitBean, mBmp_ExtInf.mHotUnitBean_Display);
            mDataPanel_Compare.notifyDataSetChanged();
        }

    }


    public Bitmap catchShotBitmap() {
        Bitmap save_Filter = null;

        try {
            // Builds the saved image from the screenshot frame and the drawing view. Any failure
            // returns null, so callers must handle a null bitmap.
            save_Filter = RecordHelper.getWatermark(mActivity, root_screenshot,handler_Tuya.mTouchDrawView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return save_Filter;

    }


    public void setEditAble(boolean editAble) {
        try {
            // Hides or shows the menu and title bar together. GONE lets the image area take the
            // freed space. If these views do not exist yet, the exception is caught.
            if (editAble) {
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




    public void initSmartMeterInfo(boolean isShow,String msg) {
        if(mSmartMeterInfo == null ) {
            mSmartMeterInfo = new SmartMeterInfo(mContext,mActivity);
        }

        LayoutUtil.removeView(mSmartMeterInfo.getRoot());


        if (isShow) {
            // 100dp wide at the top-left, 30dp down from the top edge, inside the drag view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext,100), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.leftMargin = 5;
            params.topMargin = DeviceUtil.dip2px(mContext,30);
            if(mDragView!=null) {
                mDragView.addView(mSmartMeterInfo.getRoot(),params);
            }
        }

        if(mBmp_ExtInf == null){
            return;
        }
        // The meter info is filled only when a record is open. The msg argument is not read here.
        mSmartMeterInfo.setInfo(mBmp_ExtInf.smartMeterInfo);
    }


    /**
     * Does nothing; the title-bar buttons use their own listeners, set in initTitleBar.
     */
    @Override
    public void onClick(View v) {

    }
}
