/*
 * Stand-in for the support-library WakefulBroadcastReceiver (android.support.v4.content): starts the
 * service holding a partial wake lock, which completeWakefulIntent releases.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

    private static final String EXTRA_WAKE_LOCK_ID = "android.support.content.wakelockid";
    private static final SparseArray<PowerManager.WakeLock> WAKE_LOCKS = new SparseArray<>();
    private static int nextId = 1;

    public static ComponentName startWakefulService(final Context context, final Intent intent) {
        synchronized (WAKE_LOCKS) {
            // Unlike the support library, which resets the id counter to 1 once it passes the
            // largest int, this stub lets it overflow to negative ids.
            final int id = nextId++;
            intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
            final ComponentName component = context.startService(intent);
            if (component == null) {
                return null;
            }
            final PowerManager.WakeLock lock = context.getSystemService(PowerManager.class)
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:" + component.flattenToShortString());
            lock.setReferenceCounted(false);
            lock.acquire(60 * 1000);
            WAKE_LOCKS.put(id, lock);
            return component;
        }
    }

    public static boolean completeWakefulIntent(final Intent intent) {
        final int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
        if (id == 0) {
            return false;
        }
        synchronized (WAKE_LOCKS) {
            final PowerManager.WakeLock lock = WAKE_LOCKS.get(id);
            if (lock == null) {
                return true;
            }
            lock.release();
            WAKE_LOCKS.remove(id);
            return true;
        }
    }
}
