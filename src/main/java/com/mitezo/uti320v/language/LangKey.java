/*
 * Declares an enum type with no constants, so it has no values.
 */
package com.mitezo.uti320v.language;

public enum LangKey  {
    ;
}
