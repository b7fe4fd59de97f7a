/*
 * Holds the parameters of one queued request. ReqRunnable_V2 reads reqCmd as the command to send
 * and waitTime as the pause before reading.
 */
package com.mitezo.uti260e.socket.v2;

/**
 * 请求的参数
 */
public class RequestParam_V2 {
    /**
     * 请求指令类型
     */
    public int reqType;
    /**
     * 请求ID
     */
    public String reqId;
    /**
     * 请求指令
     */
    public String reqCmd;

    /**
     * Milliseconds to sleep after sending. ReqRunnable_V2 ignores zero or negative values and uses
     * 30 ms instead.
     */
    public long waitTime = 300;
}
