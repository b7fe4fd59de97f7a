/*
 * Shared static counters initCnt and connectCnt, both starting at zero.
 */
package com.mitezo.device.x640.config;

public class GlobalState {
    public static int initCnt = 0;
    public static int connectCnt = 0;
}
