/*
 * Toggles a mark tool on the device and mirrors the choice locally. The mode is sent as a text
 * command through the model's socket service. For the centre, max, min and data modes, the
 * matching flag in mTempMarkBean is then set to bSelected.
 */
package com.mitezo.uti640q.home;

import android.content.Context;

import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.socket.cmd.CmdType_Live;
import com.mitezo.uti640q.socket.request.Req_SendOnly;
import com.mitezo.uti640q.socket.v2.Request_V2;

import java.nio.charset.StandardCharsets;

public class Handler_MarkTool {
    String TAG = "Handler_MarkTool";
    VModelMain modelMain;
    Context mContext;

    public Handler_MarkTool(VModelMain modelMain) {
        this.modelMain = modelMain;
        mContext = modelMain.getApplication();
    }


    /**
     * 特征模式
     */
    public void handleMarkToolClick(int mode, boolean bSelected) {

        try {
            String cmd_temp = CmdType_Live.CMD_markTool;
            String cmd = cmd_temp + "+" + mode;

            Req_SendOnly reqTemp = new Req_SendOnly(null, null, cmd.getBytes(StandardCharsets.UTF_8), null);
            Request_V2 r = new Request_V2();
            r.mBaseRunnable = reqTemp;

            // The command goes out before the flags change. If building or sending throws, the
            // catch below skips every flag update.
            modelMain.mBaseSocketService.doRequest(r);


            //bmp_extinf 处理选择状态
            Bmp_ExtInf bmp_extInf = modelMain.mBmp_ExtInf;

            // Each check is independent and copies bSelected into its own flag. A mode matching
            // none of the four constants is only sent, with no local change.
            if (mode == MenuID.MarkMode.Type_markAble_Cent) {
                if (bSelected) {
                    bmp_extInf.mTempMarkBean.markAble_Cent = true;

                } else {
                    bmp_extInf.mTempMarkBean.markAble_Cent = false;
                }
            }
            if (mode == MenuID.MarkMode.Type_markAble_Max) {
                if (bSelected) {
                    bmp_extInf.mTempMarkBean.markAble_Max = true;

                } else {
                    bmp_extInf.mTempMarkBean.markAble_Max = false;
                }
            }
            if (mode == MenuID.MarkMode.Type_markAble_Min) {
                if (bSelected) {
                    bmp_extInf.mTempMarkBean.markAble_Min = true;

                } else {
                    bmp_extInf.mTempMarkBean.markAble_Min = false;
                }
            }
            if (mode == MenuID.MarkMode.Type_markAble_Data) {
                if (bSelected) {
                    bmp_extInf.mTempMarkBean.markAble_Data = true;

                } else {
                    bmp_extInf.mTempMarkBean.markAble_Data = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
