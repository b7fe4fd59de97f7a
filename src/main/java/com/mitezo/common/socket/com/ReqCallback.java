/*
 * Reports one request's outcome: the success flag, its RequestParam and the received bytes.
 */
package com.mitezo.common.socket.com;

public interface ReqCallback {
    void onResult(boolean success, RequestParam param, byte[] recBuffer);
}
