package com.mitezo.common.util;

public class ArrayUtil {

    /**
     * Row-major: element k goes to [k / cols][k % cols]. Missing elements stay 0.
     */
    public static float[][] construct2DArray(float[] original, int rows, int cols) {
        float[][] result = new float[rows][cols];
        int n = Math.min(original.length, rows * cols);
        for (int k = 0; k < n; k++) {
            result[k / cols][k % cols] = original[k];
        }
        return result;
    }
}
