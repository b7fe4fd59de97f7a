/*
 * Contract for a socket client service: start a connection to an address and port with a listener,
 * queue requests, check for or discard pending ones, stop the service, and get or set an integer
 * service type.
 */
package com.mitezo.common.socket;

import com.mitezo.common.socket.com.Request;

public interface BaseSocketService {
    /**
     * 发起socket数据请求（socket地址，在启动连接服务前，需先配置好地址）
     *
     * @param request
     */
    void doRequest(Request request);

    /**
     * 是否存在新的需发送的socket数据请求
     *
     * @return
     */
    boolean checkExitRequest();

    /**
     * 清空所有缓存的请求
     */
    void cleanRequest();

    /**
     * 停止Socket请求处理,并销毁Socket链接
     */
    void stopService();

    /**
     * 开启端口和地址的socket连接并监听接收数据
     */
    void startService(String ipAddress, int port, SocketListener socketListener);


    int getServiceType();
    void setServiceType(int type);
}
