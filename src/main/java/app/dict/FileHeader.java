/*
 * Builds a header record from a parsed attribute map and version info, throwing HeaderException if
 * the locale, version or dictionary attribute is missing.
 */
package app.dict;

/**
 * Header of a dictionary file: its attributes, its format version and the
 * locale, version and id read from the attributes.
 */
public final class FileHeader {
    public final HeaderFormatter header;
    public final FileVersion info;
    public final int formatVersion;

    public final String locale;
    public final String version;
    public final String dictionaryId;

    public FileHeader(final int formatVersion, final HeaderFormatter header,
                      final FileVersion info) throws HeaderException {
        this.header = header;
        this.info = info;
        // From version 403 on, the passed formatVersion is ignored and stored as 0; for example,
        // 402 keeps the argument and 403 yields 0.
        this.formatVersion = info.version >= 403 ? 0 : formatVersion;

        // All three required attributes are checked before locale, version and dictionaryId are
        // assigned.
        String locale = header.attributes.get("locale");
        if (locale == null) {
            throw new HeaderException("Cannot create a FileHeader without a locale");
        }
        String version = header.attributes.get("version");
        if (version == null) {
            throw new HeaderException("Cannot create a FileHeader without a version");
        }
        String dictionaryId = header.attributes.get("dictionary");
        if (dictionaryId == null) {
            throw new HeaderException("Cannot create a FileHeader without an ID");
        }

        this.locale = locale;
        this.version = version;
        this.dictionaryId = dictionaryId;
    }
}
