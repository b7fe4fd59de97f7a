/*
 * Callbacks for connect, disconnect and received data, which arrives with its RequestParam_V2 and
 * an error flag.
 */
package com.mitezo.uti640q.socket;

import com.mitezo.uti640q.socket.v2.RequestParam_V2;

public interface SocketListener {

    public void onConnected();

    public void onDisconnect();

    public void onReceivedData(boolean error, RequestParam_V2 reqParam, byte[] data);
}
