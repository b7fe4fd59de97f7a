/*
 * Restores the edit screen from the record's Bmp_ExtInf after a file is opened. A background
 * thread shows a progress dialog, computes coordinates, sets the displayed temperature unit and
 * fills the panel's gray and temperature arrays, then hides the dialog. A runnable posted after
 * that replays the saved state on the UI thread: image, theme, hot bar, palette, marks,
 * colour-scale mode, image mode, measurement boxes and comparison entries. It then sets hasInit.
 * The UI steps depend on the arrays filled in the background, and posting from the worker after
 * its work is done keeps that order. Nothing happens when mBmp_ExtInf is null.
 */
package com.mitezo.uti384h.record.edit;

import android.os.Message;
import android.util.Log;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.util.ColorUtil;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.common.ColorBoard;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.record.FileEditPanel;
import com.mitezo.uti384h.record.MenuPanel_Folder;
import com.mitezo.uti384h.widget.HotBar;

import java.lang.ref.WeakReference;

/**
 * init 页面状态变化（调色盘，色标方向，工具按钮选中处理,初始化比对侧边栏数据）
 *
 *
 */

public class Handler_initUIStatus {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_initUIStatus(FileEditPanel panel) {
        mOuter = new WeakReference<FileEditPanel>(panel);
    }

    public void initUIStatus() {
        final FileEditPanel outer = mOuter.get();
        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        final HotBar mHotBar = outer.mHotBar;
        final MenuPanel_Folder mMenuPanel = outer.mMenuPanel;

        if (mBmp_ExtInf == null) {
            return;
        }


        if (mBmp_ExtInf != null) {
            // The array and coordinate work runs off the UI thread. Every view change is posted
            // back to the UI thread through getRoot().post.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        outer.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                outer.showProgressDialog(true, " ");
                            }
                        });

                        // 计算坐标点
                        EditUtil.calCoordinate(outer.getActivity(), mBmp_ExtInf);

                        // Both the id and the type of the displayed unit are set from
                        // getHotUnitType, and the name from getHotUnitName.
                        HotUnitBean mHotUnitBean = new HotUnitBean();
                        mHotUnitBean.name = ModuleConfig
                                .getHotUnitName(outer.getContext());
                        mHotUnitBean.id = ModuleConfig.getHotUnitType(outer.getContext());
                        mHotUnitBean.type = ModuleConfig.getHotUnitType(outer.getContext());

                        mBmp_ExtInf.mHotUnitBean_Display = mHotUnitBean;
                        // The two gray fields are filled by separate OneArray calls on the same
                        // plat_byte source.
                        outer.array_gray_temp = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
                        outer.array_gray_temp_agc= ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
                        outer.tempData = ColorUtil.OneArray(mBmp_ExtInf.plat_temper);

                        Thread.sleep(100);
                    }catch(Exception err){
                        err.printStackTrace();
                    }finally{
                        // The finally block hides the progress dialog even when the calculation
                        // throws. The exception is only printed, and the restore below still runs.
                        outer.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                outer.showProgressDialog(false, " ");
                            }
                        });
                    }

                    // This runnable is posted after the hide-dialog runnable, so it runs after the
                    // dialog has been dismissed.
                    outer.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            // 刷新图像
                            outer.handler_ImgRefresh.onImgRefresh(true, true);
                            // 主题切换
                            outer.updateTheme();
                            // 初始化色标栏
                            outer.initHotBar(true);
                            // 恢复调色盘
                            if (mHotBar != null) {
                                // Palette colours are looked up by the saved index_colorPlane.
                                mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(outer.getContext(),
                                        mBmp_ExtInf.index_colorPlane));

                                // 刷新色标栏
                                outer.handler_updateKeyTempView.updateKeyTempView();
                            }

                            // 恢复mark
                            if (mBmp_ExtInf.mTempMarkBean != null) {
                            // Each saved mark flag is replayed through the mark tool handler,
                            // including false values, so marks that were off stay off.
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Cent,
                                    mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Max,
                                    mBmp_ExtInf.mTempMarkBean.markAble_Max);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Min,
                                    mBmp_ExtInf.mTempMarkBean.markAble_Min);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Data,
                                    mBmp_ExtInf.mTempMarkBean.markAble_Data);
                            }

                            // 恢复调色盘
                            if (mMenuPanel != null
                                    && mMenuPanel.mMenuPanelListener_4OutCall != null) {
                                // The menu listener replays the saved palette, scale mode, image
                                // mode and marks. The whole block is skipped when the menu panel
                                // or its listener is missing.
                                mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(
                                        mBmp_ExtInf.index_colorPlane,
                                        null);

                                // 恢复色标类型
                                int scaleIndex = mBmp_ExtInf.mColorScaleState.scaleSelect;
                                Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex:>>>>>" + scaleIndex);

                                mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(
                                        mBmp_ExtInf.mColorScaleState.scaleSelect);

                                if (mHotBar != null) {
                                // The max view is shown by default and hidden only for auto scale.
                                mHotBar.setMaxViewVisible(true);
                                // The indicator flags per mode are: Auto, Ratio and any unlisted
                                // mode get (false, false); Down gets (true, false); UP gets
                                // (false, true); Section and Menu get (true, true).
                                if(scaleIndex == MenuID.ColorScaleMode.Type_Scale_Auto){
                                    mHotBar.setIndicatorMode(scaleIndex , false ,false);
                                    mHotBar.setMaxViewVisible(false);
                                }else if(scaleIndex == MenuID.ColorScaleMode.Type_Scale_Ratio){
                                    mHotBar.setIndicatorMode(scaleIndex , false ,false);
                                }else if(scaleIndex == MenuID.ColorScaleMode.Type_Scale_Down){
                                    mHotBar.setIndicatorMode(scaleIndex , true ,false);
                                }else if(scaleIndex == MenuID.ColorScaleMode.Type_Scale_UP){
                                    mHotBar.setIndicatorMode(scaleIndex , false ,true);
                                }else if(scaleIndex == MenuID.ColorScaleMode.Type_Scale_Section){
                                    mHotBar.setIndicatorMode(scaleIndex , true ,true);
                                }else if(scaleIndex == MenuID.ColorScaleMode.Type_Scale_Menu){
                                    mHotBar.setIndicatorMode(scaleIndex , true ,true);
                                }else{
                                    mHotBar.setIndicatorMode(scaleIndex , false ,false);
                                }
                                }

                                // 恢复混合参数
                                mMenuPanel.mMenuPanelListener_4OutCall
                                        .onClick_imgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                                // In fusion mode the stored fuseValue fraction is turned into a
                                // progress value. For example, 0.5 becomes 50, and the int cast
                                // drops any fractional part.
                                if (mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_ronghe) {
                                    mMenuPanel.mMenuPanelListener_4OutCall
                                            .onProgressChanged(null,
                                                    (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100),
                                                    false);

                                }

                                // 恢复mark
                                if (mBmp_ExtInf.mTempMarkBean != null) {
                                    // Unlike the replay above, only marks saved as enabled are
                                    // sent to the menu listener.
                                    if (mBmp_ExtInf.mTempMarkBean.markAble_Cent) {
                                        mMenuPanel.mMenuPanelListener_4OutCall
                                                .onClick_mark(MenuID.MarkMode.Type_markAble_Cent, true);

                                    }
                                    if (mBmp_ExtInf.mTempMarkBean.markAble_Max) {
                                        mMenuPanel.mMenuPanelListener_4OutCall
                                                .onClick_mark(MenuID.MarkMode.Type_markAble_Max, true);
                                    }
                                    if (mBmp_ExtInf.mTempMarkBean.markAble_Min) {
                                        mMenuPanel.mMenuPanelListener_4OutCall
                                                .onClick_mark(MenuID.MarkMode.Type_markAble_Min, true);
                                    }
                                    if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                                        mMenuPanel.mMenuPanelListener_4OutCall
                                                .onClick_mark(MenuID.MarkMode.Type_markAble_Data, true);
                                    }
                                }
                            }

                            // 恢復
                            boolean hasReverseData = outer.checkHasOldData();
                            // When old data exists, the reverse button is set up so the user can
                            // restore it.
                            if (hasReverseData) {
                                outer.initReverseBtn(true);

                            }

                            // Each saved object gets a UUID before addOldObj adds it to the
                            // screen.
                            if (mBmp_ExtInf.dataObjList != null) {
                                for (DataObj dataObj : mBmp_ExtInf.dataObjList) {
                                    // 生成UUID
                                    dataObj.genUUID();
                                    outer.addOldObj(dataObj);
                                }
                                // Each object in the data panel is copied and queued for counting
                                // unless it is already counting. There is no removeMessages here,
                                // so every object keeps its own message.
                                for (DataObj mDataObj : outer.mDataPanel.getDataList()) {
                                    DataObj dataObj = new DataObj();
                                    dataObj.name = mDataObj.name;
                                    dataObj.type = mDataObj.type;
                                    dataObj.id = mDataObj.id;
                                    dataObj.uuId = mDataObj.uuId;
                                    dataObj.left = mDataObj.left;
                                    dataObj.right = mDataObj.right;
                                    dataObj.top = mDataObj.top;
                                    dataObj.bottom = mDataObj.bottom;
                                    dataObj.minTemp = mDataObj.minTemp;
                                    dataObj.maxTemp = mDataObj.maxTemp;
                                    dataObj.averageTemp = mDataObj.averageTemp;
                                    dataObj.childList = mDataObj.childList;
                                    dataObj.isCounting = mDataObj.isCounting;
                                    dataObj.childList = mDataObj.childList;
                                    if (mDataObj.parentObj != null) {
                                        dataObj.parentObj = mDataObj.parentObj;
                                    }
                                    if (!(dataObj.isCounting)) {
                                        Message msg = new Message();
                                        msg.what = Handler_AreaCounter.ACTION_count;
                                        msg.obj = dataObj;
                                        outer.handler_AreaCounter.sendMessageDelayed(msg, 10);
                                    }
                                }
                            }
                            // 增加旧的比对
                            if (mBmp_ExtInf.compareBeanList != null) {
                                // Saved comparisons go straight into the compare panel. The
                                // 6-entry check in the focus handler is not applied here.
                                for (CompareBean compareBean : mBmp_ExtInf.compareBeanList) {
                                    outer.mDataPanel_Compare.addData(compareBean);
                                }
                            }

                            outer.updateDataPanel();

                            // hasInit is set only after every restore step above has run on the UI
                            // thread.
                            outer.hasInit = true;
                        }
                    });
                }
            }).start();
        }



    }
}
