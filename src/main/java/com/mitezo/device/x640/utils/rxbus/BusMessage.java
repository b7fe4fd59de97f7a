/*
 * A message on the RxBus: a code saying what happened (1: the temperature range changed, so the
 * live screen pauses its stream while the camera switches).
 */
package com.mitezo.device.x640.utils.rxbus;

public class BusMessage {
    private final int code;

    public BusMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
