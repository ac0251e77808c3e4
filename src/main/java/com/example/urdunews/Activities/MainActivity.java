/*
 * Sets up the home screen: a toolbar with list/grid, refresh and back buttons, and a ViewPager of
 * six CategoryFragment pages, each told its category through a "CATEGORY" argument, with tabs
 * built from the pager. The list/grid choice is read from and written back to ViewPreference, and
 * each toggle goes out as a broadcast. onCreate then replaces the static NewsLoader, gives it a
 * listener holding this activity and starts loading.
 */
package com.example.urdunews.Activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import news.module.core.EventLogger;
import news.module.core.R;
import news.module.core.adapters.CategoryPagerAdapter;
import news.module.core.fragments.CategoryFragment;
import news.module.core.utils.ViewPreference;
import news.module.core.listeners.CategoryListener;

import com.example.urdunews.Data.NewsLoader;
import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.ExecutionException;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private CategoryPagerAdapter pagerAdapter;


    ViewPreference viewPreference;
    private boolean isGridView;
    CategoryListener categoryListener;

    /**
     * Static, so it is reachable without an activity reference; every onCreate replaces it with a
     * new loader.
     */
    public static NewsLoader newsLoader;
    public static boolean isFirstLaunch = true;

    Toolbar toolbar;
    ImageView backButton, shareButton, listGridButton, refreshButton;
    ImageView easyUrduIcon;


    /**
     * The category travels as a fragment argument rather than a constructor parameter, so it stays
     * in the fragment's saved arguments when the fragment is recreated.
     */
    private CategoryFragment newCategoryFragment(String name) {
        CategoryFragment categoryFragment = new CategoryFragment();

        Bundle bundle = new Bundle();
        bundle.putString("CATEGORY", name);

        categoryFragment.setArguments(bundle);

        return categoryFragment;

    }



    /**
     * The translucent flag is cleared first because while it is set, setStatusBarColor has no
     * effect.
     */
    private void setTransparentStatusBar() {

        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

       /*
       setting the status bar color
       */
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor));

    }


    /**
     * Must run after setContentView, or findViewById returns null and the first setVisibility call
     * throws. Back and list/grid go to onClick, while refresh gets its own RefreshClickListener
     * holding this activity.
     */
    private void initViews() {

        //initiate buttons

        backButton = findViewById(R.id.back_button);
        listGridButton = findViewById(R.id.list_grid_button);
        refreshButton = findViewById(R.id.refresh_button);
        shareButton = findViewById(R.id.share_button);
        easyUrduIcon = findViewById(R.id.easy_urdu_ic);

        listGridButton.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.GONE);
        easyUrduIcon.setVisibility(View.VISIBLE);

        refreshButton.setOnClickListener(new RefreshClickListener(this));
        backButton.setOnClickListener(this);
        listGridButton.setOnClickListener(this);

    }

    public void setCategoryListener(CategoryListener categoryListener) {
        this.categoryListener = categoryListener;
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back_button) {
            onBackPressed();
        }

        else if (v.getId() == R.id.list_grid_button) {
            // Starts from the stored value, not the field. Example: stored true logs GRID_VIEW,
            // shows ic_list and becomes false; stored false logs LIST_VIEW, shows ic_thumb and
            // becomes true.
            isGridView = viewPreference.isGridView();

            if (isGridView) {
                EventLogger.logEvent(MainActivity.this,
                        "GRID_VIEW",
                        "GRID_VIEW",
                        "EASY_URDU_NEWS_MODULE");


                listGridButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_list));
                isGridView = false;
            }
            else {
                EventLogger.logEvent(MainActivity.this,
                        "LIST_VIEW",
                        "LIST_VIEW",
                        "EASY_URDU_NEWS_MODULE");
                listGridButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumb));
                isGridView = true;
            }

            // The flipped value is saved, then sent as the "IS_LIST" extra, which therefore holds
            // the new isGridView value: true means grid.
            viewPreference.setGridView(isGridView);

            Intent intent = new Intent("com.example.urdunews.LIST_GRID_ACTION");
            intent.putExtra("IS_LIST", isGridView);
            sendBroadcast(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //setting the content layout of the AcitvityMain
        setContentView(R.layout.activity_mains);

        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(null);

        setSupportActionBar(toolbar);

        // setStatusBarColor and the system-bar background flag only exist from API 21, so older
        // devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setTransparentStatusBar();

        initViews();

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        // Loaded after initViews so the button exists; in grid mode the button keeps its image
        // from the layout.
        viewPreference = new ViewPreference(this);
        isGridView = viewPreference.isGridView();

        if (!isGridView)
            listGridButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_list));

        TextView heading = findViewById(R.id.title);
        // createFromAsset throws if the font asset is missing, which stops onCreate.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Mehr_Nastaliq_beta.ttf");
        heading.setTypeface(typeface);

        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());

        // Each fragment gets the internal category name, while addFragment gets the tab title,
        // e.g. "pakistan" is shown as "Pakistan" and "AllCategories" as "Home".
        CategoryFragment allCategoryFragment = newCategoryFragment("AllCategories"),
                worldCategoryFragment = newCategoryFragment("world"),
                pakistanCategoryFragment = newCategoryFragment("pakistan"),
                indiaCategoryFragment = newCategoryFragment("india"),
                sportsCategoryFragment = newCategoryFragment("sports"),
                scienceCategoryFragment = newCategoryFragment("science");

        pagerAdapter.addFragment(allCategoryFragment, "Home");
        pagerAdapter.addFragment(worldCategoryFragment, "World");
        pagerAdapter.addFragment(pakistanCategoryFragment, "Pakistan");
        pagerAdapter.addFragment(indiaCategoryFragment, "India");
        pagerAdapter.addFragment(sportsCategoryFragment, "Sports");
        pagerAdapter.addFragment(scienceCategoryFragment, "Science");

        //binding the viewpager to the pageradapter
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The loader gets the application context, not this activity; only the listener holds the
        // activity.
        newsLoader = new NewsLoader(getApplicationContext());
        newsLoader.setNewsLoadListener(new NewsLoadListener(this));

        // Both checked exceptions are only printed, so onCreate still finishes with the tabs in
        // place.
        try {
            newsLoader.load();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
