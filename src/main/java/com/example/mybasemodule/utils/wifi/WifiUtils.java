/*
 * The phone's Wi-Fi: the network it is joined to, whether it is joined, leaving it; and, as a
 * receiver registered for the Wi-Fi and connectivity broadcasts, it tells its callback the name of
 * the network after each change ("" once the phone has left Wi-Fi).
 */
package com.example.mybasemodule.utils.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.mitezo.common.util.WifiAdmin;

public class WifiUtils extends BroadcastReceiver {
    public interface isConnectCallback {
        void onCallback(String ssid);
    }

    private isConnectCallback callback;

    public void registerCallback(isConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback == null) return;
        callback.onCallback(isWifiConnected(context) ? getWifiName(context) : "");
    }

    /** The joined network's name without quotes; "<unknown ssid>" when the system hides it. */
    public static String getWifiName(Context context) {
        WifiInfo info = WifiAdmin.getCurrentWifiInfo(context);
        if (info == null || info.getSSID() == null) return "";
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /** Leaves the joined network; false when the system refuses. */
    public static boolean disWifiConnect(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.disconnect();
    }
}
