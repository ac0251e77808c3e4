/*
 * Static helpers that hand work to other apps through intents: opening a social page, the store
 * listing, the publisher's store search, an email invite with an attached asset image, and a share
 * of a view screenshot. Most launches catch ActivityNotFoundException, and the page and store
 * openers retry with an https address. The screenshot flow runs TakeScreenShot, which composes a
 * header above the view's drawing cache and writes ScreenShot.png into the cache directory, before
 * ShareScreenShot exposes that file through FileProvider. The remaining methods look up package
 * info, copy assets and resolve drawables by name for these flows.
 */
package com.zenlator.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ShareLib {

    /**
     * Tries the app URI scheme first; when nothing installed handles it, startActivity throws
     * ActivityNotFoundException and the https page opens instead, with FLAG_ACTIVITY_NEW_TASK
     * letting a non-Activity context launch either.
     */
    public static void LikeUsFacebook(Context context) {
        appInstalledOrNot(context, "com.facebook.android");
        appInstalledOrNot(context, "com.facebook.katana");
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        facebookIntent.setData(Uri
                .parse("fb://page/000000000000000"));
        try {
            context.startActivity(facebookIntent);
        } catch (ActivityNotFoundException e) {
            Intent link = new Intent(Intent.ACTION_VIEW);
            link.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            link.setData(Uri.parse("https://www.facebook.com/examplepublisher"));
            context.startActivity(link);
        }
    }

    /**
     * Opens this app's Play Store page, or its web page when no store app answers.
     */
    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * AppName sets both the subject and the attached image: "My App" becomes My_App.jpg, copied
     * from assets into private files and attached through a content URI under
     * PrivateFileProvider.AUTHORITY. A failed copy is only printed and the mail still goes out;
     * with no mail handler a short toast appears.
     */
    public static void TellaFriend(Context c, String AppName) {
        PackageInfo pInfo = getPackageInfo(c);
        getApplicationInfo(c);
        String bitmapName = AppName.replace(" ", "_") + ".jpg";

        try {
            copyAssetToFile(c, bitmapName, bitmapName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, AppName + " for Android");
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + PrivateFileProvider.AUTHORITY + "/" + bitmapName));

        String googleLink = "<p><a href='https://play.google.com/store/apps/details?id=" + pInfo.packageName + "'>" + AppName + "</a> for Android</p>";
        String imageLink = "<p><a href='https://play.google.com/store/apps/details?id=" + pInfo.packageName + "'><img src='http://publisher.example/sites/default/files/" + pInfo.packageName + ".jpg'></a></p>";
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>Check out this application on the Google Play Store</p>" + googleLink + imageLink));


        try {
            c.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(c, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The fallback reuses the same intent, so its NEW_TASK flag carries over to the web address.
     */
    public static void ZenlatorApps(Context c) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            c.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExamplePublisher"));
            c.startActivity(intent);
        }
    }

    /**
     * Returns null when the lookup throws NameNotFoundException.
     */
    public static PackageInfo getPackageInfo(Context c) {
        PackageInfo pInfo = null;
        try {
            pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo;
    }

    public static ApplicationInfo getApplicationInfo(Context c) {
        ApplicationInfo pInfo = null;
        try {
            pInfo = c.getPackageManager().getApplicationInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo;
    }

    /**
     * Copies an asset into the app's private files directory under fileName, overwriting any file
     * there, and skips the copy when new File(fileName) exists. Any exception while opening or
     * copying is logged under "tag" and not rethrown.
     */
    public static void copyAssetToFile(Context c, String assetName, String fileName) throws IOException {
        File file = new File(fileName);                                  //check that your file exist already
        if (!file.exists()) {
            AssetManager assetManager = c.getAssets();

            try {
                assetManager.list("");
            } catch (IOException e) {
                Log.e("tag", e.getMessage() + " " + assetName);
            }

            InputStream in = null;
            OutputStream out = null;

            try {
                in = assetManager.open(assetName);
                out = c.openFileOutput(fileName, Context.MODE_PRIVATE);

                copyFile(in, out);

                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 and closes neither stream; e.g. 2500 bytes
     * are written as 1024, 1024 and 452.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * The second argument is a package name; returns true when the package manager finds it and
     * false on NameNotFoundException.
     */
    public static boolean appInstalledOrNot(Context c, String uri) {
        PackageManager pm = c.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public static void ShareScreenShot( Context c,String AppName, String Title, View v, String headerColor) {
        PackageInfo pInfo = getPackageInfo(c);
        // TakeScreenShot runs synchronously on the calling thread and writes the file before the
        // URI below is built.
        TakeScreenShot(c, v, headerColor);
        File out = new File(c.getCacheDir(),"ScreenShot.png");
        out.setReadable(true, false);
        // getUriForFile needs a FileProvider declared with authority packageName + ".fileprovider"
        // whose paths cover the cache directory, otherwise it throws IllegalArgumentException.
        Uri u = FileProvider.getUriForFile(c, c.getPackageName() + ".fileprovider", out);

        String hGoogleMessage = "<p>Shared using " + AppName + " for Android.</p>";
        String hGoogleUrl = "<p><a href='https://play.google.com/store/apps/details?id="+pInfo.packageName+"'>Urdu News</a> availalbe free from Google Play Store.</p>";
        Spanned innerHtml = Html.fromHtml(hGoogleMessage + hGoogleUrl);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, Title + " - " + AppName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, innerHtml);
        shareIntent.putExtra(Intent.EXTRA_STREAM, u);
        // Grants the receiving app read access to the content URI; if no app accepts the send, the
        // exception is swallowed and nothing happens.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            c.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Returns true only when the PNG bytes were fully written and both streams closed without
     * error.
     */
    public static boolean TakeScreenShot( Context c, View v, String headerColor) {
        int HeaderHeight = 0;
        boolean screenShot;
        PackageInfo pInfo = getPackageInfo(c);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        Resources app_resources = c.getResources();
        int imageResource = getDrawable(c, "header_img");
        // When getDrawable returns 0 or the header_img drawable doesn't decode, bm is null and a
        // 100-pixel header is drawn instead of the image.
        Bitmap bm = BitmapFactory.decodeResource(app_resources, imageResource);
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // headerColor must be a string Color.parseColor accepts, such as "#RRGGBB", or it throws
        // IllegalArgumentException.
        if (headerColor == null) {
            headerColor = "#B3CD4A";
        }
        if (bm != null) {
            HeaderHeight = bm.getHeight();
        } else {
            HeaderHeight = 100;
        }

        v.setDrawingCacheEnabled(true);
        // The composed bitmap has the view's width and its height plus HeaderHeight, e.g. a 1080 ×
        // 1920 view with the drawn header gives 1080 × 2020; RGB_565 carries no alpha, so the
        // white fill shows wherever nothing is drawn.
        Bitmap b = v.getDrawingCache(true);

        //  Combining header and Screenshot..

        Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight() + HeaderHeight, Bitmap.Config.RGB_565);

        Canvas comboImage = new Canvas(bitmap);
        comboImage.drawColor(Color.WHITE);
        if (bm != null) {
            comboImage.drawBitmap(bm, 0f, 0f, null);
        } else {
            Paint paint = new Paint();
            // Horizontal gradient from headerColor at x 0 to white at the screen width, filling
            // the whole canvas before the screenshot covers everything below the header.
            paint.setShader(new LinearGradient(0, 0, dm.widthPixels, 0,
                    Color.parseColor(headerColor), Color.WHITE,
                    Shader.TileMode.REPEAT));
            comboImage.drawPaint(paint);
            Drawable icon = null;
            try {
                icon = c.getPackageManager().getApplicationIcon(pInfo.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (icon != null) {
                // Drawn through its bounds, so any icon (an adaptive one too) fits 80 x 80.
                Bitmap iconBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
                icon.setBounds(0, 0, 80, 80);
                icon.draw(new Canvas(iconBitmap));
                // Drawn at (10, 10), the icon spans x 10 to 90, so the text starting at x 100
                // clears it.
                comboImage.drawBitmap(iconBitmap, 10, 10, null);
            }
            Paint text = new Paint();
            text.setColor(Color.BLACK);
            text.setTextSize(40f);
            text.setFlags(Paint.ANTI_ALIAS_FLAG);
            comboImage.drawText("Urdu News", 100f, 45f, text);
            text.setTextSize(24f);
            comboImage.drawText("For Android by ExamplePublisher", 100f, 75f, text);
        }

        comboImage.drawBitmap(b, 0f, HeaderHeight, null);

        // Shadow Under Screenshot
        Paint ShadowPaint = new Paint();

        ShadowPaint.setColor(Color.WHITE);
        // Color 0x000000 has zero alpha, so the ramp runs from transparent to headerColor over 10
        // pixels and REPEAT tiles it downwards; in the 2020-pixel example the strip from 2015 to
        // 2020 takes the second half of a tile.
        ShadowPaint.setShader(new LinearGradient(dm.widthPixels, 0.0f, dm.widthPixels, 10.0f, 0x000000, Color.parseColor(headerColor), Shader.TileMode.REPEAT));

        comboImage.drawRect(0, (b.getHeight() + HeaderHeight) - 5 ,dm.widthPixels, b.getHeight()+ HeaderHeight, ShadowPaint);

        // The PNG is encoded into memory first and then copied into the file below.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50 /*ignored for PNG*/, out);
        File imgFile = new File(c.getCacheDir(), "ScreenShot.png");
        // Removing the previous file means a failed write leaves no earlier screenshot behind.
        if (imgFile.exists()) {
            imgFile.delete();
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = new ByteArrayInputStream(out.toByteArray());
            fos = new FileOutputStream(imgFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            screenShot = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            screenShot = false;
        } catch (Exception e) {
            e.printStackTrace();
            screenShot = false;
        } finally {
            // A close failure also reports false, even after a complete copy.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                screenShot = false;
            }
        }
        return screenShot;
    }

    /**
     * getIdentifier returns 0 when no drawable has that name, and any exception also yields 0, so
     * callers receive 0 for "not found".
     */
    public static int getDrawable(Context c, String resource_name) {
        int image_id = 0;
        try {
            image_id = c.getResources().getIdentifier(resource_name,
                    "drawable", c.getPackageName());
            if (image_id != 0) {
                return image_id;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }
}
