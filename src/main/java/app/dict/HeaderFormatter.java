/*
 * Renders the attribute map as text, one "key = value" line per attribute, in the HashMap's
 * iteration order, which is not fixed.
 */
package app.dict;

import java.util.Date;
import java.util.HashMap;

/**
 * HeaderFormatter holds the attributes of a file header and generates a
 * plain-text representation of them.
 */
public final class HeaderFormatter {
    public final HashMap<String, String> attributes;

    public HeaderFormatter(final HashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    /**
     * Generates the header and returns it as a string.
     */
    public String format(final int level, final boolean rawMode) {
        final StringBuilder prefix = new StringBuilder();
        // Raw mode puts "H:" before every line and ignores level; otherwise level spaces indent
        // each line, so level 2 gives two spaces.
        if (rawMode) {
            prefix.append("H:");
        } else {
            for (int i = 0; i < level; i++)
                prefix.append(" ");
        }

        final StringBuilder result = new StringBuilder();
        for (String key : attributes.keySet()) {
            result.append(prefix);
            result.append(key);
            result.append(" = ");
            // Outside raw mode, the date value is read as seconds since the epoch and multiplied
            // by 1000 for Date; a non-numeric value throws NumberFormatException.
            if ("date".equals(key) && !rawMode) {
                final Date date = new Date(Long.parseLong(attributes.get(key)) * 1000);
                result.append(date.toString());
            } else {
                result.append(attributes.get(key));
            }
            result.append("\n");
        }
        return result.toString();
    }

    @Override
    public String toString() {
        return format(0, false);
    }
}
