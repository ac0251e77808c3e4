package news.module.core;

import android.content.Context;
import android.util.Log;

/**
 * Records a user action of the news module (event, item, category) in the device log.
 */
public class EventLogger {

    private static final String TAG = "EventLogger";

    public static void logEvent(Context context, String event, String item, String category) {
        // Goes only to logcat, at INFO under tag EventLogger. A null item or category prints as
        // "null".
        Log.i(TAG, category + ": " + event + " (" + item + ") in " + context.getPackageName());
    }
}
