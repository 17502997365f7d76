/*
 * Gives the calendar detail screen typed access to its views: the constructor finds each view by
 * id once and keeps them as final fields, with the ad_view subtree wrapped in AdView and the tool
 * bar include in its own binding. A single optional ViewModel variable is held for callers but
 * mapped to no view, so executeBindings just clears mDirtyFlags; invalidateAll, hasPendingBindings
 * and executeBindings share that flag under the object's lock.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import com.hihonor.adsdk.base.widget.base.AdFlagCloseView;
import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView;
import com.hihonor.feed.R;
import com.hihonor.feed.databinding.ViewCustomActionBarBinding;
import com.hihonor.feed.exposure.view.AdExposureConstraintLayout;
import com.hihonor.feed.ui.calendar.nested.CalendarNestedConstraintLayout;
import com.hihonor.feed.ui.calendar.nested.CalendarNoticeView;
import com.hihonor.feed.webview.news.nested.NestedWebNewsRecyclerView;
import com.hihonor.feed.widget.SizeNotifyFrameLayout;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;

/**
 * Binding for layout/activity_nested_calendar_detail (the calendar detail screen): the web page
 * with the news list under it, the bottom ad, the notice view and the blurred tool bar.
 */
public class CalendarBinding extends ViewDataBinding {
    /**
     * Same object as the binding's root view, cast in the constructor.
     */
    @NonNull
    public final HnBlurBasePattern hnBlurPattern;
    @NonNull
    public final FrameLayout blurContentView;
    @NonNull
    public final View backgroundView;
    @NonNull
    public final CalendarNestedConstraintLayout contentView;
    @NonNull
    public final FrameLayout webContainer;
    @NonNull
    public final HwProgressBar webViewProgressBar;
    @NonNull
    public final NestedWebNewsRecyclerView recyclerView;
    @NonNull
    public final LinearLayout moreLayout;
    @NonNull
    public final FrameLayout flAd;
    @NonNull
    public final AdView adView;
    @NonNull
    public final CalendarNoticeView loadingV2;
    @NonNull
    public final FrameLayout layoutVideo;
    @NonNull
    public final View bottomNavSpace;
    @NonNull
    public final HnBlurTopContainer topContainer;
    @NonNull
    public final ViewCustomActionBarBinding customerToolBar;
    /**
     * Held for callers through setViewModel, setVariable and getViewModel.
     */
    @Nullable
    protected ViewModel mViewModel;

    /** The bottom ad's views (under ad_view). */
    public static final class AdView {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final PictureTextAdRootView adLayout;
        @NonNull
        public final AdExposureConstraintLayout adInfoView;
        @NonNull
        public final HwImageView rivCover;
        @NonNull
        public final FrameLayout videoLayout;
        @NonNull
        public final SizeNotifyFrameLayout videoContainer;
        @NonNull
        public final LinearLayout replayLayout;
        @NonNull
        public final ItemSixElementsBinding clSixElementsInclude;
        @NonNull
        public final HnDownloadButton adDownload;
        @NonNull
        public final AdFlagCloseView adCloseView;

        /**
         * Each lookup searches only under the ad_view root, so ids repeated elsewhere in the
         * screen cannot be picked up here.
         */
        AdView(@NonNull LinearLayout root) {
            this.root = root;
            this.adLayout = root.findViewById(R.id.ad_layout);
            this.adInfoView = root.findViewById(R.id.ad_info_view);
            this.rivCover = root.findViewById(R.id.riv_cover);
            this.videoLayout = root.findViewById(R.id.video_layout);
            this.videoContainer = root.findViewById(R.id.video_container);
            this.replayLayout = root.findViewById(R.id.replay_layout);
            // The six-elements include gets its own binding, so its child views are reached
            // through clSixElementsInclude.
            this.clSixElementsInclude = ItemSixElementsBinding.bind(root.findViewById(R.id.cl_six_elements_include));
            this.adDownload = root.findViewById(R.id.ad_download);
            this.adCloseView = root.findViewById(R.id.ad_close_view);
        }
    }

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected CalendarBinding(@NonNull View root) {
        // No binding component and zero observed fields are passed, so the superclass registers
        // nothing for onFieldChange to report.
        super((Object) null, root, 0);
        // The layout's root must itself be an HnBlurBasePattern; any other root type throws
        // ClassCastException here.
        this.hnBlurPattern = (HnBlurBasePattern) root;
        this.blurContentView = root.findViewById(R.id.blur_content_view);
        this.backgroundView = root.findViewById(R.id.background_view);
        this.contentView = root.findViewById(R.id.content_view);
        this.webContainer = root.findViewById(R.id.web_container);
        this.webViewProgressBar = root.findViewById(R.id.web_view_progress_bar);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.moreLayout = root.findViewById(R.id.more_layout);
        this.flAd = root.findViewById(R.id.fl_ad);
        // ad_view must be a LinearLayout because AdView's constructor takes one.
        this.adView = new AdView(root.findViewById(R.id.ad_view));
        this.loadingV2 = root.findViewById(R.id.loading_v2);
        this.layoutVideo = root.findViewById(R.id.layout_video);
        this.bottomNavSpace = root.findViewById(R.id.bottom_nav_space);
        this.topContainer = root.findViewById(R.id.top_container);
        this.customerToolBar = ViewCustomActionBarBinding.bind(root.findViewById(R.id.customer_tool_bar));
        // Tags the root with this binding so data binding can find the binding again from its
        // view.
        setRootTag(root);
    }

    @NonNull
    public static CalendarBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root's layout_ attributes have nothing to build LayoutParams from, so
        // they are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets its LayoutParams apply; the view is added by
        // hand only when attaching is asked and a parent exists.
        View root = inflater.inflate(R.layout.activity_nested_calendar_detail, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CalendarBinding bind(@NonNull View root) {
        return new CalendarBinding(root);
    }

    public void setViewModel(@Nullable ViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Nullable
    public ViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted for a ViewModel or null, anything else returns false; e.g.
        // setVariable(5, null) clears the view model and returns true.
        if (variable == null || variable instanceof ViewModel) {
            setViewModel((ViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions are bound, so a pass only marks everything clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value means pending work; requestRebind then schedules executeBindings,
            // which clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that the writers use, so the answer matches their latest
            // write.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so there is never a change to act on.
        return false;
    }
}
