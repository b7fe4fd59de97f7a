/*
 * Contract for a socket service: start on an address and port with a listener, send requests,
 * stop, and track a service type.
 */
package com.mitezo.uti384h.socket;

import com.mitezo.uti384h.socket.v2.Request_V2;

public interface BaseSocketService {
    void cleanRequest();

    int getServiceType();

    void setServiceType(int serviceType);

    void startService(String ip, int port, SocketListener socketListener);

    void stopService();

    void doRequest(Request_V2 requestV2);

    boolean checkExitRequest();
}
