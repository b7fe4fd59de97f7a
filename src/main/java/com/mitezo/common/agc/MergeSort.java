/*
 * Recursive top-down merge sort of SortBean arrays by value, ascending and in place. sort splits
 * each range at its midpoint, and merge combines the two halves through a temporary array.
 */
package com.mitezo.common.agc;

/**
 * 归并排序
 */
public class MergeSort {

    public static void MergeSort(SortBean[] a) {
        // An empty array gives right = -1, so sort does nothing.
        sort(a, 0, a.length - 1);
    }

    public static SortBean[] sort(SortBean[] a, int left, int right) {
        int t = (left + right) / 2;
        if (left < right) {
            sort(a, left, t);
            sort(a, t + 1, right);
            merge(a, left, t, right);
        }
        return a;
    }


    private static void merge(SortBean[] a, int left, int t, int right) {
        int len = right - left + 1;
        SortBean[] L = new SortBean[len];
        int i = left;
        int k = 0;
        int l = t + 1;
        while (i <= t && l <= right) {
            // On equal values the right half's element is taken first.
            if (a[i].value < a[l].value) {
                L[k++] = a[i++];
            } else {
                L[k++] = a[l++];
            }
        }

        while (i <= t) {
            L[k++] = a[i++];
        }
        while (l <= right) {
            L[k++] = a[l++];
        }
        // Copies the merged result back into a[left..right].
        for (int m = 0; m < k; m++) {
            a[m + left] = L[m];
        }
    }

}
