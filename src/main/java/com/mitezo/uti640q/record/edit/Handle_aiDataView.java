/*
 * Parses a JSON string into DataObj boxes and overlays each one as an AIDataLayout on the given
 * root view. Coordinates are scaled from a 640x512 image to the device width. Views from the
 * previous call are removed first, so each call replaces the whole overlay set.
 */
package com.mitezo.uti640q.record.edit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.socket.parser.Gen_BmpExtInf_aiData;
import com.mitezo.uti640q.widget.AIDataLayout;

import java.util.ArrayList;
import java.util.List;

public class Handle_aiDataView {

    List<AIDataLayout> mViewList = new ArrayList<>();
    public void showAIData(Activity activity, ViewGroup rootView, boolean showVideo, String akJsonStr) {
        try {
            // 解析json
            Gen_BmpExtInf_aiData mParse_AIDATA = new Gen_BmpExtInf_aiData(akJsonStr);
            List<DataObj> list = mParse_AIDATA.doGen();
            // Old views are removed only after parsing succeeds. A parse failure jumps to the
            // catch before this point, so the previous overlays stay in place.
            for (View view: mViewList){
                LayoutUtil.removeView(view);
            }
            mViewList.clear();
            // 组装此dataobj结构， 生成一个view 再显示出来
            for (DataObj obj : list){
                AIDataLayout mAIDataLayout = new AIDataLayout(activity,obj);
                mAIDataLayout.setBackground(activity.getDrawable(R.drawable._640q_shap_aidata_rect));

                // coordinates are based on a 640*512 image
                int left = obj.left;
                int right = obj.right;
                int top = obj.top;
                int bottom = obj.bottom;

                float device_with = DeviceUtil.getDeviceWidth(activity);
                final int  heigh = 512;
                final int  width = 640;
                // Both rates equal device width / 640, apart from truncation of the height. At
                // width 1080, new_heigh is 864 and both rates are 1.6875. A box from (100,50) to
                // (200,150) then becomes 168x168 with margins (168,84).
                float new_heigh = (int) (((float) heigh) / ((float) width) * device_with);
                float rate_ok = device_with/width;
                float rate_oh = new_heigh/heigh;

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        (int)((right-left)*rate_ok),
                        (int)((bottom-top)*rate_oh));
                layoutParams.setMargins((int)(left*rate_ok), (int)(top*rate_oh), 0, 0);
                rootView.addView(mAIDataLayout,layoutParams);
                mViewList.add(mAIDataLayout);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void countKeyValue() {
    }


}
