/*
 * Declares an enum type in this package with no constants.
 */
package com.mitezo.uti640q.language;

public enum LangKey {
}
