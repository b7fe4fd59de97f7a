/*
 * Restores the edit screen from a loaded image's extra info after the panel opens, and does
 * nothing when none is loaded. A new background thread shows a progress dialog while it computes
 * coordinates, sets the display temperature unit and builds two arrays from plat_byte. All view
 * work is then posted to the root view's UI thread. There it refreshes the image, theme and hot
 * bar, and replays the saved palette, scale mode, image mode and marks. It then re-adds stored
 * data objects and compare entries, and finally sets hasInit.
 */
package com.mitezo.uti260e.record.edit;

import android.os.Message;
import android.util.Log;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.util.ColorUtil;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.common.ColorBoard;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.record.FileEditPanel;
import com.mitezo.uti260e.record.MenuPanel_Folder;
import com.mitezo.uti260e.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_initUIStatus {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_initUIStatus(FileEditPanel outer) {
        mOuter = new WeakReference<>(outer);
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
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Views may only be touched on the UI thread, so this worker thread shows
                        // and hides the dialog through post.
                        outer.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                outer.showProgressDialog(true, " ");
                            }
                        });

                        // Runs off the UI thread, before any posted view work reads mBmp_ExtInf.
                        EditUtil.calCoordinate(outer.getActivity(),mBmp_ExtInf);

                        HotUnitBean hotUnitBean = new HotUnitBean();
                        hotUnitBean.name = ModuleConfig.getHotUnitName(outer.getContext());
                        // The id and type fields both take the configured unit type.
                        hotUnitBean.id = ModuleConfig.getHotUnitType(outer.getContext());
                        hotUnitBean.type = ModuleConfig.getHotUnitType(outer.getContext());
                        mBmp_ExtInf.mHotUnitBean_Display = hotUnitBean;

                        // Each of the two fields gets its own OneArray call on the same plat_byte
                        // data.
                        outer.array_gray_temp = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
                        outer.array_gray_temp_agc = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);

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
                    // This is posted after the hide request, so on the UI thread it runs once the
                    // dialog has been told to close.
                    outer.getRoot().post(new Runnable() {
                        @Override
                        public void run() {

                            // The image refresh runs first, ahead of the theme, the hot bar and
                            // the palette that are applied on top of it.
                            outer.handler_ImgRefresh.onImgRefresh(true, true);

                            //设置主题
                            outer.updateTheme();

                            outer.initHotBar(true);


                            //初始化调色板
                            if (mHotBar != null) {
                                // The palette colors are looked up by the saved index_colorPlane,
                                // and the key temperature view is then updated.
                                mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(outer.getContext(), mBmp_ExtInf.index_colorPlane));
                                outer.handler_updateKeyTempView.updateKeyTempView();
                            }


                            //InitMarkShow
                            if (mBmp_ExtInf.mTempMarkBean != null) {
                            // Each of the four marks is applied with its saved flag, so a mark
                            // saved as off is passed false.
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Cent, mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Max, mBmp_ExtInf.mTempMarkBean.markAble_Max);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Min, mBmp_ExtInf.mTempMarkBean.markAble_Min);
                            outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Data, mBmp_ExtInf.mTempMarkBean.markAble_Data);
                            }

                            //初始化Hotbar显示
                            if (mMenuPanel != null && mMenuPanel.mMenuPanelListener_4OutCall != null) {
                                // Replays the saved palette, scale mode, image mode and marks by
                                // calling mMenuPanelListener_4OutCall. The whole block is skipped
                                // if the menu panel or its listener is null.
                                mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(mBmp_ExtInf.index_colorPlane, null);
                                int scaleIndex = mBmp_ExtInf.mColorScaleState.scaleSelect;
                                Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex:>>>>>" + scaleIndex);
                                mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(mBmp_ExtInf.mColorScaleState.scaleSelect);
                                if (mHotBar != null) {
                                // The max view starts visible, and only Auto hides it. The two
                                // setIndicatorMode flags are Down (true, false), UP (false, true),
                                // Section and Menu (true, true), and Auto, Ratio and any other
                                // value (false, false).
                                mHotBar.setMaxViewVisible(true);
                                /* Scale*/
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

                                mMenuPanel.mMenuPanelListener_4OutCall.onClick_imgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                                if (mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_ronghe) {
                                    // Only Type_ronghe replays the slider: a fuseValue of 0.5f
                                    // becomes progress (int)(0.5*100) = 50, sent with a null view
                                    // and false.
                                    mMenuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (mBmp_ExtInf.mImageModeState.fuseValue * 100), false);
                                }

                                if (mBmp_ExtInf.mTempMarkBean != null) {
                                    // Unlike the handleMarkToolClick calls above, only marks saved
                                    // as on are sent here, each with true.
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


                            // The reverse button is set up only when the panel reports existing
                            // data, the same check the clear dialog uses.
                            if (outer.checkHasOldData()) {
                                outer.initReverseBtn(true);
                            }

                            //添加数据
                            if (mBmp_ExtInf.dataObjList != null) {

                                //old data List
                                for (DataObj obj : mBmp_ExtInf.dataObjList) {
                                    // genUUID runs on each saved object before the object is
                                    // passed to addOldObj.
                                    obj.genUUID();
                                    outer.addOldObj(obj);
                                }

                                //new data List
                                for (DataObj obj : outer.mDataPanel.getDataList()) {
                                    DataObj obj1 = new DataObj();
                                    obj1.name = obj.name;
                                    obj1.type = obj.type;
                                    obj1.id = obj.id;
                                    obj1.uuId = obj.uuId;
                                    obj1.left = obj.left;
                                    obj1.right = obj.right;
                                    obj1.top = obj.top;
                                    obj1.bottom = obj.bottom;
                                    obj1.minTemp = obj.minTemp;
                                    obj1.maxTemp = obj.maxTemp;
                                    obj1.averageTemp = obj.averageTemp;
                                    obj1.childList = obj.childList;

                                    obj1.isCounting = obj.isCounting;
                                    obj1.childList = obj.childList;
                                    if (obj.parentObj != null) {
                                        obj1.parentObj = obj.parentObj;
                                    }

                                    // Each copy that is not already counting is queued to
                                    // handler_AreaCounter as ACTION_count with a 10 ms delay. This
                                    // only happens when dataObjList is non-null.
                                    if (!obj1.isCounting) {
                                        Message msg = new Message();
                                        msg.what = Handler_AreaCounter.ACTION_count;
                                        msg.obj = obj1;
                                        outer.handler_AreaCounter.sendMessageDelayed(msg, 10);
                                    }

                                }


                            }

                            //对比列表
                            if (mBmp_ExtInf.compareBeanList != null) {
                                // Compare entries are added to the compare panel in their saved
                                // order.
                                for (CompareBean bean : mBmp_ExtInf.compareBeanList) {
                                    outer.mDataPanel_Compare.addData(bean);
                                }
                            }
                            //updateDataPanel
                            outer.updateDataPanel();

                            // hasInit becomes true before the delayed area-count messages are
                            // handled, since those run at least 10 ms later.
                            outer.hasInit = true;
                        }
                    });
                }
            }).start();

        }
    }
}
