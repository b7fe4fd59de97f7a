/*
 * Plain holder for a request's command, id, type and wait time (default 300).
 */
package com.mitezo.uti260v.socket.v2;

public class RequestParam_V2 {
    public String reqCmd;
    public String reqId;
    public int reqType;
    public long waitTime = 300;
}
