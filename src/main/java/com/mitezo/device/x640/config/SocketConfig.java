/*
 * Keeps the app's connection target in three mutable static fields: the server address, the port
 * and the selected device model. It also sends the user to a screen chosen for that model. Each
 * set method overwrites all three fields together, so the last call decides the target, and
 * nothing here validates or resets them. goToMainRtcActivity reads only device, so a set method
 * must run before it; otherwise the model is still None and the error dialog appears. Several set
 * methods read their values from per-model Config_ classes at the time of the call instead of
 * using literals.
 */
package com.mitezo.device.x640.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.mybasemodule.utils.popup.MessageDialog;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.R;

public class SocketConfig {
    /**
     * Stays None until a set method runs; every branch of goToMainRtcActivity compares against
     * this field, and None falls through to the error dialog.
     */
    public static DeviceType device = DeviceType.None;


    public static final String TAG = "SocketExample";
    /**
     * These defaults are read from Config_640X once, when this class initializes, and are replaced
     * by whichever set method runs next.
     */
    public static String SERVER_IP = Config_640X.SERVER_IP;
    public static int SERVER_PORT = Config_640X.SERVER_PORT;



    static public void setUTi320E()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.10.10");
        SERVER_PORT=9527;
        device=DeviceType.UTi320E;
    }

    static public void setUTi260E()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.11.10");
        SERVER_PORT=9527;
        device=DeviceType.UTi260E;
    }

    /**
     * Despite the HM suffix this selects DeviceType.UTi384H, whereas setUTi384H further down
     * selects UTi384HPlus, so choose a setter by the enum value it assigns.
     */
    static public void setUTi384HM()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.12.10");
        SERVER_PORT=9528;
        device=DeviceType.UTi384H;
    }

    static public void setUTi384G()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.43.1");
        SERVER_PORT=9528;
        device=DeviceType.UTi384G;
    }
    static public void setUTi256G()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.42.1");
        SERVER_PORT=9528;
        device=DeviceType.UTi256G;
    }
    static public void setUTi320VPlus()
    {
        SERVER_IP= System.getProperty("device.host", "192.168.13.10");
        SERVER_PORT=9527;
        device=DeviceType.UTi320VPlus;
    }
    static public void setUTi260V()
    {
        SERVER_IP= System.getProperty("device.host", "192.168.14.10");
        SERVER_PORT=9527;
        device=DeviceType.UTi260V;
    }

    /**
     * Uses port 8086, unlike the 9527 or 9528 used by the other literal setters, and it is the
     * only model routed to EasyPlayActivity.
     */
    static public void setUTi640Q()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.45.1");
        SERVER_PORT=8086;
        device=DeviceType.UTi640Q;
    }
    static public void setUTi730E()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.15.10");
        SERVER_PORT=9527;
        device=DeviceType.UTi730E;
    }
    static public void setUTi720E()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.16.10");
        SERVER_PORT=9527;
        device=DeviceType.UTi720E;
    }
    static public void setUTi740H()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.17.10");
        SERVER_PORT=9528;
        device=DeviceType.UTi740H;
    }
    /**
     * Uses exactly the same address and port as setUTi260E, so after either call only the device
     * field tells the two models apart.
     */
    static public void setH16T()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.11.10");
        SERVER_PORT=9527;
        device=DeviceType.H16T;
    }
    static public void setUTi720V()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.23.10");
        SERVER_PORT=9527;
        device=DeviceType.UTi720V;
    }
    static public void setUTi730V()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.24.10");
        SERVER_PORT=9527;
        device=DeviceType.UTi730V;
    }
    static public void setUTi260T()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.19.10");
        SERVER_PORT=9527;
        device=DeviceType.UTi260T;
    }
    static public void setUTi720T()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.28.10");
        SERVER_PORT=9527;
        device=DeviceType.UTi720T;
    }
    static public void setUTi384HJX003()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.25.10");
        SERVER_PORT=9528;
        device=DeviceType.UTi384HJX003;
    }
    static public void setUTi165BPlus()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.26.10");
        SERVER_PORT=9528;
        device=DeviceType.UTi165BPlus;
    }
    static public void setUTi260BPlus()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.27.10");
        SERVER_PORT=9528;
        device=DeviceType.UTi260BPlus;
    }
    static public void setUTi716B()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.31.10");
        SERVER_PORT=9528;
        device=DeviceType.UTi716B;
    }
    static public void setUTi720B()
    {
        SERVER_IP=System.getProperty("device.host", "192.168.30.10");
        SERVER_PORT=9528;
        device=DeviceType.UTi720B;
    }

    /**
     * From here on several setters copy address and port from the per-model Config_ classes at the
     * moment of the call, so those classes must already hold their final values.
     */
    static public void setUTi640H()
    {
        SERVER_IP= Config_640H.SERVER_IP;
        SERVER_PORT=Config_640H.SERVER_PORT;
        device=DeviceType.UTi640H;
    }

    static public void setUTi640XH(){
        SERVER_IP=Config_640XH.SERVER_IP;
        SERVER_PORT=Config_640XH.SERVER_PORT;
        device=DeviceType.UTi640XH;
    }
    static public void setUTi640X(){
        SERVER_IP=Config_640X.SERVER_IP;
        SERVER_PORT=Config_640X.SERVER_PORT;
        device=DeviceType.UTi640X;
    }

    /**
     * Only the address comes from Config_384X; the port is fixed at 8899 here, as in setUTi384XH.
     */
    static public void setUTi384X(){
        SERVER_IP= Config_384X.SERVER_IP;
        SERVER_PORT=8899;
        device=DeviceType.UTi384X;
    }

    /**
     * Selects DeviceType.UTi384HPlus, not UTi384H, so goToMainRtcActivity treats it as an unlisted
     * model and shows the error dialog.
     */
    static public void setUTi384H(){
        SERVER_IP= Config_384HPlus.SERVER_IP;
        SERVER_PORT=Config_384HPlus.SERVER_PORT;
        device=DeviceType.UTi384HPlus;
    }
    static public void setUTi640Ex(){
        SERVER_IP=Config_640Ex.SERVER_IP;
        SERVER_PORT=Config_640Ex.SERVER_PORT;
        device=DeviceType.UTi640Ex;
    }

    static public void setUTi384XH(){
        SERVER_IP= Config_384XH.SERVER_IP;
        SERVER_PORT=8899;
        device=DeviceType.UTi384XH;
    }

    /**
     * Likewise selects UTi384EPlus, with both address and port taken from Config_384EPlus.
     */
    static public void setUTi384E(){
        SERVER_IP= Config_384EPlus.SERVER_IP;
        SERVER_PORT=Config_384EPlus.SERVER_PORT;
        device=DeviceType.UTi384EPlus;
    }

    static public void setUTi380Ex()
    {
        SERVER_IP= System.getProperty("device.host", "192.168.67.10");
        SERVER_PORT=21210;
        device=DeviceType.UTi380Ex;
    }
    /**
     * Fixed key strings offered to other classes; nothing in this class reads them.
     */
    public  static final String IMAGE_MODE = "imageMode";
    public  static final String FOCUS_INFO = "focusInfo";
    public  static final String TEMP_INFO = "tempInfo";
    public  static final String CHANGE_GEAR = "changeGear";
    public  static final String PALETTE_INFO = "paletteInfo";
    public  static final String FOCUS = "focusAtPoint";
    public  static final String TAKE_PHOTO = "takePhoto";

    /**
     * Picks a screen from device through a chain of equality checks and starts it with toActivity.
     * Models without a listed screen get a MessageDialog built from the device_error and
     * message_ok strings. Some screens serve several models, so a new model that reuses an
     * existing screen only needs another branch here. The calling Activity is not finished, so it
     * stays underneath the new screen.
     */
    static public void goToMainRtcActivity(Activity context)
    {
        if (device==DeviceType.UTi320E)
        {
            new MessageDialog(context, context.getResources().getString(R.string.device_error), context.getResources().getString(R.string.message_ok)).show();
        }
        else if (device==DeviceType.UTi260E)
        {
            new MessageDialog(context, context.getResources().getString(R.string.device_error), context.getResources().getString(R.string.message_ok)).show();
        }else if (device==DeviceType.UTi384H)
        {
            new MessageDialog(context, context.getResources().getString(R.string.device_error), context.getResources().getString(R.string.message_ok)).show();
        }
        else if (device==DeviceType.UTi384G)
        {
            // UTi384G and UTi256G both open MainActivity_384g.
            toActivity(context, com.mitezo.uti384g.MainActivity_384g.class);
        }else if (device==DeviceType.UTi256G)
        {
            toActivity(context, com.mitezo.uti384g.MainActivity_384g.class);
        }
        else if (device==DeviceType.UTi320VPlus)
        {
            toActivity(context, com.mitezo.uti320v.MainActivity.class);
        }
        else if (device==DeviceType.UTi260V)
        {
            toActivity(context, com.mitezo.uti260v.MainActivity.class);
        }
        else if (device==DeviceType.UTi640Q)
        {
            toActivity(context, com.mitezo.uti640q.easyplayer.EasyPlayActivity.class);
        }
        else if (device==DeviceType.UTi730E)
        {
            new MessageDialog(context, context.getResources().getString(R.string.device_error), context.getResources().getString(R.string.message_ok)).show();
        } else if (device==DeviceType.UTi720E)
        {
            new MessageDialog(context, context.getResources().getString(R.string.device_error), context.getResources().getString(R.string.message_ok)).show();
        }
        else if (device==DeviceType.UTi740H)
        {
            new MessageDialog(context, context.getResources().getString(R.string.device_error), context.getResources().getString(R.string.message_ok)).show();
        }
        else if (device==DeviceType.H16T)
        {
            new MessageDialog(context, context.getResources().getString(R.string.device_error), context.getResources().getString(R.string.message_ok)).show();
        }else if(device==DeviceType.UTi720V)
        {
            // UTi720V reuses the uti260v screen, and UTi730V just below reuses the uti320v screen.
            toActivity(context, com.mitezo.uti260v.MainActivity.class);
        }else if(device==DeviceType.UTi730V)
        {
            toActivity(context, com.mitezo.uti320v.MainActivity.class);
        } else if (device== DeviceType.UTi260T) {
            // UTi260T and UTi720T share the uti260t screen.
            toActivity(context, com.mitezo.uti260t.MainActivity.class);
        }else if (device== DeviceType.UTi720T) {
            toActivity(context, com.mitezo.uti260t.MainActivity.class);
        }
        else if (device== DeviceType.UTi384HJX003) {
            new MessageDialog(context, context.getResources().getString(R.string.device_error), context.getResources().getString(R.string.message_ok)).show();
        }else if (device== DeviceType.UTi165BPlus) {
            // The B-series models share screens in pairs: UTi165BPlus with UTi716B, and
            // UTi260BPlus with UTi720B.
            toActivity(context, com.mitezo.uti165bj.MainActivity.class);
        }else if (device== DeviceType.UTi260BPlus) {
            toActivity(context, com.mitezo.uti260bj.MainActivity.class);
        }else if (device== DeviceType.UTi716B) {
            toActivity(context, com.mitezo.uti165bj.MainActivity.class);
        }else if (device== DeviceType.UTi720B) {
            toActivity(context, com.mitezo.uti260bj.MainActivity.class);
        }
        else
        {
            // Reached for None and for every model not tested above, such as UTi640X, UTi640H,
            // UTi640Ex, UTi384X, UTi384HPlus and UTi380Ex, so selecting those models never opens a
            // screen from here.
            new MessageDialog(context, context.getResources().getString(R.string.device_error), context.getResources().getString(R.string.message_ok)).show();
        }
    }
    /**
     * Starts the given class with an explicit Intent and no flags. The caller above always passes
     * an Activity; a plain application Context would normally need FLAG_ACTIVITY_NEW_TASK for this
     * call to work.
     */
    static public void toActivity(Context context, Class<?> ca)
    {
        context.startActivity(new Intent(context,ca));
    }
}
