/*
 * Toggles a mark tool: handleMarkToolClick sends the tool code to the device as a text command,
 * then copies isSelected into the matching flag of the shared mTempMarkBean. Codes for centre,
 * max, min and data each map to one flag. Any other code is only sent.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;

import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.socket.cmd.CmdType_Live;
import com.mitezo.uti260bj.socket.request.Req_SendOnly;
import com.mitezo.uti260bj.socket.v2.Request_V2;

public class Handler_MarkTool {
    String TAG = "Handler_MarkTool";

    VModelMain modelMain;
    Context mContext;

    public Handler_MarkTool(VModelMain modelMain) {
        this.modelMain = modelMain;
        this.mContext = modelMain.getApplication();
    }

    public void handleMarkToolClick(int type, boolean isSelected) {
        try {
            //1.发送命令
            String sendStr_appData = CmdType_Live.CMD_markTool + "+" + type;
            Req_SendOnly req_sendOnly = new Req_SendOnly(null,null,sendStr_appData,null);
            Request_V2 request = new Request_V2();
            request.mBaseRunnable = req_sendOnly;
            // The send comes first; if it throws, the catch skips the flag update, so the local
            // flags keep their previous values.
            modelMain.mBaseSocketService.doRequest(request);
            //2.更新tempMarkBean
            Bmp_ExtInf bmp_extInf = modelMain.mBmp_ExtInf;
            // Each flag simply takes the value of isSelected, so a repeated click with the same
            // value leaves it unchanged.
            if (type == MenuID.MarkMode.Type_markAble_Cent) {
                if (isSelected) {
                    bmp_extInf.mTempMarkBean.markAble_Cent = true;
                } else {
                    bmp_extInf.mTempMarkBean.markAble_Cent = false;
                }
            }
            if (type == MenuID.MarkMode.Type_markAble_Max) {
                if (isSelected) {
                    bmp_extInf.mTempMarkBean.markAble_Max = true;
                } else {
                    bmp_extInf.mTempMarkBean.markAble_Max = false;
                }
            }
            if (type == MenuID.MarkMode.Type_markAble_Min) {
                if (isSelected) {
                    bmp_extInf.mTempMarkBean.markAble_Min = true;
                } else {
                    bmp_extInf.mTempMarkBean.markAble_Min = false;
                }
            }
            // The four checks are separate ifs rather than else-ifs, but a type can equal at most
            // one constant only if the MenuID values differ.
            if (type == MenuID.MarkMode.Type_markAble_Data) {
                if (isSelected) {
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
