/*
 * Holds no state; its only member is an empty constructor.
 */
package com.mitezo.device.ut384eplus.bean;

public class TestBean {

public TestBean() {
}

}
