/*
 * Restores an edited record's saved display state when the edit panel is opened again. A
 * background thread shows a progress dialog, runs the coordinate calculation, sets the display
 * temperature unit from module config and fills the panel's two gray arrays from the record's
 * pixel bytes, then posts a hide of the dialog. A second posted runnable replays the saved state
 * on the UI thread: image refresh, theme, hot bar and palette, mark toggles, colour style, scale
 * mode with hot-bar indicators, image mode and fuse progress, old objects with area counting, and
 * compare entries. It sets hasInit last, so that flag marks the end of the whole restore.
 */
package com.mitezo.uti320e.record.edit;

import android.os.Message;
import android.util.Log;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.util.ColorUtil;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.common.ColorBoard;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.record.FileEditPanel;
import com.mitezo.uti320e.record.MenuPanel_Folder;
import com.mitezo.uti320e.widget.HotBar;

import java.lang.ref.WeakReference;

/**
 * 处理文件在编辑状态下返回程序继续保持之前的显示状态
 * <p>
 * 红外，可见光切换
 * <p>
 * 颜色主题切换
 * <p>
 * 测温模式状态切换
 * <p>
 * 测温温宽显示
 * <p>
 * 颜色面板
 * <p>
 * 范围计数列表
 * <p>
 * 比较功能列表
 */
public class Handler_initUIStatus {

    /**
     * Weak link to the owning panel; initUIStatus reads it once without a null check, so the panel
     * must still exist when it runs.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_initUIStatus(FileEditPanel mOuterView) {
        mOuter = new WeakReference<>(mOuterView);
    }

    /**
     * Returns before the restore finishes, because all the real work runs on a new thread and then
     * on posted UI runnables.
     */
    public void initUIStatus() {

        FileEditPanel outer = mOuter.get();

        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        HotBar mHotBar = outer.mHotBar;

        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;

        //////////////////////////////////////////////////////////////////////

        if (mBmp_ExtInf == null) {
            // With no record info nothing is restored and hasInit stays unchanged.
            return;
        }


        if (mBmp_ExtInf != null) {
            //////////////////////////////////////////////////////////////////////////
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //////////////////////////////////////////////////////////////////////////
                        outer.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                outer.showProgressDialog(true, " ");
                            }
                        });

                        //反推坐标信息
                        EditUtil.calCoordinate(outer.getActivity(), mBmp_ExtInf);

                        //////////////////////////////////////////////////////////////////////////
                        //自己本机才有的数据
                        HotUnitBean hotUnitbean = new HotUnitBean();
                        // Only the display unit is replaced; mHotUnitBean keeps the unit the
                        // record was stored in, and updateKeyTempView converts between the two.
                        hotUnitbean.name = ModuleConfig.getHotUnitName(outer.getContext());
                        // Both id and type are taken from getHotUnitType.
                        hotUnitbean.id = ModuleConfig.getHotUnitType(outer.getContext());
                        hotUnitbean.type = ModuleConfig.getHotUnitType(outer.getContext());
                        mBmp_ExtInf.mHotUnitBean_Display = hotUnitbean;

                        /////////////
                        outer.array_gray_temp = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
                        outer.array_gray_temp_agc = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);

                        Thread.sleep(100);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Posted before the restore runnable, and posts run in order, so the
                        // dialog is hidden before the saved state is replayed.
                        outer.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                outer.showProgressDialog(false, " ");
                            }
                        });
                    }
                    outer.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            outer.handler_ImgRefresh.onImgRefresh(true, true);
                            outer.updateTheme();
                            outer.initHotBar(true);
                            if (mHotBar != null) {
                                // updateKeyTempView posts its own runnable, so the key temperature
                                // labels change only after this whole runnable has finished.
                                mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(outer.getContext(), mBmp_ExtInf.index_colorPlane));
                                outer.handler_updateKeyTempView.updateKeyTempView();

                            }

                            // Each of the four mark types is passed its stored flag, so disabled
                            // marks are applied as well as enabled ones.
                            if (mBmp_ExtInf.mTempMarkBean != null) {
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Cent, mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Max, mBmp_ExtInf.mTempMarkBean.markAble_Max);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Min, mBmp_ExtInf.mTempMarkBean.markAble_Min);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Data, mBmp_ExtInf.mTempMarkBean.markAble_Data);
                            }

                            //颜色主题，颜色面板范围模式，图像模式，融合进度还有标记位
                            if (mMenuPanel != null) {
                                // Without the listener, colour style, scale mode, image mode, fuse
                                // progress and mark menu states are all skipped.
                                if (mMenuPanel.mMenuPanelListener_4OutCall != null) {
                                    mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(mBmp_ExtInf.index_colorPlane, null);
                                    //处理颜色面板范围模式
                                    int scaleIndex = mBmp_ExtInf.mColorScaleState.scaleSelect;
                                    Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex:>>>>>" + scaleIndex);
                                    mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(mBmp_ExtInf.mColorScaleState.scaleSelect);
                                    //显示出最大值
                                    if (mHotBar != null) {
                                    // Indicator flags per mode: Auto, Ratio and unknown modes pass
                                    // false,false; Down passes true,false; UP passes false,true;
                                    // Section and Menu pass true,true. Auto also hides the max
                                    // view that was just shown.
                                    mHotBar.setMaxViewVisible(true);
                                    if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Auto) {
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
                                    //图像模式
                                    mMenuPanel.mMenuPanelListener_4OutCall.onClick_imgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                                    //融合进度
                                    if (mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_ronghe) {
                                        // Fuse value is scaled to a progress number; for example
                                        // 0.45 becomes 45, and the int cast drops any fraction.
                                        mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100), false);
                                    }

                                    // Unlike the handleMarkToolClick calls above, the menu is told
                                    // only about marks that are enabled.
                                    if (mBmp_ExtInf.mTempMarkBean != null) {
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
                            }
                            //////////////////////////////////////////////////////////////////////////
                            //显示旧光影痕迹
                            if (outer.checkHasOldData()) {
                                // Shows the reverse button only when the panel reports earlier
                                // data.
                                outer.initReverseBtn(true);
                            }


                            //启动数据计算
                            if (mBmp_ExtInf.dataObjList != null) {
                                // Each restored object gets a new UUID before it is added as an
                                // old object.
                                for (DataObj dataObj : mBmp_ExtInf.dataObjList) {
                                    dataObj.genUUID();
                                    outer.addOldObj(dataObj);
                                }
                                // Walks the data panel's whole list, not only the restored
                                // objects, and queues a copy of each one not already counting.
                                for (DataObj dataObjTemp : outer.mDataPanel.getDataList()) {
                                    // The copy is shallow: childList and parentObj still point at
                                    // the originals' objects.
                                    DataObj dataObjFinal = new DataObj();
                                    dataObjFinal.name = dataObjTemp.name;
                                    dataObjFinal.type = dataObjTemp.type;
                                    dataObjFinal.id = dataObjTemp.id;
                                    dataObjFinal.uuId = dataObjTemp.uuId;
                                    dataObjFinal.left = dataObjTemp.left;
                                    dataObjFinal.right = dataObjTemp.right;
                                    dataObjFinal.top = dataObjTemp.top;
                                    dataObjFinal.bottom = dataObjTemp.bottom;
                                    dataObjFinal.minTemp = dataObjTemp.minTemp;
                                    dataObjFinal.maxTemp = dataObjTemp.maxTemp;
                                    dataObjFinal.averageTemp = dataObjTemp.averageTemp;
                                    dataObjFinal.childList = dataObjTemp.childList;
                                    dataObjFinal.isCounting = dataObjTemp.isCounting;
                                    dataObjFinal.childList = dataObjTemp.childList;
                                    if (dataObjTemp.parentObj != null) {
                                        dataObjFinal.parentObj = dataObjTemp.parentObj;
                                    }
                                    if (!dataObjFinal.isCounting) {
                                        Message msg = new Message();
                                        msg.what = Handler_AreaCounter.ACTION_count;
                                        msg.obj = dataObjFinal;
                                        // Sent to the area counter with a 10 ms delay as an
                                        // ACTION_count message carrying the copy.
                                        outer.handler_AreaCounter.sendMessageDelayed(msg, 10);
                                    }
                                }
                            }

                            if (mBmp_ExtInf.compareBeanList != null) {
                                for (CompareBean bean : mBmp_ExtInf.compareBeanList) {
                                    outer.mDataPanel_Compare.addData(bean);
                                }
                            }
                            // Called after both the data and compare lists are filled, so the
                            // panel refreshes once with both.
                            outer.updateDataPanel();

                            outer.hasInit = true;
                        }
                    });
                }
            }).start();
        }
    }

}
