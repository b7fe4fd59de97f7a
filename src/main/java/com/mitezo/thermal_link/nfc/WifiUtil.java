package com.mitezo.thermal_link.nfc;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.mitezo.common.util.WifiSpecifierBuilderFactory;

/**
 * 配网：joins the Wi-Fi network named by an NFC tag or by another app (SSID and password) and
 * reports the joined network through MyListener. From Android 10 the system is asked for the
 * network by a network specifier; before that the network is added to the Wi-Fi list and
 * enabled.
 */
public class WifiUtil {

    private final Context mContext;
    private final Activity mActivity;
    private MyListener myListener;
    private static ConnectivityManager.NetworkCallback sCallback;

    public WifiUtil(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }

    public void setMyListener(MyListener myListener) {
        this.myListener = myListener;
    }

    /**
     * A password gives a WPA2 network, none an open one. The third argument is not read: the
     * callers pass "".
     */
    public void connectWifi(String ssid, String pwd, String type) {
        try {
            Log.d("WifiUtil", ">>>>>>>>>>>connectWifi ssid:" + ssid);
            ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            releaseCallback(cm);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                android.net.wifi.WifiNetworkSpecifier.Builder builder = WifiSpecifierBuilderFactory.newBuilder();
                builder.setSsid(ssid);
                if (!TextUtils.isEmpty(pwd)) {
                    builder.setWpa2Passphrase(pwd);
                }
                // The camera's network has no internet access.
                request.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .setNetworkSpecifier(builder.build());
                sCallback = new Callback(cm);
                cm.requestNetwork(request.build(), sCallback);
            } else {
                WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = "\"" + ssid + "\"";
                if (TextUtils.isEmpty(pwd)) {
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                } else {
                    config.preSharedKey = "\"" + pwd + "\"";
                }
                wm.enableNetwork(wm.addNetwork(config), true);
                sCallback = new Callback(cm);
                cm.registerNetworkCallback(request.build(), sCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (myListener != null) {
                myListener.onUnavailable();
            }
        }
    }

    private static void releaseCallback(ConnectivityManager cm) {
        if (sCallback != null) {
            ConnectivityManager.NetworkCallback old = sCallback;
            sCallback = null;
            cm.unregisterNetworkCallback(old);
            cm.bindProcessToNetwork(null);
        }
    }

    /**
     * The joined network is bound to the process, so the app's sockets go to the camera.
     */
    private class Callback extends ConnectivityManager.NetworkCallback {
        private final ConnectivityManager cm;

        Callback(ConnectivityManager cm) {
            this.cm = cm;
        }

        @Override
        public void onAvailable(Network network) {
            cm.bindProcessToNetwork(network);
            if (myListener != null) {
                myListener.onAvailable(network);
            }
        }

        @Override
        public void onLost(Network network) {
            cm.bindProcessToNetwork(null);
            if (myListener != null) {
                myListener.onLost(network);
            }
        }

        @Override
        public void onUnavailable() {
            if (myListener != null) {
                myListener.onUnavailable();
            }
        }
    }

    public interface MyListener {
        void onAvailable(Network network);

        void onLost(Network network);

        void onUnavailable();
    }
}
