/*
 * Re-reads the brain_support_new_sdk global setting into the static CardPool.brainSupport on each
 * change the system reports, on the handler passed in.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/** Keeps CardPool.brainSupport as the global setting brain_support_new_sdk changes. */
public class BrainSupportObserver extends ContentObserver {
    private final Context context;

    public BrainSupportObserver(YoyoCardDisplay display, Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored; each notice triggers a fresh read.
        CardPool.brainSupport = CardInfoMapper2.getGlobalSetting(context, "brain_support_new_sdk");
    }
}
