package com.huawei.intelligent.component.contentservice;

import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

/**
 * One opening of the complaint page over a news item: the item and its reasons, the view the page
 * points at, and who is told when the user dislikes or complains about it.
 */
public class ComplaintRequest {
    /**
     * Told the item, its anchor, the event ("EVENT_DISINTEREST" or "EVENT_COMPLAINT") and the
     * reason the user picked.
     */
    public interface OnDislikeListener {
        void onDislike(NewsModel model, View view, String reason, String detail);
    }

    private View anchorView;

    private NewsModel newsModel;

    private int sourceType;

    private int statusBarMode;

    private OnDislikeListener onDislikeListener;

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public View getAnchorView() {
        return anchorView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public NewsModel getNewsModel() {
        return newsModel;
    }

    public void setNewsModel(NewsModel newsModel) {
        this.newsModel = newsModel;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getStatusBarMode() {
        return statusBarMode;
    }

    public OnDislikeListener getOnDislikeListener() {
        return onDislikeListener;
    }

    public void setOnDislikeListener(OnDislikeListener onDislikeListener) {
        this.onDislikeListener = onDislikeListener;
    }

    public ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener() {
        return globalLayoutListener;
    }

    public void setGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener) {
        this.globalLayoutListener = globalLayoutListener;
    }
}
