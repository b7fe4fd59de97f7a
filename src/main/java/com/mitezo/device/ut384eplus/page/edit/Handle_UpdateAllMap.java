/*
 * Declares a public class in the edit package with no members.
 */
package com.mitezo.device.ut384eplus.page.edit;

public class Handle_UpdateAllMap {
}
