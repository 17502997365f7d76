/*
 * Bridges JavaScript on a WebView page to the host app: each @JavascriptInterface method can be
 * called by the page, and most either forward the call to a listener the host registered through
 * the setters or return device, identity or config values. Many getters first call getH5StateCode,
 * which asks the H5UrlListener for the current page URL and checks its domain against
 * ActivityHelper's white domain; on failure the page receives an error code string in place of the
 * value. share uses a separate URL-prefix check against WhiteListProvider instead. The host must
 * register listeners through the setters before the page calls the matching methods, since every
 * listener starts out null.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.logic;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.webkit.JavascriptInterface;

import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.AppDownloadInfo;
import com.huawei.intelligent.component.contentservice.DialogManager;
import com.huawei.intelligent.component.contentservice.ShareManager;
import com.huawei.intelligent.component.contentservice.WhiteListProvider;
import com.huawei.intelligent.component.contentservice.inner.common.bean.OpenAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.constants.BuildConstant;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppOpenHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SimplifiedModeUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.UserIdUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.StringUtil;

import java.util.ArrayList;

import unnamed.LogFormatter;
import unnamed.NumberLogFormatter;

/**
 * 与H5交互类，脚本打开app （JavascriptInterface）
 *
 *
 */
public class JavaScriptInterface {
    /**
     * UUID
     */
    public static final int UUID = 0;

    /**
     * UDID
     */
    public static final int UDID = 1;

    /**
     * UPID
     */
    public static final int UPID = 2;

    /**
     * 系统语言
     */
    public static final int SYS_LANG = 3;

    /**
     * 设备类型， 0-手机, 1-普通智慧屏, 2-平板
     */
    public static final int DEVICE_VER = 0;

    /**
     * 内核版本，值是字符串类型
     */
    public static final int CORE_VER = 1;

    /**
     * app版本，值是字符串类型
     */
    public static final int APP_VER = 2;

    /**
     * 运营商
     */
    public static final int AT = 3;

    /**
     * updateFavoriteStatus未登录返回码
     */
    public static final int DEFAULT_UPDATESTATUS_CODE = -99;

    /**
     * key of switch
     * 新闻推荐开关
     */
    public static final int KEY_SWITCH_RECOMMEND_NEWS = 7;

    public static final String TAG = "JavaScriptInterface";

    /**
     * These code strings are returned to the page in place of the requested value, so a caller
     * tells success from failure only by comparing against them.
     */
    public static final String FAST_CLICK_ERROR = "000005";

    public static final String H5_URL_GET_FAILED = "000002";

    public static final String NOT_IN_H5_WHITE_DOMAIN = "000001";

    public static final String PERSIONAL_NEWS_SWITCH_CLOSED = "000003";

    public static final String NEWS_SWITCH_CLOSED = "closed";

    public static final String NEWS_SWITCH_OPENED = "opened";

    /**
     * Also used internally as the gate value: callers of getH5StateCode proceed only when it
     * equals this string.
     */
    public static final String SUCCESS_CODE = "200";

    public static final String PARAM_IS_INVALID = "000004";

    public static boolean mLoginFlag = false;

    /**
     * Needed to look up launch intents and start activities in openByApp4EMUI6 and
     * openByAppForHiTouch.
     */
    public final Context mContext;

    public String mAccessToken = null;

    public String mUpid = null;

    public boolean mIsLatestVer = false;

    /**
     * Used by downloadApp and both showDownLoadAppDialog overloads; while null, the dialog
     * overload returns PERSIONAL_NEWS_SWITCH_CLOSED.
     */
    public DownloadAppListener mOnDownloadAppListener;

    /**
     * Sole source of the current page URL for getH5StateCode and share; while null, every
     * domain-gated getter returns H5_URL_GET_FAILED and share does nothing.
     */
    public H5UrlListener mOnGetH5UrlListener;

    public VisibleAreaHeightListener mOnGetVisibleAreaHeightListener;

    public HwSubjectItemListener mOnHwSubjectItemClickedListener;

    public MoreNewsClickListener mOnMoreNewsClickListener;

    public ReadingRateUpdateListener mOnReadingRateUpdateListener;

    public OpenShareListener mOnOpenShareListener;

    public OtherNewsClickListener mOnOtherNewsClickListener;

    public PicViewListener mOnPicViewListener;

    public PopularServiceViewListener mOnPopularServiceViewListener;

    /**
     * Leaves the reading-rate listener null, so readCompletion has no effect until
     * setOnReadingRateUpdateListener is called.
     */
    public JavaScriptInterface(Context context) {
        this(context, null);
    }

    public JavaScriptInterface(Context context, ReadingRateUpdateListener listener) {
        LogUtil.i(TAG, "JavaScriptInterface");
        mContext = context;
        mOnReadingRateUpdateListener = listener;
    }

    /**
     * 报错H5url是否合法的结果
     * @return 结果
     */
    private String getH5StateCode(){
        // Checks run in a fixed order: no listener or an empty URL gives H5_URL_GET_FAILED, a
        // domain outside ActivityHelper's white domain gives NOT_IN_H5_WHITE_DOMAIN, and only a
        // URL passing both gives SUCCESS_CODE. The URL is fetched afresh on each call, so a page
        // navigation is reflected at once.
        if(mOnGetH5UrlListener == null) {
            return H5_URL_GET_FAILED;
        }
        String h5Url = mOnGetH5UrlListener.getH5Url();
        if (TextUtils.isEmpty(h5Url)){
            return H5_URL_GET_FAILED;
        }
        if (!ActivityHelper.isInWhiteDomain(ActivityHelper.getDomain(h5Url))){
            return NOT_IN_H5_WHITE_DOMAIN;
        }
        return SUCCESS_CODE;
    }

    /**
     * 获取h5Url
     * @return h5Url
     */
    private String getH5Url(){
        // Returns null when no listener is set, which isInWhiteLists then treats as not allowed.
        if(mOnGetH5UrlListener == null) {
            LogUtil.i(TAG, "mOnGetH5UrlListener is null ");
            return null;
        }
        return mOnGetH5UrlListener.getH5Url();
    }

    /**
     * 检查当前调用url是否在白名单中
     * @param url 需检查url
     * @return 结果
     */
    private boolean isInWhiteLists(String url) {
        // A null URL or a null whitelist both count as not allowed, so share is refused rather
        // than proceeding.
        if (null == url) {
            LogUtil.e(TAG, "url is null ");
            return false;
        }

        ArrayList<String> whiteLists = WhiteListProvider.getWhiteList();
        if (null == whiteLists) {
            LogUtil.i(TAG, "whiteLists is null ");
            return false;
        }

        LogUtil.i(TAG, "whiteLists size ".concat(String.valueOf(whiteLists.size())));
        // Matching is by prefix, not exact equality: an entry "abc" admits the URL "abcdef" but
        // not "xabc". The first matching entry ends the loop.
        for (String whiteList : whiteLists) {
            if (url.startsWith(whiteList)) {
                LogUtil.i(TAG, "url is in whiteLists");
                return true;
            }
        }

        LogUtil.i(TAG, "url is not in whiteLists");
        return false;
    }

    @JavascriptInterface
    public void addService(String name, String packageName){
        LogFormatter.log("add ability:", name, TAG);
        // Forwards to the popular-service listener without any domain check;
        // setOnPopularServiceViewListener must have been called before the page invokes this.
        mOnPopularServiceViewListener.addService2(name, packageName);
    }

    /**
     * check if app installed
     *
     * @param packageNames packageNames
     */
    @JavascriptInterface
    public boolean checkExistAppByPackageName(String packageNames) {
        LogUtil.i(TAG, "checkExistAppByPackageName:" + packageNames);
        // An empty argument returns false without querying installed packages; otherwise the whole
        // string goes to AppUtil as one package name.
        if (StringUtil.isEmptyString(packageNames)) {
            return false;
        }
        return AppUtil.isAppInstalled(HiBoardAppUtils.getInstance().getAppContext(), packageNames);
    }

    @JavascriptInterface
    public void downloadApp() {
        // Repeated taps in quick succession are dropped here. The state code below is only logged;
        // the download proceeds whatever its result, provided a listener is set.
        if (Utils.isFastClick()) {
            return;
        }
        LogFormatter.log("downloadApp,  code = ", getH5StateCode(), TAG);
        if (null != mOnDownloadAppListener) {
            mOnDownloadAppListener.downloadApp();
        }
    }

    @JavascriptInterface
    public void enablePicsView(String urls) {
        LogFormatter.log("enablePicsView enable:", urls, TAG);
        // Passes the raw string from the page straight to the picture-view listener, which must
        // already be set.
        mOnPicViewListener.enablePicsView(urls);
    }

    @JavascriptInterface
    public String getClid() {
        // Which switch gates the result depends on the build: the oversea version needs
        // "interestAds" on, otherwise "interestNews" must be on. With the relevant switch off the
        // page gets an empty string; no domain check is made.
        if (Utils.isOverseaVersion(HiBoardAppUtils.getInstance().getAppContext())) {
            if (!ConfigManager.getInstance().getSwitchByType("interestAds")) {
                LogUtil.i(TAG, "getClid error, oversea version and ads off");
                return "";
            }
        } else if (!ConfigManager.getInstance().getSwitchByType("interestNews")) {
            LogUtil.i(TAG, "getClid error, china version and recommend off");
            return "";
        }
        LogUtil.i(TAG, "getClid success.");
        return ActivityHelper.getClid();
    }

    @JavascriptInterface
    public String getDeviceType() {
        String h5StateCode = getH5StateCode();
        if(! SUCCESS_CODE.equals(h5StateCode)) {
            return h5StateCode;
        }
        // Yields "2" for a tablet and otherwise DEVICE_VER, "0"; the "1" value listed for
        // DEVICE_VER's type is not returned here.
        return String.valueOf(DeviceManagerUtils.isTablet() ? 2 : DEVICE_VER);
    }

    /**
     * 获取开关状态
     *
     * @return 开关状态
     */
    @JavascriptInterface
    public String getNewsSwitchState() {
        String h5StateCode = getH5StateCode();
        if(! SUCCESS_CODE.equals(h5StateCode)) {
            return h5StateCode;
        }
        // Answers "opened" or "closed", strings that cannot collide with the numeric error codes.
        return ConfigManager.getInstance().getSwitchByType("news")
                ? NEWS_SWITCH_OPENED : NEWS_SWITCH_CLOSED;
    }

    /**
     * get oaid, 预留.
     * @return oaid
     */
    @JavascriptInterface
    public String getOaid(){
        String h5StateCode = getH5StateCode();
        if(! SUCCESS_CODE.equals(h5StateCode)) {
            return h5StateCode;
        }
        // Beyond the domain check, the identifier is released only after the privacy agreement is
        // accepted; otherwise PERSIONAL_NEWS_SWITCH_CLOSED is returned. getOaidV2 omits this
        // privacy step.
        if(! ActivityHelper.isPrivacyAccepted()){
            return PERSIONAL_NEWS_SWITCH_CLOSED;
        }
        return UserIdUtil.getOaid();
    }


    /**
     * get oaid, 预留. 不拦截隐私协议
     * @return oaid
     */
    @JavascriptInterface
    public String getOaidV2(){
        String h5StateCode = getH5StateCode();
        if(! SUCCESS_CODE.equals(h5StateCode)) {
            return h5StateCode;
        }
        // Same as getOaid but without the privacy-acceptance check.
        return UserIdUtil.getOaid();
    }
    /**
     * get Phone Type
     *
     * @return PhoneType
     */
    @JavascriptInterface
    public String getPhoneType() {
        String h5StateCode = getH5StateCode();
        if(! SUCCESS_CODE.equals(h5StateCode)) {
            return h5StateCode;
        }
        return Utils.getPhoneType();
    }

    @JavascriptInterface
    public int getScreenHeight() {
        // Converts the real screen height from pixels to dp with the app context's density; no
        // domain check is made.
        int height = ScreenUiUtils.px2dp(HiBoardAppUtils.getInstance().getAppContext(), ScreenUiUtils.getRealScreenHeight());
        NumberLogFormatter.log("getScreenHeight:", height, TAG);
        return height;
    }

    @JavascriptInterface
    public int getScreenWidth() {
        int width = ScreenUiUtils.px2dp(HiBoardAppUtils.getInstance().getAppContext(), ScreenUiUtils.getRealScreenWidth());
        NumberLogFormatter.log("getScreenWidth:", width, TAG);
        return width;
    }

    @JavascriptInterface
    public void getService(String name, String packageName){
        LogFormatter.log("get abilities' status:", name, TAG);
        // Forwards to the popular-service listener, like addService, which must be set beforehand.
        mOnPopularServiceViewListener.getService2(name, packageName);
    }


    @JavascriptInterface
    public String getSystemVersion() {
        String h5StateCode = getH5StateCode();
        if(! SUCCESS_CODE.equals(h5StateCode)) {
            return h5StateCode;
        }
        // Picks one of two trimmed version constants from BuildConstant according to
        // Utils.IS_HARMONY_OS.
        return Utils.IS_HARMONY_OS ? BuildConstant.TRIMMED_HARMONY_VERSION : BuildConstant.TRIMMED_EMUI_VERSION;
    }

    /**
     * get udid
     *
     * @return udid
     */
    @JavascriptInterface
    public String getUdid() {
        String h5StateCode = getH5StateCode();
        if(! SUCCESS_CODE.equals(h5StateCode)) {
            return h5StateCode;
        }
        // Gated like getOaid: domain check first, then privacy acceptance; getUdidV2 skips the
        // privacy step.
        if(! ActivityHelper.isPrivacyAccepted()){
            return PERSIONAL_NEWS_SWITCH_CLOSED;
        }
        return UserIdUtil.getUdid();
    }

    /**
     * get udid
     *
     * @return udid
     */
    @JavascriptInterface
    public String getUdidV2() {
        String h5StateCode = getH5StateCode();
        if(! SUCCESS_CODE.equals(h5StateCode)) {
            return h5StateCode;
        }
        return UserIdUtil.getUdid();
    }


    @JavascriptInterface
    public int getVisibleAreaHeight() {
        // Returns 0 when no listener is set, so the page cannot distinguish that from a real zero
        // height.
        if(null == mOnGetVisibleAreaHeightListener){
            return 0;
        }
        return mOnGetVisibleAreaHeightListener.getVisibleHeight();
    }

    /**
     * 加载更多新闻
     *
     * @param url url
     */
    @JavascriptInterface
    public void loadOtherNews(String url) {
        LogUtil.i(TAG, "loadOtherNews()");
        if (null != mOnOtherNewsClickListener) {
            // The URL is delivered as the single argument of onOtherNewsClick.
            mOnOtherNewsClickListener.onOtherNewsClick(url);
        }
    }

    /**
     * 华为服务项点击事件
     *
     * @param packageName package name
     */
    @JavascriptInterface
    public void onHwSubjectItemClicked(String packageName) {
        LogUtil.i(TAG, "onHwSubjectItemClicked");
        if (null == mOnHwSubjectItemClickedListener) {
            return;
        }
        mOnHwSubjectItemClickedListener.onHwSubjectItemClicked(packageName);
    }

    /**
     * 用户点新闻更多事件 同时安卓客户端拉起app
     */
    @JavascriptInterface
    public void openByApp4EMUI6(String packageName, String url, String versionCode, String appId) {
        // Builds the open request from the page's four arguments and hands it to AppOpenHelper;
        // the more-news listener is notified afterwards, and only if set.
        OpenAppInfo appInfo = new OpenAppInfo();
        appInfo.setAppId(appId);
        appInfo.setPackageName(packageName);
        appInfo.setUrl(url);
        appInfo.setVersionCode(versionCode);
        AppOpenHelper.openByAppFromJaveScript(mContext, appInfo, 3);
        if (null != mOnMoreNewsClickListener) {
            mOnMoreNewsClickListener.onMoreNewsClick();
        }
    }

    /**
     * 打开应用，未安装时跳转应用市场
     *
     * @param teleshowgloballite package name
     */
    @JavascriptInterface
    public void openByAppForHiTouch(String teleshowgloballite) {
        LogUtil.i(TAG, "openByAppForHiTouch");
        // If the package is present its launch intent from PackageManager is started; otherwise
        // AppOpenHelper opens the package's app market detail page.
        if (AppOpenHelper.checkAppExist(mContext, teleshowgloballite)) {
            Intent intent = mContext.
                    getPackageManager().
                    getLaunchIntentForPackage(teleshowgloballite);
            mContext.startActivity(intent);
        } else {
            AppOpenHelper.callAppDetailAppMarketForJaveScript(mContext, teleshowgloballite);
        }
    }

    /**
     * 阅读进度上报
     *
     * @param favoriteId favoriteId
     * @param rate       rate
     */
    @JavascriptInterface
    public void readCompletion(String favoriteId, int rate) {
        LogUtil.d(TAG, "readCompletion, id:" + favoriteId + ", percent:" + rate);
        // Forwards the page's id and percentage unchanged; nothing happens while no listener is
        // set.
        if (null != mOnReadingRateUpdateListener) {
            mOnReadingRateUpdateListener.onUpdate(favoriteId, rate);
        }
    }

    /**
     * 上报打点
     * @param eventID 事件id
     * @param pushId pushid
     * @param reportRegion 上报区间
     */
    @JavascriptInterface
    public void reportPoint(int eventID,String pushId,int reportRegion) {
        LogUtil.i(TAG, "reportPoint:" + eventID + ",reportRegion:" + reportRegion);
        // Passes the numeric event id to ReportHelper; reportPointStrId is the variant taking the
        // id as a string.
        ReportHelper.getInstance().reportCommonEvent(eventID, pushId,reportRegion);
    }
    /**
     * 上报打点
     * @param eventIdStr eventIdStr
     * @param pushId pushid
     * @param reportRegion 上报区间
     */
    @JavascriptInterface
    public void reportPointStrId(String eventIdStr,String pushId,int reportRegion) {
        LogUtil.i(TAG, "reportPointStrId:" + eventIdStr + ",reportRegion:" + reportRegion);
        ReportHelper.getInstance().reportCommonEvent(eventIdStr, pushId,reportRegion);
    }

    @JavascriptInterface
    public String setPersonalizedNewsSwitchOpen() {
        // After the domain check passes, the recommend-news entry (KEY_SWITCH_RECOMMEND_NEWS, 7)
        // in the settings switch cache is set to true, but only when the "simplified" switch is
        // off. On success the page receives a single space, not SUCCESS_CODE.
        String h5StateCode = getH5StateCode();
        if(! SUCCESS_CODE.equals(h5StateCode)) {
            return h5StateCode;
        }
        //是否需要做开关联动
        if (!ActivityHelper.isPrivacyAccepted()) {
            ConfigManager.getInstance().getSwitchByType("interestNews");
        }
        //修改本地状态
        if (!ConfigManager.getInstance().getSwitchByType("simplified")) {
            // Read, modify and write back: the whole cache is fetched, one key is set, and the
            // cache is stored again so the other keys keep their values.
            SparseBooleanArray cache = SimplifiedModeUtil.getSettingSwitchCache();
            cache.put(KEY_SWITCH_RECOMMEND_NEWS, true);
            SimplifiedModeUtil.cacheSettingSwitch(cache);
        }
        return " ";
    }

    @JavascriptInterface
    public void setShareContent(String shareContentJsonStr) {
        // Logs only whether the JSON is empty, not its content; the parsed builder replaces
        // whatever share content ShareManager held.
        LogUtil.d(TAG, "setShareContent, shareContentJsonStr is empty?" + TextUtils.isEmpty(shareContentJsonStr));
        ShareManager.ShareContentBuilder builder = new ShareManager
                .ShareContentBuilder(shareContentJsonStr);
        ShareManager.getInstance().setContent(builder);
    }

    @JavascriptInterface
    public void share(String shareContentJsonStr) {
        LogUtil.i(TAG, "share content ");
        // Uses the WhiteListProvider prefix check on the page URL rather than getH5StateCode.
        // Content is stored before the listener check, so it is kept even when no share listener
        // is set.
        if(! isInWhiteLists(getH5Url())) {
            LogUtil.i(TAG, "share: url not in whiteLists ");
            return;
        }
        setShareContent(shareContentJsonStr);
        if (null == mOnOpenShareListener) {
            return;
        }
        mOnOpenShareListener.onOpenShare();
    }

    /**
     * 展示系统dialog框
     *
     * @param appName     应用名称
     * @param packageName 包名
     * @param icon        图标
     * @param downloadUrl 下载链接
     * @param articleUrl  文章链接
     * @param fromPush    标识push
     * @return 返回结果
     */
    @JavascriptInterface
    public String showDownLoadAppDialog(String appName, String packageName, String icon, String downloadUrl, String articleUrl, boolean fromPush) {
        // Delegates with a null source, which the full overload treats as absent and so never
        // calls setSource.
        return showDownLoadAppDialog(appName, packageName, icon, downloadUrl, articleUrl, null, fromPush);
    }

    /**
     * 展示系统dialog框
     *
     * @param appName     应用名称
     * @param packageName 包名
     * @param icon        图标
     * @param downloadUrl 下载链接
     * @param articleUrl  文章链接
     * @param source      标识stub来源
     * @param fromPush    标识push
     * @return 返回结果
     */
    @JavascriptInterface
    public String showDownLoadAppDialog(String appName, String packageName, String icon, String downloadUrl, String articleUrl, String source, boolean fromPush) {
        String h5StateCode = getH5StateCode();
        LogUtil.i(TAG, "showDownLoadAppDialog code " + h5StateCode);

        // Any non-success state, including H5_URL_GET_FAILED, is collapsed into
        // NOT_IN_H5_WHITE_DOMAIN for this method.
        if(!SUCCESS_CODE.equals(h5StateCode)) {
            return NOT_IN_H5_WHITE_DOMAIN;
        }

        if (mOnDownloadAppListener == null) {
            return PERSIONAL_NEWS_SWITCH_CLOSED;
        }

        // Rejected only when both name and icon are empty; for example an empty name with a
        // non-empty icon still shows the dialog.
        if (TextUtils.isEmpty(appName) && TextUtils.isEmpty(icon)) {
            return PARAM_IS_INVALID;
        }
        AppDownloadInfo appInfo = new AppDownloadInfo();
        appInfo.setAppName(appName);
        appInfo.setPackageName(packageName);
        appInfo.setIcon(icon);
        appInfo.setDownloadUrl(downloadUrl);
        appInfo.setArticleUrl(articleUrl);
        appInfo.setFromPush(fromPush);
        // The literal string "undefined" is treated the same as an empty source, so it never
        // reaches AppDownloadInfo.
        if (!TextUtils.isEmpty(source) && !"undefined".equals(source)) {
            appInfo.setSource(source);
        }
        LogUtil.i(TAG, "showDownLoadAppDialog, appInfo:" + appInfo, true);
        mOnDownloadAppListener.showDownLoadAppDialog(appInfo);
        return SUCCESS_CODE;
    }

    public static DialogFragment getDialog() {
        // Returns whatever dialog fragment DialogManager currently holds; this does not depend on
        // any instance of this class.
        return DialogManager.getInstance().getDialogFragment();
    }

    /**
     * set on download app listener
     *
     * @param listener listener
     */
    public void setOnDownloadAppListener(DownloadAppListener listener) {
        // Each setter replaces the previous listener outright; passing null detaches it.
        mOnDownloadAppListener = listener;
    }

    public void setOnGetH5UrlListener(H5UrlListener listener) {
        // This listener drives every domain check in the class, so it should be set before the
        // page starts calling gated methods.
        mOnGetH5UrlListener = listener;
    }

    public void setOnGetVisibleAreaHeightListener(VisibleAreaHeightListener listener) {
        mOnGetVisibleAreaHeightListener = listener;
    }

    /**
     * set on huawei service item clicked listener
     *
     * @param listener listener
     */
    public void setOnHwSubjectItemClickedListener(HwSubjectItemListener listener) {
        mOnHwSubjectItemClickedListener = listener;
    }

    /**
     * set mOnMoreNewsClickListener
     *
     * @param listener listener
     */
    public void setOnMoreNewsClickListener(MoreNewsClickListener listener) {
        mOnMoreNewsClickListener = listener;
    }

    public void setOnOpenShareListener(OpenShareListener listener) {
        mOnOpenShareListener = listener;
    }

    /**
     * set other news click listener
     *
     * @param listener listener
     */
    public void setOnOtherNewsClickListener(OtherNewsClickListener listener) {
        mOnOtherNewsClickListener = listener;
    }

    public void setOnPicViewListener(PicViewListener listener) {
        mOnPicViewListener = listener;
    }

    public void setOnPopularServiceViewListener(PopularServiceViewListener listener){
        mOnPopularServiceViewListener = listener;
    }

    /**
     * set on reading rate update listener
     *
     * @param listener listener
     */
    public void setOnReadingRateUpdateListener(ReadingRateUpdateListener listener) {
        mOnReadingRateUpdateListener = listener;
    }

    /**
     * 下载app listener
     *
     */
    public interface DownloadAppListener {
        /**
         * download app
         */
        void downloadApp();

        /**
         * show download app dialog
         *
         * @param info appInfo
         */
        void showDownLoadAppDialog(AppDownloadInfo info);
    }

    /**
     * listener to get h5 url
     *
     */
    public interface H5UrlListener {
        /**
         * get h5 url
         *
         * @return value
         */
        String getH5Url();
    }

    /**
     * H5 Subject item(huawei services item) click
     */
    public interface HwSubjectItemListener {
        /**
         * on hw subject item clicked
         *
         * @param packageName packageName
         */
        void onHwSubjectItemClicked(String packageName);
    }

    /**
     * ViewListener
     */
    public interface PicViewListener {
        /**
         * enable pictures view
         *
         * @param urls urls
         */
        void enablePicsView(String urls);
    }

    /**
     * PopularServiceViewListener
     */
    public interface PopularServiceViewListener {
        /**
         * add service
         *
         * @param name name
         * @param packageName packageName
         */
        void addService2(String name, String packageName);

        /**
         * get service status
         *
         * @param name name
         * @param packageName packageName
         */
        void getService2(String name, String packageName);
    }

    /**
     * more news click listener
     */
    public interface MoreNewsClickListener {
        /**
         * 更多新闻点击
         */
        void onMoreNewsClick();
    }

    /**
     * listener for news item reading completion rate changed
     */
    public interface ReadingRateUpdateListener {
        /**
         * on completion rate update
         *
         * @param favoriteId  favoriteId
         * @param completionRate  completionRate
         */
        void onUpdate(String favoriteId, int completionRate);
    }

    /**
     * share btn click listener
     */
    public interface OpenShareListener {
        /**
         * on open share
         */
        void onOpenShare();
    }

    /**
     * other news(huawei service content) click listener
     */
    public interface OtherNewsClickListener {
        /**
         * 更多新闻点击
         *
         * @param packageName packageName
         */
        void onOtherNewsClick(String packageName);
    }

    /**
     * 获取可见区域高度listener
     */
    public interface VisibleAreaHeightListener {
        /**
         * get visible height
         *
         * @return value
         */
        int getVisibleHeight();
    }
}
