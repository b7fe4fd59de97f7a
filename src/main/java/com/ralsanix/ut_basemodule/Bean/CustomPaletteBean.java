/*
 * Keeps two parallel lists, a position and a color for each palette stop, so index k of one
 * belongs with index k of the other.
 */
package com.ralsanix.ut_basemodule.Bean;

import java.util.ArrayList;
import java.util.List;

public class CustomPaletteBean {
    private List<Float> posList = new ArrayList<>();
    private List<Integer> colorList = new ArrayList<>();
    public void add(float pos,int color){
        posList.add(pos);
        colorList.add(color);

    }
    public void clear(){
        posList.clear();
        colorList.clear();
    }
    public int size() {
        return posList.size();
    }

    public List<Float> getPosList() {
        return posList;
    }

    /**
     * Replacing only one list can give the two lists different lengths; size reports the position
     * list.
     */
    public void setPosList(List<Float> posList) {
        this.posList = posList;
    }

    public List<Integer> getColorList() {
        return colorList;
    }

    public void setColorList(List<Integer> colorList) {
        this.colorList = colorList;
    }
}
