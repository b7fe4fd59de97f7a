/*
 * The JSON record stored with each picture: the picture's SaveImage (parameters, analysis and
 * drawing data), where and when it was taken (gps text, saveDate in milliseconds), the camera's
 * serial number, and for a video its length in seconds.
 */
package com.mitezo.device.x640.baen.JSON;

public class SaveMedia extends BaseBean {
    private SaveImage saveImage = new SaveImage();
    private String gps;
    private String SN;
    private long saveDate;
    public String seconds;

    public SaveImage getSaveImage() {
        return saveImage;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public long getSaveDate() {
        return saveDate;
    }

    public void setSaveDate(long saveDate) {
        this.saveDate = saveDate;
    }
}
