/*
 * Shows one news item from the intent extras "title", "content" and "date", with the content
 * wrapped into an HTML page and rendered in a WebView that resolves relative references against
 * the app's assets. The share button first makes sure write access to external storage is granted,
 * asking for it when needed and resuming in onRequestPermissionsResult. It then draws the WebView
 * into a JPEG under EasyUrduNews on external storage and offers it through a FileProvider URI in a
 * chooser. An interstitial ad is requested in onCreate and shown on back if it has loaded.
 */
package com.example.urdunews.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import news.module.core.R;
import news.module.core.constants.PermissionCodes;
import news.module.core.EventLogger;
import news.module.core.utils.DateFormatter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

public class NewsDetailActivity extends AppCompatActivity implements View.OnClickListener {

    WebView descriptionView;
    TextView dateView;
    TextView titleView;
    String newsContent;
    ConstraintLayout newsLayout;
    Toolbar toolbar;
    ImageView backButton, shareButton, listGridButton, refreshButton, easyUrduIcon;

    InterstitialAd interstitialAd;
    /**
     * Static, so one value holds for every instance; when false no ad is requested, isLoaded stays
     * false and back only logs.
     */
    static boolean isAdEnabled = true;

    /**
     * Puts the shared toolbar into detail mode: only back and share are visible, and both go to
     * onClick.
     */
    private void initButtons() {

        backButton = findViewById(R.id.back_button);
        listGridButton = findViewById(R.id.list_grid_button);
        refreshButton = findViewById(R.id.refresh_button);
        shareButton = findViewById(R.id.share_button);
        easyUrduIcon = findViewById(R.id.easy_urdu_ic);

        listGridButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        easyUrduIcon.setVisibility(View.GONE);


        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

    }

    /**
     * Requires descriptionView to be laid out: with a zero width or height createBitmap throws
     * IllegalArgumentException, which the callers' IOException handlers don't catch.
     */
    private void shareNewsScreenshot() throws IOException {

        EventLogger.logEvent(NewsDetailActivity.this,
                "SHARE_NEWS",
                "SHARE_NEWS",
                "EASY_URDU_NEWS_MODULE");

        //trying to access the webview screenshot
        Date now = new Date();

        // The file is named from this formatted value, e.g. "2024-01-01_10-00-00.jpg": no spaces
        // or colons, which FAT-style storage rejects.
        CharSequence format = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);

        // Same directory as path below, plus the timestamp file name; two shares within one second
        // produce the same name, so the second overwrites the first.
        String imagePath = Environment.getExternalStorageDirectory().toString()
                + "/EasyUrduNews/"
                + format + ".jpg";

        File path = new File(Environment.getExternalStorageDirectory().toString()
                + "/EasyUrduNews/");

        // Only the last level is created, so the external storage root itself must already exist.
        if (!path.exists()) {
            path.mkdir();
        }

        // ARGB_8888 uses 4 bytes per pixel, so a 1080×1920 view needs about 8.3 MB before
        // compression.
        Bitmap b = Bitmap.createBitmap(descriptionView.getWidth(), descriptionView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        descriptionView.draw(c);

        File imageFile = new File(imagePath);
        FileOutputStream fOut = new FileOutputStream(imageFile);
        // Quality 100 is the highest JPEG setting, giving the largest file.
        b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        fOut.flush();
        fOut.close();

        // The authority must match a provider declared in the manifest and the file must lie in
        // that provider's configured paths, or getUriForFile throws IllegalArgumentException.
        Uri bmpUri = FileProvider.getUriForFile(this,
                "com.example.newsreader.fileprovider",
                imageFile);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        // Text sent with the image: a fixed message, then this app's store listing address, built
        // from the package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\u0627\u067e\u0646\u06d2 \u062f\u0648\u0633\u062a \u0648 \u0627\u062d\u0628\u0627\u0628 \u06a9\u06d2\u0633\u0627\u062a\u06be \u062a\u0627\u0632\u06c1 \u062a\u0631\u06cc\u06ba \u062e\u0628\u0631\u06cc\u06ba \u0634\u06cc\u0626\u0631 \u06a9\u0631\u06cc\u06ba https://play.google.com/store/apps/details?id="
                + this.getPackageName());

        // The file is JPEG; receivers go by this string.
        shareIntent.setType("image/jpeg");

        // Gives the chosen receiver read access to the content URI; without it the receiver can't
        // open the image.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(shareIntent, "Share with"));

    }

    private void initViews() {
        dateView = findViewById(R.id.news_date);
        titleView = findViewById(R.id.news_title);
        descriptionView = findViewById(R.id.web_description);
        newsLayout = findViewById(R.id.news_cl);
    }

    //generating html page for displaying news content
    private String buildHtmlPage(String content) {

        // Example: content "<p>x</p>" gives "<html>" + the html_head string +
        // "<body><p>x</p></body></html>"; null content is added as the text "null".
        String buildedString = "<html>";
        buildedString += getResources().getString(R.string.html_head);
        buildedString += "<body>";
        buildedString += content;
        buildedString += "</body></html>";

        return buildedString;
    }

    /**
     * The listener gets this activity; it is attached in onCreate after the ad request is made.
     */
    private void setupAdListener() {
        //ad's listener
        interstitialAd.setAdListener(new AdStatusListener(this));
    }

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
     * super.onBackPressed() runs first, so the ad is shown while this activity is already
     * finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();


       /*
       showing an ad on back pressed
       */
        if (interstitialAd.isLoaded())
            interstitialAd.show();

        else Log.d("TAG", "The interstitial wasn't loaded yet.");

    }

    @Override
    public void onClick(View v) {

        // Sharing writes to external storage, so without the permission it is requested and the
        // share resumes in onRequestPermissionsResult.
        if (v.getId() == R.id.share_button) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PermissionCodes.STORAGE_PERMISSION_REQUEST);
            } else {

                try {
                    shareNewsScreenshot();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "The news could not be shared.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        else if (v.getId() == R.id.back_button) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        //initializing the toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(null);

        //setting the toolbar as an actionbar
        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setTransparentStatusBar();

        initButtons();

        initViews();

        TextView title = findViewById(R.id.title);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "Mehr_Nastaliq_beta.ttf");

        title.setTypeface(typeface);
        titleView.setTypeface(typeface, Typeface.BOLD);

        // Without extras, the title, date and WebView are left empty, but the ad is still set up.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            String newsTitle = bundle.getString("title");
            newsContent = bundle.getString("content");
            String date = bundle.getString("date");

            try {
                // On ParseException the date keeps the text it arrived with and is shown as is.
                date = DateFormatter.formatDate(date, "yyyy-MM-dd HH:mm:ss", "MMM dd,yyyy hh:mm a");
            } catch (ParseException e) {
                e.printStackTrace();
            }


            titleView.setText(newsTitle);
            dateView.setText(date);
            // The assets base URL lets relative references in the page, such as those from
            // html_head, load files from the assets folder.
            descriptionView.loadDataWithBaseURL("file:///android_asset/", buildHtmlPage(newsContent), "text/html", "utf-8", null);

        }

        // Created on every onCreate so onBackPressed can call isLoaded even when no ad was
        // requested.
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getResources().getString(R.string.easy_urdu_news_interestitial_ad_news_back_press_id));

        if (isAdEnabled) interstitialAd.loadAd(new AdRequest.Builder().build());

        setupAdListener();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // grantResults is empty when the request is interrupted, and index 0 is checked because
        // only one permission is requested; on denial nothing happens.
        if (requestCode == PermissionCodes.STORAGE_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    shareNewsScreenshot();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "The news could not be shared.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
