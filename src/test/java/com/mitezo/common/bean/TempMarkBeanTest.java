package com.mitezo.common.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The mark mode a photo file stores (1 data, 2 min, 4 max, 8 centre) turned into the mark flags. */
public class TempMarkBeanTest {

    @Test
    public void everyCombinationOfTheFourMarksIsRestored() {
        TempMarkBean bean = new TempMarkBean();
        for (int mask = 0; mask < 16; mask++) {
            bean.setMarkNum(mask);
            String flags = "" + bean.markAble_Data + bean.markAble_Min + bean.markAble_Max + bean.markAble_Cent;
            String expected = "" + ((mask & 1) != 0) + ((mask & 2) != 0) + ((mask & 4) != 0) + ((mask & 8) != 0);
            assertEquals("mask " + mask, expected, flags);
        }
    }
}
