/*
 * Shows GIFs in tabs inside the keyboard. onFinishInflate finds the child views, adds one tab per
 * uppercased name from the ad config, and loads the recent list; onTabChanged loads any other
 * tab's folder into a staggered grid through GifAdapter, taken from the installed on-demand asset
 * pack or else a downloaded directory under the files dir. Tapping a GIF makes a FileProvider
 * content URI for it on a new thread, moves its path to the front of the recent list kept as JSON
 * in Preferences, and commits the image through keyboardActionListener. show() starts the asset
 * pack download when neither source exists and the network is up.
 */
package com.android.inputmethod.keyboard.richcontent;

import app.common.AdConfig;
import app.common.Logger;
import app.common.Preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import adapter.GifAdapter;

import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.keyboard.KeyboardLayoutSet;
import com.android.inputmethod.keyboard.ThemeSettings;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.R;
import com.android.inputmethod.latin.RichInputMethodSubtype;
import com.android.inputmethodcommon.KeyboardDashboard;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.common.reflect.TypeToken;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.zenlator.editor.AssetPacks.AssetsPackDownloadHelper;
import com.zenlator.editor.AssetPacks.DownloadListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RichContentView extends RelativeLayout implements TabHost.OnTabChangeListener, View.OnClickListener {
    public RecyclerView recyclerView;
    public ImageView stickersButton;
    public ImageView backButton;
    public TabHost tabHost;
    public ImageView closeButton;
    public ImageView deleteButton;
    public ImageView cancelIcon;
    public ImageView toolbarIcon;
    public TextView headerText;
    private ProgressBar progressBar;
    Preferences preferences;
    ConstraintLayout rootLayout;
    RelativeLayout placeholderLayout;
    Button retryButton;
    /**
     * Starts as EMPTY_LISTENER, so key and image calls made before setKeyboardActionListener need
     * no null check.
     */
    private KeyboardActionListener keyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;
    /**
     * Raw list that is reloaded from Preferences on each tap and written back from that tap's
     * background thread.
     */
    private ArrayList recentGifs;
    /**
     * Pack name passed to getPackLocation; downloadAssetsPack in show() is given the same name as
     * a literal.
     */
    private final String assetPackName = "on_demand_gifs_asset_pack";

    public RichContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.keyboardViewStyle);
    }

    public RichContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray mainKeyboardViewAttr = context.obtainStyledAttributes(
                attrs, R.styleable.MainKeyboardView, defStyleAttr, R.style.MainKeyboardView);
        mainKeyboardViewAttr.getResourceId(1, 0);
        mainKeyboardViewAttr.recycle();

        KeyboardLayoutSet.Builder builder = new KeyboardLayoutSet.Builder(context, null);
        context.getResources();
        builder.setSubtype(RichInputMethodSubtype.getDefaultSubtype());
        builder.build();
        final TypedArray keyAttr = context.obtainStyledAttributes(
                attrs, R.styleable.KeyPopup, defStyleAttr, R.style.KeyPopup);

        keyAttr.recycle();
    }

    /**
     * Static bridges that let RepeatTouchListener and RepeatRunnable reach the private background,
     * press and release methods.
     */
    static void resetBackground(RichContentView richContentView, View view) {
        richContentView.clearBackgroundColor(view);
    }

    static void pressView(RichContentView richContentView, View view) {
        richContentView.pressKey(view);
    }

    static void releaseView(RichContentView richContentView, View view) {
        richContentView.releaseKey(view);
    }

    // One grid column for every 150dp of screen width
    public static int getColumnCount(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Dividing pixels by density gives dp. For example, 1080 px at density 3.0 is 360 dp, and
        // 360 / 150 = 2.4, which the int cast makes 2 columns. A screen under 150 dp wide gives 0.
        return (int) (displayMetrics.widthPixels / displayMetrics.density / 150.0f);
    }

    /**
     * Loads into the grid the one subdirectory of basePath whose name equals tabName, ignoring
     * case; every other subdirectory is skipped. If basePath cannot be listed, listFiles returns
     * null and requireNonNull throws NullPointerException, which show() catches.
     */
    private void initRecyclerView(File basePath, String tabName) {
        new StringBuilder().append("initRecyclerView: tabId - ").append(tabName);
        File file = new File(basePath.toString());
        File[] tabDirectories = file.listFiles(File::isDirectory);
        for (File subDirectory : Objects.requireNonNull(tabDirectories)) {
            new StringBuilder().append("subDirectories: ").append(subDirectory);

            // Skips on an empty tabName or a name mismatch; show() passes "recent", so from there
            // only a folder named recent, in any case, is loaded.
            if (Objects.equals(tabName, "") || !tabName.equalsIgnoreCase(subDirectory.getName())) {
                if (Objects.equals(tabName, "") || !tabName.equalsIgnoreCase("RECENT")) {
                    new StringBuilder().append("initRecyclerView: tabId is null - ").append(tabName);
                }
                continue;
            }

            new StringBuilder().append("Folder: ").append(subDirectory.getName());
            ArrayList<String> gifsPathList = new ArrayList<>();
            // Every entry of the folder is added with no filter on type, and File.listFiles gives
            // no guaranteed order, so the grid order follows the file system.
            File[] files = subDirectory.listFiles();

            for (File gifFile : Objects.requireNonNull(files)) {
                new StringBuilder().append("FileName: ").append(gifFile.getName());
                String gifPath = gifFile.getAbsolutePath();
                gifsPathList.add(gifPath);
            }

            // Repaints the tab indicators so the current tab shows the selected border.
            setTabColor(tabHost);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(getColumnCount(getContext()), StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);

            // A new adapter replaces the previous tab's adapter, along with its click listener.
            GifAdapter adapter = new GifAdapter(gifsPathList, getContext());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new GifAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    new StringBuilder().append("onItemClick: ").append(itemView).append(position);
                    // Checked on the UI thread before any work, so when image insertion is not
                    // supported only the toast with the target app's label is shown.
                    if (!LatinIME.imageInsertionSupported) {
                        Toast.makeText(getContext(), Logger.getAppLabel(getContext(), LatinIME.currentPackageName) + " doesn't support image insertion here", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The FileProvider lookup, the Preferences read and write, and commitImage all
                    // run on this new thread, one thread per tap.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ImageView imageView = itemView.findViewById(R.id.gifImageView);
                            // The image view's tag is read as the GIF's absolute path, and the
                            // same string is the key stored in the recent list.
                            String gifFileName = imageView.getTag().toString();
                            new StringBuilder().append("gifFileName: ").append(gifFileName);

                            File sharedFile;
                            String file;
                            // The files directory can appear under either the user-0 path or the
                            // legacy data path. Stripping the app's files directory leaves a path
                            // relative to getFilesDir. The File must lie under that directory for FileProvider
                            // to issue a content URI.
                            if (gifFileName.contains("/data/user/0/")) {
                                // Example: with files dir /data/user/0/pkg/files, the tag
                                // /data/user/0/pkg/files/RichContentGifs/a.gif becomes
                                // /RichContentGifs/a.gif, and new File(filesDir, it) rebuilds the
                                // full path under the files dir. A path outside the files dir is
                                // left whole and appended under it.
                                file = gifFileName.replace(getContext().getFilesDir().getAbsolutePath(),"");
                                sharedFile = new File(getContext().getFilesDir(), file);
                            } else {
                                file = gifFileName.replace(getContext().getFilesDir().getAbsolutePath(), "");
                                sharedFile = new File(getContext().getFilesDir(), file);
                            }

                            // The authority is the package name plus ".fileprovider" and must
                            // match the declared provider; getUriForFile throws
                            // IllegalArgumentException if sharedFile lies outside that provider's
                            // configured paths.
                            Uri uri = FileProvider.getUriForFile(getContext(),
                                    getContext().getPackageName() + ".fileprovider", sharedFile);
                            new StringBuilder().append("uri: ").append(uri);
                            // Move to front: remove drops the first equal path and add(0)
                            // reinserts it, so [b, a, c] with a tapped becomes [a, b, c], and a
                            // new path c on [a, b] gives [c, a, b]. The list has no size cap.
                            recentGifs = getALlRecentGifs();
                            recentGifs.remove(gifFileName);
                            recentGifs.add(0, gifFileName);
                            writeRecentGifsJson(recentGifs);
                            new StringBuilder().append("recentGifs: ").append(getALlRecentGifs());

                            // The image is committed only after the recent list is saved, so the
                            // list is already updated when the commit runs.
                            keyboardActionListener.commitImage(uri, "GifsImage");
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * onFinishInflate uses this to decide whether the placeholder shows when there is no network.
     */
    private boolean hasRichContentFile() {
        File file = new File(getContext().getCacheDir() + "/rich_content.json");
        return file.exists();
    }

    /**
     * Returns the text of rich_content.json from the cache dir with a newline after each line. It
     * returns an empty string if the file is absent, or the lines read so far if an IOException
     * occurs.
     */
    private String getRichContentFileJson() {
        // variables for jsonString,
        // BufferedReader class and
        // String variable to read every line of file.
        StringBuilder jsonString = new StringBuilder();

        File richContentFile = new File(getContext().getCacheDir().getAbsolutePath());
        if (richContentFile.exists()) {
            File[] files = richContentFile.listFiles();
            for (File file : files) {
                if (file.getName().equals("rich_content.json")) {
                    try {
                        // Creating an object of BufferReader class
                        BufferedReader br = new BufferedReader(new FileReader(file));
                        // Declaring a string variable
                        String text;
                        // Condition holds true till
                        // there is character in a string
                        while ((text = br.readLine()) != null) {
                            // Adding the existing text
                            // in the buffer to the
                            // empty string
                            jsonString.append(text).append('\n');
                        }
                        br.close();
                        return jsonString.toString();

                    } catch (IOException e) {
                        return jsonString.toString();
                    }
                }
            }
        }
        return jsonString.toString();
    }

    /**
     * Runs when the finger moves outside the delete button's bounds.
     */
    private void clearBackgroundColor(View view) {
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Down only reports the press; the input itself is sent on release, with the same code.
     */
    private void pressKey(View view) {
        keyboardActionListener.onPressKey(-5, 0, true);
        view.setPressed(true);
    }

    /**
     * Each call sends one code input and then the release, so a tap gives one input and each 100
     * ms repeat tick gives another, clearing the pressed state each time.
     */
    private void releaseKey(View view) {
        keyboardActionListener.onCodeInput(-5, -1, -1, false);
        keyboardActionListener.onReleaseKey(-5, false);
        view.setPressed(false);
    }

    /**
     * Stores the list as a JSON array string, such as ["/a.gif","/b.gif"], in the hidden setting
     * that getALlRecentGifs parses back.
     */
    private void writeRecentGifsJson(ArrayList recentGifs) {
        Gson gson = new Gson();
        String jsonList = gson.toJson(recentGifs);
        preferences.setHiddenSetting(jsonList);
        new StringBuilder().append("jsonList - ").append(jsonList);
    }

    /**
     * Never throws. If parsing fails, or the stored text is empty (Gson gives null), the result is
     * an empty list.
     */
    public ArrayList<String> getALlRecentGifs() {
        String jsonList = preferences.getHiddenSetting();
        ArrayList<String> recentGifsList = new ArrayList<>();
        new StringBuilder().append("jsonList ").append(jsonList);
        // A null setting skips parsing and returns the empty list created above.
        if (jsonList != null) {
            try {
                // The anonymous TypeToken subclass captures ArrayList<String>, so Gson builds a
                // list of String paths.
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                recentGifsList = new Gson().fromJson(jsonList, type);
                if (recentGifsList == null) {
                    recentGifsList = new ArrayList<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new StringBuilder().append("get JsonList").append(recentGifsList);
        return (recentGifsList);
    }

    /**
     * Acts only when Logger.isLightTheme is true, tinting the icons, header and retry text black;
     * otherwise they keep their inflated colors. The views must already be found by
     * onFinishInflate.
     */
    private void applyDarkTheme() {
        if (Logger.isLightTheme(getContext())) {
            retryButton.setTextColor(Color.BLACK);
            int color = Color.BLACK;
            closeButton.setColorFilter(color);
            deleteButton.setColorFilter(color);
            backButton.setColorFilter(color);
            stickersButton.setColorFilter(color);
            toolbarIcon.setColorFilter(color);
            headerText.setTextColor(color);
            cancelIcon.setColorFilter(color);
        }
    }

    public void hide() {
        setVisibility(View.GONE);

        LatinIME.richContentShown = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        FirebaseCrashlytics.getInstance().log("RichContentView: onFinishInflate call");

        // Preferences must exist before onTabChanged("RECENT") below, which reads the recent list
        // from it.
        preferences = new Preferences(getContext());
        ThemeSettings theme = ThemeSettings.getInstance(getContext());
        recyclerView = findViewById(R.id.recyclerView);
        rootLayout = findViewById(R.id.root_layout);
        placeholderLayout = findViewById(R.id.placeholder_layout);
        retryButton = findViewById(R.id.retryButton);

        closeButton = findViewById(R.id.iv_close);
        deleteButton = findViewById(R.id.btn_delete);
        backButton = findViewById(R.id.btn_back);
        stickersButton = findViewById(R.id.btn_sticker);
        cancelIcon = findViewById(R.id.btn_cancel);
        headerText = findViewById(R.id.header_text);
        toolbarIcon = findViewById(R.id.toolbarIcon);
        progressBar = findViewById(R.id.progressbar);

        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        stickersButton.setOnClickListener(this);

        // Must follow the findViewById calls above, since it tints those views.
        applyDarkTheme();

        tabHost = findViewById(R.id.tabHost);
        // A TabHost that is not hosted in a TabActivity needs setup() before any tab is added.
        tabHost.setup();
        // Tab names come from the ad config CSV, uppercased, and each name also becomes its tab's
        // tag, the id that onTabChanged receives.
        String[] tabNames = getTabNames(AdConfig.getInstance().getRichContentTabs());
        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setStripEnabled(true);
        tabHost.setOnTabChangedListener(this);
        rootLayout.setBackgroundColor(theme.getBackgroundColor(theme.themeId, getContext()));
        tabHost.setBackgroundColor(theme.getBackgroundColor(theme.themeId, getContext()));

        // Retry runs this setup again; the tabs already added stay, so only missing ones are added.
        for (int i = tabWidget.getTabCount(); i < tabNames.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabNames[i]);
            tabSpec.setContent(R.id.tab_content);
            TextView tabIndicator = (TextView) LayoutInflater.from(getContext()).inflate(
                    R.layout.item_tab_indicator, null);
            // Fixed 110 px height and 12 sp text; the text is gray on a light theme and white
            // otherwise.
            tabIndicator.setHeight(110);
            tabIndicator.setTextColor(Logger.isLightTheme(getContext()) ? Color.parseColor("#636363") : Color.WHITE);
            tabIndicator.setTextSize(12.0f);
            tabIndicator.setText(tabNames[i]);
            tabSpec.setIndicator(tabIndicator);
            tabHost.addTab(tabSpec);
        }
        // Loads the recent list directly, because setCurrentTab(0) below does nothing when tab 0
        // is already current and so would not call the listener.
        onTabChanged("RECENT");
        tabHost.setCurrentTab(0);
        // Gives the first tab's indicator the selected border, as setTabColor does.
        tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_border_selected);
        // Each run, including each retry, installs a new RepeatTouchListener in place of the last
        // one.
        deleteButton.setOnTouchListener(new RepeatTouchListener(this));

        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Retry reruns the whole setup: views are found again, listeners are
                    // reassigned, missing tabs are added, and the placeholder is chosen again from
                    // the current network state.
                    onFinishInflate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The placeholder shows only when there is no cached rich_content.json and no network;
        // otherwise the grid shows.
        if (!hasRichContentFile() && !Logger.isNetworkConnected(getContext())) {
            recyclerView.setVisibility(View.INVISIBLE);
            placeholderLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            placeholderLayout.setVisibility(View.INVISIBLE);
        }

        // A stored color of 0 counts as unset, so the custom background applies only for the
        // custom theme with a non-zero color.
        if (theme.themeId == ThemeSettings.CUSTOM_THEME_ID && preferences.getCustomBackgroundColor() != 0) {
            this.setBackgroundColor(preferences.getCustomBackgroundColor());
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each entry from Logger.splitCsvWithRecent is uppercased in order, so "love" becomes "LOVE"
     * and tags compare with "RECENT" exactly.
     */
    private String[] getTabNames(String tabNamesCsv) {
        List<String> tabNameList = Logger.splitCsvWithRecent(tabNamesCsv);
        String[] tabNames = new String[tabNameList.size()];
        for (int i = 0; i < tabNameList.size(); i++) {
            tabNames[i] = tabNameList.get(i).toString().toUpperCase();
        }
        return tabNames;
    }

    @Override
    public void onTabChanged(String tabid) {
        FirebaseCrashlytics.getInstance().log("RichContentView: onTabChanged call");
        new StringBuilder().append("onTabChanged: tabid - ").append(tabid);
        new StringBuilder().append("onTabChanged: tabWidget id - ").append(tabHost.getTabWidget().getId());
        // The recent tab lists saved paths instead of a folder; its tag must be exactly "RECENT",
        // which the uppercasing in getTabNames gives.
        if (tabid.equals("RECENT")) {
            setTabColor(tabHost);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(getColumnCount(getContext()), StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            GifAdapter adapter = new GifAdapter(new ArrayList<>(), getContext());
            recyclerView.setAdapter(adapter);
            // getALlRecentGifs never returns null, so this branch always runs and Preferences is
            // read a second time for the adapter.
            if (getALlRecentGifs() != null) {
                GifAdapter adapter2 = new GifAdapter(getALlRecentGifs(), getContext());
                recyclerView.setAdapter(adapter2);
                adapter2.setOnItemClickListener(new GifAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        new StringBuilder().append("onItemClick: ").append(itemView).append(position);
                        if (!LatinIME.imageInsertionSupported) {
                            Toast.makeText(getContext(), Logger.getAppLabel(getContext(), LatinIME.currentPackageName) + " doesn't support image insertion here", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Same tag-to-URI and move-to-front steps as the folder tabs'
                                // click handler in initRecyclerView.
                                ImageView imageView = itemView.findViewById(R.id.gifImageView);
                                String gifFileName = imageView.getTag().toString();
                                new StringBuilder().append("gifFileName: ").append(gifFileName);

                                File sharedFile;
                                String file;
                                if (gifFileName.contains("/data/user/0/")) {
                                    file = gifFileName.replace(getContext().getFilesDir().getAbsolutePath(),"");
                                    sharedFile = new File(getContext().getFilesDir(),file);
                                } else {
                                    file = gifFileName.replace(getContext().getFilesDir().getAbsolutePath(),"");
                                    sharedFile = new File(getContext().getFilesDir(),file);
                                }

                                Uri uri = FileProvider.getUriForFile(getContext(),
                                        getContext().getPackageName() + ".fileprovider", sharedFile);
                                new StringBuilder().append("uri: ").append(uri);
                                recentGifs = getALlRecentGifs();
                                recentGifs.remove(gifFileName);
                                recentGifs.add(0, gifFileName);
                                writeRecentGifsJson(recentGifs);
                                new StringBuilder().append("recentGifs: ").append(getALlRecentGifs());
                                keyboardActionListener.commitImage(uri, "GifsImage");
                            }
                        }).start();

                    }
                });
            }
        } else {
            // Other tabs load first from the installed asset pack's gifs folder, and otherwise
            // from the downloaded copy under the files dir; with neither, the grid is left as it
            // was.
            File basePathServerGifs = new File(getContext().getApplicationContext().getFilesDir() + "/RichContentGifs/EasyUrdu-richcontent/gifs/");

            AssetPackLocation assetPack = AssetPackManagerFactory.getInstance(getContext().getApplicationContext()).getPackLocation(assetPackName);
            // getPackLocation returns null while the pack is not installed.
            if (assetPack != null) {
                new StringBuilder().append("Asset pack path: ").append(assetPack.assetsPath());
                initRecyclerView(new File(assetPack.assetsPath()+"/gifs"), tabid);
            } else if (basePathServerGifs.exists() && basePathServerGifs.toString().contains("RichContentGifs")) {
                new StringBuilder().append("basePathServerGifs: ").append(basePathServerGifs);
                initRecyclerView(basePathServerGifs, tabid);
            }
        }
    }

    public void show() {

        // Shows the panel, then fills the grid for "recent", matched against folder names ignoring
        // case, from the first source found: the asset pack, the downloaded folder, or a new
        // download.
        setVisibility(View.VISIBLE);
        try {
            File basePathServerGifs = new File(getContext().getApplicationContext().getFilesDir() + "/RichContentGifs/EasyUrdu-richcontent/gifs/");

            AssetPackLocation assetPack = AssetPackManagerFactory.getInstance(getContext().getApplicationContext()).getPackLocation(assetPackName);
            if (assetPack != null) {

                new StringBuilder().append("Asset pack path: ").append(assetPack.assetsPath());
                initRecyclerView(new File(assetPack.assetsPath()+"/gifs"), "recent");
            } else if (basePathServerGifs.exists() && basePathServerGifs.toString().contains("RichContentGifs")) {
                new StringBuilder().append("basePathServerGifs: ").append(basePathServerGifs);
                initRecyclerView(basePathServerGifs, "recent");
            } else if (Logger.isNetworkConnected(getContext().getApplicationContext())) {
                // The progress bar tracks the download. On completion show() runs again and now
                // finds the pack; if isComplete is false, the bar stays visible.
                progressBar.setVisibility(View.VISIBLE);
                AssetsPackDownloadHelper.getInstance(new DownloadListener() {
                    @Override
                    public void onDownloadProgress(Integer progress) {
                        progressBar.setProgress(progress);
                    }

                    @Override
                    public void onDownloadComplete(Boolean isComplete) {
                        new StringBuilder().append("onDownloadComplete: ").append(isComplete);
                        if (isComplete) {
                            progressBar.setVisibility(View.GONE);
                            show();
                        }
                    }
                }).downloadAssetsPack("on_demand_gifs_asset_pack", "gifs", getContext(),false,KeyboardDashboard.isActive);
            } else {
                Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Close returns to the main keyboard and back runs the IME's back action, and each then
        // hides the panel; the sticker button only shows a toast.
        switch (view.getId()) {
            case R.id.iv_close:
                KeyboardSwitcher.getInstance().showMainKeyboard();
                hide();
                break;
            case R.id.btn_back:
                KeyboardSwitcher.getInstance().latinIme.handleBackAction();
                hide();
                break;
            case R.id.btn_sticker:
                Toast.makeText(getContext(), "Stickers are coming soon!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public void setHardwareAcceleratedDrawingEnabled(
            final boolean enabled) {
        // False returns without changing the layer type, so a hardware layer set earlier stays.
        if (!enabled) return;
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public void setKeyboardActionListener(KeyboardActionListener listener) {
        keyboardActionListener = listener;
    }

    /**
     * Paints every indicator with the theme background, then gives the current tab the selected
     * border drawable.
     */
    public void setTabColor(TabHost tabhost) {
        ThemeSettings theme = ThemeSettings.getInstance(getContext());
        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {

            // Unselected tabs
            tabhost.getTabWidget().getChildAt(i).setBackgroundColor(theme.getBackgroundColor(theme.themeId, getContext()));
        }

        if (tabhost.getCurrentTab() == 0) {
            tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundResource(R.drawable.tab_border_selected);
        } else {
            tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundResource(R.drawable.tab_border_selected);

        }
    }
}
