/*
 * Declares a socket service's lifecycle: start with ip, port and SocketListener, send or clear
 * Request_V2 requests, stop.
 */
package com.mitezo.uti260bj.socket;

import com.mitezo.uti260bj.socket.v2.Request_V2;

public interface BaseSocketService {
    void startService(String ip, int port, SocketListener socketListener);

    int getServiceType();

    void setServiceType(int type);

    void doRequest(Request_V2 request);

    void cleanRequest();

    void stopService();

    boolean checkExitRequest();
}
