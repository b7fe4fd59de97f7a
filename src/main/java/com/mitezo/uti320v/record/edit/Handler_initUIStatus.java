/*
 * Restores a saved record's editing state into the file edit panel. The heavy work runs on a new
 * background thread while a progress dialog shows: it computes coordinates, sets the display unit
 * and fills the two gray arrays from the raw plate bytes. Everything that touches views is then
 * posted to the UI thread. There the image, colour bar, marks, palette, colour scale, image mode,
 * measurement objects and comparison data are replayed in turn, and hasInit is set last.
 */
package com.mitezo.uti320v.record.edit;

import android.os.Message;
import android.util.Log;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.util.ColorUtil;
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.common.ColorBoard;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.record.FileEditPanel;
import com.mitezo.uti320v.record.MenuPanel_Folder;
import com.mitezo.uti320v.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_initUIStatus {
    /**
     * Held weakly, so get() yields null once the panel has been collected; this must run while the
     * panel is alive.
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

        /**初始化基本数据*/
        if (mBmp_ExtInf == null) {
            // With no record metadata nothing is restored and hasInit is left unchanged.
            return;
        }

        /**初始化UI*/
        if (mBmp_ExtInf != null) {
            // The thread is started and never joined. The method returns at once, and the restore
            // finishes later through the posted runnables.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Posts to the view go to the UI thread's queue in order. This show runs
                        // before the hide in the finally block, and both run before the restore
                        // runnable posted after it.
                        outer.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                outer.showProgressDialog(true, " ");
                            }
                        });

                        EditUtil.calCoordinate(outer.getActivity(), mBmp_ExtInf);
                        HotUnitBean bean = new HotUnitBean();
                        bean.name = ModuleConfig.getHotUnitName(outer.getContext());
                        bean.id = ModuleConfig.getHotUnitType(outer.getContext());
                        bean.type = ModuleConfig.getHotUnitType(outer.getContext());
                        // Overwrites any unit already on the record with the name and type from
                        // the current module configuration.
                        mBmp_ExtInf.mHotUnitBean_Display = bean;


                        // The plain and AGC gray buffers are both filled from the same plate bytes
                        // by two OneArray calls.
                        outer.array_gray_temp = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
                        outer.array_gray_temp_agc = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
                        Thread.sleep(100);

                    } catch (Exception e) {
                        // A failure is only logged. The finally block still hides the dialog, and
                        // the restore runnable below is still posted, so the UI is rebuilt with
                        // whatever was computed.
                        e.printStackTrace();
                    } finally {
                        outer.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                outer.showProgressDialog(false, " ");
                            }
                        });

                    }


                    //更新UI
                    outer.getRoot().post(new Runnable() {
                        // Runs on the UI thread after the progress dialog has been hidden. It
                        // first refreshes the image with both flags true, then updates the theme.
                        @Override
                        public void run() {
                            //刷新画面
                            outer.handler_ImgRefresh.onImgRefresh(true, true);
                            //刷新颜色条
                            outer.updateTheme();
                            // The hot bar is initialised before its colours are set from the
                            // record's palette index. The key temperature view is updated only
                            // when a hot bar exists.
                            outer.initHotBar(true);
                            if (mHotBar != null) {
                                mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(outer.getContext(), mBmp_ExtInf.index_colorPlane));
                                outer.handler_updateKeyTempView.updateKeyTempView();
                            }

                            //标记工具
                            if (mBmp_ExtInf.mTempMarkBean != null) {
                            // Each of the four mark types is applied with its saved flag, true or
                            // false, so marks switched off in the record are also applied here as
                            // off.
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Cent, mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Max, mBmp_ExtInf.mTempMarkBean.markAble_Max);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Min, mBmp_ExtInf.mTempMarkBean.markAble_Min);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Data, mBmp_ExtInf.mTempMarkBean.markAble_Data);
                            }


                            // Without a menu panel or its listener, this whole block is skipped,
                            // including the hot bar indicator setup nested inside it.
                            if (mMenuPanel != null && mMenuPanel.mMenuPanelListener_4OutCall != null) {
                                //调色板
                                mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(mBmp_ExtInf.index_colorPlane, null);
                                //色阶
                                {
                                    // The saved scale selection drives both the menu listener call
                                    // and the hot bar indicator mode below.
                                    int scaleIndex = mBmp_ExtInf.mColorScaleState.scaleSelect;
                                    Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex:>>>>>" + scaleIndex);
                                    mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(mBmp_ExtInf.mColorScaleState.scaleSelect);

                                    if (mHotBar != null) {
                                    // The max view is made visible first, so only the Auto branch
                                    // ends with it hidden.
                                    mHotBar.setMaxViewVisible(true);
                                    // Scale mode maps to the two indicator flags as follows: Auto
                                    // gives false,false; Ratio false,false; Down true,false; UP
                                    // false,true; Section and Menu true,true; any other value
                                    // false,false.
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


                                }

                                //图像模式
                                {

                                    mMenuPanel.mMenuPanelListener_4OutCall.onClick_imgMode(mBmp_ExtInf.mImageModeState.imageSelect);

                                    if (mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_ronghe) {
                                        // Only ronghe mode replays the fuse value, scaled to a
                                        // whole percent by a truncating cast: a fuseValue of 0.5
                                        // becomes 50.
                                        mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100), false);
                                    }
                                }
                                //标记
                                {
                                    // Unlike the mark tool calls above, the menu receives a click
                                    // only for marks that are on; false flags send nothing.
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


                            // The reverse button is set up only when the panel reports old data.
                            if (outer.checkHasOldData()) {
                                outer.initReverseBtn(true);
                            }
                            {
                                // Skipped when the record has no saved objects, which also skips
                                // the area recount below.
                                if (mBmp_ExtInf.dataObjList != null) {
                                    for (DataObj data : mBmp_ExtInf.dataObjList) {
                                        // Each saved object gets a freshly generated UUID before
                                        // it is added back as an old object.
                                        data.genUUID();
                                        outer.addOldObj(data);
                                    }
                                    // Each entry now in the data panel gets a shallow copy:
                                    // childList and parentObj are the same references as in the
                                    // original, not duplicated.
                                    for (DataObj dataObj : outer.mDataPanel.getDataList()) {
                                        DataObj data = new DataObj();
                                        {
                                            data.name = dataObj.name;
                                            data.type = dataObj.type;
                                            data.id = dataObj.id;
                                            data.uuId = dataObj.uuId;
                                            data.left = dataObj.left;
                                            data.right = dataObj.right;
                                            data.top = dataObj.top;
                                            data.bottom = dataObj.bottom;
                                            data.minTemp = dataObj.minTemp;
                                            data.maxTemp = dataObj.maxTemp;
                                            data.averageTemp = dataObj.averageTemp;
                                            data.childList = dataObj.childList;
                                            data.isCounting = dataObj.isCounting;

                                            data.childList = dataObj.childList;
                                            if (dataObj.parentObj != null) {
                                                data.parentObj = dataObj.parentObj;
                                            }
                                            // Objects not already counting are queued to the area
                                            // counter as ACTION_count messages delayed by 10 ms,
                                            // each carrying its copy.
                                            if (!data.isCounting) {
                                                Message msg = new Message();
                                                msg.what = Handler_AreaCounter.ACTION_count;
                                                msg.obj = data;
                                                outer.handler_AreaCounter.sendMessageDelayed(msg, 10);
                                            }
                                        }
                                    }
                                }
                            }


                            // Comparison entries are added to the compare panel in their saved
                            // order.
                            if (mBmp_ExtInf.compareBeanList != null) {
                                for (CompareBean data : mBmp_ExtInf.compareBeanList) {
                                    outer.mDataPanel_Compare.addData(data);
                                }

                            }

                            outer.updateDataPanel();
                            // Set last, after every restore step above, so hasInit reads true only
                            // once the saved state has been replayed.
                            outer.hasInit = true;


                        }
                    });
                }
            }).start();


        }


    }
}
