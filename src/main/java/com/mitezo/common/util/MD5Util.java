/*
 * Produces salted MD5 hex digests. getMD5String hashes a value joined with a salt, and the
 * three-argument form repeats this on its own output a given number of times. verify compares a
 * fresh digest with an expected string. yanma1 and yanma2 are public, non-final salt fields that
 * callers can pass in.
 */
package com.mitezo.common.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 消息摘要算法
 * 消息摘要算法主要特征是加密过程不可逆，即只能加密不能解密，
 * 所以有些地方也把它叫做哈希算法、单向加密算法。MD5、SHA、MAC等
 * MD5(Message-Digest Algorithm)算法
 * 消息摘要算法不是一种加密算法，而是一种能将任意长度的字节串映射为固定长度小整数的算法。
 * MD5算法具有以下特点：
 * 1.源数据相同，产生的摘要必然相同
 * 2.摘要长度比源数据小得多，且定长（无论源数据有多少，都压缩到摘要长度一致）
 * 3.将不同数据产生摘要，重复几率非常小
 * 4.原始数据经过单向计算，一般如果不是用相同的算法不能还原
 * <p>
 * MD5算法对任意长度的原始数据进行整数和移位运算后，最终得到的结果是一个16字节的二进制整数，通常用16进制字符串表示。
 */

public class MD5Util {

    public static String yanma1 = "SALT_PLACEHOLDER_1";
    public static String yanma2 = "SALT_PLACEHOLDER_2";

    /**
     * 已废弃,始终返回null
     *
     * @param value
     * @param yanma
     * @return null
     * @throws Exception
     */
    @Deprecated
    public static String md5(String value, String yanma)
            throws Exception {
        return null;
    }

    public static String getMD5String(String value, String yanma) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The salt goes after the value, and getBytes uses the platform default charset.
            md5.update((value + yanma).getBytes());
            //摘要按正数解释,转为16进制字符串(不补前导0)
            BigInteger bi = new BigInteger(1, md5.digest());
            // Leading zero nibbles are dropped, so a digest whose first byte is 0x0f gives 31 hex
            // characters instead of 32.
            return bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param value
     * @param yanma
     * @param degree 加密次数
     * @return
     */
    public static String getMD5String(String value, String yanma, int degree) {
        // A degree of 0 or less returns the value unchanged. With degree 2 the result is
        // MD5(MD5(value + salt) + salt), and each round salts the previous hex string.
        String md5String = value;
        for (int i = 0; i < degree; i++) {
            md5String = getMD5String(md5String, yanma);
        }
        return md5String;
    }

    /**
     * 验证
     *
     * @param source
     * @param yanma
     * @param md5
     * @return
     * @throws Exception
     */
    public static boolean verify(String source, String yanma, String md5)
            throws Exception {
        // The comparison ignores letter case and checks a single round of hashing.
        if (getMD5String(source, yanma).equalsIgnoreCase(md5)) {
            System.out.println("MD5验证通过");

            return true;
        }
        return false;
    }

    public static void main(String[] args) {
        try {
            String source = "123456";
            // md5 always returns null, so this prints the text null.
            System.out.print(md5(source, "yanma1")+"\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
