/*
 * ViewPager whose pages change only through nextPage and prePage. Both touch handlers return
 * false, so swipes are neither intercepted nor consumed. Each call moves one page with a smooth
 * scroll when a neighbouring page exists.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

/**
 * NewsDetailViewPager类，继承自HwViewPager
 * 新闻详情页中使用的ViewPager组件，不拦截也不处理触摸事件
 */
public class NewsDetailViewPager extends HwViewPager {


    public NewsDetailViewPager(@NonNull Context context) {
        this(context, null);
    }

    public NewsDetailViewPager(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDetailViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Moves to the next news (the pages move only through code).
     */
    public void nextPage() {
        // Stops at the last page, and nothing happens without an adapter.
        if (getAdapter() != null && getCurrentItem() < getAdapter().getCount() - 1) {
            setCurrentItem(getCurrentItem() + 1, true);
        }
    }

    /**
     * Moves to the previous news.
     */
    public void prePage() {
        // Stops at the first page.
        if (getCurrentItem() > 0) {
            setCurrentItem(getCurrentItem() - 1, true);
        }
    }
}
