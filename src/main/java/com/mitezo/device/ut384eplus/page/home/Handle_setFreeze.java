/*
 * Switches the home screen between live and frozen images. setFreeze stores the flag, passes it to
 * HomeView and HomeConnectMgr, sends the freeze command to both IR and visible streams, and swaps
 * the capture icon. While frozen, the analysis overlay ignores touch, the tool bar is hidden and
 * the focus index is reset. Unfreezing shows the tool bar and re-enables touch only when touch
 * focus is off.
 */
package com.mitezo.device.ut384eplus.page.home;

import android.util.Log;
import android.view.View;

import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.MainActy_ut384e;
import com.mitezo.device.ut384eplus.connect.HomeConnectMgr;

public class Handle_setFreeze {
    MainActy_ut384e mMainActy_ut384e;
    HomeView mHomeView;
    /**
     * Only setFreeze changes this flag.
     */
    boolean isFreeze = false;

    public Handle_setFreeze(MainActy_ut384e mainActy_ut384e, HomeView homeView) {
        mMainActy_ut384e = mainActy_ut384e;
        mHomeView = homeView;
    }

    public boolean isFreeze() {
        return isFreeze;
    }

    public void setFreeze(boolean flag) {
        Log.e("setFreeze", "setFreeze isFreeze=" + flag);
        isFreeze = flag;
        mHomeView.setFreeze(isFreeze);
        HomeConnectMgr.getInstance().setFreeze(isFreeze);
        View ly_toolBar = mHomeView.getRoot().findViewById(R.id.ly_toolBar);
        if (isFreeze) {
            freezeStream(2,true);
            mHomeView.ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_freeze_);
            mHomeView.mAnalysisView_RT.setEnableTouch(false);

            ly_toolBar.setVisibility(View.INVISIBLE);
            mHomeView.FocusIndex = 0;
            mHomeView.checkToolBarStyle();
        } else {
            freezeStream(2,false);
            mHomeView.ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_pz_1);
            mHomeView.mAnalysisView_RT.setEnableTouch(!mHomeView.onTouchFocus);

            ly_toolBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送冻结指令
     *
     * @param type   0：IR    1：VI   2：IR+VI
     * @param action 动作 true=开启冻结 false = 关闭冻结
     */
    private void freezeStream(int type, boolean action) {
        // Failures are only printed; each stream's command is sent even if the other one fails.
        try {
            if (type == 0 || type == 2) {
                HomeConnectMgr.getInstance().getIrStream().freezeVideo(action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (type == 1 || type == 2) {
                HomeConnectMgr.getInstance().getViStream().freezeVideo(action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
