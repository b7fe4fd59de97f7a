/*
 * Callbacks the edit manager uses to report to its host: loading-dialog state, the thumbnail, and
 * the parsed data. They are invoked from the loading thread, so hosts must move UI work to the UI
 * thread.
 */
package com.mitezo.device.ut384eplus.page.edit;

import android.graphics.Bitmap;

import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.utils.DrawUtils;
import com.mitezo.device.x640.utils.TempMath_x640;

public interface ImgEditMgrCall {

    void onCall_ShowLoadingDialog(boolean isShowLoadDialog);

    void onCall_Finish(boolean isFinish);

    void onCall_ThumbnailBitmap(Bitmap bitmap);

    void onCall_DataBean(Bean_640X bean_640X,TempMath_x640 tempMath_x640 ,AnalysisBeanSet analysisBeanSet,DrawUtils drawUtils);
}
