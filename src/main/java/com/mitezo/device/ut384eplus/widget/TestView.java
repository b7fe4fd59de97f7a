/*
 * An empty class with no fields or methods.
 */
package com.mitezo.device.ut384eplus.widget;

public class TestView {
}
