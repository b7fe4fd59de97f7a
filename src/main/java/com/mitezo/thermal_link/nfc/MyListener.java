/*
 * Callback interface through which the NFC handlers pass on a parsed SSID and password.
 */
package com.mitezo.thermal_link.nfc;

// 监听接口
public interface MyListener {
    void onResult(String ssid, String pwd);
}
