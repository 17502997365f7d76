package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.InertiaScrollView;

/**
 * Scroll events of an InertiaScrollView.
 */
public interface ScrollViewListener {
    /**
     * The view scrolled; repeated callbacks with the same positions are filtered out.
     */
    void onScrollChanged(InertiaScrollView scrollView, int newX, int newY, int formerX, int formerY);

    /**
     * The view was over-scrolled to the given position.
     */
    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    /**
     * The fling or drag came to rest.
     */
    void onScrollStopped();
}
