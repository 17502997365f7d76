package com.huawei.intelligent.component.contentservice.api;

import android.animation.ObjectAnimator;

/**
 * ContentMoveAnimInterface
 *
 */
public interface ContentMoveAnimInterface {
    /**
     * setParentMinHeight
     *
     * @param parentHeight parentHeight
     * @return setParentMinHeight
     */
    int setParentMinHeight(int parentHeight);

    /**
     * onDispatchUpScroll
     *
     * @param parentHeight parentHeight
     * @return onDispatchUpScroll
     */
    int onDispatchUpScroll(int parentHeight);

    /**
     * onDispatchDownScroll
     *
     * @param parentHeight parentHeight
     * @return onDispatchDownScroll
     */
    int onDispatchDownScroll(int parentHeight);

    /**
     * springBackFresh
     *
     * @return springBackFresh
     */
    ObjectAnimator springBackFresh();

    /**
     * move
     *
     * @param dy dy
     */
    void move(int dy);
}
