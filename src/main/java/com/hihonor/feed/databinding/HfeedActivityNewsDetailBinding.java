/*
 * Wraps an activity_news_detail view tree: the web view wrapper and ad slot in their nested
 * containers, a recycler view, progress and notice views, and a toolbar with author details. The
 * constructor looks each view up once, and callers then use the fields directly. No layout
 * variables exist, so binding state is a single flag, raised by invalidateAll and cleared by
 * executeBindings under this object's lock.
 */
package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.dorbebex.feed.noticeview.NoticeView;
import com.hihonor.feed.ui.newsdetailpage.DetailsNestedConstraintLayout;
import com.hihonor.feed.webview.base.nested.NestSNewsRecyclerView;
import com.hihonor.feed.webview.news.NewsWebViewWrapper;
import com.hihonor.feed.widget.WebNestedFrameLayout;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_news_detail: the views that its callers reach, looked up by id. */
public class HfeedActivityNewsDetailBinding extends ViewDataBinding {
    @NonNull
    public final HnBlurBasePattern blurPattern;
    @NonNull
    public final DetailsNestedConstraintLayout nestedContainer;
    @NonNull
    public final WebNestedFrameLayout webContainer;
    @NonNull
    public final NewsWebViewWrapper webViewWrapper;
    /**
     * Same WebNestedFrameLayout type as webContainer but a separate view, found by id fl_ad.
     */
    @NonNull
    public final WebNestedFrameLayout flAd;
    @NonNull
    public final NestSNewsRecyclerView recyclerView;
    @NonNull
    public final HwProgressBar webViewProgressBar;
    @NonNull
    public final NoticeView noticeView;
    @NonNull
    public final LinearLayout toolBar;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final LinearLayout authorLayout;
    @NonNull
    public final ImageView rivAvatar;
    @NonNull
    public final TextView tvAuthorName;
    @NonNull
    public final TextView tvPublishTime;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final View navigationBarView;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected HfeedActivityNewsDetailBinding(@NonNull View root) {
        // Passes a null binding component and zero observed fields, so there are no observables
        // for onFieldChange to handle.
        super((Object) null, root, 0);
        // Requires the layout's root to be an HnBlurBasePattern, and a different root type throws
        // ClassCastException here.
        this.blurPattern = (HnBlurBasePattern) root;
        // Every lookup below runs once against the tree under root, and an id that tree lacks
        // leaves its field null.
        this.nestedContainer = root.findViewById(R.id.nested_container);
        this.webContainer = root.findViewById(R.id.web_container);
        this.webViewWrapper = root.findViewById(R.id.web_view_wrapper);
        this.flAd = root.findViewById(R.id.fl_ad);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.webViewProgressBar = root.findViewById(R.id.web_view_progress_bar);
        this.noticeView = root.findViewById(R.id.notice_view);
        this.toolBar = root.findViewById(R.id.tool_bar);
        this.ivBack = root.findViewById(R.id.iv_back);
        this.authorLayout = root.findViewById(R.id.author_layout);
        this.rivAvatar = root.findViewById(R.id.riv_avatar);
        this.tvAuthorName = root.findViewById(R.id.tv_author_name);
        this.tvPublishTime = root.findViewById(R.id.tv_publish_time);
        this.ivMore = root.findViewById(R.id.iv_more);
        this.navigationBarView = root.findViewById(R.id.navigation_bar_view);
        // Stores this binding as a tag on root so it can be recovered from that view.
        setRootTag(root);
    }

    @NonNull
    public static HfeedActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HfeedActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent for its layout params without attaching; the next check decides
        // attachment.
        View root = inflater.inflate(R.layout.activity_news_detail, parent, false);
        // For example, inflate(inflater, container, false) returns a root not yet in container,
        // whereas passing true with the same container adds it.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HfeedActivityNewsDetailBinding bind(@NonNull View root) {
        return new HfeedActivityNewsDetailBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // No variables are declared, so every id returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit marks the whole layout dirty, and requestRebind then schedules
            // executeBindings, which resets it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero from construction (-1) until the first pass, and again after each
            // invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
