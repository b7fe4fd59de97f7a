/*
 * Callback for connection up, connection down and each received data buffer with its request
 * parameters.
 */
package com.mitezo.uti165bj.socket;

import com.mitezo.uti165bj.socket.v2.RequestParam_V2;

public interface SocketListener {

    void onConnected();

    void onDisconnect();

    void onReceivedData(boolean isSuccess, RequestParam_V2 requestParam_V2, byte[] buff);
}
