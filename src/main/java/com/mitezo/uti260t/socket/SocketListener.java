/*
 * Callbacks for connect and disconnect events, and for received bytes tagged with their
 * RequestParam_V2 and an error flag.
 */
package com.mitezo.uti260t.socket;

import com.mitezo.uti260t.socket.v2.RequestParam_V2;

public interface SocketListener {

    public void onConnected();
    public void onDisconnect();
    public void onReceivedData(boolean isError, RequestParam_V2 requestParam, byte[] receiveData);
}
