// Stand-in for Play Core's AssetPackStateUpdateListener (Play asset delivery).
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
