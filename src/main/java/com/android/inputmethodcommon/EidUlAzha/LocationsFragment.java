package com.android.inputmethodcommon.EidUlAzha;

/** The Eid-ul-Azha cattle markets (mandi) by city. */
public class LocationsFragment extends SectionFragment {
    public LocationsFragment() {
        // Shows assets/eid_ul_azha/locations.txt, one row per non-blank line.
        super("locations.txt");
    }
}
