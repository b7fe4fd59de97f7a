/*
 * Bundles the runnable, parameters and callback of a single socket send.
 */
package com.mitezo.uti640q.socket.v2;

// 每次 socket 发送前创建一个request
public class Request_V2 {

    public BaseRunnable mBaseRunnable ;
    public RequestParam_V2 mReqParam;
    public ReqCallback_V2 mReqCallback ;

}
