package com.android.inputmethodcommon.EidUlAzha;

/** The Eid-ul-Azha duas of the sacrifice. */
public class DuaFragment extends SectionFragment {
    public DuaFragment() {
        // Shows assets/eid_ul_azha/dua.txt, one row per non-blank line.
        super("dua.txt");
    }
}
