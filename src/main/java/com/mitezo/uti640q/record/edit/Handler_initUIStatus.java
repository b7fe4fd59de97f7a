/*
 * Restores the editing screen of a saved record from its stored Bmp_ExtInf. A background thread
 * shows a progress dialog, recalculates coordinates, sets the display temperature unit from
 * ModuleConfig and fills two gray arrays on the FileEditPanel from plat_byte, then hides the
 * dialog. A second runnable posted to the UI thread replays the stored state in order: image
 * refresh, theme, HotBar palette and indicator, mark tools, menu selections, image mode, AI
 * overlay, undo button, data objects and compare entries. It ends by setting hasInit. All state is
 * read from and written to the FileEditPanel, reached through a weak reference.
 */
package com.mitezo.uti640q.record.edit;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.util.ColorUtil;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.common.ColorBoard;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.record.FileEditPanel;
import com.mitezo.uti640q.record.MenuPanel_Folder;
import com.mitezo.uti640q.widget.HotBar;

import java.lang.ref.WeakReference;

/**
 * Holds the edit panel only weakly so this helper does not keep it alive; everything it restores
 * goes through the panel's fields and methods.
 */
public class Handler_initUIStatus {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_initUIStatus(FileEditPanel context) {
        mOuter = new WeakReference<FileEditPanel>(context);
    }

    public void initUIStatus() {
        // get() returns null once the panel has been collected, and the result is used at once, so
        // this method must only be called while the panel is alive.
        final FileEditPanel outer = mOuter.get();

        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;

        final HotBar mHotBar = outer.mHotBar;
        final MenuPanel_Folder mMenuPanel = outer.mMenuPanel;

        // Without stored record info there is nothing to restore, so the screen is left untouched
        // and hasInit stays as it was.
        if (mBmp_ExtInf == null) {
            return;
        }

        if (mBmp_ExtInf != null)
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // The work below runs off the UI thread, so every view change, starting
                        // with the progress dialog, is posted to the root view.
                        outer.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                outer.showProgressDialog(true, " ");
                            }
                        });
                        //-----------------------------------校准-----------------------------------//
                        EditUtil.calCoordinate(outer.getActivity(), mBmp_ExtInf);
                        //-----------------------------------温度单位-----------------------------------//
                        HotUnitBean mHotUnitBean = new HotUnitBean();
                        // The display unit comes from the current app setting, not from the file;
                        // updateKeyTempView later converts from the stored mHotUnitBean to this
                        // one.
                        mHotUnitBean.name = ModuleConfig.getHotUnitName(outer.getContext());
                        // Both id and type receive the same unit type value.
                        mHotUnitBean.id = ModuleConfig.getHotUnitType(outer.getContext());
                        mHotUnitBean.type = ModuleConfig.getHotUnitType(outer.getContext());
                        mBmp_ExtInf.mHotUnitBean_Display = mHotUnitBean;
                        // Both gray arrays are filled from the same plat_byte source.
                        outer.array_gray_temp = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
                        outer.array_gray_temp_agc = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
                        // Holds the background thread 300 ms before the hide is posted, so the
                        // dialog stays up at least that long after the work ends.
                        Thread.sleep(300);
                    } catch (Exception e) {
                        // A failure in calibration or unit setup is only logged; the finally block
                        // still hides the dialog and the UI restore below still runs.
                        e.printStackTrace();
                    } finally {
                        outer.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                outer.showProgressDialog(false, " ");
                            }
                        });
                    }
                    // Posted from the same thread after the hide, so on the UI queue this restore
                    // runs after the dialog is gone.
                    outer.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            outer.handler_ImgRefresh.onImgRefresh(true);
                            //-------------更新View的主题------------//
                            outer.updateTheme();
                            //-------------更新色阶，Hotbar,SideBar状态------------//
                            outer.initHotBar(true);
                            if (mHotBar != null) {
                                // The HotBar palette follows the stored index_colorPlane.
                                // updateKeyTempView posts its own runnable, so its labels are set
                                // only after this whole runnable returns.
                                mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(outer.getContext(), mBmp_ExtInf.index_colorPlane));
                                outer.handler_updateKeyTempView.updateKeyTempView();
                            }
                            //--------------自动标记-------------------//
                            if (mBmp_ExtInf.mTempMarkBean != null) {
                            // All four mark types are replayed with their stored flags, so marks
                            // stored as off are applied as off too.
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Cent, mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Max, mBmp_ExtInf.mTempMarkBean.markAble_Max);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Min, mBmp_ExtInf.mTempMarkBean.markAble_Min);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Data, mBmp_ExtInf.mTempMarkBean.markAble_Data);
                            }
                            //------------------UI状态初始化--更新设置面板的选择状态-----------------------------//
                            if (mMenuPanel != null && mMenuPanel.mMenuPanelListener_4OutCall != null) {
                                // These listener calls mirror what a user's taps would send, so
                                // the settings panel shows the stored choices; null stands for the
                                // tapped view.
                                mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(mBmp_ExtInf.index_colorPlane, null);
                                //--------------显示模式-------------------//
                                int scaleIndex = mBmp_ExtInf.mColorScaleState.scaleSelect;
                                Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex:>>>>>" + scaleIndex);
                                if (mHotBar != null) {
                                // The max view is shown by default; only Auto mode hides it again
                                // further down.
                                mHotBar.setMaxViewVisible(true);
                                // INVISIBLE rather than GONE keeps the HotBar's layout space when
                                // iso is off.
                                if (mBmp_ExtInf.mColorScaleState.isIsoOpen) {
                                    mHotBar.getRoot().setVisibility(View.VISIBLE);
                                } else {
                                    mHotBar.getRoot().setVisibility(View.INVISIBLE);
                                }
                                }
                                mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(mBmp_ExtInf.mColorScaleState.isIsoOpen, scaleIndex);
                                if (mHotBar != null) {
                                // Flags passed per mode: 640Q true,false; Auto false,false with
                                // the max view hidden; Ratio false,false; Down true,false; UP
                                // false,true; Section and Menu true,true; any other value
                                // false,false.
                                if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_640Q) {
                                    mHotBar.setIndicatorMode(scaleIndex, true, false);
                                } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Auto) {
                                    mHotBar.setIndicatorMode(scaleIndex, false, false);
                                    mHotBar.setMaxViewVisible(false);
                                } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                                    mHotBar.setIndicatorMode(scaleIndex, false, false);
                                } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Down) {
                                    mHotBar.setIndicatorMode(scaleIndex, true, false);
                                } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_UP) {
                                    mHotBar.setIndicatorMode(scaleIndex, false, true);
                                } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Section) {
                                    mHotBar.setIndicatorMode(scaleIndex, true, true);
                                } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Menu) {
                                    mHotBar.setIndicatorMode(scaleIndex, true, true);
                                } else {
                                    mHotBar.setIndicatorMode(scaleIndex, false, false);
                                }
                                }
                                //--------------图形模式-------------------//
                                mMenuPanel.mMenuPanelListener_4OutCall.onClick_imgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                                // Applies the stored image mode to the shown images, then shows or
                                // hides the AI data overlay on the drag view from the stored
                                // isAIOpen flag and aiData.
                                outer.handleImgModeChange.handleImgModeChange(mBmp_ExtInf.mImageModeState.imageSelect);
                                new Handle_aiDataView().showAIData(outer.getActivity(),outer. mDragView, mBmp_ExtInf.mImageModeState.isAIOpen, mBmp_ExtInf.mImageModeState.aiData);
                                //---------标记-----------------//
                                if (mBmp_ExtInf.mTempMarkBean != null) {
                                    // Unlike the mark tool calls above, only marks that are on are
                                    // sent to the menu; off flags send nothing.
                                    if (mBmp_ExtInf.mTempMarkBean.markAble_Cent) {
                                        mMenuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Cent, true);
                                    }
                                    if (mBmp_ExtInf.mTempMarkBean.markAble_Max) {
                                        mMenuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Max, true);
                                    }
                                    if (mBmp_ExtInf.mTempMarkBean.markAble_Min) {
                                        mMenuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Min, true);
                                    }
                                    if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                                        mMenuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Data, true);
                                    }
                                }
                            }
                            //----------------更新撤销按钮-----------------------------//
                            if (outer.checkHasOldData()) {
                                // The undo button is only enabled here, never disabled, so it
                                // keeps its current state when there is no old data.
                                outer.initReverseBtn(true);
                            }
                            //----------------显示数据-----------------------------//
                            if (mBmp_ExtInf.dataObjList != null) {
                                // Each stored object gets a new UUID before addOldObj receives it.
                                for (DataObj mDataObj : mBmp_ExtInf.dataObjList) {
                                    mDataObj.genUUID();
                                    outer.addOldObj(mDataObj);
                                }
                                // Walks the data panel's list, not the stored list. Each object
                                // without a counting result is copied and sent to the area counter
                                // 10 ms later; the copy shares childList and parentObj with the
                                // original.
                                for (DataObj mDataObj : outer.mDataPanel.getDataList()) {
                                    DataObj mDataObj_Count = new DataObj();
                                    mDataObj_Count.name = mDataObj.name;
                                    mDataObj_Count.type = mDataObj.type;
                                    mDataObj_Count.id = mDataObj.id;
                                    mDataObj_Count.uuId = mDataObj.uuId;
                                    mDataObj_Count.left = mDataObj.left;
                                    mDataObj_Count.right = mDataObj.right;
                                    mDataObj_Count.top = mDataObj.top;
                                    mDataObj_Count.bottom = mDataObj.bottom;
                                    mDataObj_Count.minTemp = mDataObj.minTemp;
                                    mDataObj_Count.maxTemp = mDataObj.maxTemp;
                                    mDataObj_Count.averageTemp = mDataObj.averageTemp;
                                    mDataObj_Count.childList = mDataObj.childList;
                                    mDataObj_Count.isCounting = mDataObj.isCounting;
                                    mDataObj_Count.childList = mDataObj.childList;
                                    if (mDataObj.parentObj != null)
                                        mDataObj_Count.parentObj = mDataObj.parentObj;
                                    if (!mDataObj_Count.isCounting) {//如果没有计算结果	，则发消息计算结果
                                        Message mMessage = new Message();
                                        mMessage.what = Handler_AreaCounter.ACTION_count;
                                        mMessage.obj = mDataObj_Count;
                                        outer.handler_AreaCounter.sendMessageDelayed(mMessage, 10);
                                    }
                                }
                            }
                            //----------------显示差分数据-----------------------------//
                            if (mBmp_ExtInf.compareBeanList != null) {
                                for (CompareBean mCompareBean : mBmp_ExtInf.compareBeanList) {
                                    // Compare entries are added one at a time in stored order.
                                    outer.mDataPanel_Compare.addData(mCompareBean);
                                }
                            }
                            outer.updateDataPanel();
                            // Set only at the very end, after the data panels are updated.
                            outer.hasInit = true;
                        }
                    });
                }
            }).start();
    }
}
