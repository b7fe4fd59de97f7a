/*
 * Two projection choices, bilateral or screen, with no numeric codes.
 */
package com.mitezo.device.ut384eplus.bean.constant;

public enum ProjectionMode {
   Bilateral,
   Screen
}
