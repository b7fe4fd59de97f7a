/*
 * Sends a mark-tool command to the device and records the on/off state of the four mark flags in
 * the shared temperature-mark bean. The command goes out before the flag is set, for every intKey.
 */
package com.mitezo.uti320e.home;

import android.content.Context;

import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.socket.cmd.CmdType_Live;
import com.mitezo.uti320e.socket.request.Req_SendOnly;
import com.mitezo.uti320e.socket.v2.Request_V2;

public class Handler_MarkTool {
    String TAG = "Handler_MarkTool";
    Context mContext;
    VModelMain modelMain;

    public Handler_MarkTool(VModelMain m) {
        this.modelMain = m;
        this.mContext = modelMain.getApplication();
    }


    /**
     * isTrue only matters for the four mark-able keys; other keys just send the command.
     */
    public void handleMarkToolClick(int intKey, boolean isTrue) {
        try {
            String cmd = CmdType_Live.CMD_markTool + "+" + intKey;
            Req_SendOnly mBaseRunnable = new Req_SendOnly(null, null, cmd, null);
            Request_V2 request = new Request_V2();
            request.mBaseRunnable = mBaseRunnable;
            // If queuing the request throws, the catch skips the flag updates below, so local
            // state stays as it was.
            modelMain.mBaseSocketService.doRequest(request);

            // Each branch below just copies isTrue into the matching field of mTempMarkBean.
            Bmp_ExtInf m = modelMain.mBmp_ExtInf;
            // Only one of these checks can match a given key. Flags for the other keys keep their
            // earlier values.
            if (intKey == MenuID.MarkMode.Type_markAble_Cent) {
                if (isTrue) {
                    m.mTempMarkBean.markAble_Cent = true;
                } else {
                    m.mTempMarkBean.markAble_Cent = false;
                }
            }
            if (intKey == MenuID.MarkMode.Type_markAble_Max) {
                if (isTrue) {
                    m.mTempMarkBean.markAble_Max = true;
                } else {
                    m.mTempMarkBean.markAble_Max = false;
                }
            }
            if (intKey == MenuID.MarkMode.Type_markAble_Min) {
                if (isTrue) {
                    m.mTempMarkBean.markAble_Min = true;
                } else {
                    m.mTempMarkBean.markAble_Min = false;
                }
            }
            if (intKey == MenuID.MarkMode.Type_markAble_Data) {
                if (isTrue) {
                    m.mTempMarkBean.markAble_Data = true;
                } else {
                    m.mTempMarkBean.markAble_Data = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
