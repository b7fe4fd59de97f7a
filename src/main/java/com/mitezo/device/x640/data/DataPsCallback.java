/*
 * Single-method listener types that a decoder such as DataPs_384H keeps in fields and invokes when
 * a decoded frame or event is ready; a listener left unset means that result is not delivered.
 */
package com.mitezo.device.x640.data;

import com.mitezo.device.x640.baen.JSON.LensInfoBean;

import java.util.List;

public class DataPsCallback {
    public interface SmartMeterCallback {
        void onCallback(byte[] result);
    }

    public interface DeviceSyncCallback {
        void onCallback(int focus, int gear, int leftright);
    }

    public interface TempInfoCallback {
        void onCallback(LensInfoBean result);
    }

    public interface ViMapCallback {
        void onCallback(byte[] result);
    }

    public interface FocusModeCallback {
        void onCallback(int result);
    }
    public interface Y8Callback {
        void onCallback(byte[] result);
    }

    public interface Y16Callback {
        /**
         * FPA arrives as a float; DataPs_384H divides a 16-bit frame field by 100 before passing
         * it here.
         */
        void onCallback(byte[] result, float FPA);
    }


    public interface MessageCallback {
        void onCallback(String result);
    }

    public interface CmdCallback {
        void onCallback(List<String> result);
    }

}
