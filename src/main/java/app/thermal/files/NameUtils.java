package app.thermal.files;

/**
 * The base name under which a photo's side files (.raw, .pdf, .m4a) are kept: the photo's own
 * file name without its extension. The key argument names the scheme the callers ask for; no
 * cipher is applied, so the name is kept as it is.
 */
public class NameUtils {

    public static String toBaseName(String fileName, String key) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
