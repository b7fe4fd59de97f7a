/*
 * Pairs a gray value with its original pixel position so the value can be written back after
 * sorting.
 */
package com.mitezo.common.agc;

public class SortBean {
    public int id;
    public int index_src;
    public float value;
    public int sortNum;

    public SortBean(int id, int index_src, float value) {
        this.id = id;
        this.index_src = index_src;
        this.value = value;
    }

}
