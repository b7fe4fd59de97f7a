package app.thermal.files;

import java.nio.charset.StandardCharsets;

/**
 * The key under which a record is stored, also one "_"-separated part of the photo's file names
 * (ThermalFiles.buildImageName / getSegmentName): the value's UTF-8 bytes in hex digits, so the
 * same name always gives the same key and the key holds neither "_" nor ".". No cipher is applied;
 * the key argument is not used.
 */
public class CipherUtil {

    public static String encrypt(String value, String key) {
        StringBuilder hex = new StringBuilder();
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
