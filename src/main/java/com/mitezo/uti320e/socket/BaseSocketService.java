package com.mitezo.uti320e.socket;

import com.mitezo.uti320e.socket.v2.Request_V2;

/**
 * Contract for one socket connection: start and stop it, send or cancel requests, and set or read
 * a service type.
 */
public interface BaseSocketService {


    /**
     * 开始服务
     *
     * @param socketHost
     * @param socketPort
     * @param listener
     */
    void startService(String socketHost, int socketPort, SocketListener listener);

    /**
     * 停止服务
     */
    void stopService();


    /**
     * 发送请求
     *
     * @param req
     */
    void doRequest(Request_V2 req);

    /**
     * 取消请求
     */
    void cleanRequest();

    /**
     * 是否存在请求
     *
     * @return true 存在请求。
     */
    boolean checkExitRequest();

    /**
     * 获取当前服务类型
     */
    int getServiceType();

    void setServiceType(int type);
}
