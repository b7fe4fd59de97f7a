/*
 * Restores a record's saved edit state onto the edit panel in two phases. A worker thread computes
 * coordinates, sets the display hot unit and builds the gray temperature arrays from plat_byte,
 * with a progress dialog shown and hidden through posts to the root view. A final post back on the
 * UI thread then refreshes the image, theme and hot bar. It replays the palette, scale mode, image
 * mode, fuse value and marks through the menu listener, reloads data objects and comparisons, and
 * sets hasInit last. Posts run in order, so the dialog hides before the restore runs.
 */
package com.mitezo.uti260bj.record.edit;

import android.os.Message;
import android.util.Log;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.util.ColorUtil;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.common.ColorBoard;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.record.FileEditPanel;
import com.mitezo.uti260bj.record.MenuPanel_Folder;
import com.mitezo.uti260bj.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_initUIStatus {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_initUIStatus(FileEditPanel fileEditPanel) {
        this.mOuter = new WeakReference<>(fileEditPanel);
    }

    public void initUIStatus() {
        // Fields are read once at call time; mHotBar in particular is captured before
        // initHotBar(true) runs on the UI thread, so the later null checks test the bar that
        // existed when this method was called.
        final FileEditPanel outer = this.mOuter.get();
        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        final HotBar mHotBar = outer.mHotBar;
        final MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        // Without extension info, nothing is restored and hasInit is left unchanged.
        if (mBmp_ExtInf != null) {
            if (mBmp_ExtInf != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Dialog calls are posted because this code runs off the UI thread.
                            outer.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    outer.showProgressDialog(true, " ");
                                }
                            });
                            EditUtil.calCoordinate(outer.getActivity(), mBmp_ExtInf);
                            HotUnitBean hotUnitBean = new HotUnitBean();
                            hotUnitBean.name = ModuleConfig.getHotUnitName(outer.getContext());
                            // The id and the type are both taken from getHotUnitType.
                            hotUnitBean.id = ModuleConfig.getHotUnitType(outer.getContext());
                            hotUnitBean.type = ModuleConfig.getHotUnitType(outer.getContext());
                            mBmp_ExtInf.mHotUnitBean_Display = hotUnitBean;
                            // Both arrays are built from the same plat_byte data by separate
                            // OneArray calls.
                            outer.array_gray_temp = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
                            outer.array_gray_temp_agc = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
                            // Keeps the worker 100 ms longer before the hide is posted.
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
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
                                // The UI phase runs in this order: image refresh, theme, hot bar,
                                // marks, menu replay, data objects, and finally hasInit.
                                outer.handler_ImgRefresh.onImgRefresh(true, true);
                                outer.updateTheme();
                                outer.initHotBar(true);
                                if (mHotBar != null) {
                                    // Palette colours come from the saved index_colorPlane; the
                                    // key temperature view is updated only when a hot bar exists.
                                    mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(outer.getContext(), mBmp_ExtInf.index_colorPlane));
                                    outer.handler_updateKeyTempView.updateKeyTempView();
                                }
                                if (mBmp_ExtInf.mTempMarkBean != null) {
                                // Every mark type is applied with its saved flag, true or false,
                                // whereas the menu replay below forwards only the enabled ones.
                                outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Cent, mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                                outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Max, mBmp_ExtInf.mTempMarkBean.markAble_Max);
                                outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Min, mBmp_ExtInf.mTempMarkBean.markAble_Min);
                                outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Data, mBmp_ExtInf.mTempMarkBean.markAble_Data);
                                }
                                // With no menu panel or no listener, the palette, scale mode,
                                // image mode, fuse value and menu marks are not replayed.
                                if (!(mMenuPanel == null || mMenuPanel.mMenuPanelListener_4OutCall == null)) {
                                    mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(mBmp_ExtInf.index_colorPlane, null);
                                    int scaleIndex = mBmp_ExtInf.mColorScaleState.scaleSelect;
                                    Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex:>>>>>" + scaleIndex);
                                    mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(mBmp_ExtInf.mColorScaleState.scaleSelect);
                                    if (mHotBar != null) {
                                    mHotBar.setMaxViewVisible(true);
                                    // Scale mode maps to indicator flags: Auto, Ratio and any
                                    // unknown value give (false, false), Down gives (true, false),
                                    // UP gives (false, true), and Section and Menu give (true,
                                    // true); e.g. a saved Type_Scale_Down calls
                                    // setIndicatorMode(scaleIndex, true, false).
                                    if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Auto) {
                                        mHotBar.setIndicatorMode(scaleIndex, false, false);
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
                                    mMenuPanel.mMenuPanelListener_4OutCall.onClick_imgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                                    // The fuse value is stored as a fraction and sent as a whole
                                    // percent, truncated: 0.6f becomes 60 and 0.555f becomes 55.
                                    // It is sent only in the ronghe mode.
                                    if (mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_ronghe) {
                                        mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100.0f), false);
                                    }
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
                                // The reverse button is enabled only when the record carries
                                // earlier edits.
                                if (outer.checkHasOldData()) {
                                    outer.initReverseBtn(true);
                                }
                                if (mBmp_ExtInf.dataObjList != null) {
                                    // Each saved object gets a fresh UUID before addOldObj, so ids
                                    // are regenerated on every load.
                                    for (DataObj dataObj : mBmp_ExtInf.dataObjList) {
                                        dataObj.genUUID();
                                        outer.addOldObj(dataObj);
                                    }
                                    // This loop walks the data panel's current list, not the saved
                                    // list, and builds field-by-field copies; childList and
                                    // parentObj are shared references, so each copy points to the
                                    // same children and parent as its source.
                                    for (DataObj dataObj_old : outer.mDataPanel.getDataList()) {
                                        DataObj dataObj_new = new DataObj();
                                        dataObj_new.name = dataObj_old.name;
                                        dataObj_new.type = dataObj_old.type;
                                        dataObj_new.id = dataObj_old.id;
                                        dataObj_new.uuId = dataObj_old.uuId;
                                        dataObj_new.left = dataObj_old.left;
                                        dataObj_new.right = dataObj_old.right;
                                        dataObj_new.top = dataObj_old.top;
                                        dataObj_new.bottom = dataObj_old.bottom;
                                        dataObj_new.minTemp = dataObj_old.minTemp;
                                        dataObj_new.maxTemp = dataObj_old.maxTemp;
                                        dataObj_new.averageTemp = dataObj_old.averageTemp;
                                        dataObj_new.childList = dataObj_old.childList;
                                        dataObj_new.isCounting = dataObj_old.isCounting;
                                        dataObj_new.childList = dataObj_old.childList;
                                        if (dataObj_old.parentObj != null) {
                                            dataObj_new.parentObj = dataObj_old.parentObj;
                                        }
                                        // start the area temperature count for objects not yet counted
                                        if (!dataObj_new.isCounting) {
                                            // Each copy not yet counting is queued to the area
                                            // counter as ACTION_count with a 10 ms delay instead
                                            // of being counted inline.
                                            Message msg = new Message();
                                            msg.what = Handler_AreaCounter.ACTION_count;
                                            msg.obj = dataObj_new;
                                            outer.handler_AreaCounter.sendMessageDelayed(msg, 10);
                                        }
                                    }
                                }
                                if (mBmp_ExtInf.compareBeanList != null) {
                                    // Compare entries are added in their saved order.
                                    for (CompareBean compareBean : mBmp_ExtInf.compareBeanList) {
                                        outer.mDataPanel_Compare.addData(compareBean);
                                    }
                                }
                                // hasInit is set only after every restore step, including the data
                                // panel update.
                                outer.updateDataPanel();
                                outer.hasInit = true;
                            }
                        });
                    }
                }).start();
            }
        }
    }
}
