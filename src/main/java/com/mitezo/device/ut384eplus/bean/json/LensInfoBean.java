/*
 * Lens description holder: both LensInfo fields start null, tempMode starts at -1 and sn starts
 * empty.
 */
package com.mitezo.device.ut384eplus.bean.json;

import com.mitezo.device.x640.baen.JSON.LensInfo;

public class LensInfoBean extends BaseBean
{

    public int  lensType = 0;//镜头类型
    public int  tempMode = -1;
    public LensInfo  lensInfo;

    public int  gearRange;// 档位范围
    public LensInfo lensInfo_Height;
    public String sn = "";

}
