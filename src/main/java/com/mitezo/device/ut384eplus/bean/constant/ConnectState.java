/*
 * Enumerates the Wi-Fi and video connection states, in this order.
 */
package com.mitezo.device.ut384eplus.bean.constant;

public enum ConnectState {
    disWIFI, // 未连接WiFi状态
    onWIFI,  //已连接WiFi状态
    isConnect, // 已连接视频
    disConnect, // 设备未连接状态
}
