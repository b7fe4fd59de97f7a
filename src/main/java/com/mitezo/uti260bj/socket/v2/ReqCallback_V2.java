/*
 * Callback carrying a request's success flag, its parameters and any received bytes.
 */
package com.mitezo.uti260bj.socket.v2;

/**
 * <p>请求结果回调</p>
 */
public interface ReqCallback_V2 {
    void onResult(boolean isSuccess, RequestParam_V2 requestParam, byte[] data);
}
