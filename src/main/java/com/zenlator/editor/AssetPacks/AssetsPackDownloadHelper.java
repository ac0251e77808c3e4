package com.zenlator.editor.AssetPacks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStatus;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.zenlator.editor.Models.ImageCategory;
import com.zenlator.editor.downloadmanager.DownloadRequest;
import com.zenlator.editor.downloadmanager.DownloadStatusListenerV1;
import com.zenlator.editor.downloadmanager.ThinDownloadManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import pathutils.PathUtils;

/**
 * This class provides API to download asset packs from Play Store or Server
 */
public class AssetsPackDownloadHelper {

    // tag for logging
    private String TAG="assetsPack";

    // asset pack manager object
    public AssetPackManager assetPackManager;

    // asset pack state object
    private AssetPackState assetPackState;

    // listener for state update
    private AssetPackStateUpdateListener assetPackStateUpdateListener;

    // state of all packs
    private AssetPackStates assetPackStates;

    // base url of extra content
    private String baseUrl;

    // download listener
    static DownloadListener downloadListener;

    // singleton object of this class
    static private volatile AssetsPackDownloadHelper sInstance;

    // extra content pack name
    private static final String onDemandAssetPack = "on_demand_images_asset_pack";

    // download id of server server
    private int downloadId;

    // name of asset pack
    private String assetPackName = "";

    // Path from Asset dir
    private String relativePath = "";

    private long totalSizeToDownloadInBytes = 0;

    // flag for waiting for Wifi confirmation
    private boolean waitForWifiConfirmationShown;

    private ThinDownloadManager downloadManager;

    /**
     * Constructor
     */
    private AssetsPackDownloadHelper() {
        // Throws once an instance exists, so only the first construction succeeds.
        if (sInstance != null) {
            throw new RuntimeException("Use getInstance() method to get" +
                    " the single instance of this class.");
        }
    }

    /**
     * This method stores the download listener and returns instance of this class
     *
     * @param downloadListener listener that receives download callbacks
     * @return AssetsPackDownloadHelper
     */
    public static AssetsPackDownloadHelper getInstance(DownloadListener downloadListener) {
        // The listener is static and replaced on every call. The last caller receives the
        // callbacks of every download, including ones started earlier.
        AssetsPackDownloadHelper.downloadListener = downloadListener;
        //check if the instance is already available
        if (sInstance == null) {
            // create a new instance
            sInstance = new AssetsPackDownloadHelper();
        }
        // return instance
        return sInstance;
    }

    /**
     * This method returns instance of this class
     *
     * @return AssetsPackDownloadHelper
     */
    public static AssetsPackDownloadHelper getInstance() {
        //check if the instance is already available
        if (sInstance == null) {
            // create a new instance
            sInstance = new AssetsPackDownloadHelper();
        }
        // return instance
        return sInstance;
    }

    /**
     * This method is for getting the state of an asset pack
     *
     * @param assetPackName name of the asset pack
     */
    private void getPackStates(String assetPackName) {

        // Request to get the pack's state.
        assetPackManager.getPackStates(Collections.singletonList(assetPackName))
                .addOnCompleteListener(new OnCompleteListener<AssetPackStates>() {
                    @Override
                    public void onComplete(Task<AssetPackStates> task) {
                        try {
                            Log.d(TAG, "onComplete: getPackStates Retrieve states of all packs");
                            // getResult throws if the task failed. The catch below then ends the
                            // callback, and no state is stored.
                            AssetPackStates result = task.getResult();

                            //getting state of a specific pack
                            assetPackState = result.packStates().get(assetPackName);

                            // A name missing from the result gives null, and then nothing is
                            // logged or registered.
                            if (assetPackState!=null){

                                if (assetPackState.status() == AssetPackStatus.WAITING_FOR_WIFI) {
                                    //getting download size
                                    totalSizeToDownloadInBytes = assetPackState.totalBytesToDownload();

                                    // 150MB or more: only logged, smaller packs register the listener
                                    if (totalSizeToDownloadInBytes>0) {
                                        // Whole MiB after integer division. For example,
                                        // 157,286,399 bytes is 149 MiB, so the listener is
                                        // registered. 157,286,400 bytes reaches 150 and is only
                                        // logged.
                                        if (totalSizeToDownloadInBytes / (1024 * 1024) >= 150) {
                                            Log.d(TAG, "onComplete: getPackStates wait for wifi dialog");
                                        } else {
                                            // registerListener reads the assetPackName and
                                            // relativePath fields, not the name passed to this
                                            // method.
                                            registerListener();
                                        }
                                    }
                                }

                                Log.d(TAG, "status: "+
                                        assetPackState.status()+
                                        ", name: "+assetPackState.name() +
                                        ", errorCode: "+assetPackState.errorCode() +
                                        ", bytesDownloaded: "+assetPackState.bytesDownloaded() +
                                        ", totalBytesToDownload: "+assetPackState.totalBytesToDownload() +
                                        ", transferProgressPercentage: "+assetPackState.transferProgressPercentage());
                            }

                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });
    }

    /**
     * This method returns asset pack path
     *
     * @param packName name of the asset pack
     * @param relativePath path inside the pack's assets
     * @return absolute path, or null if the pack is not available
     */
    private String getAbsoluteAssetPath(String packName, String relativePath) {

        // get assets pack
        AssetPackLocation assetPack = assetPackManager.getPackLocation(packName);

        // if return value is not null then get the absolute asset path
        if (assetPack != null) {
            String assetsFolderPath = assetPack.assetsPath();
            // The result is the value from the pack location joined with relativePath.
            String path = PathUtils.concat(assetsFolderPath, relativePath);
            Log.d(TAG, "getAbsoluteAssetPath: PATH" + path);
            return path;
        }

        // either pack is not installed or downloaded, return null
        return null;
    }

    /**
     * This method returns the path of the image whose file name is contained in type
     *
     * @param directory folder holding the category folders
     * @param type text that contains the wanted image's file name
     * @param context context
     * @return image path, or an empty string if none matches
     */
    private static String getImagePath(@NonNull File directory, String type, Context context) {

        ArrayList<ImageCategory> backCategoryArrayList;

        // Only subfolders are kept. listFiles returns null when the directory is missing, and the
        // requireNonNull calls below then throw.
        File[] arrayOfFiles = new File(directory.toString()).listFiles(File::isDirectory);

        // Runs before the search, so a Thumbs.db can never be returned as a match.
        checkForImagesOnly(arrayOfFiles);

        File file_selected;
        String selectedImagePath = "";

        //Loop through assets filder
        for (File file : Objects.requireNonNull(arrayOfFiles)) {

            backCategoryArrayList = new ArrayList<>();

            ImageCategory imageCategory = new ImageCategory();
            // Each category folder must hold at least one file, or index 0 throws. listFiles gives
            // no order guarantee, so which file lands at index 0 is not fixed.
            imageCategory.setImageFile(Objects.requireNonNull(file.listFiles())[0]);
            // The name is the text before the first underscore. For example, folder "nature_12"
            // gives "nature".
            imageCategory.setName(file.getName().split("_")[0]);

            //Loop through file of background category
            for (File imageFile : Objects.requireNonNull(file.listFiles())) {
                // A file matches when type contains its name. For example, type "bg/sky.jpg"
                // matches "sky.jpg". If several files match, the last one visited wins, across all
                // categories.
                if (type.contains(imageFile.getName())) {
                    file_selected = imageFile;
                    selectedImagePath = file_selected.getAbsolutePath();
                }
            }
        }

        // Empty string when nothing matched.
        return selectedImagePath;
    }

    /**
     * This method deletes Thumbs.db files from every category folder
     *
     * @param arrayOfFiles category folders
     */
    private static void checkForImagesOnly(File[] arrayOfFiles) {

        // Loop through assets folder
        for (File file : Objects.requireNonNull(arrayOfFiles)) {

            // Loop through files of category
            for (File imageFile : Objects.requireNonNull(file.listFiles())) {

                // if image name is Thumbs.db then delete them
                if (imageFile.getName().equalsIgnoreCase("Thumbs.db") && imageFile.exists())
                    imageFile.delete();

            }
        }
    }


    /**
     * This method checks whether the image is found in the file server folder
     * or in the asset pack.
     *
     * @param context context
     * @param type text that contains the wanted image's file name
     * @return image path, or an empty string if none is found
     */
    public static String checkImageFile(Context context, String type) {
        String selectedImagePath = "";
        File fileServerPath = new File(context.getApplicationContext().getFilesDir()
                + "/ServerImages/background-Update-2020/1024");

        // asset pack
        AssetPackLocation assetPack = AssetPackManagerFactory.getInstance(context).getPackLocation(onDemandAssetPack);

        // If the server folder exists, it always takes precedence over the asset pack, even when
        // the pack is installed.
        if (fileServerPath.exists() && fileServerPath.toString().contains("ServerImages")) {
            // Image found in ServerImages folder
            selectedImagePath = getImagePath(fileServerPath, type, context);
        } else if (assetPack != null) {
            // Image found in asset pack
            String path = assetPack.assetsPath() + "/images";
            // In the pack, the images are expected under "/images" below the pack location.
            selectedImagePath = getImagePath(new File(path), type, context);
        }

        return selectedImagePath;
    }

    /**
     * This method is for registering listener
     *
     */
    private void registerListener() {

        // absolute Asset Path
        String absoluteAssetPath = getAbsoluteAssetPath(assetPackName, relativePath);

        // The listener of an earlier call is replaced, so each state arrives once.
        if (assetPackStateUpdateListener != null) {
            assetPackManager.unregisterListener(assetPackStateUpdateListener);
        }
        assetPackStateUpdateListener = new AssetPackStateUpdateListener() {
            @Override
            public void onStateUpdate(AssetPackState state) {
                Log.d(TAG, "onStateUpdate: ");

                switch (state.status()) {
                    case AssetPackStatus.DOWNLOADING:
                        long totalBytes = state.totalBytesToDownload();
                        long downloadedBytes = state.bytesDownloaded();
                        // Worked example: 30 MB of 120 MB gives 25.00. A value like 33.33 is cut
                        // down to 33 by the int cast. With totalBytes 0 and nothing downloaded,
                        // the division gives NaN, which the cast turns into 0.
                        double percent = (100.0 * downloadedBytes / totalBytes);
                        Log.d(TAG, "onStateUpdate: " + state.transferProgressPercentage());
                        Log.d(TAG, "PercentDone=" +
                                String.format("%.2f", percent));
                        // downloadListener is static. It is set only through
                        // getInstance(DownloadListener), which must have been called before any
                        // progress arrives.
                        downloadListener.onDownloadProgress((int) percent);
                        break;

                    case AssetPackStatus.PENDING:
                        Log.d(TAG, "onStateUpdate: Pending");
                        break;

                    case AssetPackStatus.TRANSFERRING:
                        Log.d(TAG, "onStateUpdate: Transferring");
                        break;

                    case AssetPackStatus.COMPLETED:
                        // Completion goes through initOnDemand, which reports whether the pack
                        // path exists and asks for the states again when it does not.
                        initOnDemand();
                        break;

                    case AssetPackStatus.FAILED:
                        Log.d(TAG, String.valueOf(state.errorCode()));
                        Log.d(TAG, "onStateUpdate: Failed" + state.errorCode());
                        break;

                    case AssetPackStatus.CANCELED:
                        Log.d(TAG, "onStateUpdate: CANCELLED");
                        break;

                    case AssetPackStatus.WAITING_FOR_WIFI:
                        Log.d(TAG, "onStateUpdate: WAITING FOR WIFI");

                        break;

                    case AssetPackStatus.NOT_INSTALLED:
                        Log.d(TAG, "onStateUpdate: NOT INSTALLED");
                        break;

                    case AssetPackStatus.UNKNOWN:
                        Log.d(TAG, "onStateUpdate: UNKNOWN");
                        break;
                }
            }
        };

        // Fetches only when the pack has no location yet. An available pack is treated as already
        // complete, and this listener is never registered.
        if (absoluteAssetPath == null) {
            // if extras are not found in asset packs then download it

            assetPackManager.registerListener(assetPackStateUpdateListener);

            List<String> assets = new ArrayList<>();
            assets.add(assetPackName);

            // The fetch result is not observed here; progress arrives through the listener
            // registered just above.
            assetPackManager.fetch(assets);

            Log.d(TAG, "registerListener: " + assets.get(0).toString());

        } else {
            initOnDemand();
        }
    }


    /***
     * This method initializes and access the on demand module
     */
    private void initOnDemand() {

        String absoluteAssetPath = getAbsoluteAssetPath(assetPackName, relativePath);

        Log.d(TAG, "initOnDemand: Path" + absoluteAssetPath);

        // Success is reported only when the pack path exists. If the path is still null, the
        // pack states are requested again, and that request can register a new listener.
        downloadListener.onDownloadComplete(absoluteAssetPath != null);

        if (absoluteAssetPath == null) {
            // if data is not found, then download again
            getPackStates(assetPackName);
        }

    }

    /**
     * This method is for checking google play services is available or not
     *
     * @param context context
     * @return true if Google Play services are available
     */
    public static boolean isGmsAvailable(Context context) {
        // A null context returns false without querying Play services.
        return context != null
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS;
    }

    /**
     * This method is used to download asset packs from Play Store or Server
     *
     * @param packName name of the asset pack
     * @param relativePath path inside the pack's assets
     * @param mContext context
     * @param forceFileServer download from the server even if Play is available
     * @param isMainActivity whether the call comes from the main activity
     */
    public void downloadAssetsPack(String packName, String relativePath, Context mContext,
                                   boolean forceFileServer, boolean isMainActivity) {

        // These fields are read later by the listener and by initOnDemand. A new call overwrites
        // them, so callbacks from an earlier fetch see the newer pack name and path.
        assetPackName = packName;
        this.relativePath = relativePath;


        Log.d(TAG, "downloadAssetsPack called " + packName);

        // the asset pack is already available, nothing to do
        if (packName.contains("asset_pack")
                && AssetPackManagerFactory.getInstance(mContext).getPackLocation(packName) != null) {
            // Only names containing "asset_pack" are checked. An installed pack returns here
            // without calling the download listener.
            Log.d(TAG, "downloadAssetsPack exists but not copied " + packName);
            return;
        }

        // The Play path needs all three: GMS available, server not forced, and a call from the
        // main activity. Otherwise the server branch is picked by pack name, and a name matching
        // none of the branches does nothing.
        Log.d(TAG, "downloadAssetsPack: isGmsAvail: " + isGmsAvailable(mContext) +
                "ForceFileServer: " + forceFileServer + "MainActivityState "+isMainActivity);

        // if file server is not forced and system is connected with Google Play Store. Then download from asset pack
        if (isGmsAvailable(mContext) && !forceFileServer && isMainActivity) {

            // getting instance of asset pack manager
            assetPackManager = AssetPackManagerFactory.getInstance(mContext);

            // register the listener
            registerListener();

            // Request to get the pack's state.
            assetPackManager.getPackStates(Collections.singletonList(packName))
                    .addOnCompleteListener(new OnCompleteListener<AssetPackStates>() {
                        // registerListener has already run before this callback. If the pack path
                        // was null it has fetched once, and the fetches here are further requests
                        // for the same pack.
                        @Override
                        public void onComplete(@NonNull Task<AssetPackStates> task) {

                            if (task.isComplete()) {
                                Log.d(TAG, "onComplete: Complete");

                                // if state is not failed then retrieve the path
                                try {

                                    // getting state of a specific pack
                                    AssetPackState assetPackState = task.getResult().packStates()
                                            .get(assetPackName);
                                    Log.d(TAG, "onComplete: " + assetPackState);

                                    if (assetPackState.status() == AssetPackStatus.NOT_INSTALLED) {
                                        Log.d(TAG, "onComplete: Faile");

                                        // pack is not installed, fetch it
                                        assetPackManager.fetch(Collections.singletonList(assetPackName))
                                                .addOnCompleteListener(new OnCompleteListener<AssetPackStates>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<AssetPackStates> task) {
                                                        if (task.isSuccessful()) {
                                                            Log.d(TAG, "onComplete: Completely Failed");
                                                        }
                                                    }
                                                });
                                    }else if (assetPackState.status() == AssetPackStatus.COMPLETED){

                                        Log.d(TAG, "onComplete: Download Has Completed");

                                    }
                                    // Status 8 was already fetched above and also passes this
                                    // check, so a pack that is not installed gets two fetch
                                    // requests.
                                    if (assetPackState.status() != AssetPackStatus.COMPLETED) {
                                        // fetch the pack, fall back to the server on known errors
                                        assetPackManager.fetch(Collections.singletonList(assetPackName))
                                                .addOnCompleteListener(new OnCompleteListener<AssetPackStates>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<AssetPackStates> task) {
                                                        if (task.getException() != null) {
                                                            // Falls back to the server only when the exception
                                                            // message contains one of these substrings. The
                                                            // retry passes forceFileServer true and
                                                            // isMainActivity false, so the Play branch is
                                                            // skipped and the name-matched server branch runs.
                                                            // Any other error is ignored.
                                                            if (task.getException().getMessage().contains("(-13)") || task.getException().getMessage().contains("(-1)") ||
                                                                    task.getException().getMessage().contains("(-5)") || task.getException().getMessage().contains("Failed to bind to the service") || task.getException().getMessage().contains("(-7)") || task.getException().getMessage().contains("(-4)") ||
                                                                    task.getException().getMessage().contains("(-2)") || task.getException().getMessage().contains("(-100)")) {
                                                                Log.d(TAG, "onComplete: Completely Failed");
                                                                Toast.makeText(mContext, "Downloading please wait!" + task.getException().getMessage(), Toast.LENGTH_LONG).show();
                                                                downloadAssetsPack(packName, relativePath, mContext, true, false);
                                                            }
                                                        }
                                                    }
                                                });
                                    }
                                } catch (Exception e) {
                                    // This list also matches "(-6)", which the fetch callback
                                    // above does not. A match restarts the download from the
                                    // server, as above.
                                    if (e.getMessage().contains("(-13)") || e.getMessage().contains("(-1)") ||
                                            e.getMessage().contains("(-5)") ||
                                            e.getMessage().contains("Failed to bind to the service") ||
                                            e.getMessage().contains("(-7)") ||
                                            e.getMessage().contains("(-2)") ||
                                            e.getMessage().contains("(-6)") ||
                                            e.getMessage().contains("(-4)") ||
                                            e.getMessage().contains("(-100)")) {
                                        Log.d(TAG, e.toString());
                                        Toast.makeText(mContext, "Downloading please wait!" + e.getMessage(), Toast.LENGTH_LONG).show();

                                        downloadAssetsPack(packName, relativePath, mContext, true, false);

                                    }
                                }
                            } else {
                                Log.d(TAG, "onComplete: FAILED " + task.getException());
                                // toString includes the exception class name as well as the
                                // message, so the match covers both.
                                if (task.getException().toString().contains("(-13)") || task.getException().toString().contains("(-1)") ||
                                        task.getException().toString().contains("(-5)") ||
                                        task.getException().toString().contains("Failed to bind to the service") ||
                                        task.getException().toString().contains("(-7)") ||
                                        task.getException().toString().contains("(-2)") ||
                                        task.getException().toString().contains("(-6)") ||
                                        task.getException().toString().contains("(-4)") ||
                                        task.getException().toString().contains("(-100)")) {
                                    Log.d(TAG, task.getException().toString());
                                    Toast.makeText(mContext, "Downloading please wait!" + task.getException().getMessage(), Toast.LENGTH_LONG).show();
                                    downloadAssetsPack(packName, relativePath, mContext, true, false);
                                }
                            }
                        }
                    });
            // either GMS is not availed or file server is forced. Download from server
        } else if (packName.contains(onDemandAssetPack)) {

            Toast.makeText(mContext, "Download graphics from server", Toast.LENGTH_SHORT)
                    .show();

            String versionNumber;
            try {
                // getting version name of Easy urdu
                PackageInfo pInfo = mContext.getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), 0);

                String versionName = pInfo.versionName;
                int versionCode = pInfo.versionCode;
                Log.d(TAG, "onCreateView: versionName: " + versionName);
                Log.d(TAG, "onCreateView: versionCode: " + versionCode);

                // Appended to the URL as a query string. For example, pack
                // "on_demand_images_asset_pack", versionName "2.1" and versionCode 45 give
                // "?on_demand_images_asset_pack_2.1_45".
                versionNumber = "?" + packName + "_" + versionName + "_" + versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // If the package info can't be read, the URL still gets a fixed query suffix.
                versionNumber = "?" + "EasyUrdu";
            }

            baseUrl = contentServer() + "EasyUrdu-background.zip" + versionNumber;

            // start downloading
            startDownloading(Uri.parse(baseUrl),
                    Uri.parse(mContext.getExternalCacheDir().toString() +
                            "/EasyUrdu-background.zip"),
                    mContext, "/EasyUrdu-background.zip", "/ServerImages");
        } else if (packName.contains("on_demand_gifs_asset_pack")) {

            Toast.makeText(mContext, "Downloading Gifs from server", Toast.LENGTH_SHORT)
                    .show();

            baseUrl = contentServer() + "EasyUrdu-richcontent.zip";

            // start downloading
            startDownloading(Uri.parse(baseUrl),
                    Uri.parse(mContext.getExternalCacheDir().toString() +
                            "/EasyUrdu-richcontent.zip"),
                    mContext, "/EasyUrdu-richcontent.zip", "/RichContentGifs");
        } else if (packName.contains("on_demand_ayat_asset_pack")) {

            Toast.makeText(mContext, "Downloading Ayat Text from server",
                    Toast.LENGTH_SHORT)
                    .show();

            baseUrl = contentServer() + "easyurdu/ayaText.json";

            // start downloading
            startDownloading(Uri.parse(baseUrl),
                    Uri.parse(mContext.getExternalCacheDir().toString() +
                            "/ayatText.json"),
                    mContext, "/ayatText", "/ayatText");
        }
    }

    /**
     * This method downloads file from the server
     *
     * @param fileUrl file to download
     * @param destinationUri where the file is stored
     * @param mContext context
     * @param zipFolder downloaded file name inside the external cache dir
     * @param accessFolder folder inside the files dir to unzip into
     */
    private void startDownloading(Uri fileUrl, Uri destinationUri,
                                  Context mContext, String zipFolder, String accessFolder) {

        DownloadRequest downloadRequest = new DownloadRequest(fileUrl)
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest downloadRequest) {
                        final Uri uri = downloadRequest.getDestinationURI();
                        Log.d(TAG, "onDownloadComplete: " + uri);

                        // The ayat download is a single JSON file, not an archive, so it is
                        // reported complete without unzipping.
                        if (!uri.toString().contains("ayatText.json")) {
                            try {

                                // zipFolder must name the same file as destinationUri. For
                                // example, "/EasyUrdu-background.zip" under the external cache dir
                                // is unzipped into files dir + "/ServerImages".
                                unzip(new File(mContext.getExternalCacheDir().toString() + zipFolder),
                                        new File(mContext.getFilesDir() + accessFolder));
                                // Success is reported only after the unzip finishes. On
                                // IOException the listener gets no call at all.
                                downloadListener.onDownloadComplete(true);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            downloadListener.onDownloadComplete(true);
                        }
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                        // A failed server download is only logged, and the listener receives no
                        // callback.
                        Log.d(TAG, "onDownloadFailed: ErrorCode " + errorCode);
                        Log.d(TAG, "onDownloadFailed: ErrorMessage " + errorMessage);
                    }

                    @Override
                    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                        Log.d(TAG, "onProgress: " + progress);
                        downloadListener.onDownloadProgress(progress);
                    }
                });

        // The manager is created on the first call only; every request is queued.
        if (downloadManager == null) {
            // With one slot, the manager runs at most one server download at a time.
            int maxConcurrentDownloads = 1;
            downloadManager = new ThinDownloadManager(maxConcurrentDownloads);
        }
        downloadId = downloadManager.add(downloadRequest);

        Log.d(TAG, "Server download: " + downloadId);
    }
    /** The content server's address, from the setting easyurdu.server.content. */
    private static String contentServer() {
        return System.getProperty("easyurdu.server.content", "https://content.example/");
    }

    /**
     * This method unzip the file from given zip file path and extract at given dir
     *
     * @param zipFile zip file to extract
     * @param targetDirectory directory to extract into
     * @throws IOException
     */
    public void unzip(File zipFile, File targetDirectory) throws IOException {

        Log.d(TAG, "unzip: zip file path: " + zipFile);

        ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(zipFile)));
        try {

            ZipEntry ze;
            int count;

            // buffer size can be changed accordingly
            byte[] buffer = new byte[8192];
            while ((ze = zis.getNextEntry()) != null) {

                File file = new File(targetDirectory, ze.getName());

                File dir = ze.isDirectory() ? file : file.getParentFile();

                Log.d(TAG, "unzip: dir - " + dir);

                // An entry whose name resolves outside targetDirectory is skipped, not written.
                // For example, "../x.png" unzipped into ".../files/ServerImages" resolves to
                // ".../files/x.png", which does not start with the target's canonical path. The
                // check runs before any directory is created, so skipped entries leave nothing
                // behind.
                if (!file.getCanonicalPath().startsWith(
                        targetDirectory.getCanonicalPath()))
                    continue;

                // Creates the parent folders, or the folder itself for a directory entry. If that
                // fails, the whole extraction stops with FileNotFoundException, and entries
                // already written stay on disk.
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException(
                            "Failed to ensure directory: " + dir.getAbsolutePath());

                // A directory entry only needs its folder, which the step above has already made.
                if (ze.isDirectory()) continue;

                // file output stream
                FileOutputStream fout = new FileOutputStream(file);
                Log.d(TAG, "unzip: fout - " + fout);
                try {
                    // read returns -1 at the end of the current entry, not the end of the archive.
                    // The same buffer is reused for each entry.
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }
        } finally {
            // Closing here also closes the wrapped file stream, whether extraction finished or
            // threw.
            zis.close();
        }
    }
}
