/*
 * Contract for a socket service started on an IP and port with a SocketListener, fed Request_V2
 * objects through doRequest and ended with stopService.
 */
package com.mitezo.uti640q.socket;

import com.mitezo.uti640q.socket.v2.Request_V2;

public interface BaseSocketService {

    public void startService(String socketIP, int port, SocketListener listener);

    public void stopService();

    public int getServiceType();

    public void doRequest(Request_V2 request);

    public boolean checkExitRequest();

    public void cleanRequest();

    public void setServiceType(int type);

}
