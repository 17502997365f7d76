/*
 * Composite view that shows an ad's download lifecycle through four child views: an idle click
 * view, a progress button, an install button and an open button. parseTypeArray reads the XML
 * attributes first, because initView picks one of three layouts from them. setBaseAd then binds a
 * BaseAd, creates an AdDownloadHandler for ads with promotion purpose 0, sets the texts and
 * registers the static DownloadStateListener with that handler. The handler reports status codes
 * through onStatusChange, which calls one public on* method; each picks the visible child with
 * showButtonVisibility and updates progress and text. Registration is tracked by
 * isStateChangeCallback and undone on detach or rebind.
 */
package com.hihonor.adsdk.base.widget.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.hihonor.adsdk.base.R;
import com.hihonor.adsdk.base.adview.controller.AdViewController;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.appdownload.AdDownloadHandler;
import com.hihonor.adsdk.base.appdownload.AdDownloadInfo;
import com.hihonor.adsdk.base.appdownload.DownloadStatusListener;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.base.dialog.DateFlowTipActivity;
import com.hihonor.adsdk.base.listener.ViewClickListener;
import com.hihonor.adsdk.base.log.HiAdsLog;
import com.hihonor.adsdk.base.report.data.error.ErrorReport;
import com.hihonor.adsdk.base.tools.DensityUtil;
import com.hihonor.adsdk.base.tools.JsonUtil;
import com.hihonor.adsdk.base.tools.NetworkUtil;
import com.hihonor.adsdk.base.utils.ToastUtil;
import com.hihonor.adsdk.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.adsdk.uikit.phone.hwprogressbutton.widget.HwProgressButton;

import java.lang.ref.WeakReference;

@Deprecated
public class DownLoadButton extends RelativeLayout {

    private static final String TAG_LOG = "DownLoadButton";
    /**
     * In dp; converted to px in initView and used only to cap the percentage text width of the
     * default layout.
     */
    private static final int MAX_WIDTH = 96;
    private final Context context;
    private final AdViewController baseViewController;
    /**
     * Last ACTION_DOWN and ACTION_UP positions in this view's coordinates, sent with each click
     * report.
     */
    private final Point downTouchPoint;
    private final Point upTouchPoint;
    /**
     * A single listener object per button, so the same instance is registered and later
     * unregistered with the handler.
     */
    private final DownloadStateListener stateChangeCallback;
    /**
     * Looked up only in the customizable layouts and stays null otherwise, so each use is guarded
     * by supportCustomization.
     */
    private HwButton downloadClick;
    private HwProgressButton downloadButton;
    private HwButton installButton;
    private HwButton openButton;
    /**
     * Set false by onInstalling and true again by onStatusNone, onInstallFail and
     * onInstallSuccess; while false, dispatchTouchEvent consumes every touch.
     */
    private boolean installButtonEnable = true;
    private String downloadText;
    private String showMoreText;
    private int idleTextColor = Color.WHITE;
    private AdDownloadHandler adDIHandler;
    private int adScene;
    private BaseAd mBaseAd;
    private AdListener mAdListener;
    /**
     * True while stateChangeCallback is registered with adDIHandler; it prevents a double register
     * or unregister.
     */
    private boolean isStateChangeCallback = false;
    /**
     * When false, reportAdClick neither reports to the controller nor calls onAdClicked, but the
     * click still goes on to the handler.
     */
    private boolean isReportAdClickEvent = true;
    private boolean isSmallButton = false;
    private boolean isLight = true;
    private boolean supportCustomization = false;

    /** The state of the download progress button: the list's ad pages read it for the click area. */
    public int getState() {
        return downloadButton.getState();
    }

    public DownLoadButton(Context context) {
        this(context, null);
    }

    public DownLoadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        downTouchPoint = new Point();
        upTouchPoint = new Point();
        stateChangeCallback = new DownloadStateListener(this);
        // parseTypeArray must run before initView, because supportCustomization, isSmallButton and
        // isLight decide which layout is inflated, and downloadText decides whether the default
        // string is used.
        parseTypeArray(context, attrs);
        initView(context);
        baseViewController = new AdViewController(context);
        setTag(R.id.ad_common_click_type_tag, Integer.valueOf(1));
    }

    private void initView(Context context) {
        View rootView;
        HiAdsLog.i(TAG_LOG, "initView#supportCustomization: "
                + supportCustomization + ", isSmallButton: " + isSmallButton + ", isLight: " + isLight);
        // Null when no attrs were given or the attribute was absent; it then falls back to the
        // install string resource.
        if (downloadText == null) {
            downloadText = context.getResources().getString(R.string.ads_download_botton_install);
        }
        if (supportCustomization) {
            if (isSmallButton) {
                if (isLight) {
                    rootView = LayoutInflater.from(context).inflate(
                        R.layout.honor_ads_download_button_small_light, this);
                } else {
                    rootView = LayoutInflater.from(context).inflate(
                        R.layout.honor_ads_download_button_small_default, this);
                }
            } else {
                rootView = LayoutInflater.from(context).inflate(R.layout.honor_ads_download_button_big, this);
            }
            downloadClick = rootView.findViewById(R.id.ad_download_click);
            downloadClick.setOnClickListener(new ViewClickListener(this::onDownloadAndInstallClick));
            // Color.WHITE is 0xFFFFFFFF, which is -1 as an int, so a white color, including the
            // default, skips this call and keeps the layout's own text color.
            if (idleTextColor != -1) {
                downloadClick.setTextColor(idleTextColor);
            }
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.honor_ads_download_button, this);
        }
        downloadButton = rootView.findViewById(R.id.ad_download_button);
        installButton = rootView.findViewById(R.id.ad_install_button);
        openButton = rootView.findViewById(R.id.ad_open_button);
        // Only the default layout caps the percentage text: MAX_WIDTH of 96 dp becomes 96 ×
        // density px, e.g. 288 px at density 3.
        if (!supportCustomization) {
            downloadButton.getPercentage().setMaxWidth(DensityUtil.dp2px(MAX_WIDTH));
        }

        // The click view, progress button and install button share onDownloadAndInstallClick; only
        // the open button skips the network check.
        downloadButton.setOnClickListener(new ViewClickListener(this::onDownloadAndInstallClick));
        installButton.setOnClickListener(new ViewClickListener(this::onDownloadAndInstallClick));
        openButton.setOnClickListener(new ViewClickListener(this::onOpenClick));
    }

    private void onDownloadAndInstallClick(View view) {
        // Until setBaseAd has bound an ad, these clicks are ignored.
        if (mBaseAd == null) {
            HiAdsLog.i(TAG_LOG, "onDownloadAndInstallClick: baseAd is null");
            return;
        }
        // setBaseAd returns before creating a handler for a non-zero promotion purpose, so these
        // clicks go to the view controller instead.
        if (mBaseAd.getPromotionPurpose() != 0) {
            triggerClick(view);
            return;
        }
        // The click is reported before the network check, so it counts even when the tip is shown
        // instead of the handler being called.
        reportAdClick();

        int currentState = downloadButton.getState();
        boolean isWifi = NetworkUtil.isWifi(view.getContext());
        int networkType = NetworkUtil.getNetworkType(view.getContext());
        HiAdsLog.i(TAG_LOG, "onDownloadAndInstallClick state: "
                + currentState + ", InstallPkgType: " + mBaseAd.getInstallPkgType()
                + ", isWifi: " + isWifi + ", NetworkType: " + networkType);
        // The tip is shown only when all four hold: progress state not 1, install package type 0,
        // not on Wi-Fi, and network type not 0. For example, state 0 and type 0 on a non-Wi-Fi
        // network with a non-zero type shows the tip; the same on Wi-Fi, or in state 1, goes
        // straight to the handler.
        if (currentState != 1 && mBaseAd.getInstallPkgType() == 0 && !isWifi
                && networkType != 0) {
            onNoWifi();
        } else {
            adDIHandler.onClick(stateChangeCallback, adScene);
        }
    }

    private void onOpenClick(View view) {
        reportAdClick();
        // No promotion-purpose or network check here; adDIHandler exists only after setBaseAd has
        // bound an ad with promotion purpose 0.
        adDIHandler.onClick(stateChangeCallback, adScene);
    }

    private void parseTypeArray(Context context, AttributeSet attrs) {
        if (attrs == null) {
            HiAdsLog.w(TAG_LOG, "Attribute Set is null");
            return;
        }
        // The finally block recycles the TypedArray even when a read throws; fields read before
        // the failure keep their new values, and the rest keep their defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownLoadButton);
        try {
            supportCustomization = typedArray.getBoolean(R.styleable.
                    DownLoadButton_ads_support_customization, supportCustomization);
            isSmallButton = typedArray.getBoolean(R.styleable.DownLoadButton_ads_button_small, isSmallButton);
            isLight = typedArray.getBoolean(R.styleable.DownLoadButton_ads_button_light, isLight);
            // getString gives null when the attribute is absent, and initView then replaces null
            // with the default string.
            downloadText = typedArray.getString(R.styleable.DownLoadButton_ads_idle_text);
            idleTextColor = typedArray.getColor(R.styleable.DownLoadButton_ads_idle_text_color, Color.WHITE);
        } catch (Exception e) {
            HiAdsLog.w(TAG_LOG,
                    "parseTypeArray, Parse downloadButton view attribute exception!, Exception: " + e.getMessage());
        } finally {
            typedArray.recycle();
        }
    }

    // Records touch points for click reporting; swallows touches while an install is running.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downTouchPoint.set((int) event.getX(), (int) event.getY());
        } else if (action == MotionEvent.ACTION_UP) {
            upTouchPoint.set((int) event.getX(), (int) event.getY());
        }
        // Points are recorded before this check, so they still update while touches are swallowed;
        // returning true keeps the event from the child buttons.
        if (!installButtonEnable) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach; does nothing if setBaseAd already registered or no
        // handler exists yet.
        setStateChangeCallback();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters so the handler stops calling into a detached view; clearing the flag lets
        // onAttachedToWindow register again.
        if (adDIHandler != null && isStateChangeCallback) {
            isStateChangeCallback = false;
            HiAdsLog.i(TAG_LOG, "remove stateChangeCallback" + toString());
            adDIHandler.unregister(stateChangeCallback);
        }
    }

    /**
     * Reached through the listener, which is registered only after an ad is bound, so mBaseAd is
     * set here.
     */
    public void onStatusNone() {
        showButtonVisibility(0);
        downloadButton.resetUpdate();
        downloadButton.setProgress(0);
        installButtonEnable = true;
        if (mBaseAd.getInstallPkgType() == 0) {
            setIdleText(downloadText);
        } else {
            // Calls the progress button directly, unlike setTryOrResumeText, so the custom click
            // view keeps its previous text.
            downloadButton.setIdleText(context.getResources().getString(R.string.ads_download_button_recover));
        }

        downloadButton.setPauseText(context.getResources().getString(R.string.ads_download_button_resume));
    }

    public void onStartOrContinueDownLoad() {
        showButtonVisibility(1);
        downloadButton.incrementProgressBy(0);
    }

    public void onDownloading(int progress) {
        showButtonVisibility(1);
        // Increments by the difference first, then sets the absolute value: from 30 to progress 45
        // it increments by 15 and then sets 45; a lower value such as 20 gives -10.
        downloadButton.incrementProgressBy(progress - downloadButton.getProgress());
        downloadButton.setProgress(progress);
    }

    public void onInstalling() {
        showButtonVisibility(2);
        installButtonEnable = false;
        installButton.setText(context.getResources().getString(R.string.ads_download_button_installing));
        // The install text color depends on the theme; both values have the same 0x61 alpha and
        // differ only in RGB.
        int btTxtColor = DensityUtil.isLightTheme() ? 0x61256FFF : 0x613D7FFF;
        installButton.setTextColor(btTxtColor);
    }

    public void onDownloadPaused(int progress) {
        // Progress is synced only in button states 0 and 2; in any other state the bar keeps its
        // value and only the pause text and stop apply.
        if (downloadButton.getState() == 0) {
            downloadButton.incrementProgressBy(0);
            downloadButton.incrementProgressBy(progress - downloadButton.getProgress());
            downloadButton.setProgress(progress);
        }
        if (downloadButton.getState() == 2) {
            downloadButton.incrementProgressBy(progress - downloadButton.getProgress());
            downloadButton.setProgress(progress);
        }

        showButtonVisibility(1);
        downloadButton.setPauseText(context.getResources().getString(R.string.ads_download_button_resume));
        downloadButton.stop();
    }

    public void onDownloadFail() {
        showButtonVisibility(0);
        downloadButton.stop();
        downloadButton.resetUpdate();
        setTryOrResumeText(context.getResources().getString(R.string.ads_try_again));
    }

    public void onDownloadSuccess() {
        showButtonVisibility(2);
        downloadButton.stop();
        downloadButton.resetUpdate();
    }

    public void onInstallFail() {
        showButtonVisibility(0);
        downloadButton.stop();
        downloadButton.resetUpdate();
        setTryOrResumeText(context.getResources().getString(R.string.ads_try_again));
        installButtonEnable = true;
    }

    public void onInstallSuccess() {
        showButtonVisibility(3);
        installButtonEnable = true;
        openButton.setText(context.getResources().getString(R.string.ads_download_button_open));
    }

    private void setStateChangeCallback() {
        // The handler check comes first, so mBaseAd is read only after setBaseAd has created a
        // handler for a bound ad; only ads with promotion purpose 0 register.
        if (adDIHandler != null && !isStateChangeCallback && mBaseAd.getPromotionPurpose() == 0) {
            isStateChangeCallback = true;
            HiAdsLog.i(TAG_LOG, "add stateChangeCallback" + toString());
            adDIHandler.register(stateChangeCallback, adScene);
        }
    }

    public void onNoWifi() {
        // Hands the ad and scene to DateFlowTipActivity.showTip instead of calling the handler.
        DateFlowTipActivity.showTip(mBaseAd, adScene);
    }

    public void onStartInstall() {
        showButtonVisibility(2);
    }

    private void triggerClick(View view) {
        reportAdClick();
        // Used for ads whose promotion purpose is not 0; these ads have no download handler.
        baseViewController.handleDownloadClick();
    }

    private void reportAdClick() {
        HiAdsLog.i(TAG_LOG, "call reportAdClick. isReportAdClickEvent = " + isReportAdClickEvent);
        if (!isReportAdClickEvent) {
            return;
        }
        // Sends both touch points with click type 1, the same value the constructor stores in the
        // view's click-type tag.
        baseViewController.reportClick(downTouchPoint, upTouchPoint, 1);
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    /**
     * 注册广告数据
     *
     * @param ad 广告数据
     */
    public void setBaseAd(Object ad) {
        // Uses scene 1 by default.
        setBaseAd(ad, 1);
    }

    public void setBaseAd(Object adObj, int scene) {
        // A wrong type or null reports error 30067 with the object as JSON, or a single space for
        // null, and leaves the current ad and registration as they were.
        if (!(adObj instanceof BaseAd)) {
            String msg = "ad view set BaseAd fail.";
            String params = adObj == null ? " " : JsonUtil.toJson(adObj);
            String errorMsg = String.format("method: DownloadButton setBaseAd,msg:%s, baseAd gson is:%s",
                    msg, params);
            ErrorReport report = new ErrorReport(30067, errorMsg);
            report.report();
            return;
        }
        // Drops the registration for the previous ad before rebinding, so its handler no longer
        // drives this view.
        if (adDIHandler != null && isStateChangeCallback) {
            isStateChangeCallback = false;
            HiAdsLog.i(TAG_LOG, "remove stateChangeCallback" + toString());
            adDIHandler.unregister(stateChangeCallback);
        }
        this.mBaseAd = (BaseAd) adObj;
        this.adScene = scene;
        baseViewController.bindAd(mBaseAd);
        this.mAdListener = mBaseAd.getAdListener();
        // Ads with a non-zero promotion purpose show the idle view with the view-more text and
        // return before any handler is created or listener registered.
        if (mBaseAd.getPromotionPurpose() != 0) {
            HiAdsLog.i(TAG_LOG, "checkAdValidity ad Non-App Promotion (Download)");
            showButtonVisibility(0);
            downloadButton.resetUpdate();
            downloadButton.setProgress(0);
            setShowMoreText(context.getResources().getString(R.string.ads_click_view));
            return;
        }
        adDIHandler = AdDownloadHandler.create(mBaseAd);

        // mBaseAd is set above, before these calls, because the text setters return early when
        // there is no ad.
        if (mBaseAd.getInstallPkgType() == 0) {
            setIdleText(downloadText);
        } else {
            setTryOrResumeText(context.getResources().getString(R.string.ads_download_button_recover));
        }
        downloadButton.setPauseText(context.getResources().getString(R.string.ads_download_button_resume));

        // Registers right away whether or not the view is attached; the flag then stops
        // onAttachedToWindow from registering twice.
        setStateChangeCallback();
    }

    public void onDownloadWait(int progress) {
        HiAdsLog.i(TAG_LOG, "onDownloadWait");
        // Only pkgType 2 shows a stopped bar with the wait text; any other package type is handled
        // as a download in progress at the given progress.
        if (mBaseAd != null && mBaseAd.getPkgType() == 2) {
            HiAdsLog.i(TAG_LOG, "onDownloadWait pkgType is honor market");
            // Progress is changed only while it is still 0; a partly filled bar keeps its value
            // while waiting.
            if (downloadButton.getProgress() == 0) {
                downloadButton.incrementProgressBy(0);
                downloadButton.setProgress(0);
            }
            showButtonVisibility(1);
            downloadButton.setPauseText(context.getResources().getString(R.string.ads_wait));
            downloadButton.stop();
        } else {
            HiAdsLog.i(TAG_LOG, "onDownloadWait pkgType is not honor market");
            onDownloading(progress);
        }
    }

    /**
     * 设置空闲状态文字
     *
     * @param idleText 文字
     */
    public void setIdleText(String idleText) {
        // The text is stored even when it is not shown, so a later setBaseAd applies it.
        this.downloadText = idleText;
        // Idle text applies only to ads with promotion purpose 0; setShowMoreText covers the other
        // ads.
        if (mBaseAd == null || mBaseAd.getPromotionPurpose() != 0) {
            return;
        }
        downloadButton.setIdleText(downloadText);
        if (supportCustomization) {
            downloadClick.setText(downloadText);
        }
    }

    /**
     * 设置空闲状态的字体颜色
     *
     * @param color 参考{@link android.graphics.Color }
     */
    public void setIdleTextColor(int color) {
        // Without the customizable layout there is no click view, so the call does nothing.
        if (supportCustomization) {
            this.downloadClick.setTextColor(color);
        }
    }

    /**
     * 设置看更多按钮文案
     *
     * @param text 文字
     */
    public void setShowMoreText(String text) {
        this.showMoreText = text;
        // The reverse of setIdleText: only ads with a non-zero promotion purpose show this text.
        if (mBaseAd == null || mBaseAd.getPromotionPurpose() == 0) {
            return;
        }
        downloadButton.setIdleText(showMoreText);
        if (supportCustomization) {
            downloadClick.setText(showMoreText);
        }
    }

    private void setTryOrResumeText(String text) {
        // Same guard as setIdleText, but the text is not stored, so a later setBaseAd goes back to
        // the idle text.
        if (mBaseAd == null || mBaseAd.getPromotionPurpose() != 0) {
            return;
        }
        downloadButton.setIdleText(text);
        if (supportCustomization) {
            downloadClick.setText(text);
        }
    }

    /**
     * 是否需要上报点击事件
     *
     * @param isReportAdClickEvent is report click event
     */
    public void setReportAdClickEvent(boolean isReportAdClickEvent) {
        this.isReportAdClickEvent = isReportAdClickEvent;
    }

    // 0: idle, 1: downloading, 2: install, 3: open
    public void showButtonVisibility(int button) {
        if (supportCustomization) {
            downloadClick.setVisibility(button == 0 ? VISIBLE : GONE);
            downloadButton.setVisibility(button == 1 ? VISIBLE : GONE);
        } else {
            // The default layout has no separate click view, so the progress button covers both
            // idle (0) and downloading (1).
            downloadButton.setVisibility(button == 1 || button == 0 ? VISIBLE : GONE);
        }

        // A value outside 0 to 3 hides the install and open buttons, and with the customizable
        // layout it hides every child.
        installButton.setVisibility(button == 2 ? VISIBLE : GONE);
        openButton.setVisibility(button == 3 ? VISIBLE : GONE);
    }

    /**
     * Holds the button through a WeakReference, so a registered listener does not keep the view
     * reachable; once the view is collected, status updates are dropped.
     */
    public static class DownloadStateListener implements DownloadStatusListener {
        public WeakReference<DownLoadButton> buttonRef;

        public DownloadStateListener(DownLoadButton buttonRef) {
            this.buttonRef = new WeakReference<>(buttonRef);
        }

        private DownLoadButton getButton() {
            return buttonRef != null ? buttonRef.get() : null;
        }

        @Override
        public void onDownloadStartSuccess(int appMarketVersionCode, String appMarketTraceId) {
        }

        @Override
        public void onDownloadStartFail(int appMarketVersionCode, String appMarketTraceId) {
            HiAdsLog.i(TAG_LOG,
                    "onStartDownloadFail: " + appMarketVersionCode + ", " + appMarketTraceId);
            // Throttled through ToastUtil to one toast per second, a limit shared with the
            // install-fail toast.
            ToastUtil.showOnlyShortToast(R.string.ads_download_fail);
        }

        @Override
        public void onInstallStartSuccess(int appMarketVersionCode, String appMarketTraceId) {
        }

        @Override
        public void onInstallStartFail(int appMarketVersionCode, String appMarketTraceId) {
            HiAdsLog.i(TAG_LOG,
                    "onStartInstallFail: " + appMarketVersionCode + ", " + appMarketTraceId);
            ToastUtil.showOnlyShortToast(R.string.ads_install_fail);
        }

        @Override
        public void onError(int code, String msg) {
        }

        @Override
        public void onStatusChange(AdDownloadInfo adDIInfo) {
            if (adDIInfo == null) {
                HiAdsLog.i(TAG_LOG, "onStatusChange: adDIInfo is null");
                return;
            }
            DownLoadButton downLoadButton = getButton();
            if (downLoadButton == null) {
                HiAdsLog.i(TAG_LOG, "onStatusChange: downLoadButton is null");
                return;
            }
            HiAdsLog.i(TAG_LOG,
                    "adDIInfo status: " + adDIInfo.getStatus()
                            + ", adDIInfo progress: " + adDIInfo.getProgress()
                            + ", AppPackage: " + adDIInfo.getPackageName());
            // Maps handler status codes to view updates: -1 and 2008 both reset to idle, 2012 and
            // 2100 both show the open button, and 2010 and unknown codes change nothing.
            switch (adDIInfo.getStatus()) {
                case -1:
                    downLoadButton.onStatusNone();
                    break;
                case 2003:
                    downLoadButton.onStartOrContinueDownLoad();
                    break;
                case 2004:
                    downLoadButton.onDownloading(adDIInfo.getProgress());
                    break;
                case 2005:
                    downLoadButton.onDownloadSuccess();
                    break;
                case 2006:
                    downLoadButton.onDownloadFail();
                    break;
                case 2007:
                    downLoadButton.onDownloadPaused(adDIInfo.getProgress());
                    break;
                case 2008:
                    downLoadButton.onStatusNone();
                    break;
                case 2009:
                    downLoadButton.onDownloadWait(adDIInfo.getProgress());
                    break;
                case 2010:
                    break;
                case 2011:
                    downLoadButton.onInstalling();
                    break;
                case 2012:
                    downLoadButton.onInstallSuccess();
                    break;
                case 2013:
                    downLoadButton.onInstallFail();
                    break;
                case 2100:
                    downLoadButton.onInstallSuccess();
                    break;
                default:
                    break;
            }
        }
    }
}
