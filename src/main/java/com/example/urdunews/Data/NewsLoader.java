package com.example.urdunews.Data;

import android.content.Context;

import com.example.urdunews.Activities.NewsLoadListener;
import com.example.urdunews.Data.dao.NewsDao;
import com.example.urdunews.Data.entity.NewsEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the news of each category from the news source and keeps it in the database, so the
 * last fetched news still shows when the source cannot be reached.
 * The source answers GET {base}news?category=NAME with {"category": NAME, "news": [{"title",
 * "content" (HTML), "date" ("yyyy-MM-dd HH:mm:ss")}, ...]}.
 */
public class NewsLoader {

    /**
     * "AllCategories" is requested and stored like any other category name.
     */
    public static final String[] CATEGORIES = {"AllCategories", "world", "pakistan", "india", "sports", "science"};

    private final NewsDao newsDao;
    /**
     * One thread runs fetches, stores and getNews reads one at a time, so a read waits behind a
     * running load.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private NewsLoadListener newsLoadListener;

    public NewsLoader(Context context) {
        newsDao = AppDatabase.getInstance(context).newsDao();
    }

    public void setNewsLoadListener(NewsLoadListener newsLoadListener) {
        this.newsLoadListener = newsLoadListener;
    }

    /**
     * The system property overrides this default; the address must end in '/' because paths are
     * appended to it.
     */
    static String serverAddress() {
        return System.getProperty("easyurdu.server.news", "https://news.example/urdunews/");
    }

    /**
     * Fetches and stores every category; waits until done. A category that fails keeps its stored
     * news; the last failure is thrown (as the ExecutionException's cause) after all are tried.
     * The listener is told in either case.
     */
    public void load() throws ExecutionException, InterruptedException {
        try {
            fetchAll();
        } finally {
            // Runs in finally, so the listener is told even when a fetch failed.
            if (newsLoadListener != null) newsLoadListener.onNewsLoaded();
        }
    }

    private void fetchAll() throws ExecutionException, InterruptedException {
        // The lambda throws, so it is a Callable; its exception comes out of get() as the
        // ExecutionException's cause.
        executor.submit(() -> {
            Exception failure = null;
            for (String category : CATEGORIES) {
                try {
                    store(category, fetch(category));
                } catch (IOException | JSONException e) {
                    // Keeps going with the next category; only the last failure is kept.
                    failure = e;
                }
            }
            // Thrown only after every category has been tried.
            if (failure != null) throw failure;
            return null;
        }).get();
    }

    /** The stored news of a category as a JSON array, or null before its first fetch. */
    public String getNews(String category) throws ExecutionException, InterruptedException {
        return executor.submit(() -> {
            NewsEntry entry = newsDao.getByCategory(category);
            return entry == null ? null : entry.newsJSON;
        }).get();
    }

    private String fetch(String category) throws IOException, JSONException {
        // The category is URL-encoded into the query.
        URL url = new URL(serverAddress() + "news?category=" + URLEncoder.encode(category, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connect timeout 10 s, read timeout 15 s.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            // Anything but 200 fails this category, and its stored news stays.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("News source answered " + connection.getResponseCode() + " for " + category);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // Only the "news" array is stored. A body without it throws JSONException, and nothing
            // is stored.
            return new JSONObject(body.toString("UTF-8")).getJSONArray("news").toString();
        } finally {
            connection.disconnect();
        }
    }

    private void store(String category, String newsJSON) {
        // One row per category: updated if present, otherwise inserted.
        NewsEntry entry = newsDao.getByCategory(category);
        boolean isNew = entry == null;
        if (isNew) {
            entry = new NewsEntry();
            entry.category = category;
        }
        entry.newsJSON = newsJSON;
        // Locale.ENGLISH keeps ASCII digits whatever the device language is.
        entry.lastUpdated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        if (isNew) newsDao.insert(entry);
        else newsDao.update(entry);
    }
}
