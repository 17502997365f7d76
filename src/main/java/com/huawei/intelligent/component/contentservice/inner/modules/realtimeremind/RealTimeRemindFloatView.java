/*
 * Shows a single news reminder as a floating overlay window anchored to the bottom of the screen,
 * and turns taps on it into either opening the news detail page or closing the reminder.
 * Construction inflates a text-only or image/video layout based on which picture URLs are usable,
 * binds the data and starts any image load. Showing is gated by the `initialized`, `added` and
 * `closed` flags, so an image reminder appears only after its Glide load succeeds or fails. Once
 * added, the window hides itself after 8 seconds through the main-thread handler. Any click calls
 * dismiss, which closes the reminder for good, clears its references and persists the closed
 * state.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.realtimeremind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ConfigurationManager;
import com.huawei.intelligent.component.contentservice.PageStateManager;
import com.huawei.intelligent.component.contentservice.RemindNewsInfo;
import com.huawei.intelligent.component.contentservice.RemindReportEvent;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActivityUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ColumnCompatInstance;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.RoundViewHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ToastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.contentservice.inner.modules.detail.NewsDetailV2Activity;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.NetworkUnavailableActivity;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;


/**
 * Serves as the owner and click listener only; the window actually added to the WindowManager is
 * `contentView`, which is inflated with this layout as parent but not attached to it.
 */
@NBSInstrumented
public class RealTimeRemindFloatView extends LinearLayout implements View.OnClickListener {
    // Hides the window automatically after it has been shown for a while
    public final Runnable autoHideRunnable = () -> hide();

    /**
     * Optional listener told the news tab key after a successful tap-through; null means no
     * callback.
     */
    public ClickCallback clickCallback;

    /**
     * Inflated reminder card; dismiss sets it to null, after which add and remove calls on it can
     * no longer be made.
     */
    public View contentView;

    public Context context;

    /**
     * Bound to the main looper so the auto-hide runnable runs on the UI thread; hideFloatView
     * clears every callback posted here, not just the auto-hide.
     */
    public Handler handler;

    public WindowManager windowManager;

    public WindowManager.LayoutParams layoutParams;

    public RemindNewsInfo newsInfo;

    /**
     * Set only by dismiss; once true, showRemindNewsWindow and refreshWindow refuse to do
     * anything.
     */
    public boolean closed;

    /**
     * Tracks whether `contentView` is believed to be in the window manager; it guards removal in
     * hideFloatView and the re-show in refreshWindow.
     */
    public boolean added;

    /**
     * Records the argument of the last hideFloatView; when true, the next show is delayed 150 ms
     * and made only if the main view is still showing.
     */
    public boolean specialHide;

    // True while the remind image is still loading; the window is shown once loading ends
    public boolean initialized;

    /**
     * Value 3 selects the video variant in getRemindType.
     */
    public int newsType;

    /**
     * Carried into every report event built by reportClick.
     */
    public String sourcePage;

    /**
     * One of "0", "1" or "2" from getRemindType; decides the layout, the play icon and the report
     * payload.
     */
    public String remindType;

    /**
     * -1 means not yet given; showRemindNewsWindow replaces any value of zero or below with the
     * configured default before it is used as the window's y offset.
     */
    public int marginBottom = -1;

    /**
     * Builds the whole view immediately, so image loading begins during construction and may call
     * showRemindNewsWindow later from a Glide callback.
     */
    public RealTimeRemindFloatView(Context context, RemindNewsInfo newsInfo) {
        super(context);
        this.context = context;
        // "window" is the value of Context.WINDOW_SERVICE.
        windowManager = (WindowManager) context.getSystemService("window");
        this.newsInfo = newsInfo;
        newsType = newsInfo.getNewsType();
        handler = new Handler(this.context.getMainLooper());
        initView();
    }

    /**
     * Picks the layout from the remind type, gives the card 8 dp rounded corners and binds the
     * data; getRemindType must run first because it also sets `initialized` and rewrites the news
     * type and template.
     */
    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        remindType = getRemindType();
        LogUtil.i(RealTimeRemindFloatView.class.getSimpleName(),
                "addContentLayout, mType:" + remindType + ", mStyleType:" + newsType);
        if ("2".equals(remindType)) {
            contentView = inflater.inflate(R.layout.real_time_remind_words, this, false);
        } else {
            contentView = inflater.inflate(R.layout.real_time_remind_image_video, this, false);
        }
        contentView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle is taken from the view's current size each time the outline is
                // queried, so the rounding follows later size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        ResourceUtil.getDimensionPixelSize(R.dimen.ui_8_dp));
            }
        });
        // Without clipping, the outline would only shape the shadow and the images would still
        // draw past the rounded corners.
        contentView.setClipToOutline(true);
        bindData();
    }

    // "0": image news, "1": video news, "2": text only
    private String getRemindType() {
        // Decides the type and, as a side effect, sets the loading flag and the type/template on
        // `newsInfo` that openNewsDetail receives later.
        final String remindPic = newsInfo.getRemindPic();
        final String pic1 = newsInfo.getPic1();
        LogUtil.i(RealTimeRemindFloatView.class.getSimpleName(),
                "getRemindType, remindPic:" + remindPic + ", pic1:" + pic1);
        // Text only when neither URL is legal; `initialized` is cleared so the window can be shown
        // at once, with no image load to wait for.
        if (!Utils.isUrlLegal(remindPic) && !Utils.isUrlLegal(pic1)) {
            initialized = false;
            return "2";
        }
        // Marks an image load as pending; showRemindNewsWindow refuses to show until a loadImage
        // callback clears this flag.
        initialized = true;
        // Example: newsType 3 with a legal pic1 yields "1" with type 19 and template 15; any other
        // newsType yields "0" with type 4 and template 4.
        if (newsType == 3) {
            newsInfo.setType(19);
            newsInfo.setTemplate(15);
            return "1";
        }
        newsInfo.setTemplate(4);
        newsInfo.setType(4);
        return "0";
    }

    public final void bindData() {
        if (contentView == null) {
            LogUtil.e(RealTimeRemindFloatView.class.getSimpleName(), "bindingData, mContentView is null");
            return;
        }
        // The tag is loaded as 32x20 dp with 4 dp rounded corners in both layouts.
        HwImageView tag = contentView.findViewById(R.id.remind_tag);
        HwTextView tvTitle = contentView.findViewById(R.id.remind_title);
        // The title falls back from the remind title to the news title, then to an empty string so
        // the text view never receives null.
        final String title = TextUtils.isEmpty(newsInfo.getRemindTitle())
                ? newsInfo.getNewsTitle() : newsInfo.getRemindTitle();
        loadTagImage(newsInfo.getRemindTagUrl(), tag,
                ResourceUtil.getDimensionPixelSize(R.dimen.ui_32_dp),
                ResourceUtil.getDimensionPixelSize(R.dimen.ui_20_dp));
        final int radius = ResourceUtil.getDimensionPixelSize(R.dimen.ui_4_dp);
        RoundViewHelper.setViewOutline(tag, radius, RoundViewHelper.CornerType.ROUND_ALL);
        final String showTitle = TextUtils.isEmpty(title) ? "" : title;
        if ("2".equals(remindType)) {
            tvTitle.setText(showTitle);
        } else {
            // The play icon starts hidden and is shown only for video; the loadImage callbacks set
            // it again once loading ends.
            HwImageView image = contentView.findViewById(R.id.remind_image);
            HwImageView play = contentView.findViewById(R.id.remind_play);
            play.setVisibility(View.GONE);
            // Posted so the tag has been laid out and getWidth returns its real size, which
            // setTitleText uses as the first-line indent.
            tag.post(() -> setTitleText(showTitle, tag, tvTitle));
            // Prefers the remind picture and falls back to pic1; getRemindType has already ensured
            // at least one of them is legal here.
            final String imageUrl = Utils.isUrlLegal(newsInfo.getRemindPic())
                    ? newsInfo.getRemindPic() : newsInfo.getPic1();
            final int wh = ResourceUtil.getDimensionPixelSize(R.dimen.ui_72_dp);
            loadImage(imageUrl, image, play, wh, wh);

            // Rounds only the corners on the card's outer edge: left in left-to-right locales,
            // right in right-to-left ones.
            final RoundViewHelper.CornerType cornerType = LanguageUtil.isRtl()
                    ? RoundViewHelper.CornerType.ROUND_RIGHT : RoundViewHelper.CornerType.ROUND_LEFT;
            RoundViewHelper.setViewOutline(image,
                    ResourceUtil.getDimensionPixelSize(R.dimen.ui_8_dp),
                    cornerType);
            if ("1".equals(remindType)) {
                play.setVisibility(View.VISIBLE);
            }
        }
        // Both the card and the close button route to onClick, which tells them apart by view id;
        // the close button is optional in a layout.
        contentView.setOnClickListener(this);
        HwImageView close = contentView.findViewById(R.id.remind_close);
        if (close != null) {
            close.setOnClickListener(this);
        }
    }

    /**
     * Runs the toast check on the thread pool because it reads preferences and config.
     */
    public final void onCloseClick() {
        LogUtil.i(RealTimeRemindFloatView.class.getSimpleName(), "onCloseClick");
        ThreadPoolManager.getInstance().submitRunnable(() -> showSwitchToast());
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // Captured before dismiss, because dismiss sets the field to null and onItemClick still
        // needs a context.
        Context context = this.context;
        // Every click dismisses first, so the reminder never stays on screen after a tap,
        // whichever part was tapped.
        dismiss();
        if (id == R.id.remind_close) {
            onCloseClick();
        } else {
            onItemClick(context);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds fresh window parameters on each show. Example: a 1080 px wide screen, 48 px grid
     * margin and 0 safe inset give a width of 1080 - 48 - 48 = 984 px; in a landscape
     * NewsDetailV2Activity each side grows by 12 dp more.
     */
    public final void updateLayoutParams() {
        int gridMargin = ColumnCompatInstance.getInstance().getCardGridMargin(false);
        // The stored left safe inset is added so the card clears a cutout on the left in the same
        // amount on both sides.
        int safeInsetsLeft = SharedPrefsUtils.getIntegerPreference(
                HiBoardAppUtils.getInstance().getAppContext(), HiBoardConstants.HIBOARD_PAKAGENAME,
                "safe_insets_left", 0);
        LogUtil.i(RealTimeRemindFloatView.class.getSimpleName(), "paramsSetting, cardGridMargin:" + gridMargin
                + ", safeInsetsLeft:" + safeInsetsLeft);
        gridMargin += safeInsetsLeft;
        if (context instanceof NewsDetailV2Activity && ScreenUiUtils.isLandScape()) {
            gridMargin += ResourceUtil.getDimensionPixelOffset(R.dimen.ui_12_dp);
        }
        final int width = ScreenUiUtils.getRealScreenWidth() - gridMargin - gridMargin;
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With bottom gravity, the `y` set later in showFloatView is a distance up from the bottom
        // edge.
        layoutParams.gravity = Gravity.BOTTOM;
        // TYPE_APPLICATION_OVERLAY is required from Android O onward; earlier versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.windowAnimations = R.style.real_time_remind_anim;
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window never takes focus, lets touches outside it reach the windows behind, and
        // still receives outside-touch events.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
    }

    /**
     * Synchronized so two concurrent show calls cannot both pass the attachment checks and add the
     * same view twice.
     */
    public final synchronized void showFloatView() {
        updateLayoutParams();
        layoutParams.y = marginBottom;
        // Set before addView; a failed add clears it again, so the auto-hide below finds nothing
        // to remove.
        added = true;
        try {
            // Adds only when the view has no parent and is not already a window: on Android Q and
            // later by checking the global window views, before that by isAttachedToWindow.
            if (contentView.getParent() == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!WindowInspector.getGlobalWindowViews().contains(contentView)) {
                        LogUtil.i(RealTimeRemindFloatView.class.getSimpleName(),
                                "showFloatView getGlobalWindowViews");
                        windowManager.addView(contentView, layoutParams);
                    }
                } else {
                    if (!contentView.isAttachedToWindow()) {
                        LogUtil.i(RealTimeRemindFloatView.class.getSimpleName(),
                                "showFloatView isAttachedToWindow");
                        windowManager.addView(contentView, layoutParams);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(RealTimeRemindFloatView.class.getSimpleName(),
                    "WindowManager.addView Exception " + e.getMessage());
            added = false;
        }
        // The auto-hide is scheduled and event 2328 reported after every call, whether or not
        // addView ran.
        handler.postDelayed(autoHideRunnable, 8000L);
        reportClick(2328);
    }

    /**
     * Delayed re-show used after a special hide; it shows only if the page state still reports the
     * main view.
     */
    private void showIfStayInMainView() {
        boolean isStayInMainView = PageStateManager.getInstance().isStayInMainView();
        LogUtil.w(RealTimeRemindFloatView.class.getSimpleName(), "showFloatView, isStayInMainView:" + isStayInMainView);
        if (isStayInMainView) {
            showFloatView();
        }
    }

    /**
     * Entry point for showing, also used by the image callbacks with the stored margin and by
     * refreshWindow.
     */
    public void showRemindNewsWindow(int marginBottom) {
        if (!canShowRemindWindow()) {
            LogUtil.i(RealTimeRemindFloatView.class.getSimpleName(),
                    "showRemindNewsWindow， this page can not show remind news window");
            return;
        }
        this.marginBottom = (marginBottom <= 0) ? ConfigurationManager.defaultMarginBottom : marginBottom;
        // Example: an image reminder calls this first with `initialized` true and nothing happens;
        // the Glide callback clears the flag and calls again, and the window is added then.
        if (!(added || closed || initialized)) {
            LogUtil.i(RealTimeRemindFloatView.class.getSimpleName(),
                    "showFloatView, marginBottom:" + marginBottom + ", mIsSpecialHide:" + specialHide);
            if (!specialHide) {
                showFloatView();
                return;
            }
            ViewUtils.runOnUiThreadDelay(() -> showIfStayInMainView(), 150L);
            return;
        }
        LogUtil.e(RealTimeRemindFloatView.class.getSimpleName(),
                "showFloatView, mIsAdd:" + added + ", mIsClose:" + closed + ", mIsInit:" + initialized);
    }

    /**
     * Does nothing unless the view was added and the window manager is still set; removal is
     * immediate so the view is detached before this returns.
     */
    public void hideFloatView(boolean isSpecialHide) {
        LogUtil.i(RealTimeRemindFloatView.class.getSimpleName(),
                "hideFloatView, mIsAdd:" + added + ", mWindowManager:" + windowManager
                        + ", isSpecialHide:" + isSpecialHide);
        if (!added || windowManager == null) {
            return;
        }
        added = false;
        specialHide = isSpecialHide;
        // Passing null removes every pending callback and message, including the auto-hide
        // runnable.
        handler.removeCallbacksAndMessages(null);
        windowManager.removeViewImmediate(contentView);
    }

    /**
     * Used by the auto-hide runnable and by dismiss, always as a non-special hide.
     */
    public final void hide() {
        hideFloatView(false);
    }

    /**
     * Re-adds a showing window with fresh layout parameters, for example after a configuration
     * change; a hidden window only gets its window manager refreshed.
     */
    public void refreshWindow(int paramInt) {
        if (closed || context == null) {
            return;
        }
        if (added) {
            windowManager.removeViewImmediate(contentView);
            handler.removeCallbacksAndMessages(null);
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (added) {
            // Cleared first because showRemindNewsWindow refuses to show while `added` is true.
            added = false;
            showRemindNewsWindow(paramInt);
        }
    }

    /**
     * Permanently ends this reminder: after this call no show or refresh does anything, and the
     * closed state is saved to the "real_time_remind" preferences with the stored news info
     * cleared.
     */
    public void dismiss() {
        LogUtil.i(RealTimeRemindFloatView.class.getSimpleName(), "dismiss");
        hide();
        closed = true;
        windowManager = null;
        contentView = null;
        layoutParams = null;
        context = null;
        SharedPrefsUtils.setBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(),
                "real_time_remind", "is_close", true);
        SharedPrefsUtils.setStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                "real_time_remind", "news_info", "");
    }

    /**
     * True when the top activity name is empty, starts with the launcher page prefix, or is the
     * news detail activity; any other foreground page blocks the reminder.
     */
    public final boolean canShowRemindWindow() {
        String topActivity = ActivityUtil.getShowingActivity();
        LogUtil.i(RealTimeRemindFloatView.class.getSimpleName(), "canShowRemindWindow, topActivity:" + topActivity);
        if (TextUtils.isEmpty(topActivity)
                || topActivity.startsWith(ActivityUtil.getPageNameLaucher())
                || topActivity.equals(NewsDetailV2Activity.class.getName())) {
            return true;
        }
        return false;
    }

    /**
     * Shows the switch hint only while the news switch is off, at most three times in total,
     * because the persisted counter is bumped on each toast; event 2330 is reported on every close
     * either way.
     */
    private void showSwitchToast() {
        int num = SharedPrefsUtils.getIntegerPreference(HiBoardAppUtils.getInstance()
                        .getAppContext(), "real_time_remind", "remind_close_number",
                0);
        boolean isSwitchOpen = ConfigManager.getInstance().getSwitchByType("news");
        if (!isSwitchOpen && (num < 3)) {
            ToastUtils.toastLongMsg(ResourceUtil.getText(R.string.real_time_switch_toast));
            SharedPrefsUtils.setIntegerPreference(HiBoardAppUtils.getInstance().getAppContext(),
                    "real_time_remind", "remind_close_number",
                    ++num);
        }
        reportClick(2330);
    }

    public void setOnClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Indents only the first line of the title so its text starts beside the tag image drawn over
     * it. Example: a 64 px tag and 4 dp at 3x density (12 px) give a 76 px indent in left-to-right
     * locales.
     */
    private void setTitleText(String text, HwImageView image, HwTextView title) {
        SpannableString invisible = new SpannableString(text);
        final int imageWidth = image.getWidth();
        final int lineSpace = ScreenUiUtils.dp2px(
                context, Integer.valueOf(4).floatValue());
        final int leadingMargin = LanguageUtil.isRtl() ? imageWidth : imageWidth + lineSpace;

        // In right-to-left locales the span starts at index 1, or 0 for empty text, and the margin
        // omits the 4 dp gap; the trailing margin of 0 leaves the other lines unindented.
        invisible.setSpan(
                new LeadingMarginSpan.Standard(leadingMargin, 0),
                LanguageUtil.isRtl() ? Math.min(1, text.length()) : 0,
                text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        title.setText(invisible);
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    /**
     * Builds a report event with the remind type, CP id, news id and source page, and sends it
     * under the given event code.
     */
    public final void reportClick(int paramInt) {
        RemindReportEvent remindReportEvent = new RemindReportEvent.Builder()
                .setRemindType(remindType)
                .setCpId(newsInfo.getCpId())
                .setNewsId(newsInfo.getNewsId())
                .setSourcePage(sourcePage)
                .build();
        ReportManager.getInstance().report(paramInt, remindReportEvent);
    }

    /**
     * With no network it opens the network-unavailable page and returns before any report;
     * otherwise it opens the detail page, passes the tab key to the callback and reports event
     * 2329.
     */
    public final void onItemClick(Context mContext) {
        if (!NetworkUtils.isNetworkConnected(HiBoardAppUtils.getInstance().getAppContext())) {
            LogUtil.e(RealTimeRemindFloatView.class.getSimpleName(), "onItemClick, network is not available");
            startNetworkUnavailable(mContext, 2);
            return;
        }
        LogUtil.i(RealTimeRemindFloatView.class.getSimpleName(), "onItemClick");
        ActivityHelper.openNewsDetail(mContext, String.valueOf(3), newsInfo, 0, "68");
        if (clickCallback != null) {
            String tabKey = newsInfo.getTabKey();
            LogUtil.i(RealTimeRemindFloatView.class.getSimpleName(), "onItemClick, remind jump tabKey:" + tabKey);
            clickCallback.onRemindJump(tabKey);
        }
        reportClick(2329);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the given context is not an
     * Activity.
     */
    public final void startNetworkUnavailable(Context mContext, int linkType) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, NetworkUnavailableActivity.class);
        intent.putExtra("link_activity_type", linkType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(mContext, intent);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Loads the main picture through the application context, so the request is not bound to any
     * activity's lifecycle; it is decoded at the given size and cached both as source and as the
     * resized result.
     */
    public final void loadImage(final String url, HwImageView image, final HwImageView play,
                           int width, int height) {
        if (!Utils.isUrlLegal(url)) {
            return;
        }
        RequestBuilder<Drawable> request = Glide
                .with(HiBoardAppUtils.getInstance().getAppContext()).load(url)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_remind_image);
        request.apply(ActivityHelper.getImageOption()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        LogUtil.i("RealTimeRemindFloatView", "onResourceReady, imageUrl = " + url);
                        // Clearing the loading flag here is what allows the pending show to go
                        // through.
                        initialized = false;
                        play.setVisibility(remindType.equals("1") ? View.VISIBLE : View.GONE);

                        showRemindNewsWindow(marginBottom);
                        // Returning false lets Glide still set the drawable on the target view.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        LogUtil.e("RealTimeRemindFloatView", "loadImage failed! imageUrl = " + url);
                        // A failed load still shows the reminder: the play view is reused to show
                        // a play icon for video or a no-image icon for a picture.
                        initialized = false;
                        play.setVisibility(View.VISIBLE);
                        int id = remindType.equals("1")
                                ? R.drawable.recently_read_play : R.drawable.recently_read_no_image;
                        play.setImageDrawable(ResourceUtil.getDrawable(id));
                        showRemindNewsWindow(marginBottom);
                        return false;
                    }
                }).into(image);
    }

    /**
     * Loads the tag icon without a listener, so it never affects when the window is shown; an
     * illegal URL leaves the view as it was inflated.
     */
    public final void loadTagImage(String url, HwImageView image, int width, int height) {
        if (Utils.isUrlLegal(url)) {
            RequestBuilder<Drawable> request = Glide
                    .with(HiBoardAppUtils.getInstance().getAppContext()).load(url)
                    .override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_real_time_remind_tag);
            request.apply(ActivityHelper.getImageOption()).into(image);
        }
    }

    /**
     * Implemented by the host to switch to the tab the reminder's news belongs to.
     */
    public interface ClickCallback {
        void onRemindJump(String tabKey);
    }
}
