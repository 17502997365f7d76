/*
 * Floating ad window for a news detail page that shows either an app-market ad (HiAgAdModel, first
 * entry of its app list) or a native PPS ad (HiAdModel). The constructors inflate the layout and
 * wire the close button and the slide animations. bindData then stores the model, builds the
 * report params and fills in the title, description, icon and the matching download button. show
 * and hideFlowView toggle visibility with the animations, keep isShown in step and tell
 * AgdEventDispatcher whether the window is up. After closing, neither of them does anything.
 * Exposure, exposure duration and clicks are reported through ReportManager and
 * AgServerReportHelper.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.AdModelParser;
import com.huawei.intelligent.component.contentservice.AdClickParams;
import com.huawei.intelligent.component.contentservice.AgdEventDispatcher;
import com.huawei.intelligent.component.contentservice.NewsCardEvents;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.TextSizeUtils;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.AgServerReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.NewsDetailAgdFeedsProgressButton;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.HiAdModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.HiAgAdModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.common.utils.FeedbackLogUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.AnimatorHelper;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.PPSNativeView;

import java.util.List;
import java.util.Optional;

import unnamed.LogMessageBuilder;
import unnamed.LogPrinter;

// 新闻资讯的浮窗广告
public class FloatAdLayout extends LinearLayout {

    public ConstraintLayout bgLayout;

    public Context context;

    /**
     * Set only when an app-market ad is bound; the icon click, progress click and initAgAdData
     * paths read it.
     */
    public HiAgAdModel hiAgAdModel;

    public ImageView closeIconView;

    public ImageView adIconView;

    public TextView titleView;

    public TextView descView;

    public TextView adTagView;

    public Animation showAnimation;

    public TranslateAnimation hideAnimation;

    public NewsDetailAgdFeedsProgressButton downloadButton;

    /**
     * Root of the layout inflated into this view; the PPS views are looked up from it on each PPS
     * bind.
     */
    public View inflatedView;

    /**
     * Looked up only when a PPS ad is bound, and then shown in place of downloadButton, which is
     * hidden.
     */
    public PpsIconDownloadButton ppsDownloadButton;

    /**
     * First app entry of the bound app-market ad; hideFlowView reports exposure duration only when
     * it is set.
     */
    public AgAppInfo agAppInfo;

    /**
     * True between show and hideFlowView; show returns early while it is set and hideFlowView
     * returns early while it is clear.
     */
    public boolean isShown;

    /**
     * Once true, show and hideFlowView both return early; nothing in this class sets it back to
     * false.
     */
    public boolean isClosed;

    /**
     * Wall-clock time of the last show, which hideFlowView subtracts from the current time to get
     * how long the ad was on screen.
     */
    public long showTime;

    /**
     * Icon URL read by loadImageRunnable; set from the app info for app-market ads, or from the
     * first image for PPS ads, before the runnable is posted.
     */
    public String imageUrl;

    /**
     * Currently bound ad; null until bindData receives a model. It is reset to null when a PPS ad
     * has no native ad, which makes show and reportExposure return early.
     */
    public NewsModel newsModel = null;

    /**
     * Report params rebuilt on each bindData call and shared by the exposure, click and event
     * reports.
     */
    public AdClickParams reportArgBean;

    public String targetPage;

    /**
     * Read from shared preferences once in initViews and passed as the tab key when an icon click
     * is reported.
     */
    public String dspId;

    public NewsCardEvents.Listener newsCardEventListener;

    /**
     * Found in the inflated layout on the first PPS bind and reused afterwards.
     */
    public PPSNativeView nativeAdView = null;

    public FloatAdLayout(Context context) {
        this(context, null);
    }

    public FloatAdLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatAdLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * newsModel is assigned before initReportBean because that method reads the source and ad ID
     * from it. initReportBean runs before setAgData because setAgData writes click type and
     * display form into the params it creates. A null model leaves all state unchanged.
     */
    public void bindData(NewsModel adModel, ReportArgBean reportArgs) {
        if (adModel == null) {
            return;
        }
        newsModel = adModel;
        targetPage = TargetManager.getInstance().getTargetPage(reportArgs.getTarget());
        initReportBean(reportArgs);
        if (newsModel instanceof HiAgAdModel) {
            setAgData(newsModel);
        } else if (adModel instanceof HiAdModel) {
            setPpsAdData(newsModel);
        }
    }

    private void setAgData(NewsModel adModel) {
        if (!(adModel instanceof HiAgAdModel)) {
            return;
        }
        hiAgAdModel = (HiAgAdModel) adModel;
        // An app-market ad with an empty app list is logged and ignored, leaving agAppInfo as it
        // was and the views unfilled.
        if (hiAgAdModel.getAgAppInfo().size() == 0) {
            LogUtil.i("FloatAgAdLayout", "setHiAgAdModel data error");
            FeedbackLogUtil.startLog("FloatAgAdLayout", "setHiAgAdModel data error");
            return;
        }
        agAppInfo = hiAgAdModel.getAgAppInfo().get(0);
        if (reportArgBean != null) {
            reportArgBean.setAgdClickType(hiAgAdModel.getBundleExtra().getInt("agdClickType"));
            reportArgBean.setDisplayForm(6);
        }
        initAgAdData();
    }

    private void setPpsAdData(NewsModel adModel) {
        if (!(adModel instanceof HiAdModel)) {
            return;
        }
        String strTemplate = String.valueOf(adModel.getTemplate());
        String log = LogMessageBuilder.start("setHiAdModel pps type：").append(strTemplate)
                .toString();
        LogUtil.i("FloatAgAdLayout", log);
        // Without a native ad there is nothing to display, so newsModel is cleared and a later
        // show returns early.
        if (adModel.getNativeAd() == null) {
            String errorLog = LogMessageBuilder.start("setHiAdModel pps data error")
                    .append(strTemplate)
                    .toString();
            LogUtil.i("FloatAgAdLayout", errorLog);
            newsModel = null;
            FeedbackLogUtil.startLog("FloatAgAdLayout", "setHiAgAdModel pps data error");
            return;
        }

        if (nativeAdView == null) {
            nativeAdView = (PPSNativeView) inflatedView.findViewById(R.id.ad_root_layout);
        }
        ppsDownloadButton = inflatedView.findViewById(R.id.btn_pps_download);
        ppsDownloadButton.setNativeAdView(nativeAdView);
        ppsDownloadButton.setVisibility(VISIBLE);
        ppsDownloadButton.setData(adModel);
        // The PPS button takes the place of the app-market progress button, so only one download
        // button is visible.
        downloadButton.setVisibility(GONE);
        bindNativeAdInfo(adModel.getNativeAd());
        prepareNativeAdImage(adModel.getNativeAd());
        // Clicks on the download button and on the native ad view both report an ad click, using
        // the tab key from the report params.
        ppsDownloadButton.setOnClickListener(view -> onPpsClick(view));
        nativeAdView.setOnNativeAdClickListener(v -> onNativeAdClick(v));
    }

    /**
     * App-market models get their display form and show scene set before the report, while PPS
     * models are reported as they are. Nothing is reported when no ad is bound.
     */
    public final void reportExposure() {
        if (newsModel == null) {
            return;
        }
        if (newsModel instanceof HiAgAdModel) {
            HiAgAdModel hiAgAdModel = (HiAgAdModel) newsModel;
            hiAgAdModel.setDisplayForm(6);
            hiAgAdModel.setShowScene(1);
            LogUtil.i("FloatAgAdLayout", "reportExposure :" + hiAgAdModel.getDisplayForm());
        }
        ReportManager.getInstance().reportAdExposure(-1, newsModel, -1, targetPage, reportArgBean);
    }

    public void hideFlowView() {
        if (isClosed || !isShown) {
            return;
        }
        AgdEventDispatcher.getInstance().setFlowShown(false);
        // The hide animation's listener sets GONE only when the animation ends, so the window
        // stays visible while it slides out.
        startAnimation(hideAnimation);
        isShown = false;

        // Exposure duration is sent to the app-market server only for app-market ads that have app
        // info.
        if (agAppInfo == null || !(newsModel instanceof HiAgAdModel)) {
            return;
        }
        // 上报广告曝光时长
        String viewTime = String.valueOf(System.currentTimeMillis() - showTime);
        // Example: shown at 10000 ms and hidden at 13500 ms gives a duration string of "3500".
        AgServerReportHelper.getInstance().reportAgExposureEvent(
                agAppInfo.getShowUrl(), viewTime, "");
    }

    /**
     * Marks the window closed and clears the dispatcher's shown flag, but starts no animation and
     * leaves visibility as it is.
     */
    public void closeFlowView() {
        LogUtil.i("FloatAgAdLayout", "closeFlowAgAdView");
        isClosed = true;

        AgdEventDispatcher.getInstance().setFlowShown(false);
    }

    public void show() {
        // Nothing happens once the window is closed, while it is already shown, or when no ad is
        // bound.
        if (isClosed || isShown || downloadButton == null || newsModel == null) {
            return;
        }

        AgdEventDispatcher.getInstance().setFlowShown(true);
        LogUtil.i("FloatAgAdLayout", "showFlowAgAdView");
        setVisibility(VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(showAnimation);
        startAnimation(animationSet);

        isShown = true;
        // Exposure is reported on every show, so each show and hide cycle yields one exposure
        // report and, for app-market ads, one duration report.
        downloadButton.updateAgdStatus();
        showTime = System.currentTimeMillis();
        reportExposure();
    }

    /**
     * Applies fixed light colors to the background, texts and ad tag whatever the current theme;
     * the close icon and the progress button are skipped when null.
     */
    public void setWebViewDarkStatus() {
        LogUtil.i("FloatAgAdLayout", "setWebViewDarkStatus");
        bgLayout.setBackgroundColor(ResourceUtil.getColor(R.color.color_white));
        titleView.setTextColor(ResourceUtil.getColor(R.color.primaryContentAlpha));
        descView.setTextColor(ResourceUtil.getColor(R.color.color_ag_ad_title_no_night));
        adTagView.setTextColor(ResourceUtil.getColor(R.color.express_detail_default));
        adTagView.setBackground(ResourceUtil.getDrawable(R.drawable.shape_ad_tag_no_night));
        if (closeIconView != null) {
            closeIconView.setImageTintList(ColorStateList.valueOf(OrientationUtil.getResources().getColor(R.color.news_tag)));
        }
        if (downloadButton != null) {
            downloadButton.setWebViewDarkStatus(false);
        }
    }

    /**
     * Removes a pending icon load so loadImageRunnable does not run after the page is torn down;
     * animations and ad views are left untouched.
     */
    public void onDestroy() {
        LogUtil.i("FloatAgAdLayout", "onDestroy");
        adIconView.removeCallbacks(loadImageRunnable);
    }

    private void onPpsClick(View view) {
        ppsDownloadButton.onClick(view);
        ReportManager.getInstance().reportAdClick(newsModel, reportArgBean.getTabKey(),
                targetPage, reportArgBean);
    }

    /**
     * hideFlowView must run before isClosed is set, since it returns early once the window is
     * closed. The close event is then reported with the ad ID and source of the bound ad.
     */
    private void onCloseClick(View view) {
        hideFlowView();
        isClosed = true;
        ReportManager.getInstance()
                .reportAdEvent(getAdId(), getSource(), 503);
    }

    /**
     * A click on the window body of an app-market ad opens the app market for agAppInfo. It also
     * reports the click with dspId as the tab key and sends the click URL to the app-market
     * server.
     */
    private void onIconClick(View view) {
        AdModelParser.jumpToAppMarket(context, agAppInfo);
        ReportManager.getInstance().reportAdClick((NewsModel) hiAgAdModel, dspId, targetPage,
                reportArgBean);
        AgServerReportHelper.getInstance().reportAgClickEvent(
                agAppInfo.getClickUrl(), "icon",
                null);
    }

    private void onNativeAdClick(View view) {
        ReportManager.getInstance().reportAdClick(newsModel, reportArgBean.getTabKey(),
                targetPage, reportArgBean);
    }

    /**
     * Flags the progress button as clicked and, if a card listener is registered, passes it the
     * app-market ad.
     */
    private void onProgressClick(View view) {
        downloadButton.setOnClick(true);
        if (newsCardEventListener != null) {
            newsCardEventListener.onAdClick(hiAgAdModel);
        }
    }

    /**
     * Ad ID used in reports: the slot ID for app-market ads, the ad ID for PPS ads, and null
     * otherwise. The app-market check comes first, so a model matching both types counts as
     * app-market.
     */
    private String getAdId() {
        if (newsModel == null) {
            return null;
        }
        if (newsModel instanceof HiAgAdModel) {
            return ((HiAgAdModel) newsModel).getSlotId();
        }
        if (newsModel instanceof HiAdModel) {
            return ((HiAdModel) newsModel).getAdId();
        }
        return null;
    }

    /**
     * Source value used in reports: 1 for app-market ads, 0 for PPS ads, and -1 when no ad or
     * another model type is bound.
     */
    private int getSource() {
        if (newsModel == null) {
            return -1;
        }
        if (newsModel instanceof HiAgAdModel) {
            return 1;
        }
        if (newsModel instanceof HiAdModel) {
            return 0;
        }
        return -1;
    }

    /**
     * Runs from the constructor, so every view field, both animations and dspId are ready before
     * any bind or show call; the layout is attached to this view.
     */
    public final void initViews() {
        inflatedView = LayoutInflater.from(context).inflate(R.layout.view_ag_ad_floating_window, this, true);
        bgLayout = (ConstraintLayout) inflatedView.findViewById(R.id.cl_bg);
        adIconView = inflatedView.findViewById(R.id.iv_ad_icon);
        titleView = inflatedView.findViewById(R.id.tv_title);
        descView = inflatedView.findViewById(R.id.tv_description);
        adTagView = inflatedView.findViewById(R.id.tv_ad_tag);
        closeIconView = inflatedView.findViewById(R.id.iv_close);
        downloadButton = inflatedView.findViewById(R.id.btn_download);

        downloadButton.setMinimumWidth((int) ResourceUtil.getDimension(R.dimen.ui_64_dp));
        downloadButton.setMinimumHeight((int) ResourceUtil.getDimension(R.dimen.ui_28_dp));

        TextSizeUtils.setTextSize(context, titleView, 16);
        TextSizeUtils.setTextSize(context, descView, 14);

        closeIconView.setOnClickListener(view -> onCloseClick(view));
        hideAnimation = AnimatorHelper.moveToHide();
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Going GONE at the end rather than the start lets the slide-out play before the
                // window disappears.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        showAnimation = AnimatorHelper.moveToShow();
        dspId = SharedPrefsUtils.getStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                HiBoardConstants.HIBOARD_PAKAGENAME, "key_new_dsp_id",
                "");
    }

    /**
     * Needs agAppInfo and hiAgAdModel from setAgData and targetPage from bindData. The slot ID
     * falls back to an empty string when no app-market model is stored. The icon load is posted to
     * the icon view's queue rather than run inline.
     */
    public final void initAgAdData() {
        LogUtil.i("FloatAgAdLayout", "initAgAdData");
        titleView.setText(agAppInfo.getName());
        descView.setText(agAppInfo.getMemo());

        downloadButton.initAgdProgressButton(agAppInfo, 4026665,
                true, true);
        downloadButton.setTargetPage(targetPage);
        downloadButton.setSlotId(Optional.ofNullable(hiAgAdModel)
                .map(HiAgAdModel::getSlotId)
                .orElse(""));
        downloadButton.setOnClickListener(view -> onProgressClick(view));

        imageUrl = agAppInfo.getIcon();
        adIconView.post(loadImageRunnable);
        setOnClickListener(view -> onIconClick(view));
    }

    /**
     * Loads imageUrl into the icon with a loading placeholder and a 12 dp dimension from
     * resources. It stops without loading if the hosting activity is destroyed, and the cast
     * requires the context to be an Activity.
     */
    public final Runnable loadImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (ActivityUtils.isActivityDestroyed((Activity) context)) {
                return;
            }
            ViewUtils.loadImageFromNet(context, imageUrl, adIconView, R.drawable.card_loading_image,
                    (int) context.getResources()
                            .getDimension(R.dimen.ui_12_dp));
        }
    };

    /**
     * Copies the app name and description from the PPS ad's app info; null values keep the current
     * text, and a missing app info changes nothing.
     */
    public final void bindNativeAdInfo(INativeAd nativeAd) {
        final AppInfo appInfo = nativeAd.getAppInfo();
        if (appInfo == null) {
            return;
        }
        String adTitle = appInfo.getAppName();
        if (adTitle != null) {
            titleView.setText(adTitle);
        }
        String adDesc = appInfo.getAppDesc();
        if (adDesc != null) {
            descView.setText(adDesc);
        }
    }

    /**
     * Uses only the first image entry. An empty list, a null entry or an empty URL logs a warning
     * and leaves imageUrl and the icon unchanged.
     */
    public final void prepareNativeAdImage(INativeAd nativeAd) {
        LogUtil.i("FloatAgAdLayout", "prepareNativeAdImage");
        List<ImageInfo> imageInfos = nativeAd.getImageInfos();
        if (imageInfos == null || imageInfos.size() <= 0) {
            LogUtil.w("FloatAgAdLayout", "prepareNativeAdImage imageInfos is null or empty");
            return;
        }
        ImageInfo imageInfo = imageInfos.get(0);
        if (imageInfo == null || TextUtils.isEmpty(imageInfo.getUrl())) {
            LogUtil.w("FloatAgAdLayout",
                    "prepareNativeAdImage imageInfo is null or getUrl return empty");
            return;
        }
        imageUrl = imageInfos.get(0).getUrl();
        LogPrinter.print(LogMessageBuilder.start("prepareNativeAdImage url= "), imageUrl, "FloatAgAdLayout");
        adIconView.post(loadImageRunnable);
    }

    /**
     * Builds fresh params on each bind, so click type and display form from an earlier app-market
     * bind do not carry over. Source and ad ID come from the already stored newsModel, and only
     * the tab key comes from the passed arguments.
     */
    public final void initReportBean(ReportArgBean reportArgBean) {
        this.reportArgBean = new AdClickParams();
        this.reportArgBean.setSource(getSource());
        this.reportArgBean.setAdId(getAdId());
        this.reportArgBean.setTabKey(reportArgBean.getTabKey());
    }

    public AgAppInfo getAgAppInfo() {
        return agAppInfo;
    }

    public HiAgAdModel getHiAgAdModel() {
        return hiAgAdModel;
    }

    public void setNewsCardEventListener(NewsCardEvents.Listener newsCardEventListener) {
        this.newsCardEventListener = newsCardEventListener;
    }
}
