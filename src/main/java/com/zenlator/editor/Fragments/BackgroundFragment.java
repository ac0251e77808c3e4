/*
 * A background picker with two tabs, templates and gallery, each shown as a child fragment in
 * container_fragment, with the active tab's label tinted. Templates are selected and loaded
 * whenever the view is created. On API 30 and above the gallery tab opens the system document
 * picker instead, and onActivityResult passes the chosen URI to the host's
 * BackgroundChangeListener with the "picker" tag. Below API 30 it asks for storage permission and
 * loads GalleryFragment. A camera capture path creates a temporary JPEG in the app's external
 * pictures folder and keeps its path and content URI in static fields.
 */
package com.zenlator.editor.Fragments;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenlator.editor.Animations.MoveAnimation;
import com.zenlator.editor.Animations.PushPullAnimation;
import com.zenlator.editor.Fragments.BackgroundTabs.CategoryFragment;
import com.zenlator.editor.Fragments.BackgroundTabs.GalleryFragment;
import com.zenlator.editor.Fragments.BackgroundTabs.TemplatesFragment;
import com.zenlator.editor.Interfaces.BackgroundChangeListener;
import com.zenlator.editor.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BackgroundFragment extends Fragment implements View.OnClickListener{
    /**
     * Request code that onRequestPermissionsResult checks before opening the camera.
     */
    public static final int CAMERA_PERMISSION_CODE = 456 ;
    /**
     * Request code passed with the camera intent; because the intent is started from the activity,
     * the result goes to the activity, not to this fragment.
     */
    public static final int CAMERA_REQUEST_CODE = 222 ;

    private static final String TAG = "BGFragment";
    private FrameLayout flGallery, flTemplates;
    private TextView txtGallery,  txtImages, txtCamera;
    private FrameLayout selectedSource;
    private BackgroundChangeListener bgChangeListener;
    /**
     * Static fields filled by createImageFile and openCamera: the absolute path of the temporary
     * image file and the content URI the camera app writes into.
     */
    public static String mCurrentPhotoPath;
    public static Uri mCurrentPhotoUri ;
    private static final int REQUEST_CODE_OPEN_IMAGE = 123 ;
    private Fragment fragment ;
    /**
     * Public static state set to true and 1 by AddTextFragment.onResume and
     * EffectsFragment.onViewCreated.
     */
    public static boolean isLoadingFirstTime = false;
    public static int animCount;


    private void wireUIComponents(View view) {
        flGallery = view.findViewById(R.id.fl_gallery);
        flTemplates = view.findViewById(R.id.fl_templates);


        txtGallery = view.findViewById(R.id.txt_gallery);
        txtImages = view.findViewById(R.id.txt_images);


        flGallery.setOnClickListener(this);
        flTemplates.setOnClickListener(this);

    }
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

            if (enter)
                return MoveAnimation.create(MoveAnimation.LEFT, enter, 350);
            else
                return PushPullAnimation.create(MoveAnimation.LEFT, enter, 350);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background, container, false);
        wireUIComponents(view);
        // On API 30 and above the gallery tab opens the system picker rather than GalleryFragment,
        // so its label is changed to match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            txtGallery.setText("Phone Storage");
        }
        // Each new view starts on the templates tab with TemplatesFragment loaded into the
        // container.
        setSelectedSource(flTemplates);
        Fragment fragment = new TemplatesFragment();
        loadFragment(fragment);
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        bgChangeListener = (BackgroundChangeListener) context;
    }
    /**
     * Turns both labels black first, then colours only the label for the given frame; any other id
     * leaves both black.
     */
    private void setSelectedSource(FrameLayout source) {
        clearSelection();
        selectedSource = source;


        int id = source.getId();
        if (id == R.id.fl_templates) {
            txtImages.setTextColor(getResources().getColor(R.color.selectedTab));
        }
        else if (id == R.id.fl_gallery) {
            txtGallery.setTextColor(getResources().getColor(R.color.selectedTab));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful picker results are passed on; cancelled picks and other request codes
        // are ignored. The URI is sent as its string form.
        if (requestCode == REQUEST_CODE_OPEN_IMAGE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            bgChangeListener.onBackgroundChange(String.valueOf(uri), "picker");
        }
    }

    private void clearSelection() {
        txtGallery.setTextColor(Color.BLACK);

        txtImages.setTextColor(Color.BLACK);
    }
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.fl_templates) {
            if (!(fragment instanceof TemplatesFragment)) {
                setSelectedSource(flTemplates);
                Fragment fragment = new TemplatesFragment();
                loadFragment(fragment);
            }
        }
        else if (id == R.id.fl_gallery) {

            // The picker's result arrives later in onActivityResult. The highlight goes back to
            // templates because this branch loads no child fragment, so the container keeps its
            // current content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final Intent openIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                openIntent.setType("image/*");
                openIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(openIntent,REQUEST_CODE_OPEN_IMAGE );
                setSelectedSource(flTemplates);
            }else {
                if (!(fragment instanceof GalleryFragment)) {
                    setSelectedSource(flGallery);
                    // The permission request is only started here; GalleryFragment is loaded
                    // straight away without waiting for the user's answer.
                    setupPermissions();
                    Fragment fragment = new GalleryFragment();
                    loadFragment(fragment);
                }
            }




        }
    }
    /**
     * replace removes whatever child is currently in container_fragment; commit schedules the
     * transaction instead of running it immediately.
     */
    public void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_fragment, fragment);
        fragmentTransaction.commit();
    }
    private boolean hasCamera() {
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    private void setupPermissions() {
        // The rationale check is true when the user has already denied one of these permissions;
        // in that case a dialog explains why, and the request is made only after OK is pressed.
        // Otherwise the request is made at once.
        if (shouldShowRequestPermissionRationale(permission.READ_EXTERNAL_STORAGE) ||
                shouldShowRequestPermissionRationale(permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Permission required to show images from storage");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestForPermissions();
                }
            });
            builder.show();
        } else {
            requestForPermissions();
        }


    }

    /**
     * Returns true only when both read and write storage permissions are granted.
     */
    private boolean hasReadWritePermissions() {
        int hasReadExternalStoragePermission = ContextCompat.checkSelfPermission(getActivity(), permission.READ_EXTERNAL_STORAGE);
        int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(getActivity(), permission.WRITE_EXTERNAL_STORAGE);
        return hasReadExternalStoragePermission == PackageManager.PERMISSION_GRANTED &&
                hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    protected void requestForPermissions() {
        requestPermissions(new String[]{permission.WRITE_EXTERNAL_STORAGE}, 712);
    }

    private void openCamera() {

        // If no activity can handle the capture intent, resolveActivity returns null and nothing
        // is launched.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // An IOException leaves photoFile null, so the method ends without starting the
                // camera and without any message.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                // FileProvider turns the private file into a content URI that the camera app is
                // allowed to write to.
                mCurrentPhotoUri = FileProvider.getUriForFile(getActivity(),
                        "com.zenlator.easyurdu.fileprovider",
                        photoFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,mCurrentPhotoUri);
                getActivity().startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
            }
        }



    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the camera request code is handled. An empty grantResults array, which is what a
        // cancelled request returns, is ignored, as is a denial.
        if (requestCode == CAMERA_PERMISSION_CODE) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile places a random number between this prefix and ".jpg", so two calls
        // within the same second still get different names.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // getExternalFilesDir can return null when external storage is unavailable, and
        // createTempFile then uses the default temporary directory.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Puts CategoryFragment in the same container as the tabs but leaves the tab highlight
     * unchanged.
     */
    public void loadCategoryFragment() {
        CategoryFragment categoryFragment = new CategoryFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_fragment, categoryFragment);
        fragmentTransaction.commit();
    }


}
