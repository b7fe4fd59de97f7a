package com.mitezo.uti320v.socket;

import com.mitezo.uti320v.socket.v2.Request_V2;

/**
 * socket服务接口
 */
public interface BaseSocketService {
    /**
     * The service type is a plain int with a getter and setter; this interface sets no range for
     * it, so valid values come from implementations.
     */
    int getServiceType();

    void setServiceType(int serviceType);

    /**
     * 开始socket服务
     *
     * @param hostIP   IP地址
     * @param hostPort 端口号
     */
    void startService(String hostIP, int hostPort, SocketListener mListener);

    /**
     * 发起请求
     *
     * @param param 请求参数bean
     */
    void doRequest(Request_V2 param);

    /**
     * 停止服务
     */
    void stopService();

    /**
     * 检测请求队列，触发请求
     */
    boolean checkExitRequest();

    /**
     * 清空发送队列
     */
    void cleanRequest();
}
