/*
 * Downloads, unpacks and shows a remotely published message as a dialog or a notification. The
 * constructor configures Remote Config, picks a debug or production archive URL built from the
 * package name, and calls fetchMessage. When that fetch succeeds, displayMessage compares the
 * timestamp stored under MESSAGE_KEY with the saved one, and only a newer value starts
 * DownloadTask. In the background, checkAndDownload, unZip, parseXML and decodeMessageText fill
 * messageDetail from a private file. Then, on the main thread, webViewDialog shows it.
 * PreferenceHolder flags for last download, last modified and shown-state link these stages across
 * runs.
 */
package com.zenlator.messagelibrary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RemoteViews;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Each instance starts the whole check from its constructor, so building one with an app or
 * activity context is enough to trigger a possible download and display.
 */
public class PDMSMessage {


    /**
     * Filled field by field by parseXML and decodeMessageText. It is then read by webViewDialog
     * and ShowNotification. parseXML sets only the tags it finds, so values from an earlier parse
     * on this instance stay in place.
     */
    public MessageDetail messageDetail;
    private AnalyticsHit analyticsHit;
    private PreferenceHolder preferenceHolder;
    private Context appContext;
    /**
     * lang is the default locale's language code taken once at construction; only "ar" selects the
     * Arabic variants. url is the archive address chosen in the constructor.
     */
    private String lang,url;
    private boolean isPaid,isDebug;
    private UpdateCheck updateCheck ;
    /**
     * Remote Config key for the message timestamp. Because it is static, the "_debug" suffix added
     * by a debug instance stays for the rest of the process, and the endsWith check keeps a second
     * debug instance from appending it twice.
     */
    private static String MESSAGE_KEY = "message_timestamp";
    /**
     * Name of the private file in getFilesDir. DownloadTask builds the same name as a literal, so
     * the two must stay equal.
     */
    private final String filename = "PDMSMessageXML.xml";
    /**
     * Written in doInBackground and read afterwards in onPostExecute. It decides whether any
     * display is attempted.
     */
    private boolean fileExists;
    /**
     * 43,200,000 ms = 12 × 60 × 60 × 1000. It gates both how often the archive is requested and
     * when a non-urgent message may be shown.
     */
    private long msgOffSetTime=43200000; // 12 hours offset
    private FirebaseRemoteConfig mFirebaseRemoteConfig;


    /**
     * Order matters: the helpers and messageDetail must exist before fetchMessage, whose callback
     * can use them.
     */
    public PDMSMessage(Context context, boolean isDebug, boolean isPaid){

        appContext = context;
        this.isDebug = isDebug;
        this.isPaid = isPaid;
        analyticsHit = new AnalyticsHit(appContext,isDebug,isPaid);
        updateCheck = new UpdateCheck(appContext,isDebug);
        preferenceHolder = new PreferenceHolder(appContext);
        lang = Locale.getDefault().getLanguage();
        messageDetail = new MessageDetail();
        String PACKAGENAME = context.getPackageName();
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Developer mode is off. The XML defaults mean getString on MESSAGE_KEY returns the
        // default value until a fetch has been activated.
        final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false).build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        if(isDebug){
            // Debug runs clear the shown flag so the same message can appear again on every
            // launch.
            preferenceHolder.setIsMessageShown(false);
            if(!MESSAGE_KEY.endsWith("_debug"))
                MESSAGE_KEY  = MESSAGE_KEY + "_debug";
            url = "https://messages.example/urdunews/XMLgenerator_v3/public/xml/debug/"+PACKAGENAME+".zip";
        }
        else {
            url = "https://messages.example/a/xml_v3/production/"+PACKAGENAME+".zip";
        }

        // Connectivity gates only the update check and the page hit. fetchMessage is called
        // whether or not a network is active.
        ConnectivityManager connectivityMgr = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();

        // checking the internet connection is active or not
        if(networkInfo != null && networkInfo.isConnected()){
            updateCheck.StartCheckingUpdate();
            analyticsHit.hitPage();
        }

        fetchMessage();
    }


    private void fetchMessage(){

        // Expiration is in seconds. Debug sets it to 0 so every fetch goes to the service instead
        // of a cached result.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.

        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()
                || isDebug) {
            cacheExpiration = 0;
        }

        // The fetch is asynchronous. Only a successful task activates the values and goes on to
        // displayMessage; otherwise nothing is shown on this launch.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                            displayMessage();
                        }
                    }
                });
    }


    private void displayMessage(){


        // An empty value leaves firebaseTS at 0. That is not greater than a stored non-negative
        // timestamp, so no download starts.
        String messageTS = mFirebaseRemoteConfig.getString(MESSAGE_KEY).trim();
        long firebaseTS = 0;
        if(!messageTS.equals(""))
            firebaseTS = Long.parseLong(messageTS);
        long lastFirebaseTS = preferenceHolder.getFirebaseTimeStamp();
        preferenceHolder.getFirebaseShown();

        Log.e("PDMSMessage Async Task ","--"+messageTS+"--"+lastFirebaseTS);
        // Example: stored 1500, remote 1600, so 1600 is saved and the download runs. A later
        // launch that still sees 1600 starts no download. The value is saved before the download,
        // so that holds even if the download produced nothing.
        if(firebaseTS>lastFirebaseTS){ // a newer timestamp from Remote Config triggers a download
            preferenceHolder.setFirebaseTimeStamp(firebaseTS);
            new DownloadTask().execute(url);
        }
    }



    /**
     * doInBackground runs the network, file and parse work off the main thread. onPostExecute then
     * decides on the main thread whether to show the dialog.
     */
    private class DownloadTask extends AsyncTask<String, Void, String>{

        @Override
        protected String doInBackground(final String... urls){

            InputStream stream = null;

            String url = urls[0];
            // A null stream means the request was gated by time, the archive was unchanged, or it
            // failed. A file saved by an earlier download is still parsed below.
            stream = checkAndDownload(url);
            if(stream != null) {
                try {
                    unZip(stream);
                }
                catch(IOException e){
                    e.printStackTrace();
                }
            }

            // The file's presence alone decides parsing and display. checkAndDownload deletes it
            // when the server sends no Last-Modified time.
            File file = new File(appContext.getFilesDir(),"PDMSMessageXML.xml");

            if(file.exists())
                fileExists = true;
            else
                fileExists = false;

            // Parse or decode errors are only printed, and fileExists stays true. onPostExecute
            // may then work with a partly filled messageDetail.
            try {
                if(fileExists) {
                    parseXML();
                    decodeMessageText();
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            return "Completed.";
        }

        @Override
        protected void onPostExecute(String result){

            Log.i("PDMSMessage Async Task ", result);
            if(fileExists){

                // The timestamp is read again so it can be saved once more after the dialog is
                // requested.
                String messageTS = mFirebaseRemoteConfig.getString(MESSAGE_KEY).trim();
                long firebaseTS = 0;
                if(!messageTS.equals(""))
                    firebaseTS = Long.parseLong(messageTS);

                long tsLong = System.currentTimeMillis();
                long lastTS = preferenceHolder.getLastDownloadMessage();

                // An urgent message skips the 12-hour wait but still needs the shown flag to be
                // false. The flag is set first so a second run does not show it again.
                if(messageDetail.isUrgent() == true && preferenceHolder.getIsMessageShown() == false){
                    preferenceHolder.setIsMessageShown(true);
                    webViewDialog();
                    preferenceHolder.setFirebaseTimeStamp(firebaseTS);
                    return;
                }

                // checkAndDownload stores the download time, so right after a fresh download, now
                // ≥ lastTS + 43,200,000 is false. A non-urgent message therefore waits for a later
                // DownloadTask run at least 12 hours on.
                if(preferenceHolder.getIsMessageShown() == false && tsLong>=(lastTS+msgOffSetTime)){
                    preferenceHolder.setIsMessageShown(true);
                    webViewDialog();
                    preferenceHolder.setFirebaseTimeStamp(firebaseTS);
                    return;
                }
            }
        }


    }



    /**
     * Returns an open response stream only when a newer archive is fetched. The caller reads it
     * through unZip, whose close also closes this stream.
     */
    InputStream checkAndDownload(String url){

        long tsLong = System.currentTimeMillis();
        long lastTS = preferenceHolder.getLastDownloadMessage();
        HttpURLConnection conn;

        // Example: with last download 0, the first run passes. After a download at time T, nothing
        // is requested before T + 12 hours unless isDebug.
        if(tsLong>=(lastTS+msgOffSetTime) || isDebug){
            InputStream stream = null;
            try {
                URL urlObj = new URL(url);
                conn = (HttpURLConnection) urlObj.openConnection();
                // getLastModified sends the request on this first connection and yields 0 when the
                // header is missing.
                long lastModified = conn.getLastModified();

                // Without a Last-Modified time the cached message file is removed, so DownloadTask
                // finds no file and shows nothing.
                if(lastModified <=0){
                    File file = new File(appContext.getFilesDir(),filename);
                    file.delete();
                }

                long checkLastModified = preferenceHolder.getLastModifiedMessage();
                // A fresh connection performs the real GET with 15 s connect and 10 s read
                // timeouts. The preferences are updated before the body is read, and the shown
                // flag is cleared so the new message may appear.
                if(lastModified > checkLastModified){
                    conn = (HttpURLConnection) urlObj.openConnection();
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);

                    conn.connect();
                    preferenceHolder.setLastDownloadMessage(tsLong);
                    preferenceHolder.setLastModifiedMessage(lastModified);
                    preferenceHolder.setIsMessageShown(false);
                    stream = conn.getInputStream();
                    return stream;
                }
            }catch (IOException e){
                // stream is only assigned just before the successful return, so this path always
                // yields null.
                return stream;
            }
        }
        return null;
    }


    /**
     * Every entry's bytes are written one after another into the same private file, which
     * openFileOutput truncates first. A one-entry archive therefore becomes exactly that entry's
     * content. Each entry is held fully in memory before it is written.
     */
    void unZip(InputStream inputStream) throws IOException{
        FileOutputStream outputStream = appContext.openFileOutput(filename, Context.MODE_PRIVATE);
        ZipInputStream zipIs = new ZipInputStream(new BufferedInputStream(inputStream));
        try {
            while(zipIs.getNextEntry() != null){
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;

                while ((count = zipIs.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                }
                byte[] bytes = baos.toByteArray();
                outputStream.write(bytes);
            }
        }
        finally{
            zipIs.close();
            outputStream.close();
        }
    }


    /**
     * Picks the content and loads it into a WebView; the dialog itself is created later, in
     * onPageFinished.
     */
    protected void webViewDialog(){

        WebView webView = new WebView(appContext);
        String view;
        // For "ar": with no html, the Arabic text is used if present, otherwise the plain text.
        // With html, the Arabic html wins over html. Any other language takes html over text.
        switch(lang) {
            case "ar":
                if(messageDetail.getHtml()==null) {
                    view = messageDetail.getText();
                    if (messageDetail.getText_ar() != null) {
                        view = messageDetail.getText_ar();
                    }
                }
                else {
                    view = messageDetail.getHtml();
                    if (messageDetail.getHtml_ar() != null) {
                        view = messageDetail.getHtml_ar();
                    }
                }
                break;
            default:
                view=messageDetail.getText();
                if (messageDetail.getHtml() != null) {
                    view = messageDetail.getHtml();
                }
                break;
        }

        // JavaScript and DOM storage are enabled for the message page. The transparent background
        // lets the dialog's own background show through.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        else
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // The content is passed as a data string with an explicit UTF-8 charset, so non-Latin text
        // such as Arabic renders correctly.
        webView.loadData(view,"text/html; charset=UTF-8","UTF-8");


        final String htmlForNotification = view;  // notification
        // The dialog is built only after the page first finishes loading, so the WebView is
        // attached already sized to its content; a link loaded later stays in that dialog.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading here keeps followed links inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // The post defers building the dialog until after this callback has returned,
                // using the current thread's looper.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Once the WebView is inside a dialog it has a parent. Later page loads,
                        // such as followed links, return here instead of opening a second dialog.
                        if (view.getParent() != null) {
                            return;
                        }

                        AlertDialog.Builder alert = new AlertDialog.Builder(appContext);
                        alert.setCancelable(false);

                        //Title
                        String title = lang=="ar"?messageDetail.getTitle_ar()!=null?messageDetail.getTitle_ar():messageDetail.getTitle() :  messageDetail.getTitle();
                        alert.setTitle(title);

                        alert.setView(view);

                        //positive button
                        String okButtonMsg = lang=="ar"?messageDetail.getButton_ar()!=null?messageDetail.getButton_ar():messageDetail.getButton() : messageDetail.getButton();

                        // The positive button logs a Download event with the title and opens the
                        // message url. NEW_TASK is needed because appContext may not be an
                        // Activity.
                        alert.setPositiveButton(okButtonMsg, new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id){
                                analyticsHit.hitEvent("Message", "Download", messageDetail.getTitle());
                                Uri uriUrl = Uri.parse(messageDetail.getUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW,uriUrl);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appContext.startActivity(intent);
                            }
                        });
                        // The Close button logs a Cancel event and only dismisses the dialog. The
                        // shown flag stays set.
                        alert.setNegativeButton("Close", new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id){
                                analyticsHit.hitEvent("Message", "Cancel", messageDetail.getTitle());
                                dialog.dismiss();
                            }
                        });

                        // Nothing is displayed unless the message has plain text, even when html
                        // content is present.
                        if (messageDetail.getText() != null){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // On Android 6.0 and later, with overlay permission, the dialog is
                                // shown as a system window. Android 8.0 and later require
                                // TYPE_APPLICATION_OVERLAY for that.
                                if (Settings.canDrawOverlays(appContext)) {
                                    AlertDialog mAlertDialog = alert.create();
                                    mAlertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                    mAlertDialog.show();
                                }  // close if
                                else {
                                    // Without overlay permission, only an Activity can host the
                                    // dialog. A finishing Activity clears the shown flag so a
                                    // later run can try again; any other context falls back to a
                                    // notification.
                                    if (appContext instanceof Activity) {
                                        Activity activity = (Activity) appContext;
                                        if (!activity.isFinishing()) {
                                            alert.show();
                                        } else {
                                            preferenceHolder.setIsMessageShown(false);
                                            return;
                                        }
                                    } else {
                                        ShowNotification(htmlForNotification);
                                    }
                                } // close else
                            }  // close if

                            else {
                                // Before Android 6.0, the overlay right is checked as a granted
                                // SYSTEM_ALERT_WINDOW permission.
                                PackageManager pM = appContext.getPackageManager();
                                if (pM.checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, appContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                                    AlertDialog mAlertDialog = alert.create();
                                    mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                    mAlertDialog.show();
                                } else {
                                    if (appContext instanceof Activity) {
                                        Activity activity = (Activity) appContext;
                                        if (activity.isFinishing()) {
                                            preferenceHolder.setIsMessageShown(false);
                                            return;
                                        }
                                    } else {
                                        // A dialog cannot be attached to any other context.
                                        ShowNotification(htmlForNotification);
                                        return;
                                    }
                                    alert.show();
                                }

                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Reads the private file with a namespace-aware pull parser. For each known start tag it
     * advances one event and stores that event's text. Unknown tags are ignored, and a repeated
     * tag overwrites the earlier value.
     */
    void parseXML() throws IOException, XmlPullParserException{
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        FileInputStream inputStream = appContext.openFileInput(filename);
        xpp.setInput(inputStream, "UTF-8");

        int eventType = xpp.getEventType();
        while(eventType != XmlPullParser.END_DOCUMENT){
            if(eventType == XmlPullParser.START_TAG) {
                switch(xpp.getName()){
                    case "title":
                        xpp.next();
                        messageDetail.setTitle( xpp.getText().toString() );
                        break;
                    case "title_ar":
                        xpp.next();
                        messageDetail.setTitle_ar( xpp.getText().toString() );
                        break;
                    case "text":
                        xpp.next();
                        messageDetail.setText( xpp.getText().toString() );
                        break;
                    case "text_ar":
                        xpp.next();
                        messageDetail.setText_ar( xpp.getText().toString() );
                        break;
                    case "htmlText":
                        xpp.next();
                        messageDetail.setHtml( xpp.getText().toString() );
                        break;
                    case "htmlText_ar":
                        xpp.next();
                        messageDetail.setHtml_ar(xpp.getText().toString());
                        break;
                    case "button":
                        xpp.next();
                        messageDetail.setButton( xpp.getText().toString() );
                        break;
                    case "button_ar":
                        xpp.next();
                        messageDetail.setButton_ar(xpp.getText().toString());
                        break;
                    case "url":
                        xpp.next();
                        messageDetail.setUrl( xpp.getText().toString() );
                        break;
                    case "ts":
                        xpp.next();
                        messageDetail.setTs(xpp.getText().toString());
                        break;
                    case "isUrgent":
                        xpp.next();
                        // Only the exact text "1" marks a message urgent; "true" or " 1" do not.
                        boolean isUrgent = "1".equals(xpp.getText().toString());
                        messageDetail.setIsUrgent(isUrgent);
                        break;
                    default:break;
                }
            }
            // This next() also passes over the text event already consumed by the case above.
            eventType = xpp.next();
        }
    }


    /**
     * URL-decodes the four body fields as UTF-8: "%3Cb%3EHi+there%3C%2Fb%3E" becomes "<b>Hi
     * there</b>", with '+' turned into a space. Titles, buttons and url are left as parsed.
     */
    void decodeMessageText(){
        new URLDecoder();
        if(messageDetail.getText()!=null){
            try {
                messageDetail.setText( URLDecoder.decode(messageDetail.getText(), "UTF-8") );
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if(messageDetail.getText_ar()!=null){
            try {
                messageDetail.setText_ar( URLDecoder.decode(messageDetail.getText_ar(), "UTF-8") );
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if(messageDetail.getHtml()!=null){
            try {
                messageDetail.setHtml( URLDecoder.decode(messageDetail.getHtml(), "UTF-8") );
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if(messageDetail.getHtml_ar()!=null){
            try {
                messageDetail.setHtml_ar( URLDecoder.decode(messageDetail.getHtml_ar(), "UTF-8") );
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * show a notification
     * @param html String
     */
    void ShowNotification(String html){
        // Uses the same language and html-over-text choice as webViewDialog, read straight from
        // messageDetail.
        String text;
        switch(lang) {
            case "ar":
                text = messageDetail.getHtml()!=null?messageDetail.getHtml_ar()!=null?messageDetail.getHtml_ar():messageDetail.getHtml():messageDetail.getText_ar()!=null?messageDetail.getText_ar():messageDetail.getText();
                break;
            default:
                text = messageDetail.getHtml()!=null?messageDetail.getHtml():messageDetail.getText();
                break;
        }

        String src = "";
        // Group 2 holds the first src attribute value without its opening quote. For <img
        // src="data:image/jpeg;base64,ABCD">, it yields "data:image/jpeg;base64,ABCD".
        String ptr = "src\\s*=\\s*([\"'])?([^\"']*)"; // for src link
        Pattern pattern = Pattern.compile(ptr);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            src = matcher.group(2);
        }

        // Stripping the gif, jpg and jpeg data prefixes leaves only the Base64 payload, such as
        // "ABCD" in the example above.
        String ImgTagSplit = src.replace("data:image/gif;base64,", "");
        ImgTagSplit = ImgTagSplit.replace("data:image/jpg;base64,", "");
        ImgTagSplit = ImgTagSplit.replace("data:image/jpeg;base64,", "");

        // With no src found, the empty string decodes to an empty array. decodeByteArray then
        // returns null, and the image view gets no bitmap.
        byte[] decodedString = Base64.decode(ImgTagSplit, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        Log.e("PDMSMessage Async Task ", String.valueOf(decodedByte));

        try {
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            int versionCode = Build.VERSION.SDK_INT;

            // Tapping the notification opens the message url; the PendingIntent uses request code
            // 0 and no flags.
            Uri uriUrl = Uri.parse(messageDetail.getUrl());
            Intent notificationIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
            PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, notificationIntent, 0);

            // The expanded custom layout shows the title, the plain text and the decoded image. It
            // is attached only on Android 4.1 and later, where big content views exist.
            RemoteViews expandedView = new RemoteViews(appContext.getPackageName(), R.layout.noti_layout);

            expandedView.setTextViewText(R.id.text_viewTitle, messageDetail.getTitle());
            expandedView.setTextViewText(R.id.text_viewDesc, messageDetail.getText());
            expandedView.setImageViewBitmap(R.id.image_view, decodedByte);

            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = new NotificationCompat.Builder(appContext)
                        .setSmallIcon(R.drawable.logo)
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent)
                        .setCustomBigContentView(expandedView)
                        .setContentText(messageDetail.getText())
                        .setContentTitle(messageDetail.getTitle()).build();
            }
            else {
                notification = new NotificationCompat.Builder(appContext)
                        .setSmallIcon(R.drawable.logo)
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent)
                        .setContentText(messageDetail.getText())
                        .setContentTitle(messageDetail.getTitle()).build();
            }

            // The auto-cancel flag is set directly on the built notification in addition to
            // setAutoCancel.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // The fixed id 1 means a later message replaces this notification instead of adding a
            // second one.
            notificationManager.notify(1, notification);
        }
        catch(Exception e) {
            // Any failure while building or posting is printed, and no notification appears.
            e.printStackTrace();
        }
    }
}
