/*
 * Declares an enum with no constants, so it has no instances.
 */
package com.mitezo.uti384h.language;

public enum LangKey {
    ;
}
