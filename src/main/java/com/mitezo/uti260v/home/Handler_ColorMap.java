/*
 * Changes the live pseudo-colour palette: doRequest records the chosen index in the shared
 * Bmp_ExtInf, then sends a send-only socket command that carries that index.
 */
package com.mitezo.uti260v.home;

import android.content.Context;

import com.mitezo.uti260v.socket.cmd.CmdType_Live;
import com.mitezo.uti260v.socket.request.Req_SendOnly;
import com.mitezo.uti260v.socket.v2.Request_V2;

/**
 * 伪彩模式、处理器
 */
public class Handler_ColorMap {
    //region 【parm】
    String TAG = "Handler_ColorMap";
    VModelMain modelMain;
    Context mContext;
    //endregion

    //region 【初始化】========================
    public Handler_ColorMap(VModelMain modelMain) {
        this.modelMain = modelMain;
        mContext = modelMain.getApplication();
    }
    //endregion


    //region 【一】通讯请求====================

    /**
     *  执行
     */
    public void doRequest(int index_colorPlane) {
        try {

            //region 1--00-临时保存
            modelMain.mBmp_ExtInf.index_colorPlane=index_colorPlane;
            //endregion


            //region 1--01-发送命令
            String cmdItem=CmdType_Live.CMD_colorChange+"+"+index_colorPlane;
            // The command is CMD_colorChange, a plus sign and the index, so index 3 adds "+3". No
            // reply handling is attached. The index is stored before sending, so it stays recorded
            // even if the send throws.
            Req_SendOnly req_sendOnly=new Req_SendOnly(null,null, cmdItem, null);
            Request_V2 request_v2=new Request_V2();request_v2.mBaseRunnable=req_sendOnly;
            modelMain.mBaseSocketService.doRequest(request_v2);
            //endregion
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion






}
