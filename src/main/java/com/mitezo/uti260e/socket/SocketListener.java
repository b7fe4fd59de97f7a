/*
 * Callbacks for connection changes and for each received reply with its request parameters.
 */
package com.mitezo.uti260e.socket;

import com.mitezo.uti260e.socket.v2.RequestParam_V2;

public interface SocketListener {
    void onConnected();
    void onDisconnect();
    void onReceivedData(boolean isOK, RequestParam_V2 requestParam_v2, byte [] data);
}
