// Stand-in for Play Core's AssetPackManager (Play asset delivery). There is no Play Store to
// deliver packs: a pack is installed when its folder <filesDir>/assetpacks/<name>/assets
// exists (put there by a test or by hand); fetching a pack that is not installed fails with
// error -2 (pack unavailable), as Play does for a pack it cannot serve.
package com.google.android.play.core.assetpacks;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetPackManager {

    final Context context;
    private final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();

    AssetPackManager(Context context) {
        this.context = context;
    }

    private File packFolder(String packName) {
        return new File(context.getFilesDir(), "assetpacks/" + packName);
    }

    private AssetPackState stateOf(String packName) {
        File assets = new File(packFolder(packName), "assets");
        long size = folderSize(assets);
        if (assets.isDirectory()) {
            return new AssetPackState(packName, AssetPackStatus.COMPLETED, AssetPackErrorCode.NO_ERROR, size, size);
        }
        // A pack not on disk reports 0 bytes; Play reports its download size here.
        return new AssetPackState(packName, AssetPackStatus.NOT_INSTALLED, AssetPackErrorCode.NO_ERROR, 0, 0);
    }

    private static long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += folderSize(child);
            }
        }
        return size;
    }

    public AssetPackLocation getPackLocation(String packName) {
        File folder = packFolder(packName);
        File assets = new File(folder, "assets");
        return assets.isDirectory() ? new AssetPackLocation(folder.getPath(), assets.getPath()) : null;
    }

    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        Map<String, AssetPackState> states = new HashMap<>();
        long total = 0;
        for (String name : packNames) {
            AssetPackState state = stateOf(name);
            states.put(name, state);
            total += state.totalBytesToDownload();
        }
        TaskCompletionSource<AssetPackStates> source = new TaskCompletionSource<>();
        source.setResult(new AssetPackStates(total, states));
        return source.getTask();
    }

    /**
     * Nothing is downloaded, unlike Play; when every pack is present, listeners get no update.
     */
    public Task<AssetPackStates> fetch(List<String> packNames) {
        TaskCompletionSource<AssetPackStates> source = new TaskCompletionSource<>();
        for (String name : packNames) {
            if (getPackLocation(name) == null) {
                AssetPackState failed = new AssetPackState(name, AssetPackStatus.FAILED, AssetPackErrorCode.PACK_UNAVAILABLE, 0, 0);
                for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) {
                    listener.onStateUpdate(failed);
                }
                source.setException(new AssetPackException(AssetPackErrorCode.PACK_UNAVAILABLE));
                return source.getTask();
            }
        }
        return getPackStates(packNames);
    }

    public synchronized void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public synchronized void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }
}
