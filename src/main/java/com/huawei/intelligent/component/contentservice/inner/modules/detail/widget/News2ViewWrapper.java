/*
 * Wraps the news detail web content, locating the nested scroll container and the web view after
 * inflation if they were not already set. It reports the web content's left and right margins
 * within the screen, adding a notch offset when the notch is shown on API 28 and above. A parent
 * flag can make it take over every touch event.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.detail.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ClassCastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.AbstractViewWrapper;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.NestScrollableContainer;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.NestScrollableWebView;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

/**
 * 新闻详情2.0webview
 */
public class News2ViewWrapper extends AbstractViewWrapper {
    public static final String TAG = "News2ViewWrapper";

    public NestScrollableContainer nestedContainer;

    public boolean interceptTouch;

    public News2ViewWrapper(Context context) {
        super(context);
    }

    public News2ViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public News2ViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public News2ViewWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean shouldCancelTouch() {
        // Touches are cancelled only while the nested container exists and still allows
        // intercepting.
        return nestedContainer != null && !nestedContainer.shouldDisallowIntercept();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Fields already assigned before inflation finishes are kept.
        if (nestedContainer == null) {
            nestedContainer = findViewById(R.id.nested_container);
        }
        if (contentView == null) {
            contentView = findViewById(R.id.webview_policy);
        }
    }

    @Override
    public int[] getWebViewContainerMarginLeftAndRight() {
        if (nestedContainer == null) {
            // Without the container both margins are 0.
            return new int[]{0, 0};
        }
        int offset = 0;
        // 刘海屏且未隐藏刘海时，加上刘海尺寸的偏移
        if (ScreenUiUtils.hasNotchInScreen() && !ScreenUiUtils.isNotchHiddenMode()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Index 1 of the notch size is added to the measured width before that width is
            // compared with the real screen width.
            offset = ScreenUiUtils.getNotchSize()[1];
        }

        LogUtil.i(TAG, "NotchInScreen padding offset：" + offset);
        int left;
        int right;
        // Otherwise the margins come from the container's on-screen position and padding against
        // the full real screen width.
        if (getMeasuredWidth() + offset < ScreenUiUtils.getRealScreenWidth()) {
            // 当测量宽度小于物理屏幕宽度的时候，按测量宽度修正Margin
            left = nestedContainer.getPaddingStart();
            // For example, a measured width of 1000 and a container 1000 wide with padding 40 and
            // 40 give left 40 and right 40.
            right = getMeasuredWidth() - (nestedContainer.getWidth()
                    - nestedContainer.getPaddingEnd());
            LogUtil.i(TAG, "measure width lt realScreen width, measureWidth is "
                    + getMeasuredWidth() + ",realScreenWidth is" + ScreenUiUtils.getRealScreenWidth());
        } else {
            int[] position = new int[2];
            nestedContainer.getLocationOnScreen(position);
            // For example, a container at x 0, 1080 wide with padding 48 and 48 gives left 48 and
            // right 48.
            left = position[0] + nestedContainer.getPaddingStart();
            right = ScreenUiUtils.getRealScreenWidth() - (nestedContainer.getWidth()
                    + position[0] - nestedContainer.getPaddingEnd());
        }

        LogUtil.i(TAG, "getWebViewContainerMarginLeftAndRight left is " + left + ",right is " + right);
        return new int[]{left, right};
    }

    @Override
    public void setInterceptEnabled(boolean enabled) {
        // Only a NestScrollableWebView content view supports this; any other content view leaves
        // the call with no effect.
        NestScrollableWebView scrollableWebView = ClassCastUtils.castClass(contentView,
                NestScrollableWebView.class);
        if (scrollableWebView == null) {
            return;
        }
        scrollableWebView.updateLongClickListener(enabled);
    }

    public void setParentInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While set, the wrapper takes every event for itself, so children receive no touches
        // until setParentInterceptTouch(false) clears the flag.
        if (interceptTouch) {
            return true;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
}
