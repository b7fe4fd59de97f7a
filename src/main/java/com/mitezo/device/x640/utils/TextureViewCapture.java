/*
 * Declares an empty class with no fields or methods.
 */
package com.mitezo.device.x640.utils;

public class TextureViewCapture {

}
