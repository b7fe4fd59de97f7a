/*
 * Declares the contract for a socket service: start it with a host, port and SocketListener, send
 * requests, query connection state, then stop.
 */
package com.mitezo.uti260e.socket;

import com.mitezo.uti260e.socket.v2.Request_V2;

public interface BaseSocketService {
	//outter
    void doRequest(Request_V2 req);
    boolean isConnected();
    void startService(String host, int port, SocketListener listener);
    void stopService();
    void setServiceType(int type);
    int getServiceType();

    //inter
    void cleanRequest();
    boolean checkExitRequest();
}
