/*
 * Collects analytics events and sends them either to a process-wide HiAnalyticsInstance or through
 * ReportProxy. The singleton built by InstanceHolder configures the analytics instance in its
 * constructor from a collect URL, either passed in or read from shared preferences. It then
 * creates a ReportHandlerThread, whose ReportMessageCallback dispatches Message objects by their
 * what code to reporting methods on that worker. Public report methods either build a JSON string
 * or an ordered map and call reportCommonEvent directly, or pack a Bundle, ReportDataInfo or
 * String array into a Message and hand it to the worker through doTask. The user id is held twice,
 * in mUserId and in the worker's userId, and setUserId keeps the two in step. LOCK guards
 * analytics setup and the init-callback list, which is notified and discarded whenever setup runs
 * to completion.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.MyHandlerThread;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportDataInfo;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActivityUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.TempUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.library.ReportProxy;
import com.huawei.intelligent.component.library.base.bean.HotWord;
import com.huawei.intelligent.component.library.base.util.EnviromentUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
@NBSInstrumented
public final class ReportHelper {
    /**
     * Page ids are decimal strings written under TAG_CURRENT_PAGE or TAG_SOURCE_PAGE. Several
     * share a value: PAGE_HIBOARD_HOME and HOME_PAGE_ID are both "10", and PAGE_SERVICE,
     * PAGE_HIBOARD_SERVICE_LIST and HOME_PAGE_ACTIVITY_ID are all "87". A receiver therefore sees
     * the value, not which constant produced it.
     */
    public static final String PAGE_HIBOARD_HOME = "10";
    public static final String HOME_PAGE_ID = "10";
    public static final String SEARCH_BOT_VALUE = "11";
    // 搜索区
    public static final String SEARCH_AREA_SOURCE = "source";
    public static final String SEARCH_CLICK_TYPE = "clicktype";
    public static final String SEARCH_CLICK_TYPE_TEXT = "01";
    public static final String SEARCH_CLICK_TYPE_IMG = "02";
    public static final String TAG = "ReportHelper";
    public static final String TYPE_HOME = "home";
    public static final String TYPE_COMPANY = "company";
    public static final String REPORT_PROCESS_TAG = "hiboardcomponent_report_tag";
    public static final String REPORT_HISEARCH_SHORT_VIDEO = "Short_video";
    public static final String DISCOVER_EVENT_ID = "A061";

    /**
     * Event id used by reportPageAndStayTime, which carries a duration plus the current and
     * optional source page.
     */
    public static final String EVENT_ENTER_PAGE = "E100";

    /**
     * Event id that reportClickMessage chooses when the worker receives MSG_CARD_SHOW.
     */
    public static final String EVENT_EXPOSE = "E001";
    public static final String EVENT_CLICK_PAGE_ITEM = "A001";
    public static final String EVENT_EXPOSE_AG_APP = "E003";

    public static final String BANNER_CLICK = "A001";

    public static final String BANNER_REMOVE = "A009";

    public static final String EMPTY_STRING = "";

    public static final String CARD_TYPE_LARGE = "1";

    public static final String CARD_TYPE_MIDDLE = "2";

    public static final String CARD_TYPE_SMALL = "3";

    public static final String SMALL_CARD = "1";

    /**
     * 切割符
     */
    public static final String SPLIT = "_";

    /**
     * 页面类型
     */
    public static final String PAGE_NEWS_BAR = "43";

    public static final String PAGE_NEWS_DETAIL = "44"; // 新闻详情

    public static final String PAGE_RECOMMEND_LIST = "46";

    public static final String PAGE_SHORT_VIDEO = "47"; // 小视频

    public static final String PAGE_TODAY_LIST = "48";

    public static final String PAGE_CARD_CLUB_LIST = "37";

    public static final String PAGE_VIDEO_CARD = "113"; // 小视频卡片

    public static final String PAGE_VIDEO_TAB = "112"; // 小视频TAB

    public static final String PAGE_FAVOURITE = "74"; // 我的收藏

    public static final String PAGE_SETTING = "28"; // 设置

    public static final String PAGE_LEAGUE_MANAGE = "16"; // 联赛管理

    public static final String PAGE_ABOUT = "30"; // 关于

    public static final String PAGE_NEWS_LIST_ACTIVITY = "1"; // 新闻列表Activity

    public static final String PAGE_BYTE_FLOAT_WINDOW = "117";

    public static final String PAGE_HIBOARD = "0";

    public static final String PAGE_HIBOARD_OTHERS = "3";

    public static final String PAGE_LAUNCHER = "1";

    public static final String PAGE_POSITION_SETTINGS = "27";// 定位信息设置

    public static final String PAGE_MINE = "11";

    public static final String PAGE_MINE_PERSONAL = "88";

    public static final String PAGE_SMARTCARE_SETTING = "12";// 智慧服务

    public static final String PAGE_SERVICE = "87";

    public static final String PAGE_CUSTOM_HEADER = "53";

    public static final String PAGE_CUSTOM_GREETINGS = "54";

    public static final String PAGE_HAG_SERVICE_DETAIL_PAGE = "13";

    public static final String PAGE_HAG_SPORTS_DETAIL_PAGE = "14";

    public static final String PAGE_ALL_SCHEDULES = "15";

    public static final String PAGE_INTELLIGENT_MAIN = "50";

    public static final String PAGE_SEND_EXPRESS = "51";// 寄件列表

    public static final String PAGE_NEWS_LIST = "52";// 新闻列表

    public static final String PAGE_BIND_PHONE_NUMBER = "20";//绑定手机号

    public static final String PAGE_DELETE = "26";

    public static final String PAGE_OTHERS = "2";

    public static final String PAGE_HIBOARD_SERVICE_LIST = "87";

    public static final String PAGE_EVENT_TYPE_SETTINGS = "21";

    public static final String PAGE_EVENT_TYPE_TEMPLET_SETTINGS = "22";

    public static final String PAGE_TEMPLET_SELECT_FLIGHT = "23";

    public static final String PAGE_TEMPLET_SELECT_TRAIN = "24";//选择车次页面

    public static final String PAGE_MY_FAVORITES = "70";

    public static final String PAGE_BROWSING_HISTORY = "71";

    public static final String PAGE_OVERSEA_PUSH = "75";

    public static final String PAGE_AG_APP = "77";

    public static final String PAGE_HELP = "29";

    public static final String PAGE_INSTANT_ACCESS_SECONDARY = "35";// 即时服务二级页面

    public static final String PAGE_TREND_MAIN = "36";

    public static final String PAGE_RECOMMEND = "38";

    public static final String PAGE_RECOMMEND_DETAIL = "39";

    public static final String PAGE_SAVE_FOR_LATER = "40";

    public static final String PAGE_SAVE_FOR_LATER_DETAIL = "41";

    public static final String PAGE_SAVE_FOR_LATER_SEARCH = "42";

    public static final String PAGE_EXPRESS_SETTING = "17";

    public static final String PAGE_EXPRESS_LIST = "18";// 快递列表页

    public static final String PAGE_REGISTER_PHONE_NUMBER = "19";

    public static final String PAGE_SHORTVIDEO_PUSH = "114";

    public static final String PAGE_USER_AGREEMENT = "33";

    public static final String PAGE_ABOUT_PRIVACY = "34";

    public static final String PAGE_INTELLIGENT_LICENSE = "32";

    public static final String PAGE_SETTINGS_RECOMMEND = "92";

    public static final String PAGE_SMALL_VIDEO_FLOW = "66";

    public static final String PAGE_SMALL_VIDEO_PLAYER = "67";//小视频播放页

    public static final String PAGE_HIBOARD_WEBVIEW_ACTIVITY = "101";

    public static final String PAGE_NEWS_DETAIL_2 = "68";

    public static final String PAGE_WELCOME = "69"; // 启动页

    public static final String PAGE_NEWS_FM_DETAIL = "72"; // 新闻FM详情页

    public static final String PAGE_UPSTAIRS = "99";

    public static final String PAGE_EXPRESS_DETAIL = "45"; // 快递详情

    public static final String PAGE_BYTE_VIDEO_COMMENT = "115";

    public static final String PAGE_RIGHT_SLIGHT = "110";

    public static final String PAGE_EXPRESS_SHOPPING = "78";

    /**
     * Values for the SEARCH_AREA_SOURCE key, chosen by ActivityUtil.isInHiBoardMainView().
     */
    public static final String MAIN_PAGE_SOURCE_TYPE = "01";

    public static final String WIDGET_SOURCE_TYPE = "02";

    public static final String MOMENTS_MODULE_ID = "03";

    public static final String SOURCE_APP_ENTER = "4";

    public static final String SOURCE_NEARBY_CARD_PUSH_ENTER = "116";

    /**
     * JSON and map keys shared by the report methods. Keys with the same spelling, such as
     * TAG_TYPE and TYPE_KEY, land on the same field in the payload.
     */
    public static final String TAG_ID = "id";

    public static final String TAG_TAG = "tag";

    public static final String TAG_CONTENT_ID = "content";

    public static final String TAG_SOURCE = "source";

    public static final String TAG_RE_DIRECT = "redirect";

    public static final String TAG_TYPE = "type";

    public static final String TAG_ORDER = "order";

    public static final String TAG_CON_ID = "con_id";

    public static final String TAG_ITEM = "item";

    public static final String TAG_POS = "pos";

    public static final String TAG_SCENE = "scene";

    public static final String TAG_SLIDE = "slide";

    public static final String TAG_ERROR_CODE = "errorCode";

    public static final String TAG_COST_TIME = "costTime";

    public static final String TAG_DURATION_KEY = "duration";

    public static final String TAG_USERID = "userId";

    public static final String TAG_IS_NEED_ANCHORCARD = "isNeedAnchorCard";

    public static final String TAG_CURRENT_PAGE = "current_page";

    public static final String TAG_SOURCE_PAGE = "source_page";

    /**
     * Written only when the caller supplies a non-empty value. reportClickMessage also skips it
     * when the bundle lacks it, so the key is absent rather than empty.
     */
    public static final String TAG_TYPE_ID = "type1";

    public static final String TAG_CATEGORY ="category";

    public static final String  TAG_TYPE2_ID = "type2";

    public static final String TAG_SLOT_ID = "slot";

    public static final String TAG_ABILITYID = "abilityId";

    public static final String DISLIKE_REASON = "dislikeReason";

    public static final String DISLIKE_REASON_CODES = "dislikeReasonCodes";

    /**
     * Event id that reportClickMessage chooses for MSG_CARD_CLICK; it has the same value as
     * EVENT_CLICK_PAGE_ITEM and BANNER_CLICK.
     */
    public static final String CLICK_EVENT_ID = "A001";

    public static final String IGNORE_EVENT_ID = "A009";

    public static final String SHARE_EVENT_ID = "A010";

    public static final String PIN_SWITCH_EVENT_ID = "A011";

    public static final String UNPIN_SWITCH_EVENT_ID = "A046";

    public static final String SETTING_EVENT_ID = "A027";

    public static final int SUCCEED_CODE = 200;

    public static final String OPENOVERLAY_TIME = "openOverlayTime";

    public static final String CLOSEOVERLAY_TIME = "closeOverlayTime";

    public static final String ON_BIND_TIME = "onBindTime";

    public static final String ON_UNBIND_TIME = "onUnbindTime";

    public static final String CONTENT_CARD_NAME = "card_name";

    public static final String EVENT_BIND = "A017";

    public static final String EVENT_UNBIND = "A018";

    public static final int REQUESTS_FAILED = 0;

    public static final int REQUESTS_SUCCEED = 1;

    public static final String TAG_BOT_ID = "bot";

    public static final String TAG_BOT_AI_TIPS = "02";

    public static final String TAG_BOT_ADD_MORE_SERVICES = "05";

    public static final String TAG_SLOT_AI_TIPS = "02-02";

    public static final String TAG_SLOT_ADD_MORE_SERVICES = "05-01";

    public static final int SWITCH_OFF = 0;

    public static final int SWITCH_ON = 1;

    public static final String TAG_MODETYPE = "mode_type";

    public static final String TAG_PAGE = "page";

    public static final String TAG_OPEN_STATUS = "openStatus";

    public static final String TAG_OPEN_DIRECT_SERVICE = "openDirectService";

    public static final String HOME_PAGE_ACTIVITY_ID = "87";

    public static final String EVENT_SUBSCRIBE = "A016";

    public static final String EVENT_UNSUBSCRIBE = "A015";

    public static final String EVENT_CARD_MENU_CLICK = "A054";

    /**
     * Integer event ids are turned into decimal strings before sending, for example 3203 becomes
     * "3203". This happens in reportCommonEvent(int, ...) or in the worker's String.valueOf calls.
     */
    public static final int EVENT_SUBSCRIBE_SERVICE = 3201;
    public static final int EVENT_OPEN_SERVICE = 3203;

    public static final int EVENT_CARD_MORE_CLICK = 3000;
    public static final int EVENT_CARD_MORE_SHOW = 3004;
    public static final int EVENT_SMARTCARE_SETTING_SERVICE_ITEM_CLICK = 3008;
    public static final int EVENT_SMARTCARE_SETTING_SHOW_MORE_OR_LESS = 3009;

    public static final int EVENT_UNSUBSCRIBE_DIALOG = 3003;
    public static final int EVENT_CHECK_UPDATE_CLICK = 3026;
    /**
     * These three serve both as Message.what codes and as the selector in reportClickMessage. 3001
     * maps to E001, 3002 to A001 and 3054 to A054.
     */
    public static final int MSG_CARD_SHOW = 3001;
    public static final int MSG_CARD_CLICK = 3002;
    public static final int MSG_MENU_CLICK = 3054;

    public static final int EVENT_FLLOW_WITH_INTEREST_TEAM = 3204;
    public static final int EVENT_BIND_SERVICE_PAGE = 3202;
    public static final int EVENT_ENTER_SPORT_LIST = 3205;
    public static final int EVENT_FOCUS_TEAM = 3206;  //关注球队
    public static final int EVENT_COMFIRM_SELECT_TEAM = 3207;
    public static final int EVENT_SELECT_TEAM_TOUCHED = 3208;
    public static final int EVENT_SHOW_ALL_MATCHES = 3209;
    public static final int EVENT_CLICK_MATCH = 3210;
    public static final int EVENT_CLICK_SEARCH_VIEW = 3500; //点击搜索框
    public static final int EVENT_SLIDE_HIBOARD = 3501;
    public static final int RECOMMEND_SHOW_70_EVENT = 3503;

    public static final int EVENT_INSTANT_ACCESS_GOTO_FAIL = 1240;
    public static final int EVENT_SPORT_SWITCH = 1241;
    public static final int EVENT_INSTANT_ACCESS_SWITCH = 1242;
    public static final int EVENT_SAVE_FOR_LATER_SWITCH = 1243;
    public static final int EVENT_SETTING_HELP = 1244;
    public static final int EVENT_HELP_TYPE = 1245;
    public static final int EVENT_SUBSCRIBE_NEWS_TAG = 1246;
    public static final int EVENT_NEWS_SWITCH = 1247;
    public static final int EVENT_GO_TO_SETTING = 1250;
    public static final int MSG_COMM_CARD_ITEMS_CHANGE = 102;
    public static final int MSG_NEWS_CARD_ITEMS_CHANGE = 101;
    public static final int EVENT_SPORT_DATA_CLICK = 1200;

    /**
     * Message.what for a card switch change. arg1 carries the card type (3, 6, 7 or 8) and obj
     * carries a Boolean state.
     */
    public static final int EVENT_CARD_STATE_CHANGE = 9;
    public static final int EVENT_SLIDE = 1272;

    public static final String TYPE_1_EVENT_INFO = "eventInfo";
    public static final String TYPE_1_CARD_TYPE = "cardType";
    public static final String TYPE_1_OS_VERSION = "OSVersion";
    public static final String TYPE_1_POSITION = "position";
    public static final String TYPE_1_FROM_CP = "fromCP";

    public static final int AD_RECOMMEND_SHOW = 3508;
    public static final int AD_RECOMMEND_CLICK = 3509;
    public static final int HIVISION_SCANNER_CLICK = 3511;
    /**
     * Also used as a Message.what code. arg1 is the result, arg2 the error type and obj a boxed
     * Long cost time.
     */
    public static final int EVENT_NEWS_CHANNEL_SUBSCRIPTIONS = 1001;

    /**
     * Same message layout as EVENT_NEWS_CHANNEL_SUBSCRIPTIONS, but the worker routes it to
     * reportChannelQueryResult.
     */
    public static final int EVENT_CHANNEL_INFORMATION_QUERY = 1003;

    // 下载账号头像
    public static final int EVENT_DOWNLOAD_ACCOUNT_PICTURE = 1012;

    // 获取会员等级
    public static final int EVENT_GET_MEMBERSHIP_LEVEL = 1013;

    public static final int SAVEFORLATER_DETAIL = 1214;

    public static final int SAVEFORLATER_REMOVE = 1218;

    public static final int EVENT_SAVEFORLATER_LIST_DETAIL = 1260;

    public static final int EVENT_SAVEFORLATER_LIST_REMOVE = 1261;

    public static final int SERVICE_RECOMMEND_SHOW = 3504;
    public static final int SERVICE_RECOMMEND_MENU = 3507;

    public static final int OPERATION = 0;

    public static final int OPERATION_AND_MAINTENANCE = 1;

    //搜索热词开关
    public static final int EVENT_SEARCH_HOT_WORDS_SWITCH_ID = 1299;

    public static final int EVENT_LOCATION_CONFIDENCE = 5004;

    public static final int MSG_COMMON = 100;

    public static final int MSG_NEWS_EVENT = 103;

    public static final int MSG_HIBOARD_COMMON = 104;

    public static final int NEWS_BAR_ENTER_OUT = 0;

    public static final int NEWS_BAR_ENTER_IN = 1;

    public static final String TYPE_KEY = "type";

    /**
     * Shared monitor for initHiAnalyticsConf and addHiAnalyticsStateListener. Because it guards
     * both, a listener cannot be added while the callback list is being drained and nulled.
     */
    public static final Object LOCK = new Object();
    public static final String TAG_CONFIDENCE = "confidence";
    public static final String TAG_DEVICE_ID = "deviceID";
    public static final int EVENT_APP_RUN_DURATION_ID = 2004;

    public static final int EVENT_APP_RUN_DURATION_ID_NEW = 3031;

    public static final int EVENT_APP_BIND_DURATION_ID = 3030;

    public static final int EVENT_MAINVIEW_DURATION_ID = 3032;

    /**
     * Message.what for ReportDataInfo payloads posted by reportData. Its negative value differs
     * from every other case label in handleMessages.
     */
    public static final int EVENT_AI_TIPS_REPORT = -1000;

    public static final int FOLLOW_TEMM = 0;

    public static final int UN_FOLLOW_TEAM = 1;

    public static final int HAG_JUMP = 3013;

    public static final int PRELOADED = 2;

    /**
     * Slot value sent by both web-view click reports, which differ only in their event id.
     */
    public static final String WEBVIEW_OPEN_CLICK = "02_01";

    public static final int CARD_UNSUBSCRIBE_CANCELE = 0;

    public static final int CARD_UNSUBSCRIBE_CONFIRM = 1;

    public static final String TAG_SLOT_SUBSCRIBE = "03-07";

    public static final String TAG_BOT_SUBSCRIBE = "03";

    public static final String TAG_BOT_EXPRESS_PHONE_NUMBER = "03";

    public static final String TAG_SLOT_LOOK_MORE = "03_06";

    public static final String TAG_BOT_EXPRESS_TAB = "01";

    public static final String TAG_SLOT_SEND_EXPRESS = "01_02";

    public static final String TAG_SLOT_EXPRESS_SHOPPING = "01_04";

    public static final String TAG_SLOT_EXPRESS_LIST = "01_01";

    public static final String TAG_SLOT_EXPRESS_SETTING = "01_03";

    /**
     * Stays null until a listener registers. It is created as a CopyOnWriteArrayList under LOCK,
     * and it is cleared and set back to null after each notification.
     */
    public List<HiAnalyticsInitCallback> mHiAnalyticsInitCallBackList;

    /**
     * Stays null until initHiAnalyticsConf finds the feature enabled and a non-empty URL. While
     * null, every direct analytics call in the worker returns without sending.
     */
    public HiAnalyticsInstance mInstance;

    /**
     * Created last in the constructor. Every method that posts messages checks it for null first
     * and drops the event if it is missing.
     */
    public ReportHandlerThread mController = null;

    /**
     * Copied into some JSON payloads built on the caller's side. The worker keeps its own copy in
     * ReportHandlerThread.userId.
     */
    public String mUserId = null;

    /**
     * Created on the first reportSlideState call and reused for the life of the singleton, so
     * every slide event from this process carries the same session id.
     */
    public UUID mSessionId = null;

    /**
     * One-shot flags, so HiAnalyticsManager.setCustomPkgName runs at most once per flag even
     * though initHiAnalyticsConf runs again on each refresh.
     */
    public boolean mIsSetCustomPkgName = false;
    public boolean mIsServiceSetCustomPkgName = false;

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first touched, and Java class
     * initialisation runs the ReportHelper constructor exactly once, even with concurrent callers.
     */
    public static class InstanceHolder {
        public static final ReportHelper INSTANCE = new ReportHelper();

        public static ReportHelper get() {
            return INSTANCE;
        }
    }

    /**
     * Worker that receives the Messages posted by ReportHelper and turns them into analytics
     * calls. Its callback holds it through a WeakReference.
     */
    @NBSInstrumented
    public static class ReportHandlerThread extends MyHandlerThread {
        /**
         * Worker-side copy of the user id, set only through setUserIdValue. It is appended by
         * reportJsonEvent, reportCardStateBoolean and reportNewsTagEvent.
         */
        public String userId = null;

        public ReportHandlerThread() {
            super("ReportHelper");
            // The callback is installed in the constructor, so it is in place before any caller
            // can reach doTask on this object.
            setCallback(new ReportMessageCallback(this));
        }

        public final void setUserIdValue(String userId) {
            this.userId = userId;
        }

        /**
         * Silently skips null JSON, an empty tag or empty content. An unset user id therefore
         * leaves the key out instead of writing "".
         */
        public final void putIfNotEmpty(JSONObject rootJson, String tag, String content) {
            if (rootJson == null || TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
                return;
            }

            try {
                rootJson.put(tag, content);
            } catch (JSONException e) {
                LogUtil.w(TAG,
                    "put JSONException");
            }
        }

        /**
         * Path for MSG_HIBOARD_COMMON. The content string is passed through unparsed, with no user
         * id added, unlike reportJsonEvent.
         */
        public final void reportEventIfChina(int id, String content) {
            if (!Utils.isChinaRegion()) {
                return;
            }
            reportEventToInstance(id, content);
        }

        /**
         * Parses the caller's string as a JSON object and adds userId when one is set. For
         * example, {"a":1} with user "u" gains "userId":"u". Content that is empty or not an
         * object throws JSONException, and the event is dropped with a warning.
         */
        public final void reportJsonEvent(int eventId, String content) {
            try {
                JSONObject rootJson = new JSONObject(content);
                if (!TextUtils.isEmpty(userId)) {
                    rootJson.put(TAG_USERID, userId);
                }

                reportEventToInstance(eventId, NBSJSONObjectInstrumentation.toString(rootJson));
            } catch (JSONException e) {
                LogUtil.w(TAG, "reportEvent Invalid Content");
            }
        }

        /**
         * Sends only if three gates pass: China region, improvement-program flag, and a non-null
         * analytics instance. The event id becomes its decimal string, e.g. 1247 becomes "1247",
         * and the application context comes from HiBoardAppUtils.
         */
        public final void reportEventToInstance(int eventId, String content) {
            if (!Utils.isChinaRegion()) {
                return;
            }

            if (Utils.getImprovementProgramBoolean() && ReportHelper.getInstance().getReportInstance() != null) {
                String eventStr = String.valueOf(eventId);
                Context context = HiBoardAppUtils.getInstance().getAppContext();
                ReportHelper.getInstance().getReportInstance().onEvent(context, eventStr, content);
            }
        }

        /**
         * Gated on the improvement-program flag and SettingsUtil.isNeverUseOrPresetVersion(), with
         * no region check. It sends the ordered map with 0 as the first onEvent argument.
         */
        public final void reportMapEvent(int eventId, LinkedHashMap<String, String> params) {
            if (Utils.getImprovementProgramBoolean() && SettingsUtil.isNeverUseOrPresetVersion()) {
                if (ReportHelper.getInstance().getReportInstance() == null) {
                    return;
                }

                HiAnalyticsInstance hiInstance = ReportHelper.getInstance().getReportInstance();
                hiInstance.onEvent(0, String.valueOf(eventId), params);
            }
        }

        /**
         * Same gates as reportMapEvent, but it passes 1 as the first onEvent argument, so these
         * events go to the other channel.
         */
        public final void reportStreamEvent(int eventId, LinkedHashMap<String, String> params) {
            if (Utils.getImprovementProgramBoolean() && SettingsUtil.isNeverUseOrPresetVersion()) {
                if (ReportHelper.getInstance().getReportInstance() == null) {
                    return;
                }

                HiAnalyticsInstance hiInstance = ReportHelper.getInstance().getReportInstance();
                hiInstance.onEvent(1, String.valueOf(eventId), params);
            }
        }

        /**
         * Every other event needs both settings checks. The null-instance check below applies to
         * all events, A078 and A079 included. Events are sent with 0 as the first onEvent
         * argument.
         */
        public final void reportFilteredEvent(String event, LinkedHashMap<String, String> params) {
            // A078 and A079 are reported regardless of the improvement program settings
            if (!("A078".equals(event) || "A079".equals(event)) && !(
                    Utils.getImprovementProgramBoolean()
                            && SettingsUtil.isNeverUseOrPresetVersion())) {
                LogUtil.i(TAG, "report, return");
                return;
            }

            if (ReportHelper.getInstance().getReportInstance() == null) {
                LogUtil.i(TAG, "mInstance is null");
                return;
            }

            HiAnalyticsInstance hiInstance = ReportHelper.getInstance().getReportInstance();
            hiInstance.onEvent(0, event, params);
        }

        /**
         * Reached only through handleLocationMessage with a non-null Bundle. The double is stored
         * as text, so 0.75 becomes "0.75", and a missing key reads as 0.0 and is sent as "0.0".
         */
        public final void reportLocationConfidence3(Bundle bundle) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put(TYPE_KEY, bundle.getString(TYPE_KEY));
            params.put(TAG_CONFIDENCE, String.valueOf(bundle.getDouble(TAG_CONFIDENCE)));
            reportMapEvent(EVENT_LOCATION_CONFIDENCE, params);
        }

        /**
         * The LinkedHashMap keeps insertion order. For example, result 1, errorType 0 and costTime
         * 120 produce {type=1, errorCode=0, costTime=120} on the stream channel.
         */
        public final void reportChannelQueryResult(int result, int errorType, long costTime) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put(TYPE_KEY, String.valueOf(result));
            params.put(TAG_ERROR_CODE, String.valueOf(errorType));
            params.put(TAG_COST_TIME, String.valueOf(costTime));
            reportStreamEvent(EVENT_CHANNEL_INFORMATION_QUERY, params);
        }

        /**
         * Same payload shape as reportChannelQueryResult, sent under
         * EVENT_NEWS_CHANNEL_SUBSCRIPTIONS.
         */
        public final void reportChannelSubscribeResult(int result, int errorType, long costTime) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put(TYPE_KEY, String.valueOf(result));
            params.put(TAG_ERROR_CODE, String.valueOf(errorType));
            params.put(TAG_COST_TIME, String.valueOf(costTime));
            reportStreamEvent(EVENT_NEWS_CHANNEL_SUBSCRIPTIONS, params);
        }

        /**
         * The dialog state goes under "scene" and the item index under "item". conId and order are
         * inserted as given, including null.
         */
        public final void reportUnsubscribeDialogEvent(int state, String conId, String order, int item) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put(TAG_SCENE, String.valueOf(state));
            params.put(TAG_CON_ID, conId);
            params.put(TAG_ORDER, order);
            params.put(TAG_ITEM, String.valueOf(item));
            reportMapEvent(EVENT_UNSUBSCRIBE_DIALOG, params);
        }

        /**
         * Builds the card payload from the Bundle built by reportClickHAGView, reportCardShow or
         * reportCardPopmenuClick. msg.what then picks the event id, and an unknown code is only
         * logged.
         */
        public final void reportClickMessage(Message msg, Bundle paramsBundle) {
            if (msg == null || paramsBundle == null) {
                LogUtil.w(TAG, "msg or bundle is null");
                return;
            }

            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put(TAG_CURRENT_PAGE, paramsBundle.getString(TAG_CURRENT_PAGE));
            params.put(TAG_BOT_ID, paramsBundle.getString(TAG_BOT_ID));
            params.put(TAG_SLOT_ID, paramsBundle.getString(TAG_SLOT_ID));
            params.put(TAG_CONTENT_ID, paramsBundle.getString(TAG_CONTENT_ID));
            // The empty default makes a missing type1 entry behave like an empty one, so the key
            // is left out.
            String type = paramsBundle.getString(TAG_TYPE_ID, EMPTY_STRING);
            if (!TextUtils.isEmpty(type)) {
                params.put(TAG_TYPE_ID, type);
            }
            switch (msg.what) {
                case MSG_CARD_CLICK:
                    reportFilteredEvent(CLICK_EVENT_ID, params);
                    break;
                case MSG_CARD_SHOW:
                    reportFilteredEvent(ReportHelper.EVENT_EXPOSE, params);
                    break;
                case MSG_MENU_CLICK:
                    reportFilteredEvent(ReportHelper.EVENT_CARD_MENU_CLICK, params);
                    break;
                default:
                    LogUtil.w(TAG, "msg what is error");
                    break;
            }
        }

        /**
         * Maps card type 3, 6, 7 or 8 to its switch event and returns for any other type. A null
         * state, from a message without obj, also returns early. Example: type 6 with true sends
         * 1242 with {"type":1} plus userId when set.
         */
        public final void reportCardStateBoolean(int type, Boolean isOpen) {
            if (isOpen == null) {
                return;
            }
            int eventId;
            switch (type) {
                case 3:
                    eventId = EVENT_NEWS_SWITCH;
                    break;
                case 6:
                    eventId = EVENT_INSTANT_ACCESS_SWITCH;
                    break;
                case 7:
                    eventId = EVENT_SAVE_FOR_LATER_SWITCH;
                    break;
                case 8:
                    eventId = EVENT_SPORT_SWITCH;
                    break;
                default:
                    return;
            }
            if (eventId == 0) {
                return;
            }
            JSONObject rootJson = new JSONObject();
            try {
                rootJson.put(TYPE_KEY, isOpen ? 1 : 0);
                putIfNotEmpty(rootJson, TAG_USERID, this.userId);
                reportEventToInstance(eventId, NBSJSONObjectInstrumentation.toString(rootJson));
            } catch (JSONException e) {
                LogUtil.w(TAG,
                    "reportCardStateChanged JSONException");
            }
        }

        /**
         * Only arg1 equal to EVENT_SUBSCRIBE_NEWS_TAG is reported. msg.obj must be a Map; anything
         * else is ignored.
         */
        public final void reportSubscribeNewsTag(Message msg) {
            if (msg != null && msg.arg1 == EVENT_SUBSCRIBE_NEWS_TAG) {
                // arg1 is both the filter and the event id passed on, so the event sent is always
                // EVENT_SUBSCRIBE_NEWS_TAG.
                reportNewsTagEvent(msg.arg1, msg.obj);
            }
        }

        /**
         * Wraps the whole map as a nested object under "tag", e.g. {"tag":{"k":"v"},"userId":"u"}.
         * A params value that is not a Map is ignored without logging.
         */
        public final <T> void reportNewsTagEvent(int eventId, T params) {
            if (params instanceof Map) {
                try {
                    Map<String, String> map = (Map<String, String>) params;
                    JSONObject rootJson = new JSONObject();
                    rootJson.put(TAG_TAG, new JSONObject(map));
                    putIfNotEmpty(rootJson, TAG_USERID, this.userId);
                    reportEventToInstance(eventId, NBSJSONObjectInstrumentation.toString(rootJson));
                } catch (JSONException e) {
                    LogUtil.w(TAG,
                        "handleNewsTagEvent JSONException");
                }
            }
        }

        /**
         * Looks up the worker through controllerRef for each message. If the referent has been
         * cleared, messages are dropped without any report.
         */
        public final class ReportMessageCallback extends MyHandlerThread.AbsHandlerCallback {
            public final WeakReference<ReportHandlerThread> controllerRef;

            public ReportMessageCallback(ReportHandlerThread controller) {
                controllerRef = new WeakReference<ReportHandlerThread>(controller);
            }

            /**
             * Sends the event id and map from the ReportDataInfo through reportFilteredEvent, so
             * the same settings gates apply. A non-ReportDataInfo obj is ignored.
             */
            public final void handleReportDataMessage(Message msg, ReportHandlerThread controller) {
                if (msg.obj instanceof ReportDataInfo) {
                    ReportDataInfo data = (ReportDataInfo) msg.obj;
                    controller.reportFilteredEvent(data.getEventID(), data.convertToMap());
                }
            }

            public final void handleBundleMessage(Message msg, ReportHandlerThread controller) {
                if (!(msg.obj instanceof Bundle)) {
                    LogUtil.w(TAG, "message's obj is not bundle");
                    return;
                }
                controller.reportClickMessage(msg, (Bundle) msg.obj);
            }

            /**
             * Bundle must carry TYPE_KEY and TAG_CONFIDENCE as put by reportLocationConfidence.
             * Other obj types are skipped.
             */
            public final void handleLocationMessage(Message msg, ReportHandlerThread controller) {
                if (msg.obj instanceof Bundle) {
                    controller.reportLocationConfidence3((Bundle) msg.obj);
                }
            }

            /**
             * Expects obj to be a String array holding at least conId and order, laid out as in
             * reportUnsubscribeDialog. arg1 carries the state and arg2 the item.
             */
            public final void handleUnsubscribeMessage(Message msg, ReportHandlerThread controller) {
                String[] msgArray = (String[]) msg.obj;
                controller.reportUnsubscribeDialogEvent(msg.arg1, msgArray[0], msgArray[1], msg.arg2);
            }

            /**
             * Logs the exception only. Nothing here retries the message or reports the failure as
             * an event.
             */
            @Override
            public void handleException(Exception e) {
                LogUtil.w(TAG, "handleException: " + e.toString());
            }

            /**
             * Dispatch table keyed on msg.what. The four common codes are re-switched in
             * handleCommonMessage, and any code not listed is dropped.
             */
            @Override
            public void handleMessages(Message msg) {
                if (controllerRef == null || controllerRef.get() == null) {
                    return;
                }
                ReportHandlerThread controller = controllerRef.get();
                switch (msg.what) {
                    case MSG_COMM_CARD_ITEMS_CHANGE:
                    case MSG_NEWS_CARD_ITEMS_CHANGE:
                    case MSG_HIBOARD_COMMON:
                    case MSG_COMMON:
                        handleCommonMessage(msg);
                        break;
                    case EVENT_AI_TIPS_REPORT:
                        handleReportDataMessage(msg, controller);
                        break;
                    case EVENT_CARD_STATE_CHANGE:
                        // obj must be a Boolean or null. A null leads to an early return inside
                        // reportCardStateBoolean.
                        controller.reportCardStateBoolean(msg.arg1, (Boolean) msg.obj);
                        break;
                    // reportLocationConfidence uses EVENT_LOCATION_CONFIDENCE as msg.what.
                    case EVENT_LOCATION_CONFIDENCE:
                        handleLocationMessage(msg, controller);
                        break;
                    case MSG_NEWS_EVENT:
                        controller.reportSubscribeNewsTag(msg);
                        break;
                    case EVENT_NEWS_CHANNEL_SUBSCRIPTIONS:
                        // Unboxing requires obj to be a Long. A null obj would throw
                        // NullPointerException, and an Integer would throw ClassCastException.
                        controller.reportChannelSubscribeResult(msg.arg1, msg.arg2, (long) msg.obj);
                        break;
                    case EVENT_CHANNEL_INFORMATION_QUERY:
                        controller.reportChannelQueryResult(msg.arg1, msg.arg2, (long) msg.obj);
                        break;
                    case MSG_CARD_SHOW:
                    case MSG_CARD_CLICK:
                    case MSG_MENU_CLICK:
                        handleBundleMessage(msg, controller);
                        break;
                    case EVENT_UNSUBSCRIBE_DIALOG:
                        handleUnsubscribeMessage(msg, controller);
                        break;
                    default:
                        break;
                }
            }

            /**
             * MSG_COMMON carries an event id in arg1 and a JSON string in obj and goes through
             * reportJsonEvent. MSG_HIBOARD_COMMON, posted by reportEventHiboard, goes through
             * reportEventIfChina without parsing.
             */
            public final void handleCommonMessage(Message msg) {
                if (controllerRef == null || controllerRef.get() == null) {
                    return;
                }
                ReportHandlerThread controller = controllerRef.get();
                switch (msg.what) {
                    case MSG_COMMON:
                        if (msg.obj instanceof String) {
                            controller.reportJsonEvent(msg.arg1, (String) msg.obj);
                        }
                        break;
                    case MSG_NEWS_CARD_ITEMS_CHANGE:
                        if (msg.obj instanceof List) {
                            List cardList = (List) msg.obj;
                        }
                        break;
                    case MSG_HIBOARD_COMMON:
                        if (msg.obj instanceof String) {
                            controller.reportEventIfChina(msg.arg1, (String) msg.obj);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Order matters here. Analytics is set up first with an empty URL, which falls back to the
     * stored preference. setOaid comes next because it needs mInstance. The worker is created
     * last, so no messages can be posted during setup.
     */
    public ReportHelper() {
        LogUtil.i(TAG, "init ReportHelper");
        initHiAnalyticsConf("");
        LogUtil.i(TAG, "HiAnalyticsConf oaid");
        setOaid(TempUtil.getNewsDeviceInfo().getDeviceId());
        mController = new ReportHandlerThread();
    }

    /**
     * Runs under LOCK. It proceeds when either the "simplified" switch or the improvement-program
     * flag is on. It then sets a per-process custom package name once, resolves the URL, and
     * builds or refreshes the tagged instance. Finally it notifies waiting listeners with true.
     */
    private void initHiAnalyticsConf(String url) {
        synchronized (LOCK) {
            if (!ConfigManager.getInstance().getSwitchByType("simplified")
                    && !Utils.getImprovementProgramBoolean()) {
                LogUtil.i(TAG, "initHiAnalyticsConf, return");
                return;
            }
            Context context = HiBoardAppUtils.getInstance().getAppContext();
            // Web and service processes each report under their own package name. The flag makes
            // sure the static call is made only on the first pass for that process.
            if (EnviromentUtil.isInWebActivityProcess() && !mIsSetCustomPkgName) {
                LogUtil.i(TAG, "report initHiAnalytics, setCustomPkgName");
                HiAnalyticsManager.setCustomPkgName("com.huawei.intelligent.webreport");
                mIsSetCustomPkgName = true;
            }
            if (EnviromentUtil.isInServiceProcess() && !mIsServiceSetCustomPkgName) {
                LogUtil.i(TAG, "isInServiceProcess, setCustomPkgName");
                HiAnalyticsManager.setCustomPkgName("com.huawei.intelligent.servicereport");
                mIsServiceSetCustomPkgName = true;
            }
            // An empty argument, as in the constructor, falls back to the "grsUrlReport" value in
            // the "default" preferences. If that is also empty, nothing is built.
            if (TextUtils.isEmpty(url)) {
                LogUtil.i(TAG, "initHiAnalyticsConf, report url is empty");
                url = SharedPrefsUtils.getStringPreference(context, "default", "grsUrlReport", "");
            }
            if (TextUtils.isEmpty(url)) {
                LogUtil.i(TAG, "initHiAnalyticsConf, report url is empty finally");
                return;
            }
            // Operation and maintenance configs are built as two separate objects from the same
            // URL.
            HiAnalyticsConfig operConfig = getConfigByUrl(url);
            HiAnalyticsConfig maintConfig = getConfigByUrl(url);
            // An instance already registered under REPORT_PROCESS_TAG is rebuilt with refresh
            // instead of create, so repeated setup keeps a single tagged instance per process.
            mInstance = HiAnalyticsManager.getInstanceByTag(REPORT_PROCESS_TAG);
            if (mInstance == null) {
                mInstance = new HiAnalyticsInstance.Builder(context).setOperConf(operConfig)
                        .setMaintConf(maintConfig)
                        .create(REPORT_PROCESS_TAG);
            } else {
                mInstance = new HiAnalyticsInstance.Builder(context).setOperConf(operConfig)
                        .setMaintConf(maintConfig)
                        .refresh(REPORT_PROCESS_TAG);
            }
            notifyReportEvent(true);
        }
    }

    /**
     * Called with LOCK held. It invokes each non-null callback, then clears and nulls the list, so
     * each registration is notified at most once.
     */
    private void notifyReportEvent(boolean initSucceed) {
        if (mHiAnalyticsInitCallBackList != null) {
            for (HiAnalyticsInitCallback callback : mHiAnalyticsInitCallBackList) {
                if (callback != null) {
                    callback.onInitResult(initSucceed);
                }
            }
            mHiAnalyticsInitCallBackList.clear();
            mHiAnalyticsInitCallBackList = null;
        }
    }

    /**
     * The udid comes from TempUtil.getDeviceInfo(), while the OAID set later comes from
     * TempUtil.getNewsDeviceInfo().
     */
    private HiAnalyticsConfig getConfigByUrl(String url) {
        return new HiAnalyticsConfig.Builder()
                .setCollectURL(url)
                .setChannel("4017198")
                .setEnableMccMnc(true)
                .setUdid(TempUtil.getDeviceInfo().getDeviceId())
                .build();
    }

    public static ReportHelper getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Goes straight to ReportProxy with empty content, bypassing the worker and the analytics
     * instance held here.
     */
    public void reportCardMoreShow() {
        reportCommonEvent(ReportHelper.EVENT_CARD_MORE_SHOW, "", 2);
    }

    public void reportClickCardMore() {
        reportCommonEvent(ReportHelper.EVENT_CARD_MORE_CLICK, "", 2);
    }

    /**
     * Runs on the caller's thread instead of the worker. It needs a non-empty event id, both
     * settings gates and a built instance, and it sends via onStreamEvent with 0.
     */
    public void reportPushSwitchEvent(ReportDataInfo data) {
        if (data == null) {
            LogUtil.i(TAG, "reportPushSwitchEvent ReportDataInfo is null");
            return;
        }

        if (TextUtils.isEmpty(data.getEventID())) {
            LogUtil.i(TAG, "reportPushSwitchEvent params is error");
            return;
        }
        if (Utils.getImprovementProgramBoolean() && SettingsUtil.isNeverUseOrPresetVersion()) {
            if (getInstance().getReportInstance() == null) {
                return;
            }

            HiAnalyticsInstance hiInstance = getInstance().getReportInstance();
            hiInstance.onStreamEvent(0, data.getEventID(), data.convertToMap());
        }
    }

    public void reportClickCheckUpdate() {
        reportCommonEvent(ReportHelper.EVENT_CHECK_UPDATE_CLICK, "", 2);
    }

    /**
     * Payload holds the shared session id under "slide", 1 or 0 under "type", and userId when set.
     * Example: true gives {"slide":"<uuid>","type":1}.
     */
    public void reportSlideState(boolean state) {
        if (mSessionId == null) {
            mSessionId = UUID.randomUUID();
        }
        try {
            JSONObject rootJson = new JSONObject();
            rootJson.put(ReportHelper.TAG_SLIDE, mSessionId.toString());
            rootJson.put(ReportHelper.TAG_TYPE, state ? 1 : 0);
            if (!TextUtils.isEmpty(mUserId)) {
                rootJson.put(ReportHelper.TAG_USERID, mUserId);
            }
            reportCommonEvent(ReportHelper.EVENT_SLIDE, NBSJSONObjectInstrumentation.toString(rootJson), 2);
        } catch (JSONException e) {
            LogUtil.w(TAG, "reportSlideState JSONException: " + e.getMessage());
        }
    }

    /**
     * Same type-to-event mapping as reportCardStateBoolean, but sent through ReportProxy and with
     * an optional source_page. With org.json, putting a null mUserId removes the key instead of
     * writing null.
     */
    public void reportCardStateChanged(int type, boolean isOpen, String source) {
        int eventId;
        switch (type) {
            case 3:
                eventId = EVENT_NEWS_SWITCH;
                break;
            case 6:
                eventId = EVENT_INSTANT_ACCESS_SWITCH;
                break;
            case 7:
                eventId = EVENT_SAVE_FOR_LATER_SWITCH;
                break;
            case 8:
                eventId = EVENT_SPORT_SWITCH;
                break;
            default:
                return;
        }
        if (eventId == 0) {
            return;
        }
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put(TYPE_KEY, isOpen ? 1 : 0);
            rootJson.put(TAG_USERID, mUserId);
            if (!TextUtils.isEmpty(source)) {
                rootJson.put(TAG_SOURCE_PAGE, source);
            }
            reportCommonEvent(eventId, NBSJSONObjectInstrumentation.toString(rootJson), 2);
        } catch (JSONException e) {
            LogUtil.w(TAG,
                "reportCardStateChanged JSONException: " + e.getMessage());
        }
    }

    /**
     * Skipped outside the China region. A true showOrClick sends AD_RECOMMEND_CLICK (3509), and
     * false sends AD_RECOMMEND_SHOW (3508).
     */
    public void reportAdRecommend(boolean showOrClick, String adId, String urlFlag) {
        if (!Utils.isChinaRegion()) {
            LogUtil.w(TAG,
                "reportAdRecommond:oversea rom, return.");
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("ID", adId);
            object.put("FLAG", urlFlag);
            if (showOrClick) {
                reportCommonEvent(AD_RECOMMEND_CLICK, NBSJSONObjectInstrumentation.toString(object), 2);
            } else {
                reportCommonEvent(AD_RECOMMEND_SHOW, NBSJSONObjectInstrumentation.toString(object), 2);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG,
                "reportRecommond JSONException:" + e.getMessage());
        }
    }

    /**
     * All three values are written as JSON numbers under "duration", "onBindTime" and
     * "onUnbindTime".
     */
    public void reportHiBoardBindDuration(long totalTime, long bindingTime, long unBindingTime) {
        try {
            JSONObject object = new JSONObject();
            object.put("duration", totalTime);
            object.put(ON_BIND_TIME, bindingTime);
            object.put(ON_UNBIND_TIME, unBindingTime);
            reportCommonEvent(EVENT_APP_BIND_DURATION_ID, NBSJSONObjectInstrumentation.toString(object), 2);
        } catch (JSONException jsonException) {
            LogUtil.e(TAG,
                "reportHiBoardBindDuration JSONException: " + jsonException.getMessage());
        }
    }

    /**
     * The caller chooses the event id, for example EVENT_APP_RUN_DURATION_ID or
     * EVENT_MAINVIEW_DURATION_ID. Only the duration is sent.
     */
    public void reportHiBoardUseDuration(long totalTime, int eventId) {
        try {
            JSONObject object = new JSONObject();
            object.put("duration", totalTime);
            reportCommonEvent(eventId, NBSJSONObjectInstrumentation.toString(object), 2);
        } catch (JSONException jsonException) {
            LogUtil.w(TAG,
                "reportHiBoardUseDuration JSONException: " + jsonException.getMessage());
        }
    }

    /**
     * Posts to the worker, which routes it through handleLocationMessage and
     * reportLocationConfidence3 to reportMapEvent. Nothing is recorded if the worker is missing.
     */
    public void reportLocationConfidence(String resultType, double confidence) {
        if (mController == null) {
            return;
        }
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, resultType);
        bundle.putDouble(TAG_CONFIDENCE, confidence);
        msg.obj = bundle;
        msg.what = EVENT_LOCATION_CONFIDENCE;
        mController.doTask(msg);
    }

    /**
     * Sends event "A106" with a fixed page "10" and bot "11". The source is "01" in the main view
     * and "02" otherwise.
     */
    public void reportClickSearchHotWord(String type, String action, String hot, String imgurl) {
        LogUtil.i(TAG,
            "reportClickSearchHotWord--");

        JSONObject object = new JSONObject();
        try {
            object.put(ReportHelper.TAG_CURRENT_PAGE,
                ReportHelper.PAGE_HIBOARD_HOME);
            object.put(ReportHelper.TAG_BOT_ID,
                ReportHelper.SEARCH_BOT_VALUE);
            object.put(ReportHelper.SEARCH_AREA_SOURCE,
                ActivityUtil.isInHiBoardMainView() ? ReportHelper.MAIN_PAGE_SOURCE_TYPE
                    : ReportHelper.WIDGET_SOURCE_TYPE);
            object.put("type", type);
            object.put("clicktype", action);
            object.put("hotwords", hot);
            object.put("imgurl", imgurl);

            String reportContent = NBSJSONObjectInstrumentation.toString(object);
            LogUtil.i(TAG,
                "reportClickSearchHotWord--content=" + reportContent);
            reportCommonEvent("A106", reportContent, 2);
        } catch (JSONException e) {
            LogUtil.e(TAG,
                "reportClickSearchHotWord: JSONException:" + e.getMessage());
        }
    }

    /**
     * A null hot word returns without reporting. The payload holds only the page, the bot and the
     * caller's search type.
     */
    public void reportShowSearchHotWordExposure(String searchType, HotWord hotWord) {
        if (hotWord == null) {
            return;
        }

        LogUtil.d(TAG,
            "reportShowSearchHotWordExposure--type= " + searchType + " hotWords=" + hotWord.getName());
        JSONObject object = new JSONObject();
        try {
            object.put(TAG_CURRENT_PAGE, PAGE_HIBOARD_HOME);
            object.put(TAG_BOT_ID, SEARCH_BOT_VALUE);
            object.put("type", searchType);
            reportCommonEvent("E027", NBSJSONObjectInstrumentation.toString(object), 2);
        } catch (JSONException e) {
            LogUtil.e(TAG,
                "reportShowSearchHotWordExposure: JSONException:" + e.getMessage());
        }
    }

    public void reportSlideHiBoardEvent() {
        LogUtil.i(TAG, "reportSlideHiBoardEvent");
        reportCommonEvent(ReportHelper.EVENT_SLIDE_HIBOARD, "", 2);
    }

    /**
     * The device id is read from TempUtil.getDeviceInfo() on each call. A null mUserId is left out
     * by org.json put.
     */
    public void reportHelpType(int modeType, int type) {
        LogUtil.i(TAG, "reportHelpType()");
        try {
            JSONObject rootJson = new JSONObject();
            rootJson.put(ReportHelper.TAG_USERID, mUserId);
            rootJson.put(TAG_DEVICE_ID, TempUtil.getDeviceInfo().getDeviceId());
            rootJson.put(ReportHelper.TAG_TYPE, type);
            rootJson.put(ReportHelper.TAG_MODETYPE, modeType);
            reportCommonEvent(EVENT_HELP_TYPE, NBSJSONObjectInstrumentation.toString(rootJson), 2);
        } catch (JSONException e) {
            LogUtil.w(TAG,
                "reportHelpType JSONException: " + e.getMessage());
        }
    }

    /**
     * Rejects a negative duration or an empty page, while zero is accepted. Example: 3500, "44",
     * "10" gives {"duration":3500,"current_page":"44","source_page":"10"} under E100.
     */
    public void reportPageAndStayTime(long value, String pageId, String srcPageId) {
        if (value < 0 || TextUtils.isEmpty(pageId)) {
            LogUtil.w(TAG,
                "reportPageAndStayTime duration < 0 or currentPage is null");
            return;
        }

        try {
            JSONObject rootJson = new JSONObject();
            rootJson.put(ReportHelper.TAG_DURATION_KEY, value);
            rootJson.put(ReportHelper.TAG_CURRENT_PAGE, pageId);

            if (!TextUtils.isEmpty(srcPageId)) {
                rootJson.put(ReportHelper.TAG_SOURCE_PAGE, srcPageId);
            }
            reportCommonEvent(EVENT_ENTER_PAGE, NBSJSONObjectInstrumentation.toString(rootJson), 2);
        } catch (JSONException e) {
            LogUtil.e(TAG,
                "reportPageAndStayTime JSONException " + e.getMessage());
        }
    }

    /**
     * Asks both channels, 0 and 1, to send what they have buffered. It does nothing before the
     * instance exists.
     */
    public void reportEventNow() {
        LogUtil.i(TAG, "reportEventNow");
        if (mInstance != null) {
            mInstance.onReport(0);
            mInstance.onReport(1);
        }
    }

    /**
     * The switch state is sent as the string "1" or "0", and this call passes type 0 to
     * ReportProxy where most others pass 2.
     */
    public void reportSearchHotWordsSwitch(boolean value) {
        try {
            JSONObject object = new JSONObject();
            object.put(TAG_TYPE, value ? String.valueOf(SWITCH_ON) : String.valueOf(SWITCH_OFF));
            reportCommonEvent(EVENT_SEARCH_HOT_WORDS_SWITCH_ID, NBSJSONObjectInstrumentation.toString(object), 0);
        } catch (JSONException e) {
            LogUtil.e(TAG,
                "reportSearchHotWordsSwitch JSONException " + e.getMessage());
        }
    }

    public void reportGoToSetting() {
        LogUtil.i(TAG, "reportGoToSetting()");
        reportCommonEvent(EVENT_GO_TO_SETTING, "", 2);
    }

    /**
     * With no source page, the event goes out with empty content and no user id. Otherwise the
     * payload holds source and userId.
     */
    public void reportClickSearchView(String sourcePage) {
        LogUtil.i(TAG, "reportClickSearchView");
        if (TextUtils.isEmpty(sourcePage)) {
            reportCommonEvent(EVENT_CLICK_SEARCH_VIEW, "", 2);
            return;
        }
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put(TAG_SOURCE, sourcePage);
            paramsJson.put(TAG_USERID, mUserId);
            reportCommonEvent(EVENT_CLICK_SEARCH_VIEW, NBSJSONObjectInstrumentation.toString(paramsJson), 2);
        } catch (JSONException e) {
            LogUtil.e(TAG,
                "reportClickSearchView: JSONException:" + e.getMessage());
        }
    }

    public void reportSettingToHelp() {
        LogUtil.i(TAG, "reportSportDataClicked()");
        reportCommonEvent(EVENT_SETTING_HELP, "", 2);
    }

    public void reportSportDataClicked() {
        LogUtil.i(TAG, "reportSportDataClicked()");
        reportCommonEvent(EVENT_SPORT_DATA_CLICK, "", 2);
    }

    /**
     * The caller's flag is used directly as the event id, and the URL is sent under "ID".
     */
    public void reportServiceRecommendClick(int flag, String url) {
        try {
            JSONObject object = new JSONObject();
            object.put("ID", url);
            reportCommonEvent(flag, NBSJSONObjectInstrumentation.toString(object), 2);
        } catch (JSONException e) {
            LogUtil.e(TAG,
                "reportServiceRecommendClick JSONException:" + e.getMessage());
        }
    }

    public void reportServiceRecommendMenu(String url, int flag) {
        try {
            JSONObject object = new JSONObject();
            object.put("ID", url);
            object.put("TYPE", flag);
            reportCommonEvent(SERVICE_RECOMMEND_MENU, NBSJSONObjectInstrumentation.toString(object), 2);
        } catch (JSONException e) {
            LogUtil.e(TAG,
                "reportServiceRecommendMenu JSONException:" + e.getMessage());
        }
    }

    public void reportServiceRecommendShow(String url, int flag) {
        try {
            JSONObject object = new JSONObject();
            object.put("ID", url);
            object.put("FLAG", flag);
            reportCommonEvent(SERVICE_RECOMMEND_SHOW, NBSJSONObjectInstrumentation.toString(object), 2);
        } catch (JSONException e) {
            LogUtil.e(TAG,
                "reportServiceRecommendShow JSONException:" + e.getMessage());
        }
    }

    /**
     * Thin null check in front of reportData, which also rejects an empty event id.
     */
    public void reportCalendarEvent(ReportDataInfo dataInfo) {
        if (dataInfo != null) {
            reportData(dataInfo);
        } else {
            LogUtil.e(TAG,
                "reportCalendarEvent ReportDataInfo is null");
        }
    }

    public void reportParkingEvent(ReportDataInfo reportDataInfo) {
        if (reportDataInfo != null) {
            reportData(reportDataInfo);
        } else {
            LogUtil.e(TAG,
                "reportParkingEvent ReportDataInfo is null");
        }
    }

    public void reportPageFromEvent(int event, String page) {
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            reportCommonEvent(event, NBSJSONObjectInstrumentation.toString(object), 2);
        } catch (JSONException e) {
            LogUtil.e(TAG,
                "reportSearchBtnClickEvent cause JSONException:" + e.getMessage());
        }
    }

    /**
     * The order must contain "_". The bot id is the text before the first "_", so "03_06" gives
     * bot "03" and slot "03_06". The bot parameter is stored under type1, and the worker reports
     * the result as A001.
     */
    public void reportClickHAGView(String page, String redirect, String order, String bot) {
        if (TextUtils.isEmpty(order) || !order.contains(SPLIT)) {
            LogUtil.w(TAG,
                "reportClickHAGView slot is null or format exception");
            return;
        }

        if (mController == null) {
            LogUtil.w(TAG,
                "reportClickHAGView mController is not init");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(TAG_CURRENT_PAGE, page);
        bundle.putString(TAG_SLOT_ID, order);
        bundle.putString(TAG_BOT_ID, order.split(SPLIT)[0]);
        bundle.putString(TAG_CONTENT_ID, redirect);
        if (!TextUtils.isEmpty(bot)) {
            bundle.putString(TAG_TYPE_ID, bot);
        }
        Message msg = Message.obtain();
        msg.obj = bundle;
        msg.what = MSG_CARD_CLICK;
        mController.doTask(msg);
    }

    /**
     * Same validation and Bundle layout as reportClickHAGView, but posted as MSG_CARD_SHOW, which
     * the worker reports as E001.
     */
    public void reportCardShow(String page, String redirect, String order, String bot) {
        if (TextUtils.isEmpty(order) || !order.contains(SPLIT)) {
            LogUtil.w(TAG,
                "reportCardShow slot is null or format exception");
            return;
        }
        if (mController == null) {
            LogUtil.w(TAG,
                "reportCardShow mController is not init");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(TAG_CURRENT_PAGE, page);
        bundle.putString(TAG_SLOT_ID, order);
        bundle.putString(TAG_BOT_ID, order.split(SPLIT)[0]);
        bundle.putString(TAG_CONTENT_ID, redirect);
        if (!TextUtils.isEmpty(bot)) {
            bundle.putString(TAG_TYPE_ID, bot);
        }
        Message msg = Message.obtain();
        msg.obj = bundle;
        msg.what = MSG_CARD_SHOW;
        mController.doTask(msg);
    }

    /**
     * Same Bundle layout again, posted as MSG_MENU_CLICK, which the worker reports as A054.
     */
    public void reportCardPopmenuClick(String page, String redirect, String order, String bot) {
        if (TextUtils.isEmpty(order) || !order.contains(SPLIT)) {
            LogUtil.w(TAG,
                "reportCardPopmenuClick slot is null or format exception");
            return;
        }
        if (mController == null) {
            LogUtil.w(TAG,
                "reportCardPopmenuClick mController is not init");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(TAG_CURRENT_PAGE, page);
        bundle.putString(TAG_SLOT_ID, order);
        bundle.putString(TAG_BOT_ID, order.split(SPLIT)[0]);
        bundle.putString(TAG_CONTENT_ID, redirect);
        if (!TextUtils.isEmpty(bot)) {
            bundle.putString(TAG_TYPE_ID, bot);
        }
        Message msg = Message.obtain();
        msg.obj = bundle;
        msg.what = MSG_MENU_CLICK;
        mController.doTask(msg);
    }

    /**
     * Rejects null data or an empty event id, then posts it with what EVENT_AI_TIPS_REPORT. The
     * worker sends it through reportFilteredEvent.
     */
    public void reportData(ReportDataInfo dataInfo) {
        if (dataInfo == null || TextUtils.isEmpty(dataInfo.getEventID())) {
            LogUtil.w(TAG,
                "reportData paramter error.");
            return;
        }
        if (mController == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.obj = dataInfo;
        msg.what = EVENT_AI_TIPS_REPORT;
        mController.doTask(msg);
    }

    /**
     * Every direct (non-worker) report ends here. The event id, content and type are passed to
     * ReportProxy unchanged.
     */
    public void reportCommonEvent(String eventId, String content, int type) {
        ReportProxy.getInstance().reportCommonEvent(eventId, content, type);
    }

    public void reportCommonEvent(String eventId, LinkedHashMap<String, String> params, int type) {
        ReportProxy.getInstance().reportCommonEvent(eventId, params, type);
    }

    /**
     * Converts the int id to its decimal string, e.g. 1250 becomes "1250".
     */
    public void reportCommonEvent(int eventId, String content, int type) {
        reportCommonEvent(String.valueOf(eventId), content, type);
    }

    public void reportMainViewBannerEvent(String eventID, String content) {
        reportCommonEvent(eventID, content, 2);
    }

    public void reportExpressBindGuideDialogData(String eventId) {
        reportData(new ReportDataInfo(eventId, "20", "", "", ""));
    }

    public void reportOperationAndMaintenanceAsync(Bundle bundle) {
        ReportProxy.getInstance().reportOperationAndMaintenanceAsync(bundle);
    }

    /**
     * Map order is current_page, bot, slot, then content only when redirect is non-empty. It is
     * sent through ReportProxy with type 2.
     */
    public void reportClickEvent(String eventType, String page, String bot, String slot, String redirect) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(TAG_CURRENT_PAGE, page);
        mapValue.put(TAG_BOT_ID, bot);
        mapValue.put(TAG_SLOT_ID, slot);
        if (!TextUtils.isEmpty(redirect)) {
            mapValue.put(TAG_CONTENT_ID, redirect);
        }
        reportCommonEvent(eventType, mapValue, 2);
    }

    /**
     * Packs conId and order into a two-element array that handleUnsubscribeMessage unpacks by
     * index. State goes in arg1 and item in arg2.
     */
    public void reportUnsubscribeDialog(int state, String conId, String order, int item) {
        if (mController == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.arg1 = state;
        msg.arg2 = item;
        msg.obj = new String[]{conId, order};
        msg.what = EVENT_UNSUBSCRIBE_DIALOG;
        mController.doTask(msg);
    }

    /**
     * Posted as MSG_HIBOARD_COMMON. The worker sends the content string as is, only in the China
     * region.
     */
    public void reportEventHiboard(int eventId, String content) {
        if (mController == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_HIBOARD_COMMON;
        msg.arg1 = eventId;
        msg.obj = content;
        mController.doTask(msg);
    }

    /**
     * Result and cost time are both written as JSON numbers.
     */
    public void reportDownloadAccountPic(int result, long costTime) {
        JSONObject object = new JSONObject();
        try {
            object.put(TYPE_KEY, result);
            object.put(TAG_COST_TIME, costTime);
            reportCommonEvent(EVENT_DOWNLOAD_ACCOUNT_PICTURE, NBSJSONObjectInstrumentation.toString(object), 2);
        } catch (JSONException e) {
            LogUtil.e(TAG,
                "reportDownloadAccountPic error: " + e.getMessage());
        }
    }

    /**
     * Sets the same id on both channels. It does nothing while mInstance is null, so it must
     * follow a successful setup, which is why the constructor and refresh methods call it
     * afterwards.
     */
    public void setOaid(String oaid) {
        LogUtil.i(TAG, "setOaid oaid");
        if (mInstance != null) {
            mInstance.setOAID(0, oaid);
            mInstance.setOAID(1, oaid);
        }
    }

    /**
     * The ReportDataInfo is built and reportData is called on a ThreadPoolManager task instead of
     * the caller's thread. An empty eventId is still rejected by reportData.
     */
    public static void reportToNotification(String currentPage, String bot, String eventId) {
        LogUtil.i(TAG, "reportToNotification");
        ThreadPoolManager.getInstance().submitRunnable(() -> {
            ReportDataInfo dataInfo = new ReportDataInfo(eventId, null, null, null, currentPage, bot, null);
            ReportHelper.getInstance().reportData(dataInfo);
        });
    }

    public static void reportWebViewOpenAppClick(String url) {
        ReportDataInfo dataInfo = new ReportDataInfo("A068", "101", "02", WEBVIEW_OPEN_CLICK, url);
        ReportHelper.getInstance().reportData(dataInfo);
    }

    /**
     * Same fields as reportWebViewOpenAppClick, with event "A001" in place of "A068".
     */
    public static void reportGoDownloadAppClick(String url) {
        ReportDataInfo dataInfo = new ReportDataInfo("A001", "101", "02", WEBVIEW_OPEN_CLICK, url);
        ReportHelper.getInstance().reportData(dataInfo);
    }

    /**
     * Updates the worker's copy and the helper's copy. A null value clears both, and payloads
     * built afterwards leave userId out.
     */
    public void setUserId(String userId) {
        if (mController != null) {
            mController.setUserIdValue(userId);
        }

        mUserId = userId;
    }

    /**
     * Re-runs setup with the new URL; an empty URL falls back to the stored preference. The OAID
     * is set again because setup may have rebuilt the instance.
     */
    public void refreshServiceReportUrl(String url) {
        initHiAnalyticsConf(url);
        // 再次设置
        setOaid(TempUtil.getNewsDeviceInfo().getDeviceId());
    }

    /**
     * Same steps as refreshServiceReportUrl.
     */
    public void refreshWebReportUrl(String url) {
        initHiAnalyticsConf(url);
        // 再次设置
        setOaid(TempUtil.getNewsDeviceInfo().getDeviceId());
    }

    /**
     * Sends event "5008" with type 1 or 0 through ReportProxy using report type 0.
     */
    public void reportHiBoardPushSwitchEvent(boolean isOpen) {
        try {
            JSONObject object = new JSONObject();
            object.put(TYPE_KEY, isOpen ? 1 : 0);
            reportCommonEvent("5008", NBSJSONObjectInstrumentation.toString(object), 0);
        } catch (JSONException e) {
            LogUtil.w(TAG,
                "reportHiBoardPushSwitchEvent JSONException: " + e.getMessage());
        }
    }

    public void reportClickHiVisionScanner() {
        LogUtil.i(TAG,
            "HiVision Scanner is clicked.");
        reportCommonEvent(HIVISION_SCANNER_CLICK, "", 2);
    }

    /**
     * A null callback is ignored. Listeners are called only by the next setup that runs to
     * completion, which after construction means a refresh call.
     */
    public void addHiAnalyticsStateListener(HiAnalyticsInitCallback callback) {
        if (callback == null) {
            LogUtil.i(TAG,
                "addHiAnalyticsStateListener callBack is null");
            return;
        }
        synchronized (LOCK) {
            if (mHiAnalyticsInitCallBackList == null) {
                mHiAnalyticsInitCallBackList = new CopyOnWriteArrayList<>();
            }
            mHiAnalyticsInitCallBackList.add(callback);
        }
    }

    /**
     * May return null. Worker methods re-read it on every call instead of caching it.
     */
    public HiAnalyticsInstance getReportInstance() {
        return mInstance;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * initResult is true in every call this class makes, since notifyReportEvent is called only
     * with true.
     */
    public interface HiAnalyticsInitCallback {
        void onInitResult(boolean initResult);
    }
}
