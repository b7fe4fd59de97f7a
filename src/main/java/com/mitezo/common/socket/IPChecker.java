package com.mitezo.common.socket;

import android.content.Context;
import android.net.Network;
import android.util.Log;

import com.mitezo.common.util.WifiAdmin;

/**
 * Polls connectivity in a loop and fires an event on every pass, not only when the state changes.
 * With no network it fires disconnected and waits 3 s. When the address is reachable it fires
 * connected and waits 5 s. When it is unreachable it fires disconnected and waits 3 s.
 * A bound network stands for the phone's link; otherwise the active one is asked.
 */
public class IPChecker extends Thread {
    private final Context mContext;
    public volatile String address = null;
    public volatile IPListener listener;
    private volatile Network network;
    public volatile boolean running = true, paused;

    public IPChecker(Context context) {
        this.mContext = context;
    }

    @Override
    public void run() {
        while (running) {
            try {
                if (this.address == null) {
                    Thread.sleep(300);
                } else if (network == null && !WifiAdmin.checketNetOK(mContext)) {
                    if (null != this.listener) {
                        this.listener.onDisconnect();
                    }
                    Thread.sleep(3000);
                } else {
                    // while paused the address is treated as reachable
                    boolean result = paused;
                    if (!result) {
                        result = WifiAdmin.checkIpOk(this.address);
                    }
                    if (result) {
                        if (null != this.listener) {
                            this.listener.onConnected();
                        }
                        Thread.sleep(5000);
                    } else {
                        if (null != this.listener) {
                            this.listener.onDisconnect();
                        }
                        Thread.sleep(3000);
                    }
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
     * Only the address and callback are kept. The int argument is not stored.
     */
    public void setAddress(String address, int i, IPListener ipListener) {
        Log.d("setAddress", ">>>>setAddress >>>" + address);
        this.address = address;
        this.listener = ipListener;
    }

    /**
     * While connected (paused) the loop reports connected without probing.
     */
    public void setConnected(boolean connected) {
        this.paused = connected;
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
