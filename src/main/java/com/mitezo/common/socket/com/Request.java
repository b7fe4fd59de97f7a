package com.mitezo.common.socket.com;

// 每次 socket 发送前创建一个request
public class Request {

    /**
     * When this is set, the loop runs it instead of ReqRunnable, and mReqParam is not used for
     * that request.
     */
    public BaseRunnable mBaseRunnable;
    public RequestParam mReqParam;
    public ReqCallback mReqCallback;
}
