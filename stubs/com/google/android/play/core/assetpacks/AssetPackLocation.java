// Stand-in for Play Core's AssetPackLocation (Play asset delivery): where an installed pack lies.
package com.google.android.play.core.assetpacks;

public class AssetPackLocation {

    private final String path;
    private final String assetsPath;

    AssetPackLocation(String path, String assetsPath) {
        this.path = path;
        this.assetsPath = assetsPath;
    }

    public String path() {
        return path;
    }

    public String assetsPath() {
        return assetsPath;
    }
}
