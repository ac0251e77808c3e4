package com.example.urdunews.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.example.urdunews.Data.AppDatabase;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import news.module.core.R;
import news.module.core.adapters.CategoryPagerAdapter;
import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String NEWEST = "کرکٹ سیریز کا پہلا میچ";
    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        // The news address is passed as a system property before the activity reads it, and
        // tearDown clears it.
        server = NewsServer.start();
        System.setProperty("easyurdu.server.news", server.url());
        // The database instance outlives a test; start each one without stored news.
        Thread clear = new Thread(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        // The clear runs on its own thread and is joined, so the tables are empty before the
        // activity starts.
        clear.start();
        clear.join();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("easyurdu.server.news");
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fetched news is delivered on the main looper, so it is drained before the lists are
        // read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static RecyclerView list(MainActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Switching without smooth scrolling and then idling creates the tab's fragment view;
        // before that, getView gives null.
        pager.setCurrentItem(tab, false);
        ShadowLooper.idleMainLooper();
        View view = ((CategoryPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return view.findViewById(R.id.news_recycler);
    }

    private static String title(RecyclerView list, int position) {
        // A fixed measure and layout bind the visible rows, so the view holder for the position
        // exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.news_item_title)).getText().toString();
    }

    @Test
    public void tabsShowTheNewsOfTheirCategory() {
        MainActivity activity = start();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // There are six tabs, and index 4 is Sports.
        assertEquals(6, tabs.getTabCount());
        assertEquals("Sports", tabs.getTabAt(4).getText().toString());

        RecyclerView home = list(activity, 0);
        // The home tab holds all ten stories, and the newest is first.
        assertEquals(10, home.getAdapter().getItemCount());
        assertEquals(NEWEST, title(home, 0));

        RecyclerView science = list(activity, 5);
        assertEquals(2, science.getAdapter().getItemCount());
        assertEquals("نیا سیارچہ دریافت", title(science, 0));
    }

    @Test
    public void tappingNewsOpensItsArticle() {
        MainActivity activity = start();
        RecyclerView sports = list(activity, 4);
        // Called only for its layout, so holder 1 exists before the click.
        title(sports, 1);
        sports.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ہاکی ٹیم کا اعلان", next.getStringExtra("title"));
        assertEquals("2026-12-10 12:30:00", next.getStringExtra("date"));
        assertTrue(next.getStringExtra("content").contains("قومی ہاکی ٹیم"));
    }

    @Test
    public void listGridSwitchReachesEveryTabAndIsKept() {
        MainActivity activity = start();
        // The world tab is built before the switch, so the check covers tabs already created, not
        // only new ones.
        RecyclerView world = list(activity, 1);
        RecyclerView home = list(activity, 0);
        assertTrue(home.getLayoutManager() instanceof GridLayoutManager);

        activity.findViewById(R.id.list_grid_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(home.getLayoutManager() instanceof GridLayoutManager);
        assertFalse(world.getLayoutManager() instanceof GridLayoutManager);

        // A new start keeps the list mode.
        MainActivity restarted = start();
        assertFalse(list(restarted, 0).getLayoutManager() instanceof GridLayoutManager);

        restarted.findViewById(R.id.list_grid_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(list(restarted, 0).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void refreshFetchesAgain() throws Exception {
        // With the server stopped before start, the first fetch fails and the list stays empty.
        server.stop();
        MainActivity activity = start();
        RecyclerView home = list(activity, 0);
        assertEquals(0, home.getAdapter().getItemCount());

        // A fresh server may listen on a new port, so the property is set again before refresh.
        server = NewsServer.start();
        System.setProperty("easyurdu.server.news", server.url());
        activity.findViewById(R.id.refresh_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(10, home.getAdapter().getItemCount());
    }

    @Test
    public void storedNewsShowsWhileTheSourceIsDown() {
        // The first start fetches and stores the news; the second one finds the source down and
        // shows only what was stored.
        start();
        server.stop();

        MainActivity offline = start();
        RecyclerView pakistan = list(offline, 2);
        assertEquals(2, pakistan.getAdapter().getItemCount());
        assertEquals("کراچی میں بارش", title(pakistan, 0));
    }
}
