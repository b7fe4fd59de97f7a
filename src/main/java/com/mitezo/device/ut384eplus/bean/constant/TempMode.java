/*
 * Maps temperature-mode codes 1 to 6 to enum constants and back through getValue and create.
 */
package com.mitezo.device.ut384eplus.bean.constant;

public enum TempMode
{
    Auto(0X01),
    Manual(0X02),
    Touch(0X03),
    Up(0X04),
    Down(0X05),
    Center(0X06);

    private final int value;
    private TempMode(int value)
    {
        this.value = value;
    }
    public int getValue() { return value; }

    /**
     * Tests each constant's code in order. An unknown code such as 0 or 7 returns Auto, so a
     * caller cannot tell a bad code from a real code of 1.
     */
    public static TempMode create(int value)
    {
        if (Auto.getValue() == value)
        {
            return Auto;
        }
        if (Manual.getValue() == value)
        {
            return Manual;
        }
        if (Touch.getValue() == value)
        {
            return Touch;
        }
        if (Up.getValue() == value)
        {
            return Up;
        }
        if (Down.getValue() == value)
        {
            return Down;
        }
        if (Center.getValue() == value)
        {
            return Center;
        }
        return Auto;
    }
}
