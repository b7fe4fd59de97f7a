/*
 * Groups the listener interfaces for decoded frames (with FPA value and dimensions), text
 * messages, lens temperature info and command lists.
 */
package com.mitezo.device.ut384eplus.connect;

import com.mitezo.device.ut384eplus.bean.json.LensInfoBean;

import java.util.List;

public class DataPsCallback_UT384E {
    public interface Y16Callback{
       void onCallback(byte[] Dat, float FPA, int w, int h);
    }

    public interface MessageCallback{
        void onCallback(String msg);
    }

    public interface TempInfoCallback{
        void onCallback(LensInfoBean lensInfo);
    }

    public interface CmdCallback{
        void onCallback(List<String> cmdList);
    }

}
