/*
 * Remaps gray levels in place. The values are wrapped in SortBean objects that remember their
 * source index, merge-sorted, and split at a threshold into a lower background class and an upper
 * foreground class. Agc_Real then respaces the background class piecewise-linearly. The class
 * lists hold the same SortBean objects as the sorted array, so the remapped values show up when
 * everything is written back by index. The bubble sort, insertion sort and main are standalone
 * helpers.
 */
package com.mitezo.common.agc;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动亮度算法
 * 输入：图像数据，int数组，代表每个像素的灰度值
 * 输出：int数组，经过处理的像素灰度值
 * 输入输出共用同一数组
 */
public class AgcUtil {

    /**
     * Sorts five beans whose values are 0, 1, 2, -1, 4 into ascending order; nothing is printed.
     */
    public static void main(String[] args) {
        SortBean[] bb = new SortBean[5];
        for (int k = 0; k < bb.length; k++) {
            bb[k] = new SortBean(k, k, k);
            if (k == 3) {
                bb[k].value = (float) -1.0;
            }
        }
        BubbleSorting(bb);

    }

    /**
     * Returns false for null or empty input or a failed sort; otherwise it rewrites input_data and
     * returns true.
     */
    public static boolean Agc(int[] input_data, float scale) {
        if (input_data == null || input_data.length == 0) {
            return false;
        }
        int data_length = input_data.length;
        float min = 0, max = 0;
        //tolerance是区分背景点和前景点的门限值，前景点的动态范围较大，而背景点动态范围较小
        float tolerance = 0;
        SortBean[] input_data_sort = new SortBean[data_length];
        SortBean[] type1_data_sort;
        SortBean[] type2_data_sort;
        List<SortBean> type1 = new ArrayList<>();
        List<SortBean> type2 = new ArrayList<>();
        // Fills input_data_sort with one bean per pixel, index_src equal to its position, in
        // ascending value order.
        if (!Sorting_Gray(input_data, input_data_sort)) { //对数据源进行排序
            return false;
        }
        min = input_data_sort[0].value;
        max = input_data_sort[data_length - 1].value;
        // Example: with min 0, max 200 and scale 0.25, tolerance is 200 - 0.25 * 200 = 150, so
        // values below 150 become background.
        tolerance = max - scale * (max - min);      //这里的scale是系数，用来控制背景前景的门限值。
        for (int k = 0; k < data_length; k++) {
            // Since the input is sorted, type1 is a prefix of it and type2 is the rest, and both
            // stay ascending.
            if (input_data_sort[k].value < tolerance) {       //背景点放在第一类
                type1.add(input_data_sort[k]);
            } else {
                type2.add(input_data_sort[k]);             //第二类前景点
            }
        }
        type1_data_sort = new SortBean[type1.size()];
        type2_data_sort = new SortBean[type2.size()];
        for (int k = 0; k < type1.size(); k++) {
            type1_data_sort[k] = type1.get(k);
        }
        for (int k = 0; k < type2.size(); k++) {
            type2_data_sort[k] = type2.get(k);
        }

        //背景点处理：灰度跨度小时划分更多区间
        if (type1_data_sort.length == 0
                || type1_data_sort[type1_data_sort.length - 1].value - type1_data_sort[0].value < 100) {
            // With a span under 100, or no background points, the class is split into 32 areas and
            // then 16 areas. The second pass works on the values the first pass produced. An empty
            // array makes both loops run zero times.
            Agc_Real(type1_data_sort, 32);
            Agc_Real(type1_data_sort, 16);
        } else {
            // With a wider span the class is split into two areas and then one area over the whole
            // class. The last pass spaces the values evenly from the first value toward the last.
            Agc_Real(type1_data_sort, 2);
            Agc_Real(type1_data_sort, 1);
        }

        //前景点的最小、最大值
        float type2_data_min = type2_data_sort[0].value;
        float type2_data_max = type2_data_sort[type2_data_sort.length - 1].value;

        for (int k = 0; k < data_length; k++) {
            SortBean s1 = input_data_sort[k];
            int src_index = s1.index_src;
            // Writes back through index_src and truncates each float to int. Foreground values are
            // unchanged; background values come from the shared beans that Agc_Real changed.
            input_data[src_index] = (int) s1.value;
        }
        return true;
    }

    //将排序后的数据分为若干区间，每个区间内按区间首值和下一区间首值线性重新分布
    private static boolean Agc_Real(SortBean[] sort_data, int area_count) {
        // If there are fewer elements than areas, the per-area count becomes 1000. That makes the
        // whole array one area, since such arrays have fewer than 32 elements.
        int type1_per_area_point_count = sort_data.length / area_count;
        float variance_min = 0;
        float avg = 1;
        if (type1_per_area_point_count == 0) {
            type1_per_area_point_count = 1000;

        }
        for (int k = 0; k < sort_data.length; k++) {
            int k_mod_count = k % type1_per_area_point_count;
            // At each area start, min is that element and max is the first element of the next
            // area, or the last element for the final area. Example: 10 values and area_count 2
            // give 5 per area, so area 0 spans v[0] to v[5] with step (v[5] - v[0]) / 5.
            if (k_mod_count == 0) {
                variance_min = sort_data[k].value;
                int area_radix_index = k + type1_per_area_point_count;
                float variance_max = area_radix_index < sort_data.length ? sort_data[area_radix_index].value :
                        sort_data[sort_data.length - 1].value;
                float variance_all = variance_max - variance_min;
                avg = variance_all / type1_per_area_point_count;
                Log.e("Agc",
                        ">>>>>>>>>>>>>>>>Agc>>>>>>>>>>>>>>dx_max_part>" + variance_all + "&min_part:" + variance_min + "&max_part:"
                                + variance_max + "&avg:+" + avg + "&count:" + type1_per_area_point_count);

            }
            // Each element becomes its area's min plus step times its offset, so values inside an
            // area become equally spaced. The next area's first value is read as max before it is
            // rewritten, because it lies further along.
            sort_data[k].value = avg * k_mod_count + variance_min;
        }
        return true;

    }

    /**
     * s3 must hold at least inArray.length entries. Any exception, such as a short s3 or a null
     * inArray, is caught and the method returns false.
     */
    public static boolean Sorting_Gray(int[] inArray, SortBean[] s3) {
        try {
            int temp;
            int length = inArray.length;
            int min = 0, max = 0, len = 0;
            for (int k = 0; k < length; k++) {
                temp = inArray[k];
                // id and index_src both record the original position, which Agc uses to write
                // values back.
                s3[len] = new SortBean(len, len, temp);
                if (len == 0) {
                    min = temp;
                    max = temp;
                }
                if (temp > max) {
                    max = temp;
                }
                if (temp < min) {
                    min = temp;
                }
                len++;
            }
            MergeSort.MergeSort(s3);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Ascending insertion sort on value. Equal values keep their order because shifting stops at
     * the first element that is not larger.
     */
    public static void InsertSort(SortBean[] arr) {
        int n = arr.length;
        for (int i = 1; i < n; i++) {
            SortBean current = arr[i];
            int j = i - 1;
            while (j >= 0 && current.value < arr[j].value) {
                arr[j + 1] = arr[j];
                j--;
            }
            arr[j + 1] = current;
        }
    }

    //冒泡排序
    public static boolean BubbleSorting(SortBean[] sortBeen) {
        // Ascending bubble sort in which pass k moves the largest remaining value to position
        // length - 1 - k. It returns false only if an exception is caught.
        try {
            for (int k = 0; k < sortBeen.length - 1; k++) {
                for (int j = 0; j < sortBeen.length - 1 - k; j++) {
                    if (sortBeen[j].value > sortBeen[j + 1].value) {
                        SortBean sortBean = sortBeen[j];
                        sortBeen[j] = sortBeen[j + 1];
                        sortBeen[j + 1] = sortBean;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
