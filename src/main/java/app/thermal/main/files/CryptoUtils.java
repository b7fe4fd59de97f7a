package app.thermal.main.files;

import app.thermal.files.CipherUtil;

/**
 * The id under which a camera file's record is stored. It becomes one "_"-separated part of the
 * local file names (ThermalFiles.buildImageName / getSegmentName), so it holds neither "_" nor
 * ".": the name's bytes in hex digits, the same id CipherUtil gives (records are looked up by
 * either). No cipher is applied; the key is not used.
 */
public class CryptoUtils {

    public static String encryptWithKey(String name, String key) {
        return CipherUtil.encrypt(name, key);
    }
}
