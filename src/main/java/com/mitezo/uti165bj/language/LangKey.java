/*
 * Declares an enum with no constants, so it has no values.
 */
package com.mitezo.uti165bj.language;

public enum LangKey {
}
