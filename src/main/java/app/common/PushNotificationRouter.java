package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Picks the screen a push message opens, from its "cmd":
 * "url" opens url in the browser, "youtube" opens youtube_url, "screen" opens the app's
 * activity named by url (url2 goes along as extra "url2"), "rate" opens the default screen and
 * leaves a rate-us request for it. Any other command, or a missing address, keeps the default
 * screen.
 */
public class PushNotificationRouter {

    /** Set by a "rate" message; the next setup screen opens the rating page and clears it. */
    public static boolean rateUsPending = false;

    public Intent analyseDataFromPushNotification(Intent defaultIntent, String cmd, String url, String url2,
                                                  String youtubeUrl, Context context) {
        // No command keeps the default screen.
        if (cmd == null) {
            return defaultIntent;
        }
        // String cases match exactly, so "URL" or "Url" keeps the default screen.
        switch (cmd) {
            case "url":
                if (url != null && !url.isEmpty()) {
                    return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
                break;
            case "youtube":
                if (youtubeUrl != null && !youtubeUrl.isEmpty()) {
                    return new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl));
                }
                break;
            case "screen":
                if (url != null && !url.isEmpty()) {
                    // The class name resolves inside this app's package; url2 is passed as given,
                    // null included.
                    return new Intent().setClassName(context, url).putExtra("url2", url2);
                }
                break;
            case "rate":
                // The flag is only set here; the default intent still opens, and the setup screen
                // acts on the flag.
                rateUsPending = true;
                break;
            default:
                break;
        }
        return defaultIntent;
    }
}
