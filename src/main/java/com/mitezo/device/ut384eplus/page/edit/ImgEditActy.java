/*
 * Opens a saved thermal capture for editing. It reads the file path from the launching intent,
 * builds the view and runs an ImgEditMgr load on a background thread. The manager reports back
 * through ImgEditMgrCall, and each callback moves its work to the UI thread before it touches any
 * view. When the parsed data arrives, a Handle_InitData fills the screen. Later palette or
 * light-mode changes and saves come in through ImgEditViewCall and reuse the manager's bean,
 * bitmaps and view size.
 */
package com.mitezo.device.ut384eplus.page.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.example.mybasemodule.utils.other.DebugLog;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.device.x640.utils.DrawUtils;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.DeviceConfig;

import java.io.File;

public class ImgEditActy extends BaseActivity {


    ImgEditView mImgEditView;
    ImgEditMgr mImgEditMgr;
    String filePath;
    DeviceType deviceType;
    /**
     * Stays null until the manager delivers parsed data, so view actions that need it must check
     * for null first.
     */
    Handle_InitData handle_initData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImgEditView = new ImgEditView(this, this);
        View view = mImgEditView.getRoot();
        setContentView(view);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view, Color.parseColor("#000000"));

        // The launcher must supply the path under the "FilePath" extra; a missing extra leaves it
        // null, and new File then throws.
        filePath = getIntent().getStringExtra("FilePath");
        File file = new File(filePath);
        deviceType = DeviceConfig.getDeviceTypeByFile(file);
        DebugLog.d(">>>>>>>>>>>ImgEditActy DeviceType:" + deviceType);

        mImgEditView.setTitle(file.getName());
        // The manager and its callbacks must exist before the loading thread starts, because that
        // thread calls into them.
        initEditMgr();
        bindViewClick();

        showLoading();
        // Parsing and bitmap building run off the main thread; the callbacks registered in
        // initEditMgr bring the results back.
        new Thread(() -> {
            mImgEditMgr.loadData(filePath);
            dismissLoading();
        }).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyEditMgr();
        if (mImgEditView != null) {
            mImgEditView.onDestroy();
        }
    }


    /**
     * 底层，逻辑业务处理
     */
    private void initEditMgr() {
        mImgEditMgr = new ImgEditMgr(context);
        mImgEditMgr.setImgEditMgrCall(new ImgEditMgrCall() {

            @Override
            public void onCall_ShowLoadingDialog(boolean isShowLoadDialog) {
                // Posted to the root view because the manager calls this from the loading thread,
                // where dialogs cannot be shown.
                mImgEditView.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowLoadDialog) {
                            showLoadingDialog();
                        } else {
                            dismissLoadingDialog();
                        }
                    }
                });

            }

            @Override
            public void onCall_Finish(boolean isFinish) {

            }

            @Override
            public void onCall_ThumbnailBitmap(Bitmap bitmap) {
                //显示缩略图
                runOnUiThread(() -> mImgEditView.iv_ActEdit.setImageBitmap(bitmap));

            }

            @Override
            public void onCall_DataBean(Bean_640X bean_640X, TempMath_x640 tempMath_x640,
                                        AnalysisBeanSet analysisBeanSet, DrawUtils drawUtils) {

                //初始化所有数据，并显示
                handle_initData = new Handle_InitData(context, ImgEditActy.this, mImgEditView);
                // The handler is built on the loading thread but runs only on the UI thread, where
                // it writes into the views; keeping it in the field is also what makes onUpdateMap
                // work.
                runOnUiThread(() -> handle_initData.handle(
                        bean_640X,
                        tempMath_x640,
                        analysisBeanSet,
                        drawUtils));
            }
        });

    }

    private void destroyEditMgr() {
        mImgEditMgr = null;
    }


    private void bindViewClick() {
        ImgEditViewCall call = new ImgEditViewCall() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onSave() {
                try {
                    // 保存数据
                    Bean_640X bean_640X = mImgEditMgr.bean_640X;
                    // Saving uses the same view size the manager computed for display; any
                    // exception is only printed, so the screen stays open.
                    int ImageWidth = mImgEditMgr.ImgView_W;
                    int ImageHeight = mImgEditMgr.ImgView_H;
                    Handle_Save handle_save = new Handle_Save(ImgEditActy.this, mImgEditView, bean_640X, ImageWidth, ImageHeight, filePath, deviceType);
                    handle_save.saveCapture();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onUpdateMap() {
                //刷新色带、颜色模式等设置后，更新所有图像
                if (handle_initData != null && mImgEditMgr != null) {
                    // Does nothing until data has loaded; the current light mode and focused
                    // palette item are read from the view and applied to every map, together with
                    // the manager's bitmaps.
                    LightMode lightMode = mImgEditView.lightMode;
                    int FocusIndex_PaletteItem = mImgEditView.FocusIndex_PaletteItem;
                    if (handle_initData.hasInit) {
                        handle_initData.update_AllMap(lightMode, FocusIndex_PaletteItem, mImgEditMgr.imgUtils,
                                mImgEditMgr.viImg, mImgEditMgr.srcViImg);
                    } else {
                        handle_initData.update_AllMap(lightMode, FocusIndex_PaletteItem, mImgEditMgr.imgUtils,
                                mImgEditMgr.viImg, mImgEditMgr.srcViImg);
                    }
                }

            }
        };
        mImgEditView.setImgEditViewCall(call);

    }


}
