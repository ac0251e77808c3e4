package com.zenlator.editor.Fragments.BackgroundTabs;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenlator.editor.AssetPacks.AssetsPackDownloadHelper;
import com.zenlator.editor.AssetPacks.DownloadListener;

/**
 * The template backgrounds: the categories of the background images, which are downloaded
 * (asset pack, else the content server) the first time they are asked for.
 */
public class TemplatesFragment extends CategoryFragment {

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (imagesFolder() == null) {
            txtStatus.setText("Downloading backgrounds…");
            AssetsPackDownloadHelper.getInstance(new DownloadListener() {
                @Override
                public void onDownloadComplete(Boolean complete) {
                    if (isAdded() && !showCategories()) {
                        txtStatus.setText("No backgrounds yet");
                    }
                }

                @Override
                public void onDownloadProgress(Integer progress) {
                    if (isAdded()) {
                        txtStatus.setText("Downloading backgrounds… " + progress + "%");
                    }
                }
            }).downloadAssetsPack("on_demand_images_asset_pack", "images", requireContext(), false, true);
        }
    }
}
