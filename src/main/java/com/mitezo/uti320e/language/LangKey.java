/*
 * An enum with no constants, so it supplies no values.
 */
package com.mitezo.uti320e.language;

public enum LangKey {
;
}
