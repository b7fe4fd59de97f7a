package com.mitezo.uti260e.socket.v2;

/**
 * 发送获取Socket数据的Request
 */
public class Request_V2 {
    /**
     * 请求的封装参数
     */
    public RequestParam_V2 mReqParam;

    /**
     * 请求回调
     */
    public ReqCallback_V2 mReqCallback;

    /**
     * 通过BaseRunnable 直接获取数据
     */
    public BaseRunnable mBaseRunnable;
}
