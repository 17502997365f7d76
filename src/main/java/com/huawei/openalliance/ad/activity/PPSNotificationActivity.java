/*
 * Handles a notification action by looking up a registered action class from the launching intent,
 * creating an instance of it and passing the intent to it, then closes itself straight away. The
 * lookup key is the intent action with the integer "type" extra appended. Missing keys and
 * failures are only logged. Each lifecycle callback wraps the base behaviour in instrumentation
 * calls.
 */
package com.huawei.openalliance.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Objects;

import unnamed.SdkLog;

@NBSInstrumented
public class PPSNotificationActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the whole creation is timed, and it ends after
        // finish().
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        SdkLog.i("PPSNotificationActivity", "PPSNotificationActivity activity");
        NotificationActionManager instance = NotificationActionManager.getInstance(this);
        Intent intent = getIntent();
        // This check sits outside the try, so a null manager throws instead of being logged.
        Objects.requireNonNull(instance);
        try {
            // Actions are registered under the intent action followed by the "type" extra
            int intExtra = intent.getIntExtra("type", 1);
            // For example, action "a.CLICK" with type 2 gives "a.CLICK2", and a missing extra
            // gives "a.CLICK1". A null action becomes "null1".
            String actionKey = intent.getAction() + intExtra;
            Class<? extends NotificationAction> cls = instance.actionMap.get(actionKey);
            if (cls != null) {
                try {
                    // A new handler is built for each intent, which needs an accessible
                    // no-argument constructor.
                    NotificationAction newInstance = cls.newInstance();
                    if (newInstance != null) {
                        // The handler receives the manager's stored context, not this activity.
                        newInstance.handle(instance.context, intent);
                    }
                } catch (InstantiationException unused) {
                    SdkLog.e("NotificationActionManager", "InstantiationException can not instantiation notification Action");
                } catch (Throwable unused2) {
                    SdkLog.e("NotificationActionManager", "Throwable can not instantiation notification Action");
                }
            } else {
                SdkLog.i("NotificationActionManager", "can not find action key:" + actionKey);
            }
        } catch (IllegalStateException e) {
            SdkLog.e("NotificationActionManager", new StringBuilder().append("actionReceiver.onReceive IllegalStateException:").append(e.getClass().getSimpleName()).toString());
        } catch (Throwable th) {
            SdkLog.e("NotificationActionManager", new StringBuilder().append("actionReceiver.onReceive Exception:").append(th.getClass().getSimpleName()).toString());
        }
        // Reached on every path, including lookup misses and caught errors, so this activity never
        // stays on screen.
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public final void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public final void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public final void onStop() {
        // The monitor is told of the stop before the base class runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
