/*
 * Switches a mark tool on or off: handleMarkToolClick sends CMD_markTool plus "+" and the type,
 * e.g. type 2 gives CMD_markTool+2. It then copies isOpen into the matching centre, max, min or
 * data flag of mTempMarkBean.
 */
package com.mitezo.uti320v.home;

import android.content.Context;

import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.socket.cmd.CmdType_Live;
import com.mitezo.uti320v.socket.request.Req_SendOnly;
import com.mitezo.uti320v.socket.v2.Request_V2;

public class Handler_MarkTool {

    String TAG = "Handler_MarkTool";
    Context mContext;
    VModelMain modelMain;

    public Handler_MarkTool(VModelMain viewModel) {
        this.modelMain = viewModel;
        this.mContext = viewModel.getApplication();
    }

    /**
     * The command carries only the type, and the on/off state is kept only in the local flag. A
     * type matching none of the four constants is sent but sets no flag. A failed send skips the
     * flag update, because the exception jumps straight to the catch.
     */
    public void handleMarkToolClick(int type, boolean isOpen) {
        try {

            String cmd = CmdType_Live.CMD_markTool + "+" + type;

            Req_SendOnly sendReq = new Req_SendOnly(null, null, cmd, null);

            Request_V2 request = new Request_V2();
            request.mBaseRunnable = sendReq;

            modelMain.mBaseSocketService.doRequest(request);

            Bmp_ExtInf mBmp_ExtInf = modelMain.mBmp_ExtInf;

            if (type == MenuID.MarkMode.Type_markAble_Cent) {
                if (isOpen) {
                    mBmp_ExtInf.mTempMarkBean.markAble_Cent = true;
                } else {
                    mBmp_ExtInf.mTempMarkBean.markAble_Cent = false;
                }
            }

            if (type == MenuID.MarkMode.Type_markAble_Max) {
                if (isOpen) {
                    mBmp_ExtInf.mTempMarkBean.markAble_Max = true;
                } else {
                    mBmp_ExtInf.mTempMarkBean.markAble_Max = false;
                }
            }

            if (type == MenuID.MarkMode.Type_markAble_Min) {
                if (isOpen) {
                    mBmp_ExtInf.mTempMarkBean.markAble_Min = true;
                } else {
                    mBmp_ExtInf.mTempMarkBean.markAble_Min = false;
                }
            }

            if (type == MenuID.MarkMode.Type_markAble_Data) {
                if (isOpen) {
                    mBmp_ExtInf.mTempMarkBean.markAble_Data = true;
                } else {
                    mBmp_ExtInf.mTempMarkBean.markAble_Data = false;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
