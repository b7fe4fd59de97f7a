/*
 * Holds two static booleans, both false at start, shared across the process.
 */
package com.mitezo.device.x640.page.fileManager;

public class ReFreshFlag {
    public static boolean needRefresh = false;
    public static boolean needReLoad = false;
}
