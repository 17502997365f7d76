/*
 * Shows toasts from any thread by posting to a Handler on the main looper, either as plain system
 * toasts or, through the gravity overloads, as a custom view with its own position.
 * makeAndShowToast and the toastShortMsg and toastLongMsg wrappers post; the showToast overloads
 * and showSequenceToast run on the calling thread. nonsequenceToastShortMsg skips a toast that
 * comes too soon after its previous one. adaptSuperLargeFontToast makes the toast's first child
 * view taller for a very large font in landscape.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

@Keep
public class ToastUtils {
    /**
     * Lambdas posted here run on the UI thread whatever thread calls the posting methods.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    // 上一次弹出Toast的时间
    public static long sLastToastTime = 0L;

    /**
     * showSequenceToast
     *
     * @param str str
     * @param len len
     */
    public static void showSequenceToast(CharSequence str, int len) {
        // Runs on the calling thread with the app's theme context; makeAndShowToast wraps it in a
        // post.
        showToast(HiBoardAppUtils.getInstance().getThemeContext(), str, len);
    }

    public static void makeAndShowToast(CharSequence str, int len) {
        HANDLER.post(() -> showSequenceToast(str, len));
    }

    /**
     * 非顺序的吐司
     *
     * @param id     toast资源id
     * @param minSpace 时间间隔
     */
    public static void nonsequenceToastShortMsg(int id, long minSpace) {
        long curTime = System.currentTimeMillis();
        // Example: minSpace 2000, last toast at 10,000, now 11,500 gives 1,500 < 2000, so nothing
        // is shown and the time is unchanged; at 12,000 the toast is shown. Only this method reads
        // or updates sLastToastTime.
        if (curTime - sLastToastTime < minSpace) {
            return;
        }
        sLastToastTime = curTime;
        makeAndShowToast(id, Toast.LENGTH_SHORT);
    }

    @SuppressLint("ShowToast")
    public static void showToast(Context context, CharSequence str, int len) {
        Toast.makeText(context, str, len).show();
    }

    public static void makeAndShowToast(int id, int len) {
        // The resource id is resolved when the post runs on the main thread, not when this is
        // called.
        HANDLER.post(() -> showToast(HiBoardAppUtils.getInstance().getThemeContext(), id, len));
    }

    /**
     * showToast
     *
     * @param context context
     * @param id      str
     * @param len     len
     */
    public static void showToast(Context context, int id, int len) {
        showToast(context, context.getString(id), len);
    }

    /**
     * showToast
     *
     * @param gravity gravity
     * @param xOffset xOffset
     * @param yOffset yOffset
     * @param id      str
     */
    public static void showToast(int gravity, int xOffset, int yOffset, int id) {
        // The gravity overloads do not post to HANDLER; they build and show the toast on the
        // calling thread.
        showToast(gravity, xOffset, yOffset, id, Toast.LENGTH_SHORT);
    }

    /**
     * toastShortMsg
     *
     * @param msg short message
     */
    public static void toastShortMsg(String msg) {
        // Null or empty text is dropped here; the int-id overloads have no such check.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        makeAndShowToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * toastLongMsg
     *
     * @param msg long message
     */
    public static void toastLongMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        makeAndShowToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * toastShortMsg
     *
     * @param id id
     */
    public static void toastShortMsg(int id) {
        makeAndShowToast(id, Toast.LENGTH_SHORT);
    }

    /**
     * toastLongMsg
     *
     * @param id id
     */
    public static void toastLongMsg(int id) {
        makeAndShowToast(id, Toast.LENGTH_LONG);
    }

    public static void showToast(int gravity, int xOffset, int yOffset, int id, int len) {
        String text = HiBoardAppUtils.getInstance().getThemeContext().getString(id);
        showToast(gravity, xOffset, yOffset, text, len);
    }

    public static void showToast(int gravity, int xOffset, int yOffset, String text, int duration) {
        Context context = HiBoardAppUtils.getInstance().getThemeContext();
        Toast toast = new Toast(context);
        // The custom layout is inflated each time. If toast_message is not a TextView, the text is
        // not set, but the view is still shown.
        View view = View.inflate(context, R.layout.short_video_net_error_retry, null);
        if (view.findViewById(R.id.toast_message) instanceof TextView) {
            TextView textView = view.findViewById(R.id.toast_message);
            textView.setText(text);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // The 10 dp left and right margins are applied only when the text view's parent params
            // are LinearLayout params.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                linearLayoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.ui_10_dp);
                linearLayoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.ui_10_dp);
                textView.setLayoutParams(linearLayoutParams);
            }
        }
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    /**
     * 超大字体，且是横屏场景时，toast高度增高1.5倍，防止toast展示不全
     *
     * @param resId    resId
     * @param duration duration
     */
    public static void adaptSuperLargeFontToast(int resId, int duration) {
        HANDLER.post(() -> {
            Context context = HiBoardAppUtils.getInstance().getThemeContext();
            Toast toast = Toast.makeText(context, context.getString(resId), duration);
            // The scale applies only with a super-large font in landscape. Example: a height of
            // 101 gives 151.5, which the int cast truncates to 151.
            if (Utils.isSuperLargeFont(context) && ScreenUiUtils.isLandScape()) {
                ViewGroup viewGroup = (ViewGroup) toast.getView();
                View child = viewGroup.getChildAt(0);
                if (child != null) {
                    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                    layoutParams.height = (int) (layoutParams.height * 1.5);
                    child.setLayoutParams(layoutParams);
                }
            }
            toast.show();
        });
    }
}
