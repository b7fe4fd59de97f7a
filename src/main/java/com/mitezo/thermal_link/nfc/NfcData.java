/*
 * Gson target whose field names are the JSON keys ssid and pwd.
 */
package com.mitezo.thermal_link.nfc;

// json格式数据
public class NfcData {
    public String ssid;

    public String pwd;
}
