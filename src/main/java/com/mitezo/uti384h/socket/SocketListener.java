/*
 * Callbacks for connection changes and for each received reply, with its success flag and request
 * parameters.
 */
package com.mitezo.uti384h.socket;

import com.mitezo.uti384h.socket.v2.RequestParam_V2;

public interface SocketListener {
    /**
     * Socket连接成功
     */
    void onConnected();

    /**
     * Socket连接断开
     */
    void onDisconnect();

    void onReceivedData(boolean success, RequestParam_V2 requestParam_v2, byte[] data);
}
