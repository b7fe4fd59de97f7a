/*
 * Receives the outcome of one request: the success flag, the request parameters and the raw reply
 * bytes. cleanRequest passes null for both of the last two.
 */
package com.mitezo.uti260e.socket.v2;

/**
 * Socket连接发送数据的 回调
 */
public interface ReqCallback_V2 {

    void onResult(boolean isSuccess, RequestParam_V2 reqParam, byte[] mByteRece);

}
