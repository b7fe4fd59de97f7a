/*
 * Settings for one request; waitTime is the number of milliseconds slept before reading.
 */
package com.mitezo.uti320e.socket.v2;

public class RequestParam_V2 {
    public String reqCmd;
    public String reqId;
    public int reqType;
    public long waitTime = 300;
}
