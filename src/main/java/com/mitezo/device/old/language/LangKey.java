/*
 * Enum declaring no constants, so only null fits a LangKey parameter.
 */
package com.mitezo.device.old.language;

public enum LangKey {

    ;

}
