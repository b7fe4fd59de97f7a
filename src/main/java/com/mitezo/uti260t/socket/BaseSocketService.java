/*
 * Contract for a socket client service. Callers start it with a host, a port and a SocketListener,
 * then pause, resume or stop it. Requests of type Request_V2 go in through doRequest, pending
 * requests can be checked and cleared, and it carries an integer service type that callers set and
 * read.
 */
package com.mitezo.uti260t.socket;

import com.mitezo.uti260t.socket.v2.Request_V2;

public interface BaseSocketService {
    public void startService(String ip, int port, SocketListener mSocketListener);
    public void pauseService();
    public void resumeService();
    public void stopService();
    public void doRequest(Request_V2 request);
    public boolean checkExitRequest();
    public void cleanRequest();
    public void setServiceType(int type);
    public int getServiceType();
}
