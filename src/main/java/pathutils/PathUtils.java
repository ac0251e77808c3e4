package pathutils;

import java.io.File;

/**
 * Joins file-system paths.
 */
public class PathUtils {

    /** base and relative joined with one separator; relative alone if base is empty. */
    public static String concat(String base, String relative) {
        // A null base returns relative as is, even when it is null too.
        if (base == null || base.isEmpty()) {
            return relative;
        }
        if (relative == null || relative.isEmpty()) {
            return base;
        }
        // Example: concat("a/", "b") gives "a/b". A relative starting with a separator is still
        // joined under base.
        return new File(base, relative).getPath();
    }
}
