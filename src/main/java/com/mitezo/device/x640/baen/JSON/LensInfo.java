/*
 * Calibration record of one camera lens, carried in the camera's LensInfoBean replies and stored
 * with each picture's parameter settings.
 */
package com.mitezo.device.x640.baen.JSON;

public class LensInfo extends BaseBean {
    private Long lensInfoID = -1L;
    /** Ambient compensation of the lens, read back when a picture is previewed. */
    private float envCompensation0;

    public Long getLensInfoID() {
        return lensInfoID;
    }

    public float getEnvCompensation0() {
        return envCompensation0;
    }

    @Override
    public String toString() {
        return "LensInfo{lensInfoID=" + lensInfoID + ", envCompensation0=" + envCompensation0 + '}';
    }
}
