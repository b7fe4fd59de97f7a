/*
 * Switches the color palette by recording the chosen index in the shared Bmp_ExtInf and sending it
 * to the device as a one-way socket command.
 */
package com.mitezo.uti384h.home;

import android.content.Context;

import com.mitezo.uti384h.socket.cmd.CmdType_Live;
import com.mitezo.uti384h.socket.request.Req_SendOnly;
import com.mitezo.uti384h.socket.v2.Request_V2;

/**
 * 切换色环
 */
public class Handler_ColorMap {
     String TAG=Handler_ColorMap.class.getSimpleName();
     Context mContext;
     VModelMain modelMain;

    public Handler_ColorMap(VModelMain model){
        super();
        this.modelMain=model;

        this.mContext=modelMain.getApplication();
    }

    public void doRequest(int select_ColorIndex){
        try {

            // The index is stored before the command is built, so local state changes even if
            // sending fails. Index 3 yields CMD_colorChange followed by "+3".
            this.modelMain.mBmp_ExtInf.index_colorPlane=select_ColorIndex;

            String mCmd= CmdType_Live.CMD_colorChange+"+"+this.modelMain.mBmp_ExtInf.index_colorPlane;

            Req_SendOnly mRequest = new Req_SendOnly(null,null,mCmd,null);


            Request_V2 request = new Request_V2();
            request.mBaseRunnable = mRequest;
            this.modelMain.mBaseSocketService.doRequest(request);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    
}
