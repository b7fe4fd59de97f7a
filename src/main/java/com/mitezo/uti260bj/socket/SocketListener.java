/*
 * Socket connection callbacks: connect, disconnect, and each received reply with its result flag,
 * RequestParam_V2 and raw bytes.
 */
package com.mitezo.uti260bj.socket;

import com.mitezo.uti260bj.socket.v2.RequestParam_V2;

/**
 * <pre>
 *     @desc : socket状态监听接口
 * </pre>
 */
public interface SocketListener {
    void onConnected();

    void onDisconnect();

    void onReceivedData(boolean resultCode, RequestParam_V2 RequestParams, byte[] resdata);
}
