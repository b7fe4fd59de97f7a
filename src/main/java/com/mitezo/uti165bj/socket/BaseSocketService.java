/*
 * Contract for a socket service: start with address, port and SocketListener, submit Request_V2
 * requests, stop, and tag a type.
 */
package com.mitezo.uti165bj.socket;

import com.mitezo.uti165bj.socket.v2.Request_V2;

public interface BaseSocketService {

    void startService(String ip, int port, SocketListener listener);

    void stopService();

    void doRequest(Request_V2 request);

    boolean checkExitRequest();

    void cleanRequest();

    int getServiceType();

    void setServiceType(int serviceType);
}
