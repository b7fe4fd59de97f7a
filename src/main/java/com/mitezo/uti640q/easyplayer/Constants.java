/*
 * Fixed request codes for a permission request and a scan result.
 */
package com.mitezo.uti640q.easyplayer;

public class Constants {

    public static final int PERMISSION_REQUEST_CODE = 100;
    public static final int SCAN_RESULT_CODE = 200;

}
