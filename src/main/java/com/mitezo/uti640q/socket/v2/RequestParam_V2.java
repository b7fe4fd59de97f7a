/*
 * Settings for one socket request: command bytes, id, type and wait time.
 */
package com.mitezo.uti640q.socket.v2;

public class RequestParam_V2 {
    // 如果是命令方式，指定的命令类型
    public byte[] reqCmd ;
    // 请求ID
    public String reqId;
    // 请求类型:
    public int reqType;
    // 请求等待时间
    public long waitTime = 300;
}
