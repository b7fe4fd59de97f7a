/*
 * Callbacks for connect, disconnect, and received data tagged as live or not with its
 * RequestParam_V2 type.
 */
package com.mitezo.uti260v.socket;

import com.mitezo.uti260v.socket.v2.RequestParam_V2;

    /**
     * Socket 数据接收 获取监听
     */
public interface SocketListener {

        void onConnected();

        void onDisconnect();

        void    onReceivedData(boolean isLive, RequestParam_V2 dataType,byte[] data);
    }
