/*
 * Bundles a request's parameters, result callback and runnable together.
 */
package com.mitezo.uti260v.socket.v2;

public class Request_V2 {
    public ReqCallback_V2 mReqCallback;
    public RequestParam_V2 mReqParam;
    public BaseRunnable mBaseRunnable;
}
