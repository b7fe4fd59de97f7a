/*
 * Declares ReflectTempPanel, a class with no fields or methods.
 */
package com.mitezo.uti384g.setting;

public class ReflectTempPanel {
}
