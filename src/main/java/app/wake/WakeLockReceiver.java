package app.wake;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

public abstract class WakeLockReceiver extends BroadcastReceiver {
	private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();
	/**
	 * Ids start at 1 because 0 is what completeWakefulIntent reads when the extra is absent.
	 */
	private static int lockIdCounter = 1;

	/**
	 * Complete the wakeful Intent that was supplied to an {@link WakeLockReceiver}.
	 * 
	 * @param intent Intent for a wakeful {@link BroadcastReceiver}
	 * @return true if the Intent carried a wake lock id
	 */
	public static boolean completeWakefulIntent(Intent intent) {
		// A missing extra reads as 0, so 0 means no wake lock was attached.
		final int id = intent.getIntExtra("androidx.contentpager.content.wakelockid", 0);
		if (id == 0) {
			return false;
		}
		synchronized (wakeLocks) {
			final PowerManager.WakeLock wakeLock = wakeLocks.get(id);
			if (wakeLock != null) {
				wakeLock.release();
				wakeLocks.remove(id);
				return true;
			}
			// We return true whether or not we actually found the wake lock
			// the return code is defined to indicate whether the Intent contained
			// an identifier for a wake lock that we recognized, not whether it
			// was valid.
		}

		return true;
	}

	/**
	 * Start a new wakeful {@link Service}. The Service should call
	 * {@link #completeWakefulIntent(Intent)} when it is ready to release the
	 * wake lock.
	 * 
	 * @param context The Context to start the Service from.
	 * 
	 * @param intent The description of the Service to start.
	 * 
	 * @return Returns the name of the Service that will be started, or null if
	 * the supplied Intent cannot be resolved to a Service.
	 * 
	 */
	public static ComponentName startWakefulService(Context context, Intent intent) {
		// The lock is held across startService and put, so a completeWakefulIntent for this id
		// waits until the lock is in the map.
		synchronized (wakeLocks) {
			final int id = lockIdCounter++;
			// Incrementing past Integer.MAX_VALUE wraps to a negative value; resetting to 1 keeps
			// every id positive and never 0.
			if (lockIdCounter <= 0) {
				lockIdCounter = 1;
			}

			intent.putExtra("androidx.contentpager.content.wakelockid", id);
			final ComponentName comp = context.startService(intent);
			// The id is used up, but no lock is taken when the service cannot be resolved.
			if (comp == null) {
				return null;
			}

			final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "androidx.core:wake:" + comp.flattenToShortString());
			// A single release frees the lock, whatever the number of acquire calls.
			wakeLock.setReferenceCounted(false);
			// The timeout releases the lock after one minute even if completeWakefulIntent is
			// never called.
			wakeLock.acquire(60 * 1000L /* one minute */);

			wakeLocks.put(id, wakeLock);
			return comp;
		}
	}

}
