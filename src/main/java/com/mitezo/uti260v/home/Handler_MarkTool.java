/*
 * Switches one mark type on or off: handleMarkToolClick sends a send-only socket command naming
 * the mark type, then records the enabled state in the shared Bmp_ExtInf's mTempMarkBean.
 */
package com.mitezo.uti260v.home;

import android.content.Context;

import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.socket.cmd.CmdType_Live;
import com.mitezo.uti260v.socket.request.Req_SendOnly;
import com.mitezo.uti260v.socket.v2.Request_V2;

public class Handler_MarkTool {
    //region 【parm】
    String TAG = "Handler_MarkTool";
    VModelMain modelMain;
    Context mContext;
    //endregion

    //region 【初始化】========================
    public Handler_MarkTool(VModelMain modelMain) {
        this.modelMain = modelMain;
        mContext = modelMain.getApplication();
    }
    //endregion

    //region 【工具】========================

    /**
     *
     * @param markType 标记类型
     * @param enabled  是否启用
     */
    public void handleMarkToolClick(int markType,boolean enabled) {
        try {
            //region 执行
            String cmdItem= CmdType_Live.CMD_markTool +"+"+markType;
            Req_SendOnly tcpReq=new Req_SendOnly(null,null, cmdItem, null);
            Request_V2 request=new Request_V2();request.mBaseRunnable=tcpReq;
            modelMain.mBaseSocketService.doRequest(request);
            //endregion


            //region 记录
            Bmp_ExtInf bmp_extInf=modelMain.mBmp_ExtInf;

            // Each of the four known types copies enabled into its own flag; any other mark type
            // is still sent, but nothing is recorded. The record is written after sending, so if
            // the send throws, the flag keeps its old value.
            if(markType== MenuID.MarkMode.Type_markAble_Cent){
                if(enabled){bmp_extInf.mTempMarkBean.markAble_Cent=true;}
                else {bmp_extInf.mTempMarkBean.markAble_Cent=false;}
            }
            if(markType== MenuID.MarkMode.Type_markAble_Max){
                if(enabled){bmp_extInf.mTempMarkBean.markAble_Max=true;}
                else {bmp_extInf.mTempMarkBean.markAble_Max=false;}
            }
            if(markType== MenuID.MarkMode.Type_markAble_Min){
                if(enabled){bmp_extInf.mTempMarkBean.markAble_Min=true;}
                else {bmp_extInf.mTempMarkBean.markAble_Min=false;}
            }
            if(markType== MenuID.MarkMode.Type_markAble_Data){
                if(enabled){bmp_extInf.mTempMarkBean.markAble_Data=true;}
                else {bmp_extInf.mTempMarkBean.markAble_Data=false;}
            }
            //endregion
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion


}
