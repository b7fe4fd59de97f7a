/*
 * Routes raw device bytes to one of four model-specific parsers and merges their results into one
 * set of listeners. The constructor wires every parser to the same relay callbacks built in init.
 * Each relay forwards to whatever listener is set on this object when the event happens, so
 * listeners can be set or replaced after construction. Only one parser receives data per call,
 * picked by device type, while setNextCmd and destroy go to all four parsers.
 */
package com.mitezo.device.x640.data;

import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.x640.baen.JSON.LensInfoBean;
import com.mitezo.device.x640.config.DeviceConfig;

import java.util.List;

public class DataPs_Ext {
    /**
     * Each parser keeps its own partial frame. Switching device type between calls leaves a
     * half-built frame in the previous parser until destroy.
     */
    DataPs_640X mDataPs_640X = new DataPs_640X();
    DataPs_640H mDataPs_640H = new DataPs_640H();

    DataPs_384X mDataPs_384X = new DataPs_384X();

    DataPs_384H mDataPs_384H = new DataPs_384H();

    /**
     * Last image forwarded from any parser, stored by the Y16 relay.
     */
    byte[] y16Dat;
    float realFPA;
    private DataPsCallback.TempInfoCallback tempInfoCallback;
    /**
     * Second lens info listener, notified after the first.
     */
    private DataPsCallback.TempInfoCallback tempInfoCallback2;
    private DataPsCallback.Y8Callback y8Callback;
    private DataPsCallback.Y16Callback y16Callback;
    private DataPsCallback.MessageCallback messageCallback;
    private DataPsCallback.ViMapCallback viMapCallback;
    private DataPsCallback.FocusModeCallback focusModeCallback;
    private DataPsCallback.SmartMeterCallback smartMeterCallback;
    private DataPsCallback.DeviceSyncCallback deviceSyncCallback;
    private DataPsCallback.CmdCallback cmdCallback;

    public DataPs_Ext() {
        init();
    }

    /**
     * The checks run in order and the first match wins, so a type that passes more than one test
     * goes to the earlier parser. A type that matches none is dropped silently.
     */
    public void PushToPsY16(byte[] dat, DeviceType mDeviceType) {
        if (DeviceConfig.isXSeries(mDeviceType)) {
            mDataPs_640X.PushToPsY16(dat);
        } else if (DeviceConfig.isSeries_640H(mDeviceType)) {
            mDataPs_640H.PushToPsY16(dat);
        } else if (DeviceConfig.isSeries_384X(mDeviceType)) {
            mDataPs_384X.PushToPsY16(dat);
        } else if (DeviceConfig.isSeries_384H(mDeviceType)) {
            mDataPs_384H.PushToPsY16(dat);
        }
    }

    /**
     * Clears the buffers of all four parsers. The listeners set on this object stay in place.
     */
    public void destroy() {
        mDataPs_640X.destroy();
        mDataPs_384X.destroy();
        mDataPs_640H.destroy();
        mDataPs_384H.destroy();
    }

    //    获取最后的y16矩阵数据
    public byte[] getY16Dat() {
        // Returns the array the parser delivered, or null before any image arrives. For the 640X
        // parser this array is reused and overwritten by the next image.
        return y16Dat;
    }

    /**
     * Sent to every parser because the reply may come through any of them. The 640X parser clears
     * its copy after one reply, while parsers that receive no reply keep the value.
     */
    public void setNextCmd(int cmd) {
        mDataPs_640X.setNextCmd(cmd);
        mDataPs_384X.setNextCmd(cmd);
        mDataPs_640H.setNextCmd(cmd);
        mDataPs_384H.setNextCmd(cmd);
    }

    public DataPs_640H getUT640hParser() {
        return mDataPs_640H;
    }


    /**
     * Builds one relay per event kind and attaches the same instances to all four parsers, so
     * events look the same whatever the device. The command list relay is attached only to the
     * 384H parser, so command lists come only from that device family.
     */
    private void init() {
        DataPsCallback.Y8Callback y8Cb = new DataPsCallback.Y8Callback() {
            @Override
            public void onCallback(byte[] dat) {
                onNewY8(dat);
            }
        };
        DataPsCallback.Y16Callback y16Cb = new DataPsCallback.Y16Callback() {
            @Override
            public void onCallback(byte[] dat, float realTemp) {
                // Stores the image before notifying, so getY16Dat already returns it inside the
                // listener.
                y16Dat = dat;
                onNewY16(dat, realTemp);
            }
        };
        DataPsCallback.TempInfoCallback tempCb = new DataPsCallback.TempInfoCallback() {
            @Override
            public void onCallback(LensInfoBean info) {
                onTempInfo(info);
            }
        };

        DataPsCallback.MessageCallback msgCb = new DataPsCallback.MessageCallback() {
            @Override
            public void onCallback(String msg) {
                onMessage(msg);
            }
        };

        DataPsCallback.ViMapCallback viMapCb = new DataPsCallback.ViMapCallback() {
            @Override
            public void onCallback(byte[] mapDat) {
                onViMap(mapDat);
            }
        };

        DataPsCallback.FocusModeCallback fcsCb = new DataPsCallback.FocusModeCallback() {
            @Override
            public void onCallback(int mode) {
                onFocusMode(mode);
            }
        };

        DataPsCallback.SmartMeterCallback smtMCb = new DataPsCallback.SmartMeterCallback() {
            @Override
            public void onCallback(byte[] meterMD) {
                onSmartMeter(meterMD);
            }
        };
        DataPsCallback.DeviceSyncCallback dsCb = new DataPsCallback.DeviceSyncCallback() {
            @Override
            public void onCallback(int type, int code, int index) {
                onDeviceSync(type, code, index);
            }
        };
        DataPsCallback.CmdCallback cmdCb = new DataPsCallback.CmdCallback() {
            @Override
            public void onCallback(List<String> cmdList) {
                onCmdCall(cmdList);
            }
        };

        mDataPs_640X.setDeviceSyncCallback(dsCb);
        mDataPs_640X.setY8Callback(y8Cb);
        mDataPs_640X.setY16Callback(y16Cb);
        mDataPs_640X.setViMapCallback(viMapCb);
        mDataPs_640X.setTempInfoCallback(tempCb);
        mDataPs_640X.setSmartMeterCallback(smtMCb);
        mDataPs_640X.setFocusModeCallback(fcsCb);

        mDataPs_384X.setDeviceSyncCallback(dsCb);
        mDataPs_384X.setY8Callback(y8Cb);
        mDataPs_384X.setY16Callback(y16Cb);
        mDataPs_384X.setViMapCallback(viMapCb);
        mDataPs_384X.setTempInfoCallback(tempCb);
        mDataPs_384X.setSmartMeterCallback(smtMCb);
        mDataPs_384X.setFocusModeCallback(fcsCb);

        mDataPs_640H.setDeviceSyncCallback(dsCb);
        mDataPs_640H.setY8Callback(y8Cb);
        mDataPs_640H.setY16Callback(y16Cb);
        mDataPs_640H.setViMapCallback(viMapCb);
        mDataPs_640H.setTempInfoCallback(tempCb);
        mDataPs_640H.setSmartMeterCallback(smtMCb);
        mDataPs_640H.setFocusModeCallback(fcsCb);
        mDataPs_640H.setMessageCallback(msgCb);

        mDataPs_384H.setDeviceSyncCallback(dsCb);
        mDataPs_384H.setY8Callback(y8Cb);
        mDataPs_384H.setY16Callback(y16Cb);
        mDataPs_384H.setViMapCallback(viMapCb);
        mDataPs_384H.setTempInfoCallback(tempCb);
        mDataPs_384H.setSmartMeterCallback(smtMCb);
        mDataPs_384H.setFocusModeCallback(fcsCb);
        mDataPs_384H.setCmdCallback(cmdCb);
        mDataPs_384H.setMessageCallback(msgCb);
    }

    // ------------------------------------------- onNewY8
    public void setY8Callback(DataPsCallback.Y8Callback callback) {
        y8Callback = callback;
    }

    public void onNewY8(byte[] y8) {
        if (y8Callback == null) return;
        y8Callback.onCallback(y8);
    }


    // ---------------------------------------------onNewY16
    public void setY16Callback(DataPsCallback.Y16Callback y16Callback) {
        this.y16Callback = y16Callback;
    }

    public void onNewY16(byte[] y16, float realTemp) {
        if (y16Callback == null) return;
        y16Callback.onCallback(y16, realTemp);
    }

    // ---------------------------------------------onTempInfo
    public void registerTempInfoCallback(DataPsCallback.TempInfoCallback tempInfoCallback) {
        this.tempInfoCallback = tempInfoCallback;
    }

    public void setTempInfoCallback2(DataPsCallback.TempInfoCallback tmp2Callback) {
        this.tempInfoCallback2 = tmp2Callback;
    }

    /**
     * Both lens info listeners receive the same object, the registered one first and then the
     * second.
     */
    private void onTempInfo(LensInfoBean info) {
        if (tempInfoCallback != null) tempInfoCallback.onCallback(info);
        if (tempInfoCallback2 != null) tempInfoCallback2.onCallback(info);
    }

    // ------------------------------------------ onMessage
    public void setMessageCallback(DataPsCallback.MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    private void onMessage(String msg) {
        if (messageCallback != null) messageCallback.onCallback(msg);
    }


    // ----------------------------------------onViMap
    public void setViMapCallback(DataPsCallback.ViMapCallback callback) {
        viMapCallback = callback;
    }

    private void onViMap(byte[] mapData) {
        if (viMapCallback != null) viMapCallback.onCallback(mapData);
    }

    // ---------------------------onFocusMode
    public void setFocusModeCallback(DataPsCallback.FocusModeCallback focusModeCallback) {
        this.focusModeCallback = focusModeCallback;
    }

    private void onFocusMode(int mode) {
        if (focusModeCallback != null) focusModeCallback.onCallback(mode);
    }

    //-----------------------------------
    public void setSmartMeterCallback(DataPsCallback.SmartMeterCallback callback) {
        smartMeterCallback = callback;
    }

    private void onSmartMeter(byte[] meterMD) {
        if (smartMeterCallback != null) smartMeterCallback.onCallback(meterMD);
    }

    public void setDeviceSyncCallback(DataPsCallback.DeviceSyncCallback callback) {
        deviceSyncCallback = callback;
    }

    private void onDeviceSync(int type, int code, int index) {
        if (deviceSyncCallback != null) deviceSyncCallback.onCallback(type, code, index);
    }


    public void setCmdCallback(DataPsCallback.CmdCallback callback) {
        cmdCallback = callback;
    }

    /**
     * Reached only through the command callback of the 384H parser.
     */
    private void onCmdCall(List<String> msgCmdList) {
        if (cmdCallback != null) cmdCallback.onCallback(msgCmdList);
    }
}
