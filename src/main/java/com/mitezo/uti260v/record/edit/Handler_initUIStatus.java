/*
 * Loads a saved image's extra info into the edit panel's UI. A background thread shows a progress
 * dialog, works out coordinates through EditUtil.calCoordinate, sets the display hot unit from
 * ModuleConfig and builds two gray arrays from plat_byte, then hides the dialog. It then posts one
 * block to the UI thread. That block refreshes the image, theme and hot bar, and replays the saved
 * color board, color scale, image mode and mark flags through the menu listener. It then adds the
 * saved data and compare objects back, queues area counts, and sets hasInit last. Nothing happens
 * when mBmp_ExtInf is null.
 */
package com.mitezo.uti260v.record.edit;

import android.os.Message;
import android.util.Log;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.util.ColorUtil;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.common.ColorBoard;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.record.FileEditPanel;
import com.mitezo.uti260v.record.MenuPanel_Folder;
import com.mitezo.uti260v.widget.HotBar;

import java.lang.ref.WeakReference;
import java.util.List;

public class Handler_initUIStatus {
    /**
     * Weak so this handler does not keep the panel alive; it is read without a null check, so the
     * panel must exist when initUIStatus runs.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_initUIStatus(FileEditPanel mOuter) {
        this.mOuter = new WeakReference<FileEditPanel>(mOuter);
    }

    public void initUIStatus() {
        final FileEditPanel outer = mOuter.get();
        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        final HotBar mHotBar = outer.mHotBar;
        final MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        // With no extra info there is nothing to restore, so no thread starts and hasInit is left
        // unchanged.
        if (mBmp_ExtInf == null) {
            return;
        }

        if (mBmp_ExtInf != null) {
            // The slow preparation runs off the UI thread; every view change made from this thread
            // is posted back through the root view.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        outer.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                outer.showProgressDialog(true, " ");
                            }
                        });
                        // The UI block below is queued only after this and the steps that follow
                        // have finished or failed, so it always sees their results.
                        EditUtil.calCoordinate(outer.getActivity(), mBmp_ExtInf);

                        HotUnitBean mHotUnitBean_Display = new HotUnitBean();
                        mHotUnitBean_Display.name = ModuleConfig.getHotUnitName(outer.getContext());
                        mHotUnitBean_Display.id = ModuleConfig.getHotUnitType(outer.getContext());
                        // Both id and type are set from the hot unit type value.
                        mHotUnitBean_Display.type = ModuleConfig.getHotUnitType(outer.getContext());
                        mBmp_ExtInf.mHotUnitBean_Display = mHotUnitBean_Display;
                        // Both arrays are filled from the same plat_byte by separate OneArray
                        // calls.
                        outer.array_gray_temp = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
                        outer.array_gray_temp_agc = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
                        Thread.sleep(100);
                    } catch (Exception e) {
                        // A failure is only logged: finally still hides the dialog, and the UI
                        // block still runs with whatever fields were set before the error.
                        e.printStackTrace();
                    } finally {
                        outer.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                outer.showProgressDialog(false, " ");
                            }
                        });
                    }


                    // Posted after the dialog-hiding post, so on the UI thread's queue it runs
                    // after the dialog is hidden.
                    outer.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            outer.handler_ImgRefresh.onImgRefresh(true, true);
                            outer.updateTheme();
                            outer.initHotBar(true);

                            // The bar's colors come from the saved color board index, so they
                            // match the restored image.
                            if (mHotBar != null) {
                                int[] colors = ColorBoard.getColors_rgb888(outer.getContext(), mBmp_ExtInf.index_colorPlane);
                                mHotBar.setColors_rgb888(colors);
                                outer.handler_updateKeyTempView.updateKeyTempView();
                            }
                            //*****初始化色板、图像模式、标记点*****//
                            {
                                {
                                    //*****设置状态*****//
                                    if (mBmp_ExtInf.mTempMarkBean != null) {
                                    // Each saved mark flag is passed to the mark tool, whether on
                                    // or off, before the menu listener hears of the marks below.
                                    outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Cent, mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                                    outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Max, mBmp_ExtInf.mTempMarkBean.markAble_Max);
                                    outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Min, mBmp_ExtInf.mTempMarkBean.markAble_Min);
                                    outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Data, mBmp_ExtInf.mTempMarkBean.markAble_Data);
                                    }

                                    /**
                                     * 色板
                                     */
                                    if (mMenuPanel != null && mMenuPanel.mMenuPanelListener_4OutCall != null) {
                                        // Replays saved choices through the same listener the
                                        // menu's clicks use, so state is rebuilt as if the user
                                        // had picked them; this block is skipped when the menu
                                        // panel or listener is missing.
                                        mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(mBmp_ExtInf.index_colorPlane, null);

                                        int scaleIndex = mBmp_ExtInf.mColorScaleState.scaleSelect;
                                        Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex:>>>>>" + scaleIndex);
                                        mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(mBmp_ExtInf.mColorScaleState.scaleSelect);
                                        if (mHotBar != null) {
                                        // The max view is shown by default and hidden only in auto
                                        // scale mode.
                                        mHotBar.setMaxViewVisible(true);
                                        // The two booleans passed per mode are: auto and ratio
                                        // false/false, down true/false, up false/true, section and
                                        // menu true/true, and any other value false/false.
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

                                        /**
                                         * 图像模式
                                         */
                                        mMenuPanel.mMenuPanelListener_4OutCall.onClick_imgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                                        // Only fusion mode restores the slider, with fuseValue
                                        // scaled to 0-100, e.g. 0.5 gives (int)(100 * 0.5) = 50.
                                        if (mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_ronghe) {
                                            mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (100 * mBmp_ExtInf.mImageModeState.fuseValue), false);
                                        }

                                        /**
                                         * 标记点
                                         */
                                        if (mBmp_ExtInf.mTempMarkBean != null) {
                                            // Only marks that are on are sent to the menu; marks
                                            // that are off get no call.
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
                            }


                            //++++++++++初始化撤销按钮++++++++++//
                            if (outer.checkHasOldData()) {
                                // The reverse button is set up only when the panel reports old
                                // data.
                                outer.initReverseBtn(true);
                            }

                            //*****区域&测温点&差分温度*****//
                            if (mBmp_ExtInf.dataObjList != null) {
                                for (DataObj mDataObj : mBmp_ExtInf.dataObjList) {
                                    // genUUID is called on each saved object before the panel adds
                                    // it.
                                    mDataObj.genUUID();
                                    outer.addOldObj(mDataObj);
                                }
                                // Each entry in the data panel's list is copied field by field;
                                // the copy shares childList and parentObj with the original.
                                List<DataObj> temp = outer.mDataPanel.getDataList();
                                for (DataObj mDataObj : temp) {
                                    DataObj mDataObj_New = new DataObj();
                                    mDataObj_New.name = mDataObj.name;
                                    mDataObj_New.type = mDataObj.type;
                                    mDataObj_New.id = mDataObj.id;
                                    mDataObj_New.uuId = mDataObj.uuId;
                                    mDataObj_New.left = mDataObj.left;
                                    mDataObj_New.right = mDataObj.right;
                                    mDataObj_New.top = mDataObj.top;
                                    mDataObj_New.bottom = mDataObj.bottom;
                                    mDataObj_New.minTemp = mDataObj.minTemp;
                                    mDataObj_New.maxTemp = mDataObj.maxTemp;
                                    mDataObj_New.averageTemp = mDataObj.averageTemp;
                                    mDataObj_New.childList = mDataObj.childList;
                                    mDataObj_New.isCounting = mDataObj.isCounting;
                                    mDataObj_New.childList = mDataObj.childList;
                                    if (mDataObj.parentObj != null) {
                                        mDataObj_New.parentObj = mDataObj.parentObj;
                                    }
                                    // Only objects not already counting are queued, each as an
                                    // ACTION_count message delayed by 10 ms.
                                    if (!mDataObj_New.isCounting) {
                                        Message msg = new Message();
                                        msg.what = Handler_AreaCounter.ACTION_count;
                                        msg.obj = mDataObj_New;
                                        outer.handler_AreaCounter.sendMessageDelayed(msg, 10);
                                    }
                                }
                            }
                            // Compare entries are added back in their saved order.
                            if (mBmp_ExtInf.compareBeanList != null) {
                                for (CompareBean mCompareBean : mBmp_ExtInf.compareBeanList) {

                                    outer.mDataPanel_Compare.addData(mCompareBean);
                                }
                            }

                            outer.updateDataPanel();
                            // hasInit is set only after every restore step above has run in this
                            // UI pass.
                            outer.hasInit = true;
                        }
                    });
                }
            }).
                    start();
        }
    }
}
