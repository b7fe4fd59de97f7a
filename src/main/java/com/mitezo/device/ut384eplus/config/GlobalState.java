/*
 * Holds two process-wide mutable counters, both starting at zero.
 */
package com.mitezo.device.ut384eplus.config;

public class GlobalState {
    public static   int     initCnt = 0;
    public static   int     connectCnt = 0;

}
