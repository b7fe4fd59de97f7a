/*
 * Receives each request's outcome, its parameters and all received bytes.
 */
package com.mitezo.uti260t.socket.v2;

public interface ReqCallback_V2 {
    void onResult(boolean success, RequestParam_V2 param, byte[] recBuffer);
}
