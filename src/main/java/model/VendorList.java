package model;

import java.util.ArrayList;

/**
 * Three parallel lists: position i in each describes the same vendor.
 */
public class VendorList {
    /**
     * Raw lists, so element types are not checked. Setters do not compare lengths, so callers keep
     * all three the same size.
     */
    private ArrayList names = new ArrayList();
    private ArrayList aliases = new ArrayList();
    private ArrayList urls = new ArrayList();

    /**
     * Returns the live list, so changes through it change this object.
     */
    public ArrayList getNames() {
        return names;
    }

    public void setNames(ArrayList names) {
        this.names = names;
    }

    public ArrayList getAliases() {
        return aliases;
    }

    public void setAliases(ArrayList aliases) {
        this.aliases = aliases;
    }

    public ArrayList getUrls() {
        return urls;
    }

    public void setUrls(ArrayList urls) {
        this.urls = urls;
    }
}
