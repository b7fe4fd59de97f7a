/*
 * Callback for a finished request: outcome, request parameters and received bytes.
 */
package com.mitezo.uti640q.socket.v2;

public interface ReqCallback_V2 {
    public void onResult(boolean success, RequestParam_V2 requestParam_v2, byte[] received_bytes);
}
