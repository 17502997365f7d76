/*
 * Shows a WebView's fullscreen video and its geolocation prompts inside an Activity that is held
 * only weakly. When the page asks for a custom view, the view is wrapped in a black
 * FullscreenHolder, padded for the notch in landscape and attached to the window's decor view. The
 * view and its callback stay in fields until onHideCustomView removes the container, clears the
 * view and notifies the callback. It then requests user portrait and locks the orientation 500 ms
 * later. Geolocation requests open an allow/deny dialog whose buttons send the choice back to
 * WebView.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class BaseWebChromeClient extends WebChromeClient {

    private static final String TAG = "BaseWebChromeClient";

    /**
     * Static and shared by every client, so the holder and the video view both fill the decor view
     * with the same match-parent params.
     */
    public static final FrameLayout.LayoutParams mFullscreenLayoutParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

    public FrameLayout mFullscreenContainer;

    /**
     * Non-null only while a fullscreen video is attached, and it blocks a second one from showing;
     * it is set after the container has been added.
     */
    public View mCustomView;

    public CustomViewCallback mCustomViewCallback;

    /**
     * Captured once in the constructor and used when the container is removed, so it stays null if
     * the activity or window was missing at that point.
     */
    public FrameLayout mDecorView;

    /**
     * Bound to the Looper of the thread that builds this client; used only to delay the
     * orientation lock.
     */
    public final Handler mHandler = new Handler();

    public WeakReference<Activity> mWeakActivity;

    public BaseWebChromeClient(WeakReference<Activity> activity) {
        mWeakActivity = activity;
        if (activity != null && activity.get() != null) {
            Window window = activity.get().getWindow();
            if (window != null) {
                // The cast expects the window's decor view to be a FrameLayout.
                mDecorView = (FrameLayout) window.getDecorView();
            }
        }
    }

    private void setPageToPortrait() {
        LogUtil.d(TAG, "setPageToPortrait");
        Activity activity = mWeakActivity == null ? null : mWeakActivity.get();
        if (activity == null) {
            return;
        }
        // SCREEN_ORIENTATION_LOCKED keeps whatever orientation is current, so running it after the
        // portrait request has taken effect pins the page in portrait.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        showVideoCustomView(view, callback);
    }

    public void showVideoCustomView(View view, CustomViewCallback callback) {
        LogUtil.i(TAG, "showVideoCustomView");

        if (mWeakActivity == null || mWeakActivity.get() == null) {
            LogUtil.e(TAG, "showVideoCustomView mWeakActivity is null");
            return;
        }

        // Only one custom view is shown at a time: a second request is declined at once through
        // its own callback, and the current one stays in place.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        mFullscreenContainer = new FullscreenHolder(mWeakActivity.get());
        mFullscreenContainer.setLayoutParams(mFullscreenLayoutParams);
        // The padding has to be set on the freshly created container, so the field is assigned
        // before this call.
        adjustFullscreenPadding();

        mFullscreenContainer.addView(view, mFullscreenLayoutParams);

        // The container is attached only to a FrameLayout decor view; otherwise nothing is shown,
        // but the view and callback are still recorded.
        if (mWeakActivity.get().getWindow().getDecorView() instanceof FrameLayout) {
            ((FrameLayout) mWeakActivity.get().getWindow().getDecorView()).addView(mFullscreenContainer, mFullscreenLayoutParams);
        }
        mCustomView = view;
        mCustomViewCallback = callback;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getVideoLoadingProgressView() {
        // Blank match-parent frame returned in place of a loading indicator while the video
        // buffers.
        FrameLayout frameLayout = new FrameLayout(HiBoardAppUtils.getInstance().getAppContext());
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    @Override
    public void onHideCustomView() {
        hideVideoCustomView();
        resetPageOrientation();
    }

    public void hideVideoCustomView() {
        LogUtil.i(TAG, "hideVideoCustomView");

        // Returns early when nothing is shown, so a repeated hide neither removes views nor calls
        // the callback a second time.
        if (mCustomView == null) {
            return;
        }

        if (mDecorView != null) {
            mDecorView.removeView(mFullscreenContainer);
        }

        mFullscreenContainer = null;
        // Clearing the view lets showVideoCustomView accept the next request.
        mCustomView = null;
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
        }
    }

    public final void adjustFullscreenPadding() {
        if (HiBoardAppUtils.getInstance().getAppContext() == null || mFullscreenContainer == null) {
            LogUtil.e(TAG, "context or mFullscreenContainer is null");
            return;
        }

        // In portrait the padding is reset to zero. In landscape the second notch value pads both
        // the left and right sides, so the video clears the cutout whichever way the device is
        // turned. Example: {x, 80} gives padding 80,0,80,0. An array of any other length leaves
        // the padding unchanged.
        if (!ScreenUiUtils.isLandScape()) {
            mFullscreenContainer.setPadding(0, 0, 0, 0);
            return;
        }

        int[] notchSize = ScreenUiUtils.getNotchSize();
        if (notchSize.length == 2) {
            mFullscreenContainer.setPadding(notchSize[1], 0, notchSize[1], 0);
        }
    }

    /**
     * 切回竖屏，并在短暂延迟后锁定屏幕方向
     */
    public final void resetPageOrientation() {
        if (mWeakActivity == null || mWeakActivity.get() == null) {
            return;
        }
        mWeakActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        // The delay gives the portrait request time to rotate the page; locking immediately would
        // freeze the orientation it had before rotating.
        mHandler.postDelayed(this::setPageToPortrait, 500L);
    }

    /**
     * Black container for fullscreen video; returning true from onTouchEvent consumes the touches
     * that reach it, so they do not fall through to views beneath it in the decor view.
     */
    public static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            // super has already run, so a null context only skips the black background.
            if (ctx == null) {
                LogUtil.e(TAG, "FullscreenHolder context is null");
                return;
            }
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    public View getCustomView() {
        return mCustomView;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // An all-zero ARGB_8888 bitmap is fully transparent, so WebView shows a blank 50x50 poster
        // instead of its default.
        return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
        showGeolocationPermissionDialog(origin, callback);
    }

    public final void showGeolocationPermissionDialog(String origin, final GeolocationPermissions.Callback callback) {
        // In this case no dialog appears and the callback is not invoked.
        if (mWeakActivity == null || TextUtils.isEmpty(origin)) {
            LogUtil.e(TAG, "showGeolocationPermissionDialog mWeakActivity is null or origin is empty");
            return;
        }

        Activity activity = mWeakActivity.get();
        if (activity == null) {
            LogUtil.e(TAG, "showGeolocationPermissionDialog activity is null");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LogUtil.i(TAG, "onGeolocationPermissionsShowPrompt origin = " + origin);
        // Allow grants access and asks WebView to retain the decision; deny refuses without
        // retaining it, so the prompt can come back for this origin.
        builder.setPositiveButton(R.string.location_allowable, (dialog, which) -> callback.invoke(origin, true, true))
                .setNegativeButton(R.string.location_disallowable, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        callback.invoke(origin, false, false);
                    }
                });
        AlertDialog alertDialog = builder.create();
        // The origin fills the format placeholder of the greeting string; Locale.ROOT keeps the
        // formatting independent of the device locale.
        String dialogMsg = String.format(Locale.ROOT, activity.getResources().getString(R.string.location_greet), origin);
        alertDialog.setTitle(activity.getResources().getString(R.string.location_title));
        alertDialog.setMessage(dialogMsg);
        alertDialog.show();
        // The dialog's window is fetched after show() and then passed to SettingsUtil.
        Window alertDialogWindow = alertDialog.getWindow();

        LogUtil.i(TAG, "Start shieldFloatingWindow()");
        SettingsUtil.shieldFloatingWindow(alertDialogWindow);
    }
}
