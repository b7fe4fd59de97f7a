/*
 * Gson target: the JSON keys ssid and pwd in the tag payload fill these fields.
 */
package com.mitezo.device.nfc;

public class NfcData {

    public String ssid;
    public String pwd;

}
