package com.huawei.wiseplayer.playerinterface.fingerprint;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wiseplayer.playerinterface.popupwindow.HAMessageStyle;

import java.util.Random;

/**
 * The player's digital watermark: while enabled, the user id (or the set content) shows over the
 * player's view for the set duration once every interval (seconds), each time at another place.
 * DisplayController drives it from its loop (updateFingerPrint) and passes the watermark
 * properties on.
 */
public class HAFingerPrint {
    private static final String TAG = "HAFingerPrint";

    private static final int MILLIS = 1000;

    private final View parent;

    private final HAMessageStyle style;

    private final FingerPrintPara para;

    private final TextView textView;

    private final PopupWindow window;

    private final Random random = new Random();

    private String content;

    private boolean running;

    private long lastShownAt;

    public HAFingerPrint(Context context, View parent, HAMessageStyle style, FingerPrintPara para) {
        this.parent = parent;
        this.style = style;
        this.para = para;
        textView = new TextView(context);
        textView.setTextColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        window = new PopupWindow(textView, style.getWidth(), style.getHeight());
        window.setTouchable(false);
        window.setFocusable(false);
    }

    /** Takes the watermark's settings again: its text, its size from the style. */
    public void refreshParam() {
        if (style.getStyleFontSize() > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getStyleFontSize());
        }
        textView.setText(content != null ? content : para.getFingerPrintUserId());
        DmpLog.d(TAG, "refreshParam:" + para);
    }

    public void setFingerPrintsetProperties(HASetParam param, Object value) {
        if (param == null || value == null) {
            return;
        }
        switch (param) {
            case FINGER_PRINT:
                para.setFingerPrintEnable(value instanceof Integer ? (Integer) value : 0);
                break;
            case FINGER_PRINT_CONTENT:
                content = String.valueOf(value);
                break;
            case FINGER_PRINT_DURATION:
                para.setFingerPrintDuration(value instanceof Number ? ((Number) value).floatValue() : 0f);
                break;
            case FINGER_PRINT_INTERVAL:
                para.setFingerPrintInterval(value instanceof Integer ? (Integer) value : 0);
                break;
            default:
                return;
        }
        refreshParam();
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
        hide();
    }

    /** Shows the watermark when an interval has passed, and hides it when its duration is over. */
    public void updateFingerPrint() {
        if (!running || para.getFingerPrintEnable() != 1 || textView.getText().length() == 0) {
            hide();
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long shownFor = now - lastShownAt;
        if (window.isShowing()) {
            if (shownFor >= (long) (para.getFingerPrintDuration() * MILLIS)) {
                hide();
            }
            return;
        }
        if (lastShownAt == 0 || shownFor >= (long) para.getFingerPrintInterval() * MILLIS) {
            show();
            lastShownAt = now;
        }
    }

    /** The view moved or changed size: the watermark shows again at a place inside it. */
    public void onParentViewChange() {
        if (window.isShowing()) {
            hide();
            show();
        }
    }

    private void show() {
        if (parent.getWindowToken() == null || parent.getWidth() <= 0 || parent.getHeight() <= 0) {
            return;
        }
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = random.nextInt(Math.max(1, parent.getWidth() - textView.getMeasuredWidth()));
        int y = random.nextInt(Math.max(1, parent.getHeight() - textView.getMeasuredHeight()));
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        window.showAtLocation(parent, Gravity.START | Gravity.TOP, location[0] + x, location[1] + y);
    }

    private void hide() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
