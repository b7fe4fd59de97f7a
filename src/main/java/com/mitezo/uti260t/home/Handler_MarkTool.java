/*
 * Forwards a mark-tool button to the device and mirrors its on or off state in the shared
 * temporary mark settings, with one flag each for the centre, maximum, minimum and data marks.
 */
package com.mitezo.uti260t.home;

import android.content.Context;

import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.socket.cmd.CmdType_Live;
import com.mitezo.uti260t.socket.request.Req_SendOnly;
import com.mitezo.uti260t.socket.v2.Request_V2;

public class Handler_MarkTool {
    VModelMain modelMain;
    Context mContext;
    String TAG = "Handler_MarkTool";

    public Handler_MarkTool(VModelMain modelMain) {
        this.modelMain = modelMain;
        mContext = modelMain.getApplication();
    }

    /**
     * The command is sent for every toolType before any flag changes, so types other than the four
     * mark types are only sent. If the send throws, the catch skips the flag update.
     */
    public void handleMarkToolClick(int toolType, boolean pressed) {
        try {
            String cmdContent = CmdType_Live.CMD_markTool + "+" + toolType;
            Req_SendOnly requestRunnable = new Req_SendOnly(null, null, cmdContent, null);
            Request_V2 request = new Request_V2();
            request.mBaseRunnable =requestRunnable;

            modelMain.mBaseSocketService.doRequest(request);

            Bmp_ExtInf bmp_extInf = modelMain.mBmp_ExtInf;
            // Each branch copies pressed into its flag, so the if/else is the same as
            // markAble_Cent = pressed.
            if (toolType == MenuID.MarkMode.Type_markAble_Cent) {
                if (pressed) {
                    bmp_extInf.mTempMarkBean.markAble_Cent = true;
                } else {
                    bmp_extInf.mTempMarkBean.markAble_Cent = false;
                }
            }

            if (toolType == MenuID.MarkMode.Type_markAble_Max) {
                if (pressed) {
                    bmp_extInf.mTempMarkBean.markAble_Max = true;
                } else {
                    bmp_extInf.mTempMarkBean.markAble_Max = false;
                }
            }

            if (toolType == MenuID.MarkMode.Type_markAble_Min) {
                if (pressed) {
                    bmp_extInf.mTempMarkBean.markAble_Min = true;
                } else {
                    bmp_extInf.mTempMarkBean.markAble_Min = false;
                }
            }

            if (toolType == MenuID.MarkMode.Type_markAble_Data) {
                if (pressed) {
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
