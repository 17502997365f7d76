/*
 * Holds four process-wide flags describing where the news client is shown, set by callers and read
 * back through getters; each starts false. The fields are plain, non-volatile booleans with no
 * locking, so a change made on one thread is not guaranteed to be visible on another.
 */
package com.huawei.intelligent.component.contentservice.inner.instance;

import androidx.annotation.Keep;

import unnamed.BooleanTagLogger;

/**
 * 新闻客户端位置状态
 */
@Keep
public class NewsStatusManager {
    public static final String TAG = "NewsStatusManager";

    public boolean mIsOnResume;

    public boolean mIsInNewsFullScreen;

    public boolean mIsSlideIn;

    public boolean mIsNewsVisible;

    public NewsStatusManager() {
    }

    public static NewsStatusManager getInstance() {
        return NewsStatusManagerHolder.get();
    }

    public boolean isOnResume() {
        return mIsOnResume;
    }

    public void setOnResume(boolean onResume) {
        // Each change is passed to BooleanTagLogger with its message, the new value and TAG.
        BooleanTagLogger.log("setOnResume onResume: ", onResume, TAG);
        mIsOnResume = onResume;
    }

    public boolean isInNewsFullScreen() {
        return mIsInNewsFullScreen;
    }

    public void setInNewsFullScreen(boolean inNewsFullScreen) {
        BooleanTagLogger.log("setInNewsFullScreen inNewsFullScreen: ", inNewsFullScreen, TAG);
        mIsInNewsFullScreen = inNewsFullScreen;
    }

    public boolean isSlideIn() {
        return mIsSlideIn;
    }

    public void setSlideIn(boolean slideIn) {
        BooleanTagLogger.log("setSlideIn slideIn: ", slideIn, TAG);
        mIsSlideIn = slideIn;
    }

    public boolean isNewsVisible() {
        return mIsNewsVisible;
    }

    public void setNewsVisible(boolean newsVisible) {
        // Unlike the other three setters, this one logs nothing.
        mIsNewsVisible = newsVisible;
    }

    public static class NewsStatusManagerHolder {
        /**
         * Built once on first access to the holder class, which the JVM initialises thread-safely.
         */
        public static final NewsStatusManager INSTANCE = new NewsStatusManager();

        public static NewsStatusManager get() {
            return INSTANCE;
        }
    }
}
