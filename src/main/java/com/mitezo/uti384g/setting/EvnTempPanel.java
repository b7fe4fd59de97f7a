/*
 * Declares an empty panel class with no fields or behaviour.
 */
package com.mitezo.uti384g.setting;

public class EvnTempPanel  {

}
