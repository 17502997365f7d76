/*
 * Chooses a connectivity monitor by whether the app holds ACCESS_NETWORK_STATE. With the
 * permission it returns a LocalReceiverLifecycle wired to the listener, and without it a
 * NoOpLifecycleCallbacks, so callers always get a non-null LifecycleCallbacks.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class ConnectivityMonitorFactory implements LifecycleCallbacksFactory {
    @Override
    @NonNull
    public LifecycleCallbacks createMonitor(@NonNull Context context, @NonNull LifecycleCallbacks.Listener listener) {
        // 0 is PackageManager.PERMISSION_GRANTED; any other result counts as missing.
        boolean z = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0;
        // 3 is Log.DEBUG, so the message is only logged when debug logging is enabled for this
        // tag.
        if (Log.isLoggable("ConnectivityMonitor", 3)) {
            Log.d("ConnectivityMonitor", z ? "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor" : "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor");
        }
        return z ? new LocalReceiverLifecycle(context, listener) : new NoOpLifecycleCallbacks();
    }
}
