package com.mitezo.common.socket;

import android.content.Context;
import android.net.Network;
import android.util.Log;

import com.mitezo.common.util.WifiAdmin;

/**
 * Watches a device address in a loop and reports on every pass, not only on a change. With no
 * network it reports disconnected and waits 3 s; when the address answers it reports connected
 * and waits 5 s; otherwise disconnected and 3 s. While marked connected the address is not
 * probed.
 */
public class IPChecker extends Thread {
    private static final String TAG = "IPChecker";

    private final Context mContext;
    private volatile String address = null;
    private volatile IPListener listener;
    private volatile Network network;
    private volatile boolean running = true, connected;

    public IPChecker(Context context) {
        this.mContext = context;
    }

    @Override
    public void run() {
        while (running) {
            try {
                IPListener l = listener;
                String ip = address;
                if (ip == null) {
                    Thread.sleep(300);
                    continue;
                }
                // A bound network stands for the phone's link; otherwise the active one is asked.
                if (network == null && !WifiAdmin.checketNetOK(mContext)) {
                    if (l != null) l.onDisconnect();
                    Thread.sleep(3000);
                } else if (connected || WifiAdmin.checkIpOk(ip)) {
                    if (l != null) l.onConnected();
                    Thread.sleep(5000);
                } else {
                    if (l != null) l.onDisconnect();
                    Thread.sleep(3000);
                }
            } catch (InterruptedException e) {
                // onDestroy
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    /**
     * Only the address and listener are kept; the port is not used (the address is probed as a
     * host).
     */
    public void setAddress(String address, int port, IPListener ipListener) {
        Log.d(TAG, ">>>>setAddress >>>" + address);
        this.address = address;
        this.listener = ipListener;
    }

    /**
     * While connected the loop reports connected without probing.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void onDestroy() {
        running = false;
        listener = null;
        interrupt();
    }

    public interface IPListener {
        void onConnected();

        void onDisconnect();
    }
}
