/*
 * Shows and hides the soft keyboard for an EditText, but only when the given context is an
 * Activity that is neither finishing nor destroyed. The InputMethodManager itself comes from
 * ContextHolder's context, not from the passed one. A lazily created single instance owns a
 * handler, which forceShowKeyBoard swaps for a SearchHandler that shows the keyboard after a delay
 * and which removeTask can cancel.
 */
package com.hihonor.shortplay.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

public class InputMethodUtils {
    public static final String TAG = "InputMethodUtils";

    private static final int SHOW_DELAY = 100;

    /**
     * Reassigned by forceShowKeyBoard, so removeTask clears only the messages of whichever handler
     * was assigned last.
     */
    private Handler keyboardHandler = new Handler(Looper.getMainLooper());

    private InputMethodUtils() {}

    public void removeTask() {
        keyboardHandler.removeCallbacksAndMessages(null);
    }

    public static class InputMethodHolder {

        /**
         * Built when InputMethodHolder is first loaded, which is on the first getInstance call, so
         * the class loader gives lazy, thread-safe creation.
         */
        private static InputMethodUtils inputMethodUtils = new InputMethodUtils();

        private InputMethodHolder() {}
    }

    public static InputMethodUtils getInstance() {
        return InputMethodHolder.inputMethodUtils;
    }

    public static void hideKeyBoard(Context context, @NonNull EditText editText) {
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        try {
            // Any failure here, including a null service, is caught and logged instead of reaching
            // the caller.
            InputMethodManager inputMethodManager =
                    (InputMethodManager)
                            ContextHolder.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (editText != null) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "hideKeyBoard error", e);
        }
    }

    public static void showKeyBoard(Context context, @NonNull EditText editText) {
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager)
                            ContextHolder.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (editText != null) {
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "showKeyBoard error", e);
        }
    }

    @NBSInstrumented
    public static class SearchHandler extends Handler {

        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        public Context context;
        public EditText editText;

        /**
         * The no-argument Handler constructor binds to the Looper of the creating thread, so
         * forceShowKeyBoard must be called on a thread that has one.
         */
        public SearchHandler(Context context, EditText editText) {
            this.context = context;
            this.editText = editText;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            super.handleMessage(msg);
            // The message code is never checked, so any message delivered here shows the keyboard,
            // still subject to showKeyBoard's Activity checks.
            showKeyBoard(context, editText);
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    public void forceShowKeyBoard(Context context, EditText actionBootEdit) {
        keyboardHandler = new SearchHandler(context, actionBootEdit);
        // SHOW_DELAY (100) is sent as the message code while the delay itself is 300 ms.
        keyboardHandler.sendEmptyMessageDelayed(SHOW_DELAY, 300);
    }
}
