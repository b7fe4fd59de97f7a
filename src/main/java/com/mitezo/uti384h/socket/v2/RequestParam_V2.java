/*
 * Parameters of one request: identifier, type, command text, post-send wait.
 */
package com.mitezo.uti384h.socket.v2;

public class RequestParam_V2 {
	
	public String reqId; // 接口编号
    public int reqType; 
    public String reqCmd; // 请求指令
    public long waitTime=300; // 发送指令后等待返回的时间
}
