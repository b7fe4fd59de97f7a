/*
 * The JSON record stored with each picture: the picture's SaveImage (parameters, analysis and
 * drawing data).
 */
package com.mitezo.device.x640.baen.JSON;

public class SaveMedia extends BaseBean {
    private SaveImage saveImage = new SaveImage();

    public SaveImage getSaveImage() {
        return saveImage;
    }
}
