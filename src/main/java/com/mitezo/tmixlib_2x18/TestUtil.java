/*
 * Declares an empty public class with no fields or methods.
 */
package com.mitezo.tmixlib_2x18;

public class TestUtil {
}
