/*
 * Locks shared between the live view and the image helpers that read its analysis shapes.
 */
package com.mitezo.device.x640.baen;

public class SharedLock {
    public static final Object lock_analysisView = new Object();
}
