package app.thermal.main.files;

/**
 * The id under which a camera file's record is stored. No cipher is applied: the file's name is
 * kept as its id.
 */
public class CryptoUtils {

    public static String encryptWithKey(String name, String key) {
        return name;
    }
}
