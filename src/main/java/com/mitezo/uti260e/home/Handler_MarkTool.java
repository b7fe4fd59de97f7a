/*
 * Handles a temperature-mark toggle. The device gets the mark-tool command plus "+" and the type
 * through the socket service. The matching flag in mTempMarkBean is then set to show, and the
 * other flags are left alone.
 */
package com.mitezo.uti260e.home;

import android.content.Context;

import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.socket.cmd.CmdType_Live;
import com.mitezo.uti260e.socket.request.Req_SendOnly;
import com.mitezo.uti260e.socket.v2.Request_V2;

public class Handler_MarkTool {
    String TAG = "Handler_MarkTool";
    Context mContext;
    VModelMain modelMain;

    public Handler_MarkTool(VModelMain vModel) {
        this.modelMain = vModel;
        this.mContext = vModel.getApplication();
    }

    public void handleMarkToolClick(int type,boolean show) {
        try{
            // The command holds only the type, not show, so turning a mark on or off sends the
            // same text.
            String cmd = CmdType_Live.CMD_markTool + "+" +type;
            Req_SendOnly baseRunnable = new Req_SendOnly(null, null,cmd, null);

            Request_V2 mRequest = new Request_V2();
            mRequest.mBaseRunnable = baseRunnable;
            modelMain.mBaseSocketService.doRequest(mRequest);

            // The flags are updated after the send, so an exception in the send skips them and
            // leaves the local state unchanged.
            final Bmp_ExtInf mBmp_ExtInf = modelMain.mBmp_ExtInf;

            // A type that matches none of the four constants still sends the command but changes
            // no flag.
            if(type==MenuID.MarkMode.Type_markAble_Cent) {
                if(show)
                    mBmp_ExtInf.mTempMarkBean.markAble_Cent = true;
                else
                    mBmp_ExtInf.mTempMarkBean.markAble_Cent = false;
            }
            if(type==MenuID.MarkMode.Type_markAble_Max) {
                if(show)
                    mBmp_ExtInf.mTempMarkBean.markAble_Max = true;
                else
                    mBmp_ExtInf.mTempMarkBean.markAble_Max = false;
            }
            if(type==MenuID.MarkMode.Type_markAble_Min) {
                if(show)
                    mBmp_ExtInf.mTempMarkBean.markAble_Min = true;
                else
                    mBmp_ExtInf.mTempMarkBean.markAble_Min = false;
            }
            if(type==MenuID.MarkMode.Type_markAble_Data) {
                if (show)
                    mBmp_ExtInf.mTempMarkBean.markAble_Data = true;
                else
                    mBmp_ExtInf.mTempMarkBean.markAble_Data = false;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }



}
