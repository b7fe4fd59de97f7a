/*
 * Declares an empty public class with no fields or methods.
 */
package com.mitezo.uti384g.home;

public class MyTemperatureHelper {
}
