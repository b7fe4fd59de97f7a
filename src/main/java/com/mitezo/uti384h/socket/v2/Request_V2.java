/*
 * Bundles request parameters, result callback and an optional custom exchange runnable.
 */
package com.mitezo.uti384h.socket.v2;

public class Request_V2 {
	public RequestParam_V2 mReqParam;
    public ReqCallback_V2 mReqCallback; // 请求结果回调
    public BaseRunnable mBaseRunnable;
    
     
}
