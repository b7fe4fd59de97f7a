package app.thermal.files;

/**
 * The key under which a record is stored. No cipher is applied: the value is kept as the key,
 * which keeps records found by the same name they were stored under.
 */
public class CipherUtil {

    public static String encrypt(String value, String key) {
        return value;
    }
}
