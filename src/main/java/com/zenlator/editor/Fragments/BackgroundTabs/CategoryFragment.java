package com.zenlator.editor.Fragments.BackgroundTabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.zenlator.editor.Adapters.ImageAdapter;
import com.zenlator.editor.Adapters.ImageCategoryAdapter;
import com.zenlator.editor.Interfaces.BackgroundChangeListener;
import com.zenlator.editor.Interfaces.CategoryListener;
import com.zenlator.editor.Models.Image;
import com.zenlator.editor.Models.ImageCategory;
import com.zenlator.editor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The background categories (folders "<Name>_<n>" of the downloaded images, or of the images
 * asset pack); picking one shows its images, and picking an image changes the background.
 */
public class CategoryFragment extends Fragment implements CategoryListener {

    /**
     * Protected so a subclass can reuse the list and status views.
     */
    protected RecyclerView recyclerView;
    protected TextView txtStatus;
    private BackgroundChangeListener backgroundChangeListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement BackgroundChangeListener, or attaching throws
        // ClassCastException.
        backgroundChangeListener = (BackgroundChangeListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background_images, container, false);
        recyclerView = view.findViewById(R.id.rv_background_images);
        txtStatus = view.findViewById(R.id.txt_background_status);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here, not in onCreateView, so recyclerView and txtStatus are already bound.
        showCategories();
    }

    /** The folder that holds the category folders, or null when no images are there yet. */
    protected File imagesFolder() {
        // The downloaded images win; the asset pack is used only when that folder is absent.
        File server = new File(requireContext().getApplicationContext().getFilesDir()
                + "/ServerImages/background-Update-2020/1024");
        if (server.isDirectory()) {
            return server;
        }
        AssetPackLocation pack = AssetPackManagerFactory.getInstance(requireContext())
                .getPackLocation("on_demand_images_asset_pack");
        if (pack != null && new File(pack.assetsPath() + "/images").isDirectory()) {
            return new File(pack.assetsPath() + "/images");
        }
        return null;
    }

    /** Shows the categories; false when there are none. */
    protected boolean showCategories() {
        File folder = imagesFolder();
        // listFiles gives null for an unreadable folder; that counts as no categories.
        File[] folders = folder == null ? null : folder.listFiles(File::isDirectory);
        ArrayList<ImageCategory> categories = new ArrayList<>();
        if (folders != null) {
            // Sorted by path, lexically: "Name_10" comes before "Name_2".
            Arrays.sort(folders);
            for (File categoryFolder : folders) {
                File[] images = categoryFolder.listFiles(File::isFile);
                // A folder with no files is not listed.
                if (images != null && images.length > 0) {
                    Arrays.sort(images);
                    ImageCategory category = new ImageCategory();
                    // The name before the first underscore: "Nature_3" shows as "Nature"; a folder
                    // without one keeps its whole name.
                    category.setName(categoryFolder.getName().split("_")[0]);
                    // The first file in sorted order is the cover; onCategorySelected lists this
                    // file's parent, so the cover must lie in the category folder.
                    category.setImageFile(images[0]);
                    categories.add(category);
                }
            }
        }
        if (categories.isEmpty()) {
            // Leaves the status text and the list as they were; the caller decides what to show.
            return false;
        }
        txtStatus.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new ImageCategoryAdapter(getContext(), categories, this));
        return true;
    }

    @Override
    public void onCategorySelected(ImageCategory category) {
        File[] images = category.getImageFile().getParentFile().listFiles(File::isFile);
        ArrayList<Image> imageList = new ArrayList<>();
        if (images != null) {
            Arrays.sort(images);
            for (File image : images) {
                imageList.add(new Image(image));
            }
        }
        // The same RecyclerView becomes a 3-column grid of the images, replacing the category
        // list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new ImageAdapter(getContext(), imageList, backgroundChangeListener));
    }
}
