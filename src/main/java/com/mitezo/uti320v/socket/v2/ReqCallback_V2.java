/*
 * Receives a request's outcome. cleanRequest calls it with false and null params and bytes.
 */
package com.mitezo.uti320v.socket.v2;

public interface ReqCallback_V2 {
    /**
     * @param success 操作是否成功
     */
    void onResult(boolean success, RequestParam_V2 params, byte[] bytes);
}
