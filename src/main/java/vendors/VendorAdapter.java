package vendors;

/**
 * What the bill payment dialog reads about the vendor at a list position.
 */
public interface VendorAdapter {
    /**
     * All three getters take the same list position, for one vendor.
     */
    String getKeyPrefix(int position);
    String getVendorName(int position);
    String getVendorUrl(int position);
}
