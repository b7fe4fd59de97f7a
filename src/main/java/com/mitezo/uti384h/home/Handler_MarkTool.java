/*
 * Handles a mark-type toggle: it sends the mark type to the device as a one-way command, then
 * records the on or off state in the shared mTempMarkBean.
 */
package com.mitezo.uti384h.home;

import android.content.Context;

import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.socket.cmd.CmdType_Live;
import com.mitezo.uti384h.socket.request.Req_SendOnly;
import com.mitezo.uti384h.socket.v2.Request_V2;

public class Handler_MarkTool {
     String TAG=Handler_MarkTool.class.getSimpleName();
     Context mContext;
     VModelMain modelMain;

    public Handler_MarkTool(VModelMain modelMain){
        super();
        this.modelMain=modelMain;

        this.mContext=modelMain.getApplication();
    }


    /**
     * isSelect is not part of the command, so the same CMD_markTool text goes out for selecting
     * and deselecting. For example, markType 2 gives the constant followed by "+2" either way.
     */
    public void handleMarkToolClick(int markType ,boolean isSelect){
        try {

            String mCmd= CmdType_Live.CMD_markTool+"+"+markType;

            Req_SendOnly mRequest = new Req_SendOnly(null,null,mCmd,null);



            Request_V2 request = new Request_V2();
            request.mBaseRunnable = mRequest;
            this.modelMain.mBaseSocketService.doRequest(request);

            // Flags change only after the request call returns; if that call throws, the catch
            // skips them. A markType matching none of the four constants still sends the command
            // but changes no flag.
            Bmp_ExtInf mBmp_ExtInf = this.modelMain.mBmp_ExtInf;
            // Each block copies isSelect into the one flag that matches markType.
            if (markType == MenuID.MarkMode.Type_markAble_Cent) {
                if (isSelect) {
                    mBmp_ExtInf.mTempMarkBean.markAble_Cent = true;
                } else {
                    mBmp_ExtInf.mTempMarkBean.markAble_Cent = false;
                }
            }

            if (markType == MenuID.MarkMode.Type_markAble_Max) {
                if (isSelect) {
                    mBmp_ExtInf.mTempMarkBean.markAble_Max = true;
                } else {
                    mBmp_ExtInf.mTempMarkBean.markAble_Max = false;
                }
            }

            if (markType == MenuID.MarkMode.Type_markAble_Min) {
                if (isSelect) {
                    mBmp_ExtInf.mTempMarkBean.markAble_Min = true;
                } else {
                    mBmp_ExtInf.mTempMarkBean.markAble_Min = false;
                }
            }

            if(markType == MenuID.MarkMode.Type_markAble_Data){
                if(isSelect){
                    mBmp_ExtInf.mTempMarkBean.markAble_Data = true;
                }else{
                    mBmp_ExtInf.mTempMarkBean.markAble_Data = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
}
