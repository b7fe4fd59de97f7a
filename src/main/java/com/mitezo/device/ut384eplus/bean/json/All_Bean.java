/*
 * Flat holder of device status fields, with defaults that apply before any values arrive. HotX and
 * HotY stay -1, and tempConfig stays null, until they are assigned.
 */
package com.mitezo.device.ut384eplus.bean.json;

public class All_Bean
{
   public int BATL = 5;
   public String  BATS = "CHARge";
    public int  BRIG = 3;
   public String HOT = "OFF";
    public int HotX = -1;  //  HOT_Ix
    public int HotY = -1;//  HOT_Iy
    public String PALE = "RED";
    public String PIP = "OFF";
    public long TIMESTAMP = 0;
    public float ZOOM = 1;

    /** 范围 low:0  height:1*/
    public int tempRange = 0;
    /** 温标 摄氏度:1; 华氏度:1.8*/
    public float tempScale = 1;
    /** 单位 */
    public int tempUnit = 0;

    public TempConfig tempConfig;

}
