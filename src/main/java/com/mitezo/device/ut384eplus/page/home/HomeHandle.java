/*
 * Builds SCPI command bytes with ScpiManage and sends them over the shared SocketClient to set
 * palette, image mode, temperature range and on-screen markers, and stores measurement parameters
 * in MKV. Palette and image-mode sends skip a value equal to the last one sent, and that skip
 * clears the remembered value. So a repeated request is dropped once and sent the next time.
 */
package com.mitezo.device.ut384eplus.page.home;

import android.util.Log;

import com.example.mybasemodule.utils.other.DebugLog;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.ut384eplus.connect.ScpiManage;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.page.Connect.SocketClient;

public class HomeHandle {
    /**
     * -1 means no palette is remembered, so the next palette is always sent.
     */
    int lastPalette = -1;
    LightMode lastLightMode = LightMode.NULL;

    /**
     * 发送数据给硬件--配置伪彩值
     *
     * @param index palette index 值
     */
    public void sendPalette2Device(int index) {
        // The caller's index starts at 1 and the device's at 0: index 3 sends 2.
        index = index - 1;
        // Sending 3, 3, 3 sends the first, skips the second and resets, then sends the third.
        if (lastPalette == index) {
            lastPalette = -1;
            return;
        } else {
            lastPalette = index;
        }
        byte[] data = ScpiManage.SYSTem_changePalette(index);
        SocketClient.getInstance().posSend(data);
    }

    public void sendImageMode2Device(LightMode lightMode) {
        if (lastLightMode == lightMode) {
            lastLightMode = LightMode.NULL;
            return;
        }

        lastLightMode = lightMode;

        // Light-mode values 1 to 5 map to device modes 0, 1, 2, 2, 3; any other value maps to 0.
        int mode = 0;
        switch (lightMode.getValue()) {
            case 1:
                mode = 0;
                break;
            case 2:
                mode = 1;
                break;
            case 3:
                mode = 2;
                break;
            case 4:
                mode = 2;
                break;
            case 5:
                mode = 3;
                break;
            default:
                mode = 0;
                break;
        }

        Log.d("xx", ">>>>>>sendImageMode2Device:" + mode);

        byte[] data = ScpiManage.SYSTem_changeImgMode(mode);
        SocketClient.getInstance().posSend(data);

        // After switching to MIX or T_MIX, the device's TMIX algorithm settings are requested.
        if (lightMode == LightMode.MIX || lightMode == LightMode.T_MIX) {
            Get_TMIXAlgOperation();
        }

    }

    public void Get_TMIXAlgOperation() {
        byte[] data = ScpiManage.Get_TMIXAlgOperation();
        SocketClient.getInstance().posSend(data);

        DebugLog.e(">>>>>Get_TMIXAlgOperation jsonString:" + ByteUtil.Bytes2HexString(data));
    }

    public void sendTempRange(int index) {
        byte[] data = ScpiManage.SYSTem_changeTempRange(index);
        SocketClient.getInstance().posSend(data);
    }


    /**
     * Resets marker preferences (labels off; centre, high, low and value on), then sends the
     * centre, high, low and value settings so the device matches storage; mark_enable is only
     * stored.
     */
    public void setMartInit() {
        MKV.putBoolean("mark_enable", false);//标签开关
        MKV.putBoolean("mark_center", true);//中心
        MKV.putBoolean("mark_high", true);//最高
        MKV.putBoolean("mark_low", true);//最低
        MKV.putBoolean("mark_disValue", true);//数值

        sendMarkupCentre();
        sendMarkupHeight();
        sendMarkupLow();
        sendMarkupValue();
    }

    private void sendMarkupCentre() {
        // Stored booleans are sent as 1 or 0.
        byte[] data = ScpiManage.SYSTem_MarkupCentre(MKV.getBoolean("mark_center") ? 1 : 0);
        SocketClient.getInstance().posSend(data);
    }

    private void sendMarkupHeight() {
        byte[] data = ScpiManage.SYSTem_MarkupHeight(MKV.getBoolean("mark_high") ? 1 : 0);
        SocketClient.getInstance().posSend(data);
    }

    private void sendMarkupLow() {
        byte[] data = ScpiManage.SYSTem_MarkupLow(MKV.getBoolean("mark_low") ? 1 : 0);
        SocketClient.getInstance().posSend(data);
    }
    private void sendMarkupValue() {
        byte[] data = ScpiManage.SYSTem_MarkupDisValue(MKV.getBoolean("mark_disValue") ? 1 : 0);
        SocketClient.getInstance().posSend(data);
    }



    /**
     * Stores seven parameters under Parameter_ keys; if one getter throws, the values already
     * stored are kept and the error is only printed.
     */
    public void saveParamSett(ParameterSetting parameterSetting) {
        try {
            MKV.putFloat("Parameter_ems", parameterSetting.getEms());
            MKV.putFloat("Parameter_reflexTemp", parameterSetting.getReflexTemp());
            MKV.putFloat("Parameter_distance", parameterSetting.getDistance());

            MKV.putFloat("Parameter_hum", parameterSetting.getHum());
            MKV.putFloat("Parameter_tempEnv", parameterSetting.getTempEnv());
            MKV.putFloat("Parameter_tempAir", parameterSetting.getTempAir());
            MKV.putFloat("Parameter_airTrans", parameterSetting.getAirTrans());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
