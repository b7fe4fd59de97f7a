/*
 * Names the storage folder and file-name prefix that SdCardUtils uses for measurement parameter
 * files.
 */
package com.valvatec.guidelibrary.utils;

public class Constants {

    public static final String EFFICACY_NAME = "RtspEfficacy";

    public static final String EFFICACY_KEY = "efficacy";
}
