package news.module.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Rewrites a date string from one pattern into another.
 */
public class DateFormatter {

    public static String formatDate(String date, String inputPattern, String outputPattern) throws ParseException {
        // A new formatter per call, since SimpleDateFormat is not thread-safe. English keeps month
        // names and AM/PM the same on every device.
        SimpleDateFormat input = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat output = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        // Throws ParseException when date does not start with text matching inputPattern. Both
        // sides use the device time zone, so the clock time is unchanged.
        return output.format(input.parse(date));
    }
}
