/*
 * Ties a callback's registration with SharedReceiver to lifecycle events. onStart registers it and
 * onStop unregisters it, both through the application context taken at construction, while
 * onDestroy does nothing.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public final class LocalReceiverLifecycle implements LifecycleCallbacks {

    public final Context appContext;

    public final Callback receiver;

    public LocalReceiverLifecycle(@NonNull Context context, @NonNull Callback callback) {
        // Only the application context is kept, so the passed context itself is not held.
        this.appContext = context.getApplicationContext();
        this.receiver = callback;
    }

    public final void register() {
        SharedReceiver.get(this.appContext).register(this.receiver);
    }

    public final void unregister() {
        SharedReceiver.get(this.appContext).unregister(this.receiver);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
        register();
    }

    @Override
    public void onStop() {
        unregister();
    }
}
