/*
 * Callback that NFC parsing uses to deliver the SSID and password read from a tag.
 */
package com.mitezo.device.nfc;

public interface MyListener {
    /**
     * 数据回调接口，用于回调Nfc读取到的数据
     * @param ssid
     * @param pwd
     */
    void onResult(String ssid,String pwd);
}
