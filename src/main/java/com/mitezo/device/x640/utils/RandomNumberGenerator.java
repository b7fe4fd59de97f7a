/*
 * Returns a random value from 0.0 to 100.0 in 0.1 steps, using a new Random on every call.
 */
package com.mitezo.device.x640.utils;

import java.util.Random;

public class RandomNumberGenerator {
    public static double generateRandomNumber() {
        Random random = new Random();
        int randomNumber = random.nextInt(1001); // 生成0到1000之间的随机整数
        double result = (double) randomNumber / 10; // 将随机整数除以10后转换为浮点数
        // Rounding removes floating error left by the division.
        double roundedResult = Math.round(result * 10.0) / 10.0; // 将结果四舍五入到小数点后一位
        return roundedResult;
    }

}
