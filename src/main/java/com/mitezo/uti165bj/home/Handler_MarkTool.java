/*
 * Sends a mark-tool command to the device and mirrors the on or off state of the centre, maximum,
 * minimum and data marks in the shared temperature-mark settings. The command carries only the
 * type, never isOpen, so the same command goes out whether a mark is turned on or off.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;

import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.socket.cmd.CmdType_Live;
import com.mitezo.uti165bj.socket.request.Req_SendOnly;
import com.mitezo.uti165bj.socket.v2.Request_V2;

/**
 * 标记工具相关处理
 */
public class Handler_MarkTool {
    Context mContext;
    VModelMain modelMain;


    String TAG = "Handler_MarkTool";

    public Handler_MarkTool(VModelMain modelMain) {
        this.modelMain = modelMain;
        this.mContext = modelMain.getApplication();
    }


    /**
     * The command goes out before any flag is set; if sending throws, the catch skips the flag
     * update, so local state changes only after doRequest returns.
     */
    public void handleMarkToolClick(int type, boolean isOpen) {
        try {
            String cmd_ColorPlane = CmdType_Live.CMD_markTool + "+" + type;
            Req_SendOnly mBaseRunnable = new Req_SendOnly(null, null, cmd_ColorPlane, null);
            Request_V2 request = new Request_V2();
            request.mBaseRunnable = mBaseRunnable;
            modelMain.mBaseSocketService.doRequest(request);
            Bmp_ExtInf mBmp_ExtInf = modelMain.mBmp_ExtInf;
            // Each known type sets its matching flag to isOpen; a type matching none of the four
            // sends the command and changes no flag.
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
