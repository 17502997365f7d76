/*
 * put stores a request under its key and lazily registers the receiver, so broadcasts reach handle
 * only after a first put. Requests live in a concurrent map until a finish broadcast, which
 * empties the whole map at once rather than removing one entry.
 */
package com.huawei.intelligent.component.contentservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;
import com.huawei.secure.android.common.intent.IntentUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The open complaint requests by the key that the complaint page is given. The page broadcasts the
 * user's choice (COMPLAINT_EVENT_ACTION with the key, the event and the reason) and its close
 * (COMPLAINT_ACTIVITY_FINISH_ACTION); the registry hands the choice to the request's listener and,
 * once the page is closed, stops following the anchor and forgets the request.
 */
public final class ComplaintCallbackRegistry {
    private static final String TAG = "ComplaintCallbackRegistry";

    public static final String COMPLAINT_EVENT_ACTION = "COMPLAINT_EVENT_ACTION";

    public static final String COMPLAINT_FINISH_ACTION = "COMPLAINT_ACTIVITY_FINISH_ACTION";

    private static final ComplaintCallbackRegistry INSTANCE = new ComplaintCallbackRegistry();

    /**
     * Concurrent map, since put runs on callers' threads while handle runs on the main thread,
     * where a receiver registered with a null handler is delivered.
     */
    private final Map<String, ComplaintRequest> requests = new ConcurrentHashMap<>();

    private BroadcastReceiver receiver;

    private Context registeredContext;

    private ComplaintCallbackRegistry() {
    }

    public static ComplaintCallbackRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Null keys or requests are ignored; a repeated key replaces the earlier request.
     */
    public void put(String key, ComplaintRequest request) {
        if (key == null || request == null) {
            return;
        }
        requests.put(key, request);
        register();
    }

    public ComplaintRequest get(String key) {
        return key == null ? null : requests.get(key);
    }

    private synchronized void register() {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        // Skips when no context exists yet or a receiver is already bound to this same context;
        // synchronized so concurrent puts register only one.
        if (context == null || (receiver != null && context == registeredContext)) {
            return;
        }
        registeredContext = context;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handle(intent);
            }
        };
        IntentFilter filter = new IntentFilter(COMPLAINT_EVENT_ACTION);
        filter.addAction(COMPLAINT_FINISH_ACTION);
        // Only senders holding the inner broadcast permission reach this receiver.
        context.registerReceiver(receiver, filter, PlatformPermissionUtil.getInnerBroadcastPermission(), null);
    }

    void handle(Intent intent) {
        if (intent == null) {
            return;
        }
        // A finish clears every request, not just the closed page's, after unhooking each anchor's
        // layout listener so no anchor keeps calling a request that is gone.
        if (COMPLAINT_FINISH_ACTION.equals(intent.getAction())) {
            for (ComplaintRequest request : requests.values()) {
                View anchor = request.getAnchorView();
                if (anchor != null && request.getGlobalLayoutListener() != null) {
                    anchor.getViewTreeObserver().removeOnGlobalLayoutListener(request.getGlobalLayoutListener());
                }
            }
            requests.clear();
            return;
        }
        if (!COMPLAINT_EVENT_ACTION.equals(intent.getAction())) {
            return;
        }
        String key = IntentUtils.safeGetStringExtra(intent, "COMPLAINT_EVENT_KEY");
        ComplaintRequest request = get(key);
        LogUtil.i(TAG, "complaint event for " + key + " found " + (request != null));
        // Unknown or null keys, and requests without a listener, are dropped after the log line.
        if (request == null || request.getOnDislikeListener() == null) {
            return;
        }
        // The event tag and extra info arrive as the listener's reason and detail arguments.
        request.getOnDislikeListener().onDislike(request.getNewsModel(), request.getAnchorView(),
                IntentUtils.safeGetStringExtra(intent, "EVENT_ACTION_TAG"),
                IntentUtils.safeGetStringExtra(intent, "COMPLAINT_EVENT_ADDITIONINFO"));
    }
}
