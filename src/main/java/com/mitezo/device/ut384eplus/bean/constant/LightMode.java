/*
 * Maps image-channel codes 1 to 6 to enum constants and back through getValue and create, while
 * NULL carries -1.
 */
package com.mitezo.device.ut384eplus.bean.constant;

public enum LightMode
{
    NULL(-1),
    IR(0X01),
    VI(0X02),
    MIX(0X03),
    T_MIX(0X04),
    PIP(0X05),
    Channel_2(0X06);

    private final int value;

    LightMode(int value)
    {
        this.value = value;
    }
    public int getValue() { return value; }

    /**
     * Tests each constant's code in turn. Any unmatched code, including -1, falls back to IR, so
     * this never returns NULL. For example, create(5) gives PIP and create(9) gives IR.
     */
    public static LightMode create(int value)
    {
        if (IR.getValue() == value)
        {
            return IR;
        }
        if (VI.getValue() == value)
        {
            return VI;
        }
        if (MIX.getValue() == value)
        {
            return MIX;
        }
        if (T_MIX.getValue() == value)
        {
            return T_MIX;
        }
        if (PIP.getValue() == value)
        {
            return PIP;
        }
        if (Channel_2.getValue() == value)
        {
            return Channel_2;
        }
        return  IR;
    }

}
