package com.mitezo.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone-side network checks before a device is addressed.
 */
public class WifiAdmin {

    /**
     * True when the phone has a connected network.
     */
    public static boolean checketNetOK(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the address answers within the timeout, tested as PingUtil.pingAddress does (ICMP
     * echo, or a TCP probe where ICMP is not allowed).
     */
    public static boolean checkIpOk(String address) {
        if (address == null || address.isEmpty()) {
            return false;
        }
        return PingUtil.pingAddress(address);
    }

    /**
     * Starts a new scan and returns the last scan's results (empty without the permission).
     */
    public static List<ScanResult> getWifiList(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wm.startScan();
            List<ScanResult> list = wm.getScanResults();
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static WifiInfo getCurrentWifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo();
    }
}
