/*
 * Applies a colour map choice: the index is saved into the shared mBmp_ExtInf state, then sent to
 * the device as the live colour-change command plus "+" and the index, through the socket service.
 */
package com.mitezo.uti260e.home;

import android.content.Context;

import com.mitezo.uti260e.socket.cmd.CmdType_Live;
import com.mitezo.uti260e.socket.request.Req_SendOnly;
import com.mitezo.uti260e.socket.v2.Request_V2;

public class Handler_ColorMap   {
    String TAG = "Handler_ColorMap";
    Context mContext;
    VModelMain modelMain;

    public Handler_ColorMap(VModelMain vModel) {
        this.modelMain = vModel;
        this.mContext = vModel.getApplication();
    }

    public void doRequest(int colorPlane) {
        try{

            // The local state is set before the send, so it keeps the new index even if building
            // or sending the request throws.
            modelMain.mBmp_ExtInf.index_colorPlane = colorPlane;


            String cmd = CmdType_Live.CMD_colorChange + "+" +colorPlane;
            Req_SendOnly baseRunnable = new Req_SendOnly(null, null,cmd, null);

            Request_V2 mRequest = new Request_V2();
            mRequest.mBaseRunnable = baseRunnable;
            modelMain.mBaseSocketService.doRequest(mRequest);

        }catch (Exception e){
            e.printStackTrace();
        }
    }



}
