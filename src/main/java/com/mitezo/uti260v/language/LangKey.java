/*
 * Declares an enum with no constants, so it has no values.
 */
package com.mitezo.uti260v.language;

public enum LangKey {
    ;

}
