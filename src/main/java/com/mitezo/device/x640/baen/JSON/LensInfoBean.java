/*
 * Serializable lens reading: a LensInfo reference, integer codes for lens type, temperature mode
 * and gear range, and a serial-number string that defaults to empty.
 */
package com.mitezo.device.x640.baen.JSON;

/**
 * 镜头读取
 */
public class LensInfoBean extends BaseBean {
    //镜头信息
    public LensInfo lensInfo;
    //镜头类型
    public int lensType = 0;
    //温升模式
    public int tempMode;
    //档位范围
    public int gearRange;
    // Sn
    public String sn = "";

    @Override
    public String toString() {
        // lensInfo prints through its own toString, or as null when unset.
        return "LensInfoBean{" +
                "lensInfo=" + lensInfo +
                ", lensType=" + lensType +
                ", tempMode=" + tempMode +
                ", gearRange=" + gearRange +
                ", sn='" + sn + '\'' +
                '}';
    }
}
