/*
 * A RelativeLayout that shows a paged banner: an HwViewPager with a dots indicator that can
 * auto-play. It holds either one default head image or native ads, one chosen per ad slot.
 * setDataType picks the mode. For ads, loading goes to the network through
 * IntellIgentNativeAdLoader, whose AdLoadListener later calls showBannerData; offline it goes to
 * two preference entries, the serialized ad map and the per-slot show info. showBannerData picks
 * one valid ad per slot and saves the show info. It then reports the result to the LoadedListener
 * and binds the adapter on the UI thread. Page changes and reportActivityExpose send E001 exposure
 * events.
 */
package com.huawei.intelligent.component.agcardservice.view.customize;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.agcardservice.CacheInfoListType;
import com.huawei.intelligent.component.agcardservice.AdUtils;
import com.huawei.intelligent.component.agcardservice.AgAppDataManager2;
import com.huawei.intelligent.component.agcardservice.AgAppCache;
import com.huawei.intelligent.component.agcardservice.AgViewStyler;
import com.huawei.intelligent.component.agcardservice.BannerAdapter;
import com.huawei.intelligent.component.agcardservice.PpsBannerAdapter;
import com.huawei.intelligent.component.agcardservice.DefaultBannerAdapter;
import com.huawei.intelligent.component.agcardservice.PpsBannerCacheInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.CardHeadImg;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.hiad.IntellIgentNativeAdLoader;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.GsonUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import unnamed.LogFormatter;
import unnamed.PreferenceStore;

@Keep
public class AgAppBannerView
        extends RelativeLayout
{
    /**
     * Device type passed to loadAds on tablets; AD_DEVICE_TYPE_PHONE is used otherwise.
     */
    public static final int AD_DEVICE_TYPE_PAD = 5;

    public static final int AD_DEVICE_TYPE_PHONE = 4;

    /**
     * Values of mDataType: DATA_TYPE_DEFAULT shows the fixed head image, and any other value takes
     * the ad path.
     */
    public static final int DATA_TYPE_AD_BANNER = 1;

    public static final int DATA_TYPE_DEFAULT = 0;

    public static final int NUMBER_ZERO = 0;

    /**
     * Height-to-width ratio of the banner, applied in setBannerLayoutHeight.
     */
    public static final float PERCENTAGE = 0.562f;

    public static final String TAG = "AgAppBannerView";

    /**
     * Replaced by setDataType with a DefaultBannerAdapter or PpsBannerAdapter; showBannerData
     * forces a PpsBannerAdapter.
     */
    public BannerAdapter mBannerAdapter;

    /**
     * One ad per slot, in slot order; index i matches index i of mPpsBannerCacheInfoList once
     * saveCacheDataForOffLine has run.
     */
    public List<INativeAd> mBannerAdList = new ArrayList<>();

    public List<CardHeadImg> mBannerFixList = new ArrayList<>();

    public View mBannerLayout;

    public HwViewPager mBannerViewPager;

    public Context mContext;

    /**
     * Last page an exposure was counted for, so reselecting the same page does not report again;
     * setDataType resets it to 0.
     */
    public int mCurrentExposPosition;

    public int mDataType;

    public HwDotsPageIndicator mDotsPageIndicator;

    /**
     * True when loading starts through loadPpsBanner and false on the setDataType cache route;
     * passed as isFromNetwork on success.
     */
    public boolean mIdFromNetwork;

    /**
     * Receives every load outcome through notifyLoadResult; it is replaced each time
     * loadPpsBannerProcess runs.
     */
    public LoadedListener mPpsNativeLoadedListener;

    /**
     * Slot id, task id and ad info for each shown ad, read by reportPPSBannerExpose and handed to
     * the PpsBannerAdapter.
     */
    public ArrayList<PpsBannerCacheInfo> mPpsBannerCacheInfoList = new ArrayList<>();

    /**
     * Slot ids from AdUtils.getAdIds, refreshed by initPpsBanner; AdLoadListener orders results by
     * them.
     */
    public String[] mIdArray;

    /**
     * Rebuilt by initPpsBanner on every load, each time with a new AdLoadListener.
     */
    public IntellIgentNativeAdLoader adLoader;

    public AgAppBannerView(Context context) {
        super(context);
        init(context);
    }

    public AgAppBannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public AgAppBannerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    /**
     * Portrait on a phone that is not an expanded device gives full-width pages with the dots
     * shown. Otherwise the dots are hidden and padding is set after layout, so neighbouring pages
     * show beside the current one.
     */
    public void adaptBannerStyle() {
        if (mBannerViewPager == null) return;

        mBannerViewPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // setBannerLayoutHeight is called with getBannerWidth here, so the banner is sized from
        // the column width, not the full screen.
        boolean isVertical = ScreenUiUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;
        if (isVertical && !DeviceManagerUtils.isTahitiExpand() && !DeviceManagerUtils.isTablet()) {
            mDotsPageIndicator.setVisibility(View.VISIBLE);
            setBannerLayoutHeight(getBannerWidth());
            mBannerViewPager.setClipToPadding(true);
            mBannerViewPager.setPadding(0, 0, 0, 0);
            return;
        }

        mDotsPageIndicator.setVisibility(View.GONE);
        ViewTreeObserver observer = mBannerViewPager.getViewTreeObserver();
        if (observer == null) {
            LogUtil.w(TAG, "adaptBannerStyle viewTreeObserver is null");
            return;
        }

        // Padding needs a laid-out pager, so it is computed in a global layout callback instead of
        // right away.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                int bannerWidth = getBannerWidth();
                int dimen = ResourceUtil.getDimensionPixelSize(R.dimen.ui_12_dp);
                // Example: screen 1080px, banner 504px, 12dp = 36px gives right padding 540 and
                // left padding 36; with clipToPadding false, the next page shows in the right
                // padding.
                int padding = screenWidth - bannerWidth - dimen;
                // A negative result returns with the listener still registered, so it is tried
                // again on the next layout pass.
                if (padding < 0) return;

                setBannerLayoutHeight(bannerWidth);
                mBannerViewPager.setClipToPadding(false);
                mBannerViewPager.setPadding(dimen, 0, padding, 0);
                // Removed after the first successful pass so the padding is set only once per
                // registration.
                mBannerViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Listener calls can start on pool threads such as AdLoadListener's, so delivery is moved to
     * the UI thread.
     */
    final void bannerViewCallBackOnUiThread(boolean isSuccess, boolean fromNetwork, String code) {
        ViewUtils.runOnUiThread(() -> notifyLoadResult(isSuccess, fromNetwork, code));
    }

    private int getBannerWidth() {
        int ags = AgViewStyler.getColumnCount(mContext);
        // Example: 1080px screen at density 3, 24dp = 72px, 2 columns gives (1080 - 72) / 2 =
        // 504px.
        return (mContext.getResources().getDisplayMetrics().widthPixels - ScreenUiUtils.dp2px(mContext, 24.0f)) / ags;
    }

    private void init(Context context) {
        LogUtil.i(TAG, "init");
        mContext = context;
        // attachToRoot is true, so the inflated children sit in this layout before initBanner
        // looks them up.
        LayoutInflater.from(context).inflate(R.layout.view_app_banner_view_layout, this, true);
        initBanner();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initBanner() {
        mBannerViewPager = findViewById(R.id.ag_app_banner_viewpager);
        mBannerLayout = findViewById(R.id.ag_app_banner_layout);
        mDotsPageIndicator = findViewById(R.id.ag_app_banner_dot_indicator);

        // Auto-play pauses while the finger is down or moving and resumes on lift. Returning false
        // leaves the touch to the pager, so swiping still works.
        mBannerViewPager.setOnTouchListener((view, ev) -> {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mDotsPageIndicator.stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
                mDotsPageIndicator.startAutoPlay();
                break;
            default:
                break;
            }
            return false;
        });
        mDotsPageIndicator.setOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Counts an exposure only when the position passes the range check, the pager is at
            // least half on screen, and the page differs from the last one counted.
            public void onPageSelected(int position) {
                int dataCount = mBannerAdList.size();
                if (position < 0 || position > dataCount) return;
                if (!ScreenUiUtils.isViewShowing(mBannerViewPager, 0.5f)) return;

                if (mCurrentExposPosition != position) {
                    if (mDataType == DATA_TYPE_DEFAULT) {
                        reportDefaultBannerExpose();
                    } else {
                        // Ad pages report with the selected position, which reportPPSBannerExpose
                        // bounds-checks against both parallel lists.
                        reportPPSBannerExpose(position);
                    }
                }
                mCurrentExposPosition = position;
            }
        });
    }

    /**
     * getLocalVisibleRect fills rect in the view's own coordinates; the check only looks at
     * rect.top, not its boolean result.
     */
    private boolean isViewVisible(View view) {
        if (view == null) return false;

        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return rect.top >= 0;
    }

    /**
     * Each call re-creates the loader, so slot ids are fetched fresh. Online with ids, the load is
     * asynchronous and ends in AdLoadListener. Offline, the banner is rebuilt from the two
     * preference entries.
     */
    private void loadPpsBannerProcess(LoadedListener loadedListener) {
        initPpsBanner();
        mPpsNativeLoadedListener = loadedListener;
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            if (mIdArray.length == 0) {
                LogUtil.i(TAG, "loadPpsBannerProcess, mIdArray is Empty,call callback with false");
                // No slot ids means nothing can be requested, so failure is reported with an empty
                // code.
                bannerViewCallBackOnUiThread(false, false, "");
                return;
            }
            LogUtil.i(TAG, "loadPpsBannerProcess, load from cloud");
            IntellIgentNativeAdLoader intellIgentNativeAdLoader = adLoader;
            int adType = DeviceManagerUtils.isTablet()
                    ? AD_DEVICE_TYPE_PAD
                    : AD_DEVICE_TYPE_PHONE;
            // The second argument to loadAds is passed as false.
            intellIgentNativeAdLoader.loadAds(adType, false);
            return;
        }

        LogUtil.i(TAG, "loadPpsBannerProcess, load from cache");
        LinkedHashMap<String, List<INativeAd>> bannerAdsMap = new LinkedHashMap<>();
        String bannerString = PreferenceStore.getString("ag_app_banner", "key_ag_app_banner", "");
        if (TextUtils.isEmpty(bannerString)) {
            LogUtil.i(TAG, "loadPpsBannerProcess, loadPpsBannerProcess(),load cache fail...");
            // A null code marks a failure that has no ad-service error code.
            bannerViewCallBackOnUiThread(false, false, null);
            return;
        }

        // parseAdCache fills bannerAdsMap from the string that AdLoadListener stored.
        AdUtils.parseAdCache(bannerAdsMap, bannerString);
        ArrayList<PpsBannerCacheInfo> cacheInfoList = new ArrayList<>();
        String cacheInfoString = PreferenceStore.getString("ag_app_banner", "key_ag_app_banner_show_info", "");
        if (!TextUtils.isEmpty(cacheInfoString)) {
            // CacheInfoListType supplies the generic list type, so fastjson builds
            // PpsBannerCacheInfo elements.
            TypeReference typeReference = new CacheInfoListType();
            Feature[] features = new Feature[0];
            TimeZone timeZone = JSON.defaultTimeZone;
            cacheInfoList.addAll((ArrayList) JSON.parseObject(cacheInfoString, typeReference.getType(),
                    ParserConfig.global, JSON.DEFAULT_PARSER_FEATURE, features));
        }
        mPpsBannerCacheInfoList = cacheInfoList;
        // Both cached collections must be non-empty, since exposure reporting indexes the ad list
        // and the show-info list together.
        if (bannerAdsMap.isEmpty() || mPpsBannerCacheInfoList.size() == 0) {
            LogUtil.i(TAG, "loadPpsBannerProcess, load cache fail...");
            bannerViewCallBackOnUiThread(false, false, null);
            return;
        }
        ViewUtils.runOnUiThread(() -> showBannerData(bannerAdsMap));
    }

    private void notifyLoadResult(boolean isSuccess, boolean isFromNetwork, String retCode) {
        if (mPpsNativeLoadedListener != null) {
            mPpsNativeLoadedListener.onLoadResult(isSuccess, isFromNetwork, retCode);
        }
    }

    /**
     * Binds the prepared ads and shows the banner. If some slot had only expired ads, others are
     * still shown, and the network is up, a reload starts. Its logging-only listener also replaces
     * mPpsNativeLoadedListener.
     */
    private void onAdsRefreshed(boolean isRefresh) {
        setPpsBannerAdapterData();
        mBannerLayout.setVisibility(View.VISIBLE);
        if (isRefresh && mBannerAdList.size() > 0 && NetworkUtils.isNetworkAvailable(mContext)) {
            LogUtil.i(TAG, "Some Ads Expired");
            loadPpsBanner((isSuccess, isFromNetwork, retCode) ->
                    LogUtil.i(TAG, "ad is expire load:" + isSuccess));
        }
    }

    /**
     * Called at the start of every loadPpsBannerProcess, so slot ids, loader and listener are
     * replaced before each load.
     */
    private void initPpsBanner() {
        LogUtil.i(TAG, "initPpsBanner");
        mIdArray = AdUtils.getAdIds();
        LogUtil.i(TAG, "Id Array : " + Arrays.toString(mIdArray));
        adLoader = new IntellIgentNativeAdLoader(getContext(), mIdArray);
        adLoader.enableDirectReturnVideoAd(true);
        // Ad results come back through this listener and are passed to showBannerData off the UI
        // thread.
        adLoader.setListener(new AdLoadListener(this));
    }

    // Picks one valid ad per slot; returns true if any slot had only expired ads.
    private boolean prepareDataList(Map<String, List<INativeAd>> bannerAdsMap) {
        // Example: slot A with two valid ads, slot B whose only ad expired, slot C empty gives one
        // ad from A, posIdList [A], and true. A null or empty slot is skipped without asking for a
        // refresh.
        mBannerAdList.clear();
        ArrayList<String> posIdList = new ArrayList<>();
        boolean needRefresh = false;
        for (String posId : bannerAdsMap.keySet()) {
            List<INativeAd> adList = bannerAdsMap.get(posId);
            if (adList != null && !adList.isEmpty()) {
                ArrayList<INativeAd> validAdList = new ArrayList<>();
                AdUtils.filterValidAds(adList, validAdList);
                if (validAdList.size() == 0) {
                    LogUtil.i(TAG, "curAdList.size() == 0 && needRefreshSingle");
                    needRefresh = true;
                    continue;
                }
                // One valid ad per slot is picked at random, so the banner can differ between
                // loads of the same data.
                int index = new SecureRandom().nextInt(validAdList.size());
                posIdList.add(posId);
                mBannerAdList.add(validAdList.get(index));
            }
        }
        // posIdList grows together with mBannerAdList, which keeps the two lists index-aligned for
        // saveCacheDataForOffLine.
        saveCacheDataForOffLine(posIdList);
        return needRefresh;
    }

    /**
     * Default mode always reports the same fixed slot index built from formatIndex(1, 2), whatever
     * page is shown.
     */
    private void reportDefaultBannerExpose() {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("current_page", Integer.valueOf(128));
        eventMap.put("content", "Intelligent_AGCard");
        eventMap.put("bot", "01");
        eventMap.put("slot", "01_" + AgAppCache.formatIndex(1, 2));
        // An empty string is sent when serialization gives nothing, and the empty check below then
        // skips the event.
        String eventMsg = (String) GsonUtil.toJson(eventMap).orElse("");
        LogUtil.i("AgReportHelper", "eventId is E001, eventMsg is " + eventMsg);
        if (!TextUtils.isEmpty(eventMsg)) {
            ReportHelper.getInstance().reportCommonEvent("E001", eventMsg, 2);
        }
    }

    private void reportPPSBannerExpose(int position) {
        // Checks both parallel lists, since they can differ in length after a cache load.
        if (mPpsBannerCacheInfoList.size() < position + 1 || mBannerAdList.size() < position + 1) {
            LogUtil.e(TAG, "position is beyond index");
            return;
        }

        PpsBannerCacheInfo posId = mPpsBannerCacheInfoList.get(position);
        INativeAd nativeAd = mBannerAdList.get(position);
        if (posId == null || nativeAd == null) {
            LogUtil.e(TAG, "cacheInfo or nativeAd is null");
            return;
        }

        // Content joins the slot id and task id with a comma; the slot field uses the one-based
        // position.
        String content = posId.posId + "," + nativeAd.getTaskId();
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("current_page", Integer.valueOf(128));
        eventMap.put("content", content);
        eventMap.put("bot", "01");
        eventMap.put("slot", "01_" + AgAppCache.formatIndex(position + 1, 2));

        String eventMsg = (String) GsonUtil.toJson(eventMap).orElse("");
        LogUtil.i("AgReportHelper", "eventId is E001, eventMsg is " + eventMsg);
        if (!TextUtils.isEmpty(eventMsg)) {
            ReportHelper.getInstance().reportCommonEvent("E001", eventMsg, 2);
        }
    }


    /**
     * Rebuilds the show info from mBannerAdList and the matching posIdList, which must be at least
     * as long. An empty ad list writes nothing, so earlier stored info stays.
     */
    private void saveCacheDataForOffLine(ArrayList<String> posIdList) {
        mPpsBannerCacheInfoList.clear();
        for (int i = 0; i < mBannerAdList.size(); ++i) {
            PpsBannerCacheInfo posInfo = new PpsBannerCacheInfo(posIdList.get(i), mBannerAdList.get(i).getTaskId(), AdUtils.getAdInfo(mBannerAdList.get(i)));
            mPpsBannerCacheInfoList.add(posInfo);

            Context context = HiBoardAppUtils.getInstance().getAppContext();
            String mPosIdInfoString = JSON.toJSONString(mPpsBannerCacheInfoList);
            // The list is written after each entry, so the last write holds every entry.
            SharedPrefsUtils.setStringPreference(context, "ag_app_banner", "key_ag_app_banner_show_info", mPosIdInfoString);
        }
    }

    private void setBannerLayoutHeight(int bannerWidth) {
        // Example: width 504 gives 504 * 0.562 = 283.248, stored as 283.
        mBannerLayout.getLayoutParams().height = (int) (((float) bannerWidth) * PERCENTAGE);
    }

    /**
     * Reached from a pool thread or the UI thread. Failure is reported only when some slot expired
     * and no ad remains. A map whose slots are all empty still reports success with an empty list.
     */
    final void showBannerData(LinkedHashMap<String, List<INativeAd>> bannerAdsMap) {
        boolean hasExpiredAds = prepareDataList(bannerAdsMap);
        if (hasExpiredAds && mBannerAdList.size() == 0) {
            LogUtil.i(TAG, "All Ads Expired");
            bannerViewCallBackOnUiThread(false, false, null);
            return;
        }
        bannerViewCallBackOnUiThread(true, mIdFromNetwork, null);
        // An existing PpsBannerAdapter is kept; any other adapter, such as the default one, is
        // replaced.
        if (!(mBannerAdapter instanceof PpsBannerAdapter)) {
            mBannerAdapter = new PpsBannerAdapter(mContext);
        }
        // Adapter binding touches views, so it is posted to the UI thread with the expiry flag
        // from prepareDataList.
        ViewUtils.runOnUiThread(() -> onAdsRefreshed(hasExpiredAds));
    }

    /**
     * The adapter gets the same list objects, not copies, so later changes to the fields reach it.
     */
    private void setPpsBannerAdapterData() {
        BannerAdapter bannerAdapter = mBannerAdapter;
        if ( bannerAdapter instanceof PpsBannerAdapter) {
            ((PpsBannerAdapter) bannerAdapter).cacheInfoList = mPpsBannerCacheInfoList;
        }
        bannerAdapter.dataList = mBannerAdList;
        mBannerViewPager.setAdapter(mBannerAdapter);
        // adaptBannerStyle runs after the adapter is set so sizing applies to the new pages before
        // the indicator attaches and auto-play starts.
        adaptBannerStyle();
        mDotsPageIndicator.setViewPager(mBannerViewPager);
        mDotsPageIndicator.startAutoPlay();
    }

    /**
     * Marks the load as network-sourced and waits for AgAppDataManager2 to load card data. Its
     * callback then starts the ad load and ignores the callback's arguments.
     */
    public void loadPpsBanner(LoadedListener loadedListener) {
        LogUtil.i(TAG, "loadPpsBanner called");
        mIdFromNetwork = true;
        AgAppDataManager2.Holder.INSTANCE.loadCardData((position, hiBoardCardData, vsData) ->
                loadPpsBannerProcess(loadedListener));
    }

    /**
     * Resets the exposure position and stores the mode and listener. Default mode shows one fixed
     * head image right away without calling the listener. Ad mode hides the banner until a load
     * succeeds.
     */
    public void setDataType(int dataType, boolean z, LoadedListener loadedListener) {
        LogFormatter.logNumber("setDataType, dataType = ", dataType, TAG);
        mCurrentExposPosition = NUMBER_ZERO;
        mDataType = dataType;
        mPpsNativeLoadedListener = loadedListener;
        if (mDataType == DATA_TYPE_DEFAULT) {
            mBannerAdapter = new DefaultBannerAdapter(mContext);
            mBannerLayout.setVisibility(View.VISIBLE);
            mDotsPageIndicator.setVisibility(View.VISIBLE);

            mBannerFixList.clear();
            mBannerFixList.add(AgAppCache.Holder.INSTANCE.getDefaultHeadImg());
            mBannerAdapter.dataList = mBannerFixList;
            mBannerViewPager.setAdapter(mBannerAdapter);
            adaptBannerStyle();
            mDotsPageIndicator.setViewPager(mBannerViewPager);
            return;
        }

        mBannerAdapter = new PpsBannerAdapter(mContext);
        mBannerLayout.setVisibility(View.GONE);
        mDotsPageIndicator.setVisibility(View.GONE);
        // With z false the process still goes to the network when it is available; only
        // mIdFromNetwork differs, so success is then reported as not from the network.
        if (z) {
            loadPpsBanner(loadedListener);
            return;
        }
        mIdFromNetwork = false;
        loadPpsBannerProcess(loadedListener);
    }

    /**
     * True when a serialized ad map is stored, even one whose slots hold no ads.
     */
    public boolean hasAdCache() {
        String bannerString = SharedPrefsUtils.getStringPreference(HiBoardAppUtils.getInstance().getAppContext(), "ag_app_banner", "key_ag_app_banner", "");
        return !TextUtils.isEmpty(bannerString);
    }

    /**
     * Removing the child views and setting the adapter again rebuilds every page, while the saved
     * index keeps the user's place.
     */
    public void notifyAdapter() {
        int currentItem = mBannerViewPager.getCurrentItem();
        mBannerViewPager.removeAllViews();
        mBannerViewPager.setAdapter(mBannerAdapter);
        mDotsPageIndicator.setViewPager(mBannerViewPager);
        mBannerViewPager.setCurrentItem(currentItem);
        mBannerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Default mode always shows the banner; ad mode shows it again only if it was already
        // visible, so a banner hidden before ads load stays hidden.
        if (mDataType == DATA_TYPE_DEFAULT || mBannerLayout.getVisibility() == View.VISIBLE) {
            mBannerLayout.setVisibility(View.VISIBLE);
            mDotsPageIndicator.setVisibility(View.VISIBLE);
        }
        adaptBannerStyle();
        notifyAdapter();
    }

    /**
     * On the ad path the first page is reported, and only when both parallel lists have entries.
     */
    public void reportActivityExpose() {
        if (mDataType == DATA_TYPE_DEFAULT) {
            reportDefaultBannerExpose();
            return;
        }

        if (mDataType == DATA_TYPE_AD_BANNER && mPpsBannerCacheInfoList.size() > 0 && mBannerAdList.size() > 0) {
            reportPPSBannerExpose(0);
        }
    }

    public void setOnPpsNativeLoadedListener(LoadedListener loadedListener) {
        mPpsNativeLoadedListener = loadedListener;
    }

    /**
     * retCode carries the ad error code as text on ad failures, an empty string when there are no
     * slot ids, and null in the other cases.
     */
    public interface LoadedListener {

        void onLoadResult(boolean isSuccess, boolean isFromNetwork, String retCode);
    }

    public interface RefreshCallback {

        void onRefresh();
    }

}
