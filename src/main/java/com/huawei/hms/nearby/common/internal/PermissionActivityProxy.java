/*
 * Invisible relay activity that launches a PendingIntent's sender for a result and hands the
 * granted and denied permission lists back to a listener. onCreate reads a proxy id and the
 * PendingIntent from its launch Intent and starts the sender with request code 0. onActivityResult
 * for code 0 looks up the listener by that proxy id in a static map shared by all instances, calls
 * it once, removes it and finishes. The remaining lifecycle overrides only wrap the superclass
 * calls with tracing hooks.
 */
package com.huawei.hms.nearby.common.internal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.huawei.hms.nearby.NearbyLog;
import com.huawei.hms.nearby.framework.internal.SafeIntent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@NBSInstrumented
public class PermissionActivityProxy extends Activity {
    /**
     * Static and concurrent so any instance can find a listener by proxy id; entries are removed
     * after a request-code-0 result is dispatched.
     */
    private static final Map<String, PermissionListener> listeners = new ConcurrentHashMap<>();

    public NBSTraceUnit _nbs_trace;

    private String proxyId;

    /**
     * When no listener is stored under the id, the result is logged and dropped; nothing is
     * retried.
     */
    private static void dispatchResult(String proxyId, List<String> grantedPermissions,
        List<String> deniedPermissions, int status) {
        PermissionListener listener = listeners.get(proxyId);
        if (listener != null) {
            listener.onResult(grantedPermissions, deniedPermissions, status);
        } else {
            NearbyLog.i("PermissionActivityProxy", "can't get listener");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the activity close without a visible transition.
        overridePendingTransition(0, 0);
        NearbyLog.i("PermissionActivityProxy", "finish");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NearbyLog.i("PermissionActivityProxy", "onActivityResult");
        switch (requestCode) {
            case 0:
                SafeIntent safeIntent = new SafeIntent(data);
                String[] grantedPermission = safeIntent.getStringArrayExtra("granted_permissions");
                String[] deniedPermission = safeIntent.getStringArrayExtra("denied_permissions");
                // Both arrays must be present for status 0; if either extra is missing, the
                // listener gets two empty lists and status -1.
                if (grantedPermission != null && deniedPermission != null) {
                    dispatchResult(proxyId, Arrays.asList(grantedPermission),
                        Arrays.asList(deniedPermission), 0);
                } else {
                    dispatchResult(proxyId, Collections.emptyList(), Collections.emptyList(), -1);
                }
                // Removed only after dispatch, so each listener is called once on this path, and a
                // later result under the same id finds no listener.
                listeners.remove(proxyId);
                finish();
                return;
            // Results for any other request code are ignored and the activity is left open.
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        NearbyLog.i("PermissionActivityProxy", "onCreate");
        super.onCreate(savedInstanceState);
        // Translucent status plus not-touchable keeps the window from taking touches while the
        // launched screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Intent intent = getIntent();
        proxyId = intent.getStringExtra("activity_proxy_id");
        PendingIntent pendingIntent = intent.getParcelableExtra("pending_intent");
        // With an empty id or no PendingIntent nothing is launched and no listener is told; the
        // activity stays open.
        if (TextUtils.isEmpty(proxyId) || pendingIntent == null) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        try {
            // Request code 0 is the only case onActivityResult handles, so the two must stay
            // equal.
            startIntentSenderForResult(pendingIntent.getIntentSender(), 0, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            NearbyLog.e("PermissionActivityProxy", e.getMessage());
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
