/*
 * Callbacks for a socket link going up or down, and for each data arrival, which carries an error
 * flag and its RequestParam.
 */
package com.mitezo.common.socket;

import com.mitezo.common.socket.com.RequestParam;

public interface SocketListener {

    void onConnected();

    void onDisconnect();

    void onReceivedData(boolean isError, RequestParam requestParam, byte[] receiveData);
}
