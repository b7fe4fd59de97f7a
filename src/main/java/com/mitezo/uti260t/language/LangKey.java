/*
 * Enum with no constants, so values() returns an empty array.
 */
package com.mitezo.uti260t.language;

public enum  LangKey {
    ;

}
