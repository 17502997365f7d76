/*
 * Holds the weather detail screen's views as final fields, so callers reach them without lookups.
 * The constructor first hands the root and the count of observed fields to ViewDataBinding, then
 * stores the views it is given, then finds the rest under the root, so every field is set once
 * before any subclass code runs. The view model is the only mutable state: nothing in this class
 * writes it, so it stays null until a subclass assigns it, and getViewModel reads back whatever it
 * holds.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorbebex.feed.noticeview.NoticeView;
import com.hihonor.feed.R;
import com.hihonor.feed.databinding.ViewCustomActionBarBinding;
import com.hihonor.feed.ui.weather.nested.WeatherNestedConstraintLayout;
import com.hihonor.feed.webview.base.nested.NestSWeatherRecyclerView;
import com.hihonor.feed.widget.WebNestedFrameLayout;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;

/**
 * Binding base of layout/activity_nested_weather_detail (NestedWeatherDetailActivity's screen),
 * implemented by WeatherWebBinding. The constructor takes the bound views in WeatherWebBinding's
 * order; the views that WeatherWebBinding does not hand in are looked up by id. webView is the
 * wrapper that WeatherWebViewManager puts the web view into.
 */
public abstract class BaseWeatherBinding extends ViewDataBinding {
    @NonNull
    public final WeatherNestedConstraintLayout nestedContainer;
    @NonNull
    public final ViewCustomActionBarBinding customerToolBar;
    @NonNull
    public final HwImageView emptyLayer;
    @NonNull
    public final WebNestedFrameLayout flAd;
    @NonNull
    public final FrameLayout customViewContainer;
    @NonNull
    public final HnBlurBottomContainer hnBlurBottomContainer;
    @NonNull
    public final HnBlurBasePattern blurPattern;
    @NonNull
    public final LinearLayout llWeatherBg;
    @NonNull
    public final View mmm;
    @NonNull
    public final NoticeView noticeView;
    @NonNull
    public final NestSWeatherRecyclerView recyclerView;
    @NonNull
    public final Space space;
    @NonNull
    public final Space spaceRv;
    @NonNull
    public final FrameLayout actionBarContainer;
    @NonNull
    public final HnBlurTopContainer topContainer;
    @NonNull
    public final WebNestedFrameLayout webContainer;
    @NonNull
    public final HwProgressBar webViewProgressBar;
    @NonNull
    public final FrameLayout webViewWrapper;
    @NonNull
    public final View loadingCover;
    @NonNull
    public final FrameLayout remoteViewContainer;
    @NonNull
    public final View topBackgroundView;
    @NonNull
    public final View topBlurView;
    @NonNull
    public final View navigationBarView;
    /**
     * Not a separate view: the constructor points it at the same object as webViewWrapper, so code
     * using either name reaches one FrameLayout, typed here only as View.
     */
    @NonNull
    public final View webView;
    @NonNull
    public final View blurFallbackView;
    @NonNull
    public final View blurPaddingView;
    @NonNull
    public final View adContainer;
    /**
     * Protected so subclasses can assign it; setViewModel is left to them, and until one assigns a
     * value this field and getViewModel give null.
     */
    @Nullable
    protected BaseViewModel viewModel;

    /**
     * The parameter order must match the subclass's call exactly: several parameters share a type
     * (two WebNestedFrameLayout, two Space and three FrameLayout), so swapped arguments still
     * compile but bind the wrong views.
     */
    protected BaseWeatherBinding(Object bindingComponent, View root, int localFieldCount,
            WeatherNestedConstraintLayout nestedContainer, ViewCustomActionBarBinding customerToolBar,
            HwImageView emptyLayer, WebNestedFrameLayout flAd, FrameLayout customViewContainer,
            HnBlurBottomContainer hnBlurBottomContainer, HnBlurBasePattern blurPattern,
            LinearLayout llWeatherBg, View mmm, NoticeView noticeView,
            NestSWeatherRecyclerView recyclerView, Space space, Space spaceRv,
            FrameLayout actionBarContainer, HnBlurTopContainer topContainer,
            WebNestedFrameLayout webContainer, HwProgressBar webViewProgressBar,
            FrameLayout webViewWrapper) {
        // Must come first in Java; ViewDataBinding sizes its array of observed-field listeners
        // from localFieldCount, so the count has to equal the number of fields the subclass
        // observes.
        super(bindingComponent, root, localFieldCount);
        this.nestedContainer = nestedContainer;
        this.customerToolBar = customerToolBar;
        this.emptyLayer = emptyLayer;
        this.flAd = flAd;
        this.customViewContainer = customViewContainer;
        this.hnBlurBottomContainer = hnBlurBottomContainer;
        this.blurPattern = blurPattern;
        this.llWeatherBg = llWeatherBg;
        this.mmm = mmm;
        this.noticeView = noticeView;
        this.recyclerView = recyclerView;
        this.space = space;
        this.spaceRv = spaceRv;
        this.actionBarContainer = actionBarContainer;
        this.topContainer = topContainer;
        this.webContainer = webContainer;
        this.webViewProgressBar = webViewProgressBar;
        this.webViewWrapper = webViewWrapper;
        // These views are not constructor parameters, so they are found by id under the root;
        // findViewById searches the whole tree below it, and each id must be present in the layout
        // for its @NonNull field to hold a view.
        this.loadingCover = root.findViewById(R.id.loading_cover);
        this.remoteViewContainer = root.findViewById(R.id.remote_view_container);
        this.topBackgroundView = root.findViewById(R.id.top_background_view);
        this.topBlurView = root.findViewById(R.id.top_blur_view);
        this.navigationBarView = root.findViewById(R.id.navigation_bar_view);
        this.webView = webViewWrapper;
        this.blurFallbackView = root.findViewById(R.id.blur_fallback_view);
        this.blurPaddingView = root.findViewById(R.id.blur_padding_view);
        this.adContainer = root.findViewById(R.id.ad_container);
    }

    public abstract void setViewModel(@Nullable BaseViewModel viewModel);

    @Nullable
    public BaseViewModel getViewModel() {
        return viewModel;
    }
}
