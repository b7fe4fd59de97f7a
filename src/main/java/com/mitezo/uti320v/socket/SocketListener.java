/*
 * Callbacks for socket connection, disconnection and data received with its request parameters.
 */
package com.mitezo.uti320v.socket;

import com.mitezo.uti320v.socket.v2.RequestParam_V2;

public interface SocketListener {

    void onConnected();

    void onReceivedData(boolean isSuc, RequestParam_V2 param, byte[] data);

    void onDisconnect();
}
