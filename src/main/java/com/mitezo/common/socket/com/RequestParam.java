/*
 * Holds one request's command string and its wait time, defaulting to 300.
 */
package com.mitezo.common.socket.com;

public class RequestParam {
    public String reqCmd;
    public long waitTime = 300;
}
