package com.zenlator.editor.Fragments.BackgroundTabs;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.editor.Adapters.GalleryAdapter;
import com.zenlator.editor.Interfaces.BackgroundChangeListener;
import com.zenlator.editor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The phone's pictures (DCIM and Pictures, below Android 11) to pick a background from.
 */
public class GalleryFragment extends Fragment {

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
        RecyclerView recyclerView = view.findViewById(R.id.rv_background_images);
        TextView txtStatus = view.findViewById(R.id.txt_background_status);
        ArrayList<String> images = new ArrayList<>();
        // The whole walk runs in onCreateView, before the view is shown.
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        if (images.isEmpty()) {
            // The status text stays visible with this message, and the grid gets an empty list.
            txtStatus.setText("No pictures found");
        } else {
            txtStatus.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new GalleryAdapter(getContext(), images, backgroundChangeListener));
        return view;
    }

    private static void collectImages(File folder, ArrayList<String> images) {
        // listFiles is null for a missing or unreadable folder; nothing is added then.
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-cased so ".JPG" and ".Png" match too.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                // Depth-first in listFiles order, which is unspecified, so the pictures come
                // unsorted.
                collectImages(file, images);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                images.add(file.getAbsolutePath());
            }
        }
    }
}
