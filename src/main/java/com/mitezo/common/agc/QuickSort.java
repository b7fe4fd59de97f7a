/*
 * Recursive in-place quicksort of SortBean arrays by value, ascending, using the first element of
 * each range as the pivot.
 */
package com.mitezo.common.agc;

/*
 * Function: 简单快速排序
 */
public class QuickSort {
    private static void sort(SortBean[] s, int l, int r) {
        // When l equals r the method still runs, and the single element stays in place.
        if (l > r) {
            return;
        }
        SortBean key = s[l];
        int left = l;
        int right = r;
        while (left < right) {
            // Hole-filling partition: values not below the pivot stay on the right and smaller
            // ones move left. The pivot then drops into the final hole at left.
            while (left < right && s[right].value >= key.value) {
                right--;
            }
            if (left < right) {
                s[left] = s[right];
                left++;
            }
            while (left < right && s[left].value < key.value) {
                left++;
            }
            if (left < right) {
                s[right] = s[left];
                right--;
            }
        }
        s[left] = key;

        sort(s, l, left - 1);
        sort(s, left + 1, r);
    }

    public static void quickSort(SortBean[] s) {
        sort(s, 0, s.length - 1);
    }
}
