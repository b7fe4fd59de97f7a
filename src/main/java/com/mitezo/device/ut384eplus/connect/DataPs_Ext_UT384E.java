/*
 * Wraps a DataPs_UT384E: raw data goes in through PushToPsY16. The constructor registers internal
 * callbacks on the wrapped processor that cache the latest frame and forward each event to the
 * listeners set through the public setters. Listener fields are read when each event arrives, so a
 * setter takes effect for the next event whenever it is called, and a null listener simply drops
 * that event. destroy passes straight through to the wrapped processor.
 */
package com.mitezo.device.ut384eplus.connect;

import com.mitezo.device.ut384eplus.bean.json.LensInfoBean;

import java.util.List;

public class DataPs_Ext_UT384E {


    /**
     * Created by the field initializer, which runs before the constructor body, so init() can
     * register callbacks on it.
     */
    DataPs_UT384E   mDataPs_384E = new DataPs_UT384E();

    float   realFPA;
    byte[]  y16Dat;


    public DataPs_Ext_UT384E() {
        init();
    }

    public void PushToPsY16(byte[] Dat) {
        mDataPs_384E.PushToPsY16(Dat);
    }


    public void destroy() {
        mDataPs_384E.destroy();
    }


    /**
     * Returns the last frame delivered by the wrapped processor, or null before the first one.
     */
    public byte[] getY16Dat() {
        return y16Dat;

    }

    private void init() {

        DataPsCallback_UT384E.Y16Callback y16Callback = new DataPsCallback_UT384E.Y16Callback()
        {
            @Override
            public void onCallback(byte[] Dat, float FPA, int w, int h) {
                // The frame and FPA are cached before the listener runs, so getY16Dat already
                // returns this frame inside that listener.
                y16Dat = Dat;
                realFPA = FPA;
                onNewY16(Dat,realFPA,w,h );
            }
        };

        DataPsCallback_UT384E.TempInfoCallback tempInfoCallback = new DataPsCallback_UT384E.TempInfoCallback() {
            @Override
            public void onCallback(LensInfoBean lensInfo) {
                onTempInfo(lensInfo);
            }
        };

         DataPsCallback_UT384E.MessageCallback messageCallback = new DataPsCallback_UT384E.MessageCallback() {
            @Override
            public void onCallback(String msg) {
                onMessage(msg);
            }
        };

        mDataPs_384E.setY16Callback(y16Callback);
        mDataPs_384E.setTempInfoCallback(tempInfoCallback);
        mDataPs_384E.setMessageCallback(messageCallback);
        // The command listener is looked up as each event arrives, so a later setCmdCallback takes
        // effect without registering again.
        mDataPs_384E.setCmdCallback(new DataPsCallback_UT384E.CmdCallback() {
            @Override
            public void onCallback(List<String> cmdList) {
                if(cmdCallback != null){
                    cmdCallback.onCallback(cmdList);
                }
            }
        });

    }

    private DataPsCallback_UT384E.Y16Callback y16Callback;
    public void setY16Callback(DataPsCallback_UT384E.Y16Callback callback){
        y16Callback = callback;
    }
    public void onNewY16(byte[] Dat, float FPA, int w, int h){
        if(y16Callback != null){
            y16Callback.onCallback(Dat, FPA, w, h);
        }
    }

    private DataPsCallback_UT384E.TempInfoCallback  tempInfoCallback;
    private DataPsCallback_UT384E.TempInfoCallback  tempInfoCallback2;
    public void registerTempInfoCallback(DataPsCallback_UT384E.TempInfoCallback  callback) {
        tempInfoCallback = callback;
    }
    public void setTempInfoCallback2(DataPsCallback_UT384E.TempInfoCallback  callback) {
        tempInfoCallback2 = callback;
    }
    /**
     * Both temperature listeners receive the same LensInfoBean, the registered one first.
     */
    private void onTempInfo(LensInfoBean lensInfo){
        if(tempInfoCallback != null){
            tempInfoCallback.onCallback(lensInfo);
        }
        if(tempInfoCallback2 != null){
            tempInfoCallback2.onCallback(lensInfo);
        }
    }

    private DataPsCallback_UT384E.MessageCallback messageCallback;

    public void setMessageCallback(DataPsCallback_UT384E.MessageCallback callback){
        messageCallback = callback;
    }
    private void onMessage(String msg){
        if(messageCallback != null){
            messageCallback.onCallback(msg);
        }
    }


    private DataPsCallback_UT384E.CmdCallback cmdCallback;
    public void setCmdCallback(DataPsCallback_UT384E.CmdCallback callback){
        cmdCallback = callback;
    }

}
