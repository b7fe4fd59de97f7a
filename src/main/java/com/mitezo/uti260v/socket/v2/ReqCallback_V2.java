/*
 * Delivers a request's outcome: success flag, parameters and reply bytes.
 */
package com.mitezo.uti260v.socket.v2;

public interface ReqCallback_V2 {
    void onResult(boolean result, RequestParam_V2 param, byte[] byteArray);
}
