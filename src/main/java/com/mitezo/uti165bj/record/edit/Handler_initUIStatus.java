/*
 * Rebuilds the edit panel's whole display from the loaded image info in two phases. A worker
 * thread posts a progress dialog, computes coordinates, sets the display hot unit and fills the
 * panel's two gray arrays; it hides the dialog in finally even when an exception occurs. It then
 * posts one main-thread task that refreshes the image, theme and hot bar, and replays the saved
 * marks, colour style, scale mode and image mode through the menu listener. That task also re-adds
 * saved area objects and queues their counting, restores comparison data, and finally sets
 * hasInit. Because every step posts to the same root view, the dialog hides before the restore
 * task runs.
 */
package com.mitezo.uti165bj.record.edit;

import android.os.Message;
import android.util.Log;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.util.ColorUtil;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.common.ColorBoard;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.record.FileEditPanel;
import com.mitezo.uti165bj.record.MenuPanel_Folder;
import com.mitezo.uti165bj.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_initUIStatus{
	private WeakReference<FileEditPanel> mOuter ;
	public Handler_initUIStatus(FileEditPanel outer){
		mOuter = new WeakReference<FileEditPanel >(outer);
	}
	
	public void initUIStatus() {
		final FileEditPanel outer = mOuter.get();
		final Bmp_ExtInf  mBmp_ExtInf = outer.mBmp_ExtInf;
		final HotBar  mHotBar = outer.mHotBar;
		final MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
		// Without image info there is nothing to restore, so hasInit stays unset.
		if (mBmp_ExtInf == null) {
			return;
		}
		if (mBmp_ExtInf != null) {
			new Thread(new Runnable() {
				public void run() {
					try {
						// UI calls are posted because the code around them runs off the main
						// thread.
						outer.getRoot().post(new Runnable() {
							@Override
							public void run() {
								outer.showProgressDialog(true, " ");
							}
						});
						// The coordinate work runs on the worker thread, before any UI step that
						// depends on it is posted.
						EditUtil.calCoordinate(outer.getActivity(), mBmp_ExtInf);
						HotUnitBean bean = new HotUnitBean();
						bean.name = ModuleConfig.getHotUnitName(outer.getContext());
						// Both id and type take the value of getHotUnitType.
						bean.id = ModuleConfig.getHotUnitType(outer.getContext());
						bean.type = ModuleConfig.getHotUnitType(outer.getContext());
						mBmp_ExtInf.mHotUnitBean_Display = bean;					

						// 密度映射
						outer.array_gray_temp = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
						// Two arrays are built by separate calls on the same plat_byte data.
						outer.array_gray_temp_agc = ColorUtil.OneArray(mBmp_ExtInf.plat_byte);
						
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					} finally{
						outer.getRoot().post(new Runnable() {
							@Override
							public void run() {
								outer.showProgressDialog(false, " ");
							}
						});
					}
					 // This post is queued after the finally's dismiss, so it runs after the
					 // dialog hides.
					 outer.getRoot().post(new Runnable() {
						public void run() {
							outer.handler_ImgRefresh.onImgRefresh(true, true);
							outer.updateTheme();
							outer.initHotBar(true);

							if (mHotBar != null) {
								mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(
										outer.getContext(), mBmp_ExtInf.index_colorPlane));
								outer.handler_updateKeyTempView.updateKeyTempView();
							}

							if (mBmp_ExtInf.mTempMarkBean != null) {
							// Each of the four mark tools is replayed with its stored flag,
							// whether true or false.
							outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Cent,
									mBmp_ExtInf.mTempMarkBean.markAble_Cent);
							outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Max,
									mBmp_ExtInf.mTempMarkBean.markAble_Max);
							outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Min,
									mBmp_ExtInf.mTempMarkBean.markAble_Min);
							outer.handle_MarkToolClick.handleMarkToolClick(MenuID.MarkMode.Type_markAble_Data,
									mBmp_ExtInf.mTempMarkBean.markAble_Data);
							}
							if (mMenuPanel != null) {
								if (mMenuPanel.mMenuPanelListener_4OutCall != null) {
									mMenuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(
											mBmp_ExtInf.index_colorPlane, null);

									int scaleIndex = mBmp_ExtInf.mColorScaleState.scaleSelect;
									Log.d("handleColorScaleChange",
											">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex:>>>>>"
													+ scaleIndex);
									mMenuPanel.mMenuPanelListener_4OutCall
											.onClick_colorScaleMode(mBmp_ExtInf.mColorScaleState.scaleSelect);
									if (mHotBar != null) {
									// The max view is shown before the mode branch, whatever the
									// mode.
									mHotBar.setMaxViewVisible(true);
									// The flags map as follows: Down gives (true, false), UP gives
									// (false, true), Section and Menu give (true, true), and Auto,
									// Ratio and any other value give (false, false).
									if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Auto) {
										mHotBar.setIndicatorMode(scaleIndex, false, false);
										mHotBar.setMaxViewVisible(true);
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
									mMenuPanel.mMenuPanelListener_4OutCall
											.onClick_imgMode(mBmp_ExtInf.mImageModeState.imageSelect);

									if (mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_ronghe) {
										// The fuse value is scaled to a 0–100 progress value, and
										// the int cast truncates, so 0.357 becomes 35.
										mMenuPanel.mMenuPanelListener_4OutCall
												.onProgressChanged(
														null,
														(int) (mBmp_ExtInf.mImageModeState.fuseValue * 100),
														false);
									}

									if (mBmp_ExtInf.mTempMarkBean != null) {

										// Only marks that are on are sent to onClick_mark; marks
										// that are off are not sent at all.
										if (mBmp_ExtInf.mTempMarkBean.markAble_Cent) {
											mMenuPanel.mMenuPanelListener_4OutCall
													.onClick_mark(
															MenuID.MarkMode.Type_markAble_Cent,
															true);
										}
										if (mBmp_ExtInf.mTempMarkBean.markAble_Max) {
											mMenuPanel.mMenuPanelListener_4OutCall
													.onClick_mark(
															MenuID.MarkMode.Type_markAble_Max,
															true);
										}
										if (mBmp_ExtInf.mTempMarkBean.markAble_Min) {
											mMenuPanel.mMenuPanelListener_4OutCall
													.onClick_mark(
															MenuID.MarkMode.Type_markAble_Min,
															true);
										}
										if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
											mMenuPanel.mMenuPanelListener_4OutCall
													.onClick_mark(
															MenuID.MarkMode.Type_markAble_Data,
															true);
										}

									}
								}
							}
							if (outer.checkHasOldData()) {
								outer.initReverseBtn(true);
							}
							//热点区域
							if (mBmp_ExtInf.dataObjList != null) {
								for (DataObj obj : mBmp_ExtInf.dataObjList) {
									// A fresh UUID is generated before adding, so the object has
									// an id that the copies below carry.
									obj.genUUID();
									outer.addOldObj(obj);
								}
								// 添加热点统计
								for (DataObj bean : outer.mDataPanel.getDataList()) {
									// This is a shallow copy: childList and parentObj still refer
									// to the same objects as the original.
									DataObj objCopy = new DataObj();
									objCopy.name = bean.name;
									objCopy.type = bean.type;
									objCopy.id = bean.id;
									objCopy.uuId = bean.uuId;
									objCopy.left = bean.left;
									objCopy.right = bean.right;
									objCopy.top = bean.top;
									objCopy.bottom = bean.bottom;
									objCopy.minTemp = bean.minTemp;
									objCopy.maxTemp = bean.maxTemp;
									objCopy.averageTemp = bean.averageTemp;
									objCopy.childList = bean.childList;
									objCopy.isCounting = bean.isCounting;
									objCopy.childList = bean.childList;
									if(bean.parentObj!=null){
										objCopy.parentObj = bean.parentObj;
									}
									// Objects already counting are skipped; the others are sent to
									// the area counter with a 10 ms delay.
									if(!objCopy.isCounting){
										Message msg  = new Message();
										msg.what = Handler_AreaCounter.ACTION_count;
										msg.obj = objCopy;
										outer.handler_AreaCounter.sendMessageDelayed(msg,10);
									}
								}
							}
							//对比分析
							if (mBmp_ExtInf.compareBeanList != null) {
								for (CompareBean bean : mBmp_ExtInf.compareBeanList) {
									outer.mDataPanel_Compare.addData(bean);
								}
							}
							outer.updateDataPanel();
							// Set last, after every restore step on the main thread has run.
							outer.hasInit = true;
						}
					});
				}
			}).start();
		}
	}
}
