package com.mitezo.uti320e.socket;

import com.mitezo.uti320e.socket.v2.RequestParam_V2;

/**
 * Callbacks for connect and disconnect, and for each reply paired with its request parameters.
 */
public interface SocketListener {
    /**
     * socket连接结果
     */
    void onConnected( );

    void onDisconnect();

    /**
     * 同步数据接收
     *
     * @param result
     * @param param
     * @param data
     */
    void onReceivedData(boolean result, RequestParam_V2 param, byte[] data);

}
