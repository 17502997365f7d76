/*
 * Nested scroll view whose touch handling is gated by two public flags: whether the view is in the
 * news feed and whether scrolling is enabled. Outside the feed it intercepts every touch, so child
 * views receive none. Inside the feed it intercepts only when scrolling is enabled and the
 * parent's logic agrees. Touch handling likewise consumes events only when scrolling is enabled,
 * and a down event turns nested scrolling back on if it was off.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.huawei.intelligent.component.contentservice.NestedScrollControl;
import com.huawei.intelligent.component.library.base.util.LogUtil;

public class WebNestedScrollView extends NestedScrollView implements NestedScrollControl {
    /**
     * Starts false, so all touches are intercepted until setInNewsFeeds(true) is called.
     */
    public boolean inNewsFeeds;
    public boolean scrollEnable = true;

    public WebNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public WebNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WebNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置是否在内容页面
     * @param inNewsFeeds 内容页面状态
     */
    public void setInNewsFeeds(boolean inNewsFeeds) {
        this.inNewsFeeds = inNewsFeeds;
    }

    /**
     * 设置视图是否可滚动
     * @param enable： 是否可以滑动
     */
    @Override
    public void setScrollEnable(boolean enable) {
        this.scrollEnable = enable;
    }

    /**
     * 拦截触屏事件
     * @param event 事件
     * @return  是否消费
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!inNewsFeeds) {
            return true;
        }

        // An IllegalArgumentException from the parent's interception is logged and treated as not
        // intercepting, so the event goes on to the children.
        try {
            return scrollEnable && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException exception) {
            LogUtil.i("WebNestedScrollView", "onInterceptTouchEvent error.");
            return false;
        }
    }

    /**
     * 处理触屏事件
     * @param event 事件
     * @return 是否消费
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nested scrolling that was turned off elsewhere is restored at the start of each gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isNestedScrollingEnabled()) {
            setNestedScrollingEnabled(true);
        }

        // Because && short-circuits, the parent sees the event only while scrollEnable is true.
        return scrollEnable && super.onTouchEvent(event);
    }
}
