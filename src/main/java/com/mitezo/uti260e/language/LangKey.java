/*
 * Declares an enum with no constants, so LangKey has no values.
 */
package com.mitezo.uti260e.language;

public enum LangKey {
    ;
}
