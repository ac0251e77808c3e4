/*
 * Shows Google App Invites and share prompts from a host Activity. The constructor compares the
 * current time with a first-invite time kept in PreferenceHolder. Once two days have passed and no
 * prompt has been shown, it marks the prompt as shown and posts a dialog that can start an invite.
 * inviteOrShare lets the user pick between an HTML email invite and a plain-text share. Each
 * invite starts with startActivityForResult under REQUEST_INVITE, so the host's onActivityResult
 * has to pass its arguments to onActivityResultCall for the outcome to be logged. Launch failures
 * are printed and otherwise ignored.
 */
package com.zenlator.messagelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class AppInvites implements GoogleApiClient.OnConnectionFailedListener{
    private PreferenceHolder preferenceHolder;
    /**
     * Two days in milliseconds: 24*60*60*1000*2 = 172,800,000, which fits in int arithmetic before
     * it is widened to long.
     */
    private long inviteMsgOffSetTime = 24 * 60 * 60 * 1000 * 2;
    private Activity appContext;
    private static final String TAG = "AppInvite";
    /**
     * Request code passed with every invite launch and checked in onActivityResultCall; it is
     * public so the host can match it as well.
     */
    public static final int REQUEST_INVITE = 2211;

    public AppInvites(Activity context) {
        this.appContext = context;
        preferenceHolder= new PreferenceHolder(context);
        long tsLong = System.currentTimeMillis();
        long firstTS = preferenceHolder.getInviteFirstTime();
        // With no stored first time, firstTS becomes now, so the two-day check below fails for
        // this call.
        if(firstTS == 0L) firstTS = tsLong;
        if(!preferenceHolder.getInviteMessageShown()) {
            if(tsLong >= (inviteMsgOffSetTime + firstTS)) {
                // The flag is set before the dialog is posted, so later constructions skip the
                // prompt even if the user closes it without acting.
                preferenceHolder.setInviteMessageShown(true);
                Handler handler = new Handler();
                handler.post(showInviteDialogue);
            }
        }
    }

    protected Runnable showInviteDialogue = new Runnable() {
        @Override
        public void run() {
            final AlertDialog.Builder alert = new AlertDialog.Builder(appContext);
            alert.setTitle(R.string.invitation_title);
            alert.setMessage("Invite your friends to use this wonderful app.");
            alert.setPositiveButton("Invite Now", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // An empty message makes inviteNow fall back to the app label plus the default
                    // invitation text.
                    inviteNow("");
                }
            });
            alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            final PackageManager pm = appContext.getPackageManager();
            // When overlay permission is granted, the dialog is raised as a system alert window;
            // otherwise it is shown as an ordinary dialog tied to the Activity.
            if (pm.checkPermission(android.Manifest.permission.SYSTEM_ALERT_WINDOW, appContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                Dialog d = alert.create();
                d.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                d.show();
            } else {
                alert.show();
            }
        }
    };


    /**
     * This callback is triggered when the Google Play Services encounters an unresolvable error
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Invites can't be sent
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    /**
     * Posts a list dialog built from R.array.invite_array. Item 0 sends an email invite, and any
     * other item opens the share chooser.
     */
    public void inviteOrShare(final String title, final String HTML, final Uri imageUri) {
        Handler handler=new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder=new AlertDialog.Builder(appContext);
                builder.setTitle(R.string.share)
                        .setItems(R.array.invite_array, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch(which) {
                                    case 0:
                                        inviteNow(title, HTML);
                                        break;
                                    default:
                                        shareNow(title, HTML, imageUri);
                                        break;
                                }
                            }
                        });
                builder.show();
            }
        });
    }

    public void inviteNow(String title, String HTML) {
        String html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "</head>\n" +
                "   <body>\n" +
                "       <div style='direction:rtl;'>\n" +
                "       <h1>"+title+"</h1>\n" +
                HTML +
                "\n       </div>\n" +
                "       <div\n" +
                ">       via <a href='https://twitter.com/search?f=tweets&vertical=default&q=%23NewsReader&src=typd'>#NewsReader</a> app by <a href='https://social.example/appmaker'>#Appmaker</a>" +
                "       </div>\n" +
                "       <div>\n" +
                "       <a href='https://store.example/apps/newsreader'><img src='https://play.google.com/intl/en_us/badges/images/generic/en_badge_web_generic.png' style='padding-left:1px;' height='33%' width='33%'/></a>\n<br>" +
                "       <a href='https://store.example/apps/newsreader-ios'><img src='https://upload.wikimedia.org/wikipedia/commons/thumb/3/3c/Download_on_the_App_Store_Badge.svg/640px-Download_on_the_App_Store_Badge.svg.png' style='padding-left:8px;' height='31%' width='29%'/></a>\n" +
                "       </div>\n" +
                "   </body>\n" +
                "</html>";

        String subject = "via @NewsReader - " + title;
        // The invite's own message is a single space; the content travels in the email HTML and
        // subject.
        Intent intent = new AppInviteInvitation.IntentBuilder(appContext.getString(R.string.invitation_title))
                .setEmailHtmlContent(html)
                .setEmailSubject(subject)
                .setMessage(" ")
                .setDeepLink(Uri.parse(appContext.getString(R.string.invitation_deep_link)))
                .build();
        try {
            appContext.startActivityForResult(intent, REQUEST_INVITE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds a plain-text share from the title, the HTML reduced to text and a fixed footer, then
     * opens a chooser. A null imageUri throws inside the try and is caught, so nothing is shared.
     */
    public void shareNow(String title, String HTML, Uri imageUri) {
        // Parsing twice turns entity-escaped markup such as "&lt;b&gt;" into tags and then into
        // plain text.
        String sharebody = title + "\n\n" + Html.fromHtml(Html.fromHtml(HTML).toString()).toString() ;
        sharebody += "\n\nvia #NewsReader app by #Appmaker\nhttps://store.example/apps/newsreader";
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, sharebody)
                    .putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri.toString()))
                    .setType("text/plain");
            appContext.startActivity(Intent.createChooser(shareIntent, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void inviteNow(String message, int drawableImage) {
        final String name = appContext.getString(appContext.getApplicationInfo().labelRes);
        if (message == null || message.isEmpty()) {
            message = (name + " " + appContext.getString(R.string.invitation_message));
        }
        Uri screenshotURI = Uri.parse("android.resource://" + appContext.getApplicationInfo().packageName + "/" + drawableImage);
        Intent intent = new AppInviteInvitation.IntentBuilder(appContext.getString(R.string.invitation_title))
                .setMessage(message)
                .setDeepLink(Uri.parse(appContext.getString(R.string.invitation_deep_link)))
                .setCustomImage(screenshotURI)
                .setCallToActionText(appContext.getString(R.string.invitation_cta))
                .build();
        try {
            appContext.startActivityForResult(intent, REQUEST_INVITE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same message defaulting and launch as the drawable overload, but sets no custom
     * image.
     */
    public void inviteNow(String message){
        final String name = appContext.getString(appContext.getApplicationInfo().labelRes);
        if (message == null || message.isEmpty()) {
            message = (name + " " + appContext.getString(R.string.invitation_message));
        }
        Intent intent = new AppInviteInvitation.IntentBuilder(appContext.getString(R.string.invitation_title))
                .setMessage(message)
                .setDeepLink(Uri.parse(appContext.getString(R.string.invitation_deep_link)))
                .setCallToActionText(appContext.getString(R.string.invitation_cta))
                .build();
        try {
            appContext.startActivityForResult(intent, REQUEST_INVITE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only on a successful REQUEST_INVITE result, logging the number of returned invitation
     * ids through R.string.sent_invitations_fmt.
     */
    public void onActivityResultCall(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode="
                + resultCode);
        if (requestCode == REQUEST_INVITE) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                String msg = appContext.getString(R.string.sent_invitations_fmt, ids.length);
                Log.d(TAG, msg);
            }
        }
    }
}
