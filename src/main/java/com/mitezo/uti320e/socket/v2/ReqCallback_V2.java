/*
 * Receives a request's outcome: the success flag, its parameters and the received bytes.
 */
package com.mitezo.uti320e.socket.v2;

/**
 * description：命令回调接口
 */
public interface ReqCallback_V2 {

    public void onResult(boolean success, RequestParam_V2 reqParam, byte[] data) ;

}
