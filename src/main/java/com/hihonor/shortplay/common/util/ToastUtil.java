package com.hihonor.shortplay.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.hihonor.shortplay.common.R;
import com.hihonor.shortplay.common.manager.ActivityManager;

/**
 * Static helpers that show toasts, mostly with the shared toast_comm_lay layout. Every public
 * showSingleToast overload funnels into show(...) and then into showSingleToast(View, ...), which
 * is where threading is handled.
 */
public class ToastUtil {
    public static final int TOAST_DELAY_MILLIS = 100;

    private static final String TAG = ToastUtil.class.getSimpleName();

    /**
     * Only showMessage assigns this field. cancel() therefore reaches only the toast most recently
     * shown through showMessage; custom-view toasts are never stored here.
     */
    private static Toast toast;

    private ToastUtil() {
    }

    /**
     * cancel
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
        // Cleared even when nothing was showing, so a repeated call does nothing.
        toast = null;
    }

    /**
     * show single toast
     *
     * @param resId resId
     * @return toast
     */
    public static Toast showSingleToast(@StringRes int resId) {
        // The string is resolved against the context from ContextHolder, not a caller-supplied
        // one.
        return showSingleToast(ContextHolder.getContext().getResources().getString(resId),
                Toast.LENGTH_SHORT);
    }

    /**
     * show single toast
     *
     * @param resId    resId
     * @param duration duration
     * @return toast
     */
    public static Toast showSingleToast(@StringRes int resId, int duration) {
        return showSingleToast(ContextHolder.getContext().getResources().getString(resId),
                duration);
    }


    /**
     * show Message
     *
     * @param context context
     * @param msg     msg
     */
    public static void showMessage(Context context, String msg) {
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * show Message
     *
     * @param context  context
     * @param msg      msg
     * @param duration duration
     */
    public static void showMessage(Context context, String msg, int duration) {
        // Each call cancels the previous showMessage toast first, so at most one of them is on
        // screen. Unlike show(...), this path skips the background check and uses the caller's
        // context.
        try {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, msg, duration);
            toast.show();
        } catch (Exception e) {
            // Any failure is logged with only the exception message and swallowed, so the caller
            // gets no signal.
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * show single toast
     *
     * @param msg msg
     * @return toast
     */
    public static Toast showSingleToast(String msg) {
        return showSingleToast(msg, Toast.LENGTH_SHORT);
    }

    public static Toast showSingleToast(@DrawableRes int toastIcon, String msg) {
        return showSingleToast(toastIcon, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static Toast showSingleToast(@DrawableRes int toastIcon, String msg, int duration) {
        return showSingleToast(toastIcon, msg, duration, Gravity.CENTER);
    }

    /**
     * showSingleToast
     *
     * @param msg      msg
     * @param duration duration
     * @return toast
     */
    public static Toast showSingleToast(String msg, int duration) {
        // -1 means no icon. show(...) sets a drawable only when toastIcon > 0, so 0 behaves the
        // same way.
        return showSingleToast(-1, msg, duration);
    }

    public static Toast showSingleToast(String msg, int duration, int gravity) {
        return showSingleToast(-1, msg, duration, gravity);
    }

    /**
     * show toast that custom View
     *
     * @param view    view
     * @param gravity gravity
     */
    private static void showWithCustomView(View view, int duration, int gravity) {
        Toast toast = Toast.makeText(view.getContext(), "", duration);
        // Only CENTER and BOTTOM get an offset; any other gravity leaves the toast at the system
        // default position. CENTER lifts it 50 dp above centre (negative y), and BOTTOM places it
        // 64 dp above the bottom edge. The int cast truncates, e.g. 137.5 px becomes 137.
        if (gravity == Gravity.CENTER) {
            toast.setGravity(Gravity.CENTER, 0, -(int) UIUtils.dip2Px(view.getContext(), 50));
        } else if (gravity == Gravity.BOTTOM) {
            toast.setGravity(Gravity.BOTTOM, 0, (int) UIUtils.dip2Px(view.getContext(), 64));
        }
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }

    public static Toast showSingleToastBottom(String msg) {
        return showSingleToast(-1, msg, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    /**
     * Unlike the other paths, this one returns the toast it built. It has no background check and
     * no Looper handling, so the calling thread must already have a Looper.
     */
    private static Toast showWithCustomView(String msg, int duration, int gravity) {
        View view = View.inflate(ContextHolder.getContext(), R.layout.toast_comm_lay, null);
        TextView toastTipTV = view.findViewById(R.id.toastTipTV);
        toastTipTV.setText(msg);
        Toast toast = Toast.makeText(view.getContext(), "", duration);
        if (gravity == Gravity.CENTER) {
            toast.setGravity(Gravity.CENTER, 0, -(int) UIUtils.dip2Px(view.getContext(), 50));
        } else if (gravity == Gravity.BOTTOM) {
            toast.setGravity(Gravity.BOTTOM, 0, (int) UIUtils.dip2Px(view.getContext(), 64));
        }

        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
        return toast;
    }

    /**
     * showSingleToast
     *
     * @param toastIcon toastIcon
     * @param msg       msg
     * @param duration  duration
     * @param gravity   gravity
     * @return toast
     */
    @SuppressLint("ResourceType")
    private static Toast show(@DrawableRes int toastIcon, String msg, int duration,
        int gravity) {
        // if app in background,no need play toast.
        if (ActivityManager.getInstance().isAppBackground()) {
            // Nothing is shown. Callers get null here, just as they do after a successful show.
            LogUtil.d(TAG, "show isAppBackground：true");
            return null;
        }

        View view = View.inflate(ContextHolder.getContext(), R.layout.toast_comm_lay, null);
        TextView toastTipTV = view.findViewById(R.id.toastTipTV);
        toastTipTV.setText(msg);
        // Ids at or below zero skip the icon. A positive drawable id is drawn left of the text at
        // its intrinsic size.
        if (toastIcon > 0) {
            toastTipTV.setCompoundDrawablesWithIntrinsicBounds(toastIcon, 0, 0, 0);
        }
        return ToastUtil.showSingleToast(view, duration, gravity);
    }

    public static Toast showSingleToast(@DrawableRes int toastIcon, String msg, int duration,
        int gravity) {
        return show(toastIcon, msg, duration, gravity);
    }

    /**
     * show light toast
     *
     * @param msg msg
     * @return toast
     */
    public static Toast showLightToast(String msg) {
        return showLightToast(msg, Gravity.BOTTOM);
    }

    /**
     * show light toast
     *
     * @param resId resId
     * @return toast
     */
    public static Toast showLightToast(@StringRes int resId) {
        return showLightToast(ContextHolder.getContext().getResources().getString(resId));
    }

    /**
     * show toast that custom View
     *
     * @param msg     msg
     * @param gravity gravity CENTER\BOTTOM
     * @return toast
     */
    public static Toast showLightToast(String msg, int gravity) {
        // if app in background,no need play toast.
        if (ActivityManager.getInstance().isAppBackground()) {
            return null;
        }
        // This uses the light layout but still looks up toastTipTV, so both layouts must keep a
        // TextView with that id.
        View view = View.inflate(ContextHolder.getContext(), R.layout.toast_light_lay, null);
        TextView tipsTV = view.findViewById(R.id.toastTipTV);
        tipsTV.setText(msg);
        return showSingleToast(view, Toast.LENGTH_SHORT, gravity);
    }

    public static Toast showToastMainCenter(String msg) {
        return showWithCustomView(msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static Toast showSingleToast(SpannableStringBuilder stringBuilder) {
        return show(stringBuilder, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @SuppressLint("ResourceType")
    private static Toast show(SpannableStringBuilder stringBuilder, int duration, int gravity) {
        // if app in background,no need play toast.
        if (ActivityManager.getInstance().isAppBackground()) {
            return null;
        }
        View view = View.inflate(ContextHolder.getContext(), R.layout.toast_comm_lay, null);
        TextView toastTipTV = view.findViewById(R.id.toastTipTV);
        toastTipTV.setText(stringBuilder);
        return ToastUtil.showSingleToast(view, duration, gravity);
    }

    /**
     * showSingleToast
     *
     * @param view     view
     * @param duration duration
     * @param gravity  gravity
     * @return toast
     */
    private static Toast showSingleToast(View view, int duration, int gravity) {
        LogUtil.d(TAG, "showSingleToast, isUiThread = "
            + ThreadHelper.isUiThread(Thread.currentThread().getId()));
        if (ThreadHelper.isUiThread(Thread.currentThread().getId())) {
            ToastUtil.showWithCustomView(view, duration, gravity);
        } else {
            try {
                // A Toast needs a Looper on the thread that shows it, so the toast is handed to
                // the main thread and this thread returns without running a loop.
                ThreadHelper.postOnUi(() -> showWithCustomView(view, duration, gravity));
            } catch (Throwable e) {
                // Throwable is caught, so errors from posting the toast are logged instead of
                // reaching the caller.
                LogUtil.e(TAG, "showSingleToast error", e);
            }
        }
        // Every path returns null, so each public overload that ends here also returns null even
        // after a toast was shown.
        return null;
    }
}
