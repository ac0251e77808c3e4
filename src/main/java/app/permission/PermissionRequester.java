package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for one runtime permission. A permission already granted is reported at once; otherwise
 * the system dialog is shown and its answer goes to the activity.
 */
public class PermissionRequester {
    /**
     * The activity's result handler must match this code, and it must not clash with the
     * activity's other request codes.
     */
    public static final int REQUEST_CODE = 7001;

    private final Context context;

    private PermissionRequester(Context context) {
        this.context = context;
    }

    public static PermissionRequester from(Context context) {
        return new PermissionRequester(context);
    }

    public void requestPermission(Activity activity, PermissionCallback callback, String permission) {
        // The grant is checked with the stored context; the dialog needs the activity.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            // The callback is called only here, at once; after the dialog the activity must relay
            // the answer itself.
            callback.onPermissionResult(true);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
    }

    public interface PermissionCallback {
        void onPermissionResult(boolean isGranted);
    }
}
