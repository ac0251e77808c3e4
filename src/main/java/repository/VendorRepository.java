package repository;

import android.content.Context;

import model.VendorList;

/**
 * Holds the vendor list of the chosen city for the adapter.
 */
public class VendorRepository {
    /**
     * Starts as an empty list, so getVendorList never returns null before the first store.
     */
    private VendorList vendorList = new VendorList();

    public VendorRepository(Context context) {
    }

    public void store(VendorList vendorList) {
        this.vendorList = vendorList;
    }

    public VendorList getVendorList() {
        return vendorList;
    }
}
