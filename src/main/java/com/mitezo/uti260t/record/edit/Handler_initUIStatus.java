/*
 * Restores a saved record's display state when the edit panel opens. The preparation runs on a new
 * background thread. That thread posts a progress dialog, computes coordinates, sets the display
 * temperature unit from ModuleConfig, and flattens the stored plate bytes into two arrays on the
 * panel. Every view update is then posted back to the root view in a fixed order: image refresh,
 * theme, hot bar, marks, then replay of color style, scale and image mode, then old objects and
 * comparison data. hasInit is set at the end of that order. Nothing runs when the panel has no
 * Bmp_ExtInf.
 */
package com.mitezo.uti260t.record.edit;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.util.ColorUtil;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.common.ColorBoard;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.record.FileEditPanel;
import com.mitezo.uti260t.record.MenuPanel_Folder;
import com.mitezo.uti260t.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_initUIStatus {


    private WeakReference<FileEditPanel> mOuter;


    public Handler_initUIStatus(FileEditPanel edit) {
        mOuter = new WeakReference<FileEditPanel>(edit);
    }


    /**
     * Returns at once while the work continues asynchronously. The UI is not restored when this
     * method returns; hasInit turns true only at the end of the posted block.
     */
    public void initUIStatus() {
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        HotBar mHotBar = outer.mHotBar;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;

        // A record without extended info has nothing to restore, so hasInit stays as it was.
        if (mBmp_ExtInf == null) {
            return;
        }

        if (mBmp_ExtInf != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Views may only be touched on the UI thread, so this worker posts the
                        // dialog to the root view instead of showing it directly.
                        outer.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                outer.showProgressDialog(true, " ");
                            }
                        });

                        EditUtil.calCoordinate(outer.getActivity(), mBmp_ExtInf);
                        // The display unit comes from the current module settings, not from the
                        // stored record. Both id and type take the unit type value.
                        HotUnitBean hotUnitBean = new HotUnitBean();
                        hotUnitBean.name = ModuleConfig.getHotUnitName(outer.getContext());
                        hotUnitBean.id = ModuleConfig.getHotUnitType(outer.getContext());
                        hotUnitBean.type = ModuleConfig.getHotUnitType(outer.getContext());
                        mBmp_ExtInf.mHotUnitBean_Display = hotUnitBean;


                        // Both arrays are built from the same plate bytes. A null result is only
                        // logged, and the UI steps below still run.
                        outer.array_gray_temp = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
                        outer.array_gray_temp_agc = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
                        if (outer.array_gray_temp == null || outer.array_gray_temp_agc == null) {
                            Log.e("", ">>>>>>>>>checkFuseOK array_gray_temp:NULL!");
                        }

                        // Holds the worker for 100 ms before the dialog is dismissed.
                        Thread.sleep(100);

                    } catch (Exception e) {
                        // Any failure in preparation is printed and swallowed. The finally block
                        // still hides the dialog, and the restore block below is still posted.
                        e.printStackTrace();
                    } finally {
                        // Because this is posted in finally, the dialog is hidden on both success
                        // and failure. Posts to the same view run in order, so this hide runs
                        // before the restore block.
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


                            // The image refresh runs first, before the theme and hot bar updates
                            // that follow.
                            outer.handler_ImgRefresh.onImgRefresh(false, true);


                            outer.updateTheme();

                            outer.initHotBar(true);

                            // mHotBar is the value read when initUIStatus started. When present,
                            // it gets the palette for the record's color plane, and the key
                            // temperature view is then refreshed.
                            if (mHotBar != null) {
                                int[] rgb888s = ColorBoard.getColors_rgb888(outer.getContext(), mBmp_ExtInf.index_colorPlane);
                                mHotBar.setColors_rgb888(rgb888s);
                                outer.handler_updateKeyTempView.updateKeyTempView();

                            }

                            // Replays each of the four stored markAble flags through the mark tool
                            // handler, passing each true or false value exactly as saved.
                            if (mBmp_ExtInf.mTempMarkBean != null) {
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Cent, mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Max, mBmp_ExtInf.mTempMarkBean.markAble_Max);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Min, mBmp_ExtInf.mTempMarkBean.markAble_Min);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Data, mBmp_ExtInf.mTempMarkBean.markAble_Data);
                            }

                            // Replays the saved color style, scale mode and image mode through the
                            // menu panel's outward listener, in the same way a user choice would.
                            // The whole replay is skipped when the menu panel or its listener is
                            // missing.
                            if (mMenuPanel != null && mMenuPanel.mMenuPanelListener_4OutCall != null) {
                                mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(mBmp_ExtInf.index_colorPlane, null);
                                int scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
                                Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex:>>>>>" + scaleSelect);
                                mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(mBmp_ExtInf.mColorScaleState.scaleSelect);
                                if (mHotBar != null) {
                                // The max view is shown by default and hidden only in auto scale
                                // mode.
                                mHotBar.setMaxViewVisible(true);

                                // The two flags passed per mode are: Auto and Ratio false/false,
                                // Down true/false, UP false/true, Section and Menu true/true. Any
                                // other value gets false/false.
                                if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                                    mHotBar.setIndicatorMode(scaleSelect, false, false);
                                    mHotBar.setMaxViewVisible(false);
                                } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                                    mHotBar.setIndicatorMode(scaleSelect, false, false);
                                } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                                    mHotBar.setIndicatorMode(scaleSelect, true, false);
                                } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                                    mHotBar.setIndicatorMode(scaleSelect, false, true);
                                } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {
                                    mHotBar.setIndicatorMode(scaleSelect, true, true);
                                } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                                    mHotBar.setIndicatorMode(scaleSelect, true, true);
                                } else {
                                    mHotBar.setIndicatorMode(scaleSelect, false, false);
                                }
                                }

                                mMenuPanel.mMenuPanelListener_4OutCall.onClick_imgMode(mBmp_ExtInf.mImageModeState.imageSelect);

                                // Fuse mode also restores the slider position, with fuseValue
                                // scaled by 100. For example, 0.5 becomes 50; the int cast drops
                                // any fraction.
                                if (mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_ronghe) {
                                    mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100), false);
                                }
                                // Only flags that are true are sent as onClick_mark, so marks that
                                // were saved as off are not touched here.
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

                            // The reverse button is set up only when the panel reports old data.
                            if (outer.checkHasOldData()) {
                                outer.initReverseBtn(true);
                            }

                            if (mBmp_ExtInf.dataObjList != null) {

                                // Each stored object gets a fresh UUID before it is added back to
                                // the panel as an old object.
                                for (DataObj dataObj : mBmp_ExtInf.dataObjList) {
                                    dataObj.genUUID();
                                    outer.addOldObj(dataObj);
                                }

                                // Copies each object in the data panel's current list field by
                                // field. childList and parentObj are shared references, not
                                // copies.
                                for (DataObj obj : outer.mDataPanel.getDataList()) {
                                    DataObj dataObj = new DataObj();
                                    dataObj.name = obj.name;
                                    dataObj.type = obj.type;
                                    dataObj.id = obj.id;
                                    dataObj.uuId = obj.uuId;
                                    dataObj.left = obj.left;
                                    dataObj.right = obj.right;
                                    dataObj.top = obj.top;
                                    dataObj.bottom = obj.bottom;
                                    dataObj.minTemp = obj.minTemp;
                                    dataObj.maxTemp = obj.maxTemp;
                                    dataObj.averageTemp = obj.averageTemp;
                                    dataObj.childList = obj.childList;
                                    dataObj.isCounting = obj.isCounting;
                                    dataObj.childList = obj.childList;
                                    if (obj.parentObj != null) {
                                        dataObj.parentObj = obj.parentObj;
                                    }
                                    // For objects not already being counted, the copy is sent to
                                    // the area counter as an ACTION_count message with a 10 ms
                                    // delay.
                                    if (dataObj.isCounting == false) {
                                        Message message = new Message();
                                        message.what = Handler_AreaCounter.ACTION_count;
                                        message.obj = dataObj;
                                        outer.handler_AreaCounter.sendMessageDelayed(message, 10);
                                    }
                                }
                            }

                            // Saved comparison entries are appended to the comparison panel in
                            // their stored order.
                            if (mBmp_ExtInf.compareBeanList != null) {
                                for (CompareBean compareBean : mBmp_ExtInf.compareBeanList) {
                                    outer.mDataPanel_Compare.addData(compareBean);
                                }
                            }

                            outer.updateDataPanel();
                            outer.initSmartMeterInfo(true, null);

                            // Set last, after every restore step in this block has run.
                            outer.hasInit = true;
                        }
                    });

                }
            }).start();
        }
    }

}
