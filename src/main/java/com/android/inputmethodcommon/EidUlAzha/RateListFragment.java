package com.android.inputmethodcommon.EidUlAzha;

/** The Eid-ul-Azha rate list (animal, price range). */
public class RateListFragment extends SectionFragment {
    public RateListFragment() {
        // Shows assets/eid_ul_azha/rate_list.txt, one row per non-blank line.
        super("rate_list.txt");
    }
}
