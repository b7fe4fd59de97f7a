/*
 * Receives a request's result: the success flag, its parameters and the reply bytes.
 */
package com.mitezo.uti165bj.socket.v2;

public interface ReqCallback_V2 {
    void onResult(boolean isSuccess, RequestParam_V2 requestParam_v2, byte[] bytes);
}
