/*
 * Contract for the socket transport: started with an address, port and SocketListener, it accepts
 * Request_V2 requests until it is stopped.
 */
package com.mitezo.uti260v.socket;

import com.mitezo.uti260v.socket.v2.Request_V2;

/**
 * 通讯层接口
 */
public interface BaseSocketService {

    void setServiceType(int serviceType);

    void cleanRequest();

    //发送请求
    void doRequest(Request_V2 request);

    //启动
    void startService(String ip, int port, SocketListener socketListener);

    //停止Service
    void stopService();

    boolean checkExitRequest();

    int getServiceType();

}
