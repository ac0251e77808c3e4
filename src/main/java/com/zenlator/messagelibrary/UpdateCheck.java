/*
 * Checks a remote XML file for a newer build of the running app and, when one is listed, shows a
 * dialog that opens the app's store page. StartCheckingUpdate limits checks to one per 24 hours
 * using a timestamp kept in PreferenceHolder, then runs the download and parse on a new thread.
 * That thread picks a version code from the parsed list by CPU architecture and API level,
 * compares it with the installed versionCode, and posts showUpdate through a Handler bound to the
 * thread that called StartCheckingUpdate, so the dialog is built there.
 */
package com.zenlator.messagelibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateCheck {

    private Context appContext;
    private String PACKAGENAME = "";
    private Handler mHandler;
    private PreferenceHolder preferenceHolder;
    private long checkOffSetTime = 86400000;  // 86400000 (milisec = 24hrs)
    /**
     * Chooses the debug or production path of the version file; the constructor always overwrites
     * this default.
     */
    private boolean isDebug = true;

    public UpdateCheck(Context context, boolean isDebug){
        this.appContext = context;
        this.isDebug = isDebug;
        this.PACKAGENAME = context.getPackageName();
        preferenceHolder = new PreferenceHolder(context);
    }

    public void StartCheckingUpdate() {
        long tsLong = System.currentTimeMillis();
        // Handler() binds to the calling thread's Looper, so this method must run on a thread with
        // a Looper, normally the main thread, where showUpdate later runs.
        mHandler = new Handler();
        // A stored 0 means no check was ever recorded, so the time is saved and a check starts;
        // the test below then compares now with the timestamp just saved, is false, and only one
        // check starts.
        if (preferenceHolder.getUpdateCheckTS() == 0) {
            preferenceHolder.setUpdateCheckTS(tsLong);
            CheckUpdateThread();
        }
        // Example: stored 1,000,000 and now 87,400,001 exceeds 1,000,000 + 86,400,000, so a check
        // starts; at exactly 87,400,000 it does not.
        if (tsLong > (preferenceHolder.getUpdateCheckTS() + checkOffSetTime)) {
            preferenceHolder.setUpdateCheckTS(tsLong);
            CheckUpdateThread();
        }
    }

    private void CheckUpdateThread() {
        Thread checkUpdate = new Thread() {
            public void run() {
                updateCheckThreadMethod();
            }
        };
        checkUpdate.start();
    }

    /**
     * Runs on the worker thread; any failure here (network, parsing, a missing list entry, the
     * package lookup) reaches the catch below, is printed, and ends the check without a dialog.
     */
    private void updateCheckThreadMethod() {
        try {
            URL uRL;
            if (isDebug)
                uRL = new URL("http://publisher.example/a/update/debug/" + PACKAGENAME + ".xml");
            else
                uRL = new URL("http://publisher.example/a/update/production/" + PACKAGENAME + ".xml");

            HttpURLConnection urlConnection = (HttpURLConnection) uRL
                    .openConnection();
            InputStream is;
            is = urlConnection.getInputStream();

            String arch;

            // Any os.arch not containing "arm" or "aarch64" is treated as x86.
            if (System.getProperty("os.arch").contains("arm") || System.getProperty("os.arch").contains("aarch64")) {
                arch = "arm";
            } else {
                arch = "x86";
            }

            List<Integer> versionList;
            try {
                // The stream and connection are released in finally even when parsing throws.
                versionList = parseXML(is);
            } finally {
                is.close();
                urlConnection.disconnect();
            }

            int newVer = 0;

            // Index 0 holds the arm version and index 1 the x86 version, matching the fixed
            // positions parseXML inserts them at.
            switch (arch) {
                case "arm":
                    newVer = versionList.get(0);
                    break;
                case "x86":
                    newVer = versionList.get(1);
                    break;
            }
            // Below API 14 the api14 entry at index 2 replaces the architecture choice; without
            // that entry newVer becomes 0, which no positive installed versionCode is below, so no
            // update is offered.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (versionList.size() > 2) {
                    newVer = versionList.get(2);
                } else {
                    newVer = 0;
                }
            }

            int curVersion = appContext.getPackageManager().getPackageInfo(
                    PACKAGENAME, 0).versionCode;

            if (newVer > curVersion) {
                // showUpdate builds UI, so it is posted to mHandler instead of running on this
                // worker thread.
                mHandler.post(showUpdate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Runnable showUpdate = new Runnable() {
        public void run() {
            final String appName;
            int stringId = appContext.getApplicationInfo().labelRes;
            appName = appContext.getString(stringId);
            AlertDialog.Builder alert = new AlertDialog.Builder(appContext);

            alert.setTitle(R.string.UpdateTitle);
            alert.setMessage("An update for " + appName + " is available!");
            alert.setPositiveButton(R.string.UpdateBtn,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the store
                            // page; when no app handles the market scheme the exception is only
                            // printed.
                            Intent visitIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGENAME));
                            visitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                appContext.startActivity(visitIntent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });

            alert.setNegativeButton(R.string.UpdateNegativeBtn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Canceled.
                }
            });

            PackageManager pm = appContext.getPackageManager();
            // With SYSTEM_ALERT_WINDOW the dialog is given the overlay window type (system alert
            // before API 26) so it can appear over other apps. Otherwise it needs appContext to be
            // an Activity context.
            if (pm.checkPermission(android.Manifest.permission.SYSTEM_ALERT_WINDOW, appContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {      //You have SYSTEM_ALERT_WINDOW permission, pop up the dialog box message while app in background
                Dialog dialog = alert.create();
                // For System-Level dialog boxes
                dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show();
            } else {
                alert.show();
            }
        }
    };

    /**
     * Reads integer text from arm, x86 and api14 elements in document order; each case calls
     * next() to step onto the text event before parsing it, and non-numeric text throws
     * NumberFormatException. Inserts use fixed indices, so arm must appear before x86 and both
     * before api14: an x86 element first would call add(1, …) on an empty list and throw
     * IndexOutOfBoundsException.
     */
    List<Integer> parseXML(InputStream is) throws IOException,
            XmlPullParserException {
        List<Integer> temp = new ArrayList<>();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(is, "UTF-8");
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                switch (xpp.getName()) {
                    case "arm":

                        xpp.next();
                        temp.add(0, Integer.parseInt(xpp.getText().toString()));
                        break;
                    case "x86":
                        xpp.next();
                        temp.add(1, Integer.parseInt(xpp.getText().toString()));
                        break;

                    case "api14":
                        xpp.next();
                        temp.add(2, Integer.parseInt(xpp.getText().toString()));
                        break;
                }
            }
            eventType = xpp.next();
        }
        return temp;
    }
}
