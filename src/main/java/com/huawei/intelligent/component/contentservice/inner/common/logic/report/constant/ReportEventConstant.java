/*
 * Holds the string and integer codes that analytics reporting uses to identify events, pages, bots
 * (areas within a page) and slots (controls within an area); there are no methods and no state, so
 * call order never matters. Event IDs are short strings, mostly a letter prefix plus three digits
 * such as "A001" or "E001", with some purely numeric ones such as "5008". Page IDs are bare
 * numbers as text, bot IDs are two digits, and slot IDs are the bot ID, an underscore and a
 * two-digit index, so "03_01" is the first slot of bot "03". Values are not unique across names:
 * "A009", "02_01" and "03" each back several constants. A code therefore identifies something only
 * together with the page or event it is reported with.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.report.constant;

import androidx.annotation.Keep;

/**
 * Every field is a static final primitive or String set from a literal, so each is a compile-time
 * constant that javac copies into the classes that read it; changing a value only reaches callers
 * after they are recompiled too. The androidx Keep annotation stops code shrinking from stripping
 * or renaming the class. The suppression silences the naming-style inspection.
 */
@Keep
@SuppressWarnings("ConstantName")
public class ReportEventConstant {
    /**
     * 应用来源包外
     */
    public static final String MY_PACKAGE = "1";

    /**
     * 应用来源搜索跳转
     */
    public static final String SEARCH_PACKAGE = "2";

    /**
     * 应用来源发送预览跳转
     */
    public static final String SEND_PACKAGE = "3";

    /**
     * 功能开启事件ID
     */
    public static final String FUNCTION_OPEN_ID = "A032";

    /**
     * 功能关闭事件ID
     */
    public static final String FUNCTION_CLOSE_ID = "A033";

    /**
     * 负一屏推送事件ID
     */
    public static final String FUNCTION_HIBOARD_PUSH_ID = "5008";

    /**
     * 负一屏桌面服务
     */
    public static final String HIBOARD_HOME_SCREEN_SERVICE = "03";


    /**
     * 删除事件ID
     */
    public static final String DELETE_EVENT_ID = "A009";

    /**
     * 从黑名单中删除事件ID
     */
    public static final String REMOVE_EVENT_ID = "A062";

    /**
     * 发现更多事件
     */
    public static final String MORE_EVENT_ID = "A012";

    /**
     * 忽略事件ID
     */
    public static final String CARD_CHOOSE_IGNORE = "A009";

    /**
     * 关于
     */
    public static final String CARD_CHOOSE_ABOUT = "A027";

    /**
     * 桌面快捷方式事件ID
     */
    public static final String CARD_CHOOSE_ADD_SHORTCUT_TO_LAUNCHER = "A060";

    /**
     * 跨设备使用
     */
    public static final String CARD_CHOOSE_CROSS_DEVICE_USAGE = "A059";

    /**
     * 发现更多服务
     */
    public static final String CARD_CHOOSE_DISCOVER = "A061";

    /**
     * 删除快递到黑名单
     */
    public static final String CARD_CHOOSE_REMOVE = "A062";

    /**
     * 点击分享
     */
    public static final String CARD_CHOOSE_SHARE = "A010";

    /**
     * 查看更多
     */
    public static final String CARD_CHOOSE_VIEW_MORE = "A012";

    /**
     * 显示在息屏锁屏事件ID
     */
    public static final String CARD_CHOOSE_SHOW_ON_KEYGUARD = "A041";

    /**
     * 取消显示在息屏锁屏且不在呼出上次卡片展示事件ID
     */
    public static final String CARD_CHOOSE_CANCEL_SHOW_ON_KEYGUARD = "A042";

    /**
     * 热门服务移除ID
     */
    public static final String HOT_SERVICE_REMOVE_ID = "998";

    /**
     * 欢迎面板权限入口1
     */
    public static final String EVENT_LIST_PERMISSION_SLOT = "05_01";

    /**
     * 欢迎面板权限入口2
     */
    public static final String EVENT_LIST_PERMISSION_SECOND_SLOT = "05_02";

    /**
     * 欢迎面板跳转系统设置页面
     */
    public static final String EVENT_LIST_PERMISSION_SETTING_SLOT = "05_03";

    /**
     * 用于搜索首页权限入口1上报
     */
    public static final String EVENT_SEARCH_PERMISSION_SLOT = "03_01";

    /**
     * 用于搜索首页权限入口2上报
     */
    public static final String EVENT_SEARCH_PERMISSION_SECOND_SLOT = "03_02";

    /**
     * 搜索首页跳转系统设置开启权限
     */
    public static final String EVENT_SEARCH_PERMISSION_SETTING_SLOT = "03_03";

    /**
     * 搜索页扫一扫slot
     */
    public static final String EVENT_SEARCH_SCAN_SLOT = "01_01";


    /**
     * 扫码页标题栏
     */
    public static final String EVENT_SCAN_ACTIONBAR_BOT = "01";

    /**
     * 返回按钮
     */
    public static final String EVENT_SCAN_ACTIONBAR_BACK_SLOT = "01_01";

    /**
     * 相册slot
     */
    public static final String EVENT_SCAN_ACTIONBAR_PIC_SLOT = "01_02";

    /**
     * 扫码内容页
     */
    public static final String EVENT_SCAN_CONTENT_BOT = "02";

    /**
     * 闪光灯slot
     */
    public static final String EVENT_SCAN_CONTENT_FLASHLIGHT_SLOT = "02_01";

    /**
     * 键盘输入slot
     */
    public static final String EVENT_SCAN_KEYBOARD_INPUT_SLOT = "02_02";

    /**
     * 无扫码结果页slot
     */
    public static final String EVENT_SCAN_EMPTY_SLOT = "02_03";

    /**
     * 推送欢迎面板权限入口
     */
    public static final String PUSH_WELCOME_SLOT = "02_01";

    /**
     * 推送欢迎面板跳转系统设置页面
     */
    public static final String PUSH_SETTING_SLOT = "02_04";


    /**
     * 开关设置ID
     */
    public static final String SWITCH_SETTING_ID = "01";

    /**
     * 状态key
     */
    public static final String STATE = "state";

    /**
     * 区域开关设置ID
     */
    public static final String SWITCH_AREA_SETTING_ID = "02";

    /**
     * slot key
     */
    public static final String SLOT = "slot";


    /**
     * 搜索热词板块右上角开关
     */
    public static final String PIN_SWITCH_EVENT_ID = "A011";
    /**
     * 取消搜索热词板块右上角开关
     */
    public static final String UN_PIN_SWITCH_EVENT_ID = "A046";

    /**
     * 锁屏开关
     */
    public static final String PIN_TO_KEYGUARD_EVENT_ID = "A041";

    /**
     * 搜索热词板块右上角开关取消对话框确认按钮
     */
    public static final String CANCEL_PIN_SWITCH_EVENT_ID = "A046";

    /**
     * 搜索热词板块右上角开关取消Keyguard
     */
    public static final String CANCEL_PIN_TO_KEYGUARD_EVENT_ID = "A042";

    /**
     * 搜索热词板块右上角开关对话框 确认按钮事件ID
     */
    public static final String DIALOG_ALLOW_EVENT_ID = "A044";

    /**
     * 搜索热词板块右上角开关对话框 取消按钮事件ID
     */
    public static final String DIALOG_CANCEL_EVENT_ID = "A043";

    /**
     * 锁屏开关对话框 取消按钮事件ID 再次引导显示锁屏状态才上报
     */
    public static final String DIALOG_CANCEL2_EVENT_ID = "A045";

    /**
     * 点击卡片事件
     */
    public static final String CARD_CLICK_EVENT_ID = "A001";

    /**
     * 跳转链接类型
     */
    public static final int LINK_TYPE_DEEPLINK = 1;
    /**
     * The link types are the only int codes in this group and run as a contiguous sequence from 1
     * for a deeplink, so a reported link type of 2 means a quick-app link. Because they are ints,
     * they are compared with == rather than equals, unlike the string codes around them.
     */
    public static final int LINK_TYPE_QUICK_APP = 2;
    /**
     * Third value of the 1-to-4 link-type sequence; an H5 link is reported as 3.
     */
    public static final int LINK_TYPE_H5 = 3;
    /**
     * Highest value of the link-type sequence. No constant here uses 0, so a zero or any value
     * above 4 matches none of the four link types.
     */
    public static final int LINK_TYPE_OTHER = 4;

    /**
     * 添加事件ID
     */
    public static final String ITEM_ADD_EVENT_ID = "A016";

    /**
     * 订阅事件ID
     */
    public static final String SUBSCRIBE_EVENT_ID = "A016";

    /**
     * 取消订阅事件ID
     */
    public static final String UNSUBSCRIBE_EVENT_ID = "A015";

    /**
     * 绑定事件ID
     */
    public static final String BIND_EVENT_ID = "A019";

    /**
     * 桌面Launcher Activity
     */
    public static final String LAUNCHER_ACTIVITY = "com.huawei.android.launcher.unihome.UniHomeLauncher";

    /**
     * 分享事件ID
     */
    public static final String SHARE_EVENT_ID = "A010";

    /**
     * 打电话事件ID
     */
    public static final String CALL_EVENT_ID = "A003";

    /**
     * 导航事件ID
     */
    public static final String NAV_EVENT_ID = "A008";

    /**
     * 银行事件ID
     */
    public static final String BANK_EVENT_ID = "A014";

    /**
     * 请求信息
     */
    public static final String PPS_REQUEST = "E012";

    /**
     * 响应信息
     */
    public static final String PPS_RESPONSE_DATA = "R001";

    /**
     * 有效曝光量
     */
    public static final String PPS_RESPONSE_DATA_USEFUL = "E011";

    /**
     * 有效过滤量
     */
    public static final String PPS_FILTER_REASON = "E013";

    /**
     * 排序后信息
     */
    public static final String PPS_AFTER_SORT = "E014";

    /**
     * ResponseData中的content
     */
    public static final String CONTENT = "content";

    /**
     * ResponseData中的requestId
     */
    public static final String REQUEST_ID = "requestId";

    /**
     * ReportAction中的bot
     */
    public static final String BOT = "bot";

    /**
     * ResponseData中的type1
     */
    public static final String TYPE1 = "type1";

    /**
     * ResponseData中的type2
     */
    public static final String TYPE2 = "type2";

    /**
     * ResponseData中的source_page
     */
    public static final String SOURCE_PAGE = "source_page";

    /**
     * ResponseData中的subtype
     */
    public static final String SUBTYPE = "subtype";

    /**
     * 跳转
     */
    public static final String EVENT_JUMP = "B001";

    /**
     * PPSjump信息
     */
    public static final String PPS_JUMP_EVENT = "E015";

    /**
     * 悬浮球点击ID
     */
    public static final String FLOAT_WINDOW_CLICK_EVENT_ID = "A100";

    /**
     * 悬浮球曝光ID
     */
    public static final String FLOAT_WINDOW_EXPOSE_EVENT_ID = "E022";

    /**
     * 通知曝光Id
     */
    public static final String NOTIFICATION_EXPOSE_EVENT_ID = "E018";

    /**
     * FA免安装事件ID
     */
    public static final String FA_FREE_INSTALL_EVENT_ID = "E017";

    /**
     * 增加事件事件ID
     */
    public static final String ADD_BUTTON_EVENT_ID = "A076";

    /**
     * 健康事件ID
     */
    public static final String HEALTH_EVENT_ID = "A058";

    /**
     * 上下滑动切换锁卡事件ID
     */
    public static final String BANNER_MANUAL_SLIDING_EVENT_ID = "A092";

    /**
     * 通知中心点击
     */
    public static final String NOTIFICATION_CLICK_EVENT_ID = "A094";

    /**
     * 日历卡片位置
     */
    public static final String CALENDAR_BOT_HEAD = "01";

    /**
     * 日历日期位置
     */
    public static final String CALENDAR_BOT_DATE = "02";

    /**
     * 日历详情位置
     */
    public static final String CALENDAR_BOT_DETAIL = "03";

    /**
     * 日历日期新增日程事件ID
     */
    public static final String CALENDAR_CARD_NEW_EVENT_EVENT_ID = "A038";

    /**
     * 日历卡片展开事件ID
     */
    public static final String CALENDAR_CARD_EXPAND_EVENT_ID = "A039";

    /**
     * 日历卡片收起事件ID
     */
    public static final String CALENDAR_CARD_FOLD_EVENT_ID = "A040";

    /**
     * 日历卡片更多日程事件
     */
    public static final String CALENDAR_CARD_MORE_EVENT_EVENT_ID = "A055";

    /**
     * 原生卡片折叠事件ID
     */
    public static final String NATIVE_CARD_FOLD_EVENT_ID = "A039";

    /**
     * 原生卡片展开事件ID
     */
    public static final String NATIVE_CARD_UNFOLD_EVENT_ID = "A040";

    /**
     * 服务列表位置
     */
    public static final String TREND_SETTING_SERVICE_LIST_BOT = "02";

    /**
     * 事件行程页面id
     */
    public static final String EVENTS_BOT = "02";

    /**
     * 服务模式选择弹框ID：99
     */
    public static final String BOT_SERVICE_MODE_SELECTION_DIALOG = "99";

    /**
     * 服务模式选择弹框slot
     */
    public static final String DIALOG_SERVICE_MODE_SELECTION_SLOT = "99_01";

    /**
     * 快应用列表内视图BANNER曝光
     */
    public static final String AG_APP_BANNER_VIEW = "02";

    /**
     * 快应用列表内视图LIST曝光
     */
    public static final String AG_APP_LIST_VIEW = "03";

    /**
     * 轻应用-安装下载
     */
    public static final String AG_APP_IDLE_EVENT_ID = "A065";

    /**
     * 轻应用-安装进度
     */
    public static final String AG_APP_DOWNLOADING_EVENT_ID = "A066";

    /**
     * 轻应用-暂停
     */
    public static final String AG_APP_PAUSE_EVENT_ID = "A067";

    /**
     * 轻应用-安装完成
     */
    public static final String AG_APP_INSTALLED_EVENT_ID = "A068";

    /**
     * 智能化设置开关事件slot ID
     */
    public static final String INTELLIGENT_SWITCH_BOT = "02";

    /**
     * 智能服务面板入口页面。 intelligent setting
     */
    public static final String INTELLIGENT_SETTING_PAGE_ID = "21";

    /**
     * 话费-确认
     */
    public static final String CONFIRM_EVENT_ID = "A022";

    /**
     * 话费-充值
     */
    public static final String REPAY_EVENT_ID = "A013";

    /**
     * 话费-已交费
     */
    public static final String REPAID_EVENT_ID = "A085";

    /**
     * 话费-余额
     */
    public static final String CARD_AMOUNT_EVENT_ID = "A086";

    /**
     * 话费-取消
     */
    public static final String CANCEL_EVENT_ID = "A021";

    /**
     * 中国出行-出租车
     */
    public static final String TAXI_EVENT_ID = "A007";

    /**
     * 当前页面
     */
    public static final String CURRENT_PAGE = "current_page";

    /**
     * 主页面ID
     */
    public static final String MAIN_VIEW_PAGE = "10";

    /**
     * 关于页面入口
     */
    public static final String SETTING_EVENT_ID = "A027";

    /**
     * 设置页面ID
     */
    public static final String SETTING_PAGE_ID = "12";

    /**
     * 火车到站提醒-设置事件
     */
    public static final String TRAIN_ARRIVE_STATION_ALARM_EVENT_ID = "A002";

    /**
     * 国家切换事件
     */
    public static final String CHANGE_COUNTRY_EVENT_ID = "A004";

    /**
     * 汇率切换事件
     */
    public static final String CHANGE_CURRENCY_EVENT_ID = "A006";

    /**
     * 海外出差指南事件
     */
    public static final String OVERSEA_TRAVEL_GUIDE_EVENT_ID = "A005";

    /**
     * 地图调用
     */
    public static final String EVENT_MAP_API_CALL = "5010";

    /**
     * 给我推荐-反馈不差
     */
    public static final String PPS_FEEDBACK_NOT_BAD = "A089";

    /**
     * 给我推荐-反馈投诉
     */
    public static final String PPS_FEEDBACK_COMPLAINT = "A083";

    /**
     * 给我推荐-反馈不感兴趣
     */
    public static final String PPS_FEEDBACK_NOT_INTERESTED = "A084";

    /**
     * 给我推荐-点击阅读原文
     */
    public static final String EVENT_TOAST_CLICK = "2335";

    /**
     * 给我推荐-关闭Toast
     */
    public static final String EVENT_TOAST_CLOSE = "2336";

    /**
     * 给我推荐-显示Toast
     */
    public static final String EVENT_TOAST_SHOW = "2334";

    /**
     * 搜索热词曝光事件
     */
    public static final String SEARCH_HOT_WORD_EVENT_SHOW_EXPOSURE = "E027";

    /**
     * 滑动到下一条消息事件
     */
    public static final String EVENT_NEXT_MSG = "A095";

    /**
     * 百度地图标志
     */
    public static final String BAI_DU_MAP_EVENT = "baidu";

    /**
     * 高德地图标志
     */
    public static final String GAO_DE_MAP_EVENT = "gaode";

    /**
     * 快递模块ModuleID
     */
    public static final String EXPRESS_CARD_MODULE_ID = "03";

    /**
     * 出行模块ModuleID
     */
    public static final String TRAVEL_MODULE_ID = "04";

    /**
     * 工作模块ModuleID
     */
    public static final String WORK_MODULE_ID = "05";

    /**
     * 生活模块ModuleID
     */
    public static final String LIFE_MODULE_ID = "06";

    /**
     * 首页头部BOT
     */
    public static final String HEADER_BOT = "01";

    /**
     * 首页曝光BOT
     */
    public static final String MAIN_VIEW_EXPOSE_BOT = "03";

    /**
     * 通用BOT
     */
    public static final String GENERAL_BOT = "03";

    /**
     * 用户主动签收事件上报
     */
    public static final String EXPRESS_MANUAL_SIGNING_ID = "A036";

    /**
     * 物流跟踪事件ID
     */
    public static final String EXPRESS_TRACK_EVENT_ID = "A037";

    /**
     * 快递忽略事件ID
     */
    public static final String EXPRESS_IGNORE_EVENT_ID = "A020";

    /**
     * 快递搜索事件ID
     */
    public static final String EXPRESS_SEARCH_ID = "A024";

    /**
     * 快递页面
     */
    public static final String EXPRESS_PAGE = "02";

    /**
     * 快递发送页面
     */
    public static final String EXPRESS_SEND_PAGE_ID = "51";

    /**
     * 快递发送事件ID
     */
    public static final String EXPRESS_SEND_ID = "A023";

    /**
     * 快递发送页banner位置
     */
    public static final String EXPRESS_SEND_BANNER_BOT = "02";

    /**
     * 快递发送页CP列表位置
     */
    public static final String EXPRESS_SEND_CP_LIST_BOT = "03";

    /**
     * 手动签收位置
     */
    public static final String EXPRESS_MANUAL_SINGING_BOT = "03";

    /**
     * 用户-已签收
     */
    public static final String EXPRESS_SIGNED_BOT = "03";

    /**
     * 用户-未签收
     */
    public static final String EXPRESS_UNSIGN_BOT = "02";

    /**
     * 用户-已拒收
     */
    public static final String EXPRESS_REFUSED_BOT = "04";

    /**
     * 快递搜索页面
     ***/
    public static final String EXPRESS_SEARCH_PAGE = "58";

    /**
     * 商家搜索页面
     */
    public static final String HBMSELLER_SEARCH_PAGE = "57";

    /**
     * 商家搜索页标题栏
     */
    public static final String HBMSELLER_SEARCH_BOT_TITLE = "01";

    /**
     * 商家搜索结果列表
     */
    public static final String HBMSELLER_SEARCH_BOT_RESULT = "02";

    /**
     * 快递搜索页标题栏
     */
    public static final String EXPRESS_SEARCH_ACTIONBAR_BOT = "01";

    /**
     * 快递搜索页权限引导
     */
    public static final String EXPRESS_SEARCH_PERMISSION_BOT = "03";

    /**
     * 快递搜索框
     */
    public static final String EXPRESS_SEARCH_BOT = "04";

    /**
     * 快递搜索结果列表
     */
    public static final String EXPRESS_SEARCH_RESULT_BOT = "05";

    /**
     * 快递--文本框-slot
     */
    public static final String EXPRESS_SEARCH_SLOT = "04_01";

    /**
     * 快递--取消按钮
     */
    public static final String EXPRESS_CANCEL_SEARCH_SLOT = "04_02";

    /**
     * 快递--扫一扫
     */
    public static final String EXPRESS_SEARCH_SCAN_SLOT = "04_03";

    /**
     * 快递设置ID
     */
    public static final String EXPRESS_SETTING_ID = "17";

    /**
     * 快递设置页面ID
     */
    public static final String EXPRESS_SETTING_PAGE_ID = "20";

    /***
     * 服务页面
     * */
    public static final String PAGE_SERVICE = "87";
    /**
     * Page ID, numbered straight after the service page "87". Like every page ID in this class it
     * has no underscore, which keeps it apart from slot strings such as "02_01".
     */
    public static final String PAGE_PERSONAL_INFO = "88";

    /**
     * Page ID "89", the third of the consecutive page numbers 87, 88 and 89.
     */
    public static final String PAGE_PHONE_NUMBER = "89";
    public static final String PAGE_SERVICE_BOT = "02";

    /**
     * 待办相关
     *
     */

    public static final String TODO_PAGE = "36";

    /**
     * Page ID for commute settings. COMMUTE_SETTINGS_BOT and COMMUTE_AUTO_SWITCH_SLOT below carry
     * the "03" area code that sits under it.
     */
    public static final String COMMUTE_SETTINGS_PAGE = "27";

    /**
     * Bot "03". COMMUTE_AUTO_SWITCH_SLOT ("03_01") is built on this prefix: bot "03", underscore,
     * slot index "01".
     */
    public static final String COMMUTE_SETTINGS_BOT = "03";

    public static final String TODO_RECENT_EXPOSE_BOT = "02";

    /**
     * Todo future event
     */
    public static final String TODO_FUTURE_EXPOSE_BOT = "03";

    public static final String TODO_PINNED_EXPOSE_BOT = "04";

    /**
     * 快递详情页面
     */
    public static final String EXPRESS_DETAIL_PAGE = "45";

    /**
     * 商家消息页面
     */
    public static final String HBMSELLER_MESSAGE_PAGE = "55";

    /**
     * 商家设置页面
     */
    public static final String HBMSELLER_SETTING_PAGE = "56";

    /**
     * 快递详情界面--猜你喜欢权限面板
     */
    public static final String EXPRESS_DETAIL_MAYLIKE_PERMISSION_BOT = "03";

    /**
     * 快递详情界面--猜你喜欢权限入口
     */
    public static final String EXPRESS_DETAIL_MAYLIKE_PERMISSION_SLOT = "03_01";

    /**
     * 快递列表页面
     */
    public static final String EXPRESS_LIST_PAGE = "18";

    /**
     * 快递--子面板-猜你喜欢-权限引导面板
     */
    public static final String EXPRESS_LIST_MAYLIKE_PERMISSION_BOT = "06";

    /**
     * 快递--子面板-猜你喜欢-权限引导入口
     */
    public static final String EXPRESS_LIST_MAYLIKE_PERMISSION_SLOT = "06_01";

    /**
     * 快递--子面板-猜你喜欢-权限引导
     */
    public static final String EXPRESS_LIST_PERMISSION_BOT = "05";

    /**
     * 商家设置--已关注面板
     */
    public static final String HBMSELLER_SETTING_BOT_FOLLOWED = "04";


    /**
     * 商家设置--已关注面板的对话框
     */
    public static final String HBMSELLER_SETTING_BOT_DIALOG = "05";

    /**
     * 商家设置--去关注
     */
    public static final String HBMSELLER_SETTING_BOT_GO_FOLLOW = "06";

    /**
     * 商家设置--隐私声明
     */
    public static final String HBMSELLER_SETTING_BOT_PRIVACY = "07";

    /**
     * 商家设置--推荐关注
     */
    public static final String HBMSELLER_SETTING_BOT_RECOMMEND = "03";

    /**
     * 商家设置--关注商家按钮
     */
    public static final String HBMSELLER_SETTING_BOT_SUBSCRIBE = "02";

    /**
     * 商家设置--搜索
     */
    public static final String HBMSELLER_SETTING_BOT_SEARCH = "01";

    /**
     * 商家--关注--第一栏
     */
    public static final String HBMSELLER_DEFAULT_SLOT = "01";

    /**
     * 商家--关注--第二栏
     */
    public static final String HBMSELLER_SECOND_SLOT = "02";

    /**
     * 商家--直接关注
     */
    public static final String HBMSELLER_FOLLOW_EVENT_ID = "A031";

    /**
     * 商家--已关注面板的对话框取消订阅
     */
    public static final String HBMSELLER_DIALOG_EVENT_ID = "A022";

    /**
     * 商家消息--消息入口
     */
    public static final String HBMSELLER_MESSAGE_BOT_TITLE = "01";

    /**
     * 商家消息--快捷消息(已关注)
     */
    public static final String HBMSELLER_MESSAGE_BOT_QUICK = "02";

    /**
     * 商家消息--近期消息
     */
    public static final String HBMSELLER_MESSAGE_BOT_RECENT = "03";

    /**
     * 商家消息--对话框
     */
    public static final String HBMSELLER_MESSAGE_BOT_MESSAGE = "04";

    /**
     * 商家--进入聊天
     */
    public static final String HBMSELLER_INTO_CHAT_PAGE = "A028";

    /**
     * 商家--进入商家广场
     */
    public static final String HBMSELLER_INTO_SQUAEE_PAGE = "A026";

    /**
     * 快递猜你喜欢banner
     */
    public static final String EXPRESS_GUESS_BANNER_BOT = "07";

    /**
     * 快递猜你喜欢banner
     */
    public static final String EXPRESS_GUESS_BANNER_SLOT = "07_01";

    /**
     * 快递扫码页面
     */
    public static final String EXPRESS_SCAN_PAGE = "59";

    /**
     * 快递--取货码
     */
    public static final String CARD_CLICK_CR_ORDER_BUTTON = "A072";

    /**
     * 快递--点击推荐模块的按钮
     */
    public static final String CARD_CLICK_HBMCARD_BOTTOM_BUTTON = "A075";

    /**
     * 快递--点击推荐模块的按钮
     */
    public static final String CARD_CLICK_HBM_INNER_CARD_BOTTOM_BUTTON = "A077";

    /**
     * 快递--查看并寄快递
     */
    public static final String CARD_CHOOSE_CHECK_AND_SEND_COURIER = "A069";

    /**
     * 物流地图
     */
    public static final String CARD_MAP_IMAGE_CLICK = "A080";

    /**
     * 物流地图
     */
    public static final String CARD_MAP_CARD_CLICK = "A080";

    /**
     * 物流地图
     */
    public static final String CARD_MAP_NAV_CLICK = "A088";

    /**
     * 发现事件ID
     */
    public static final String DISCOVER_EVENT_ID = "A061";

    /**
     * 点击快递卡片内部视图
     */
    public static final String CARD_CLICK_EXPRESS_INNER_VIEW = "A063";

    /**
     * 快递--发现好物
     */
    public static final String CARD_CHOOSE_FIND_GOOD_THINGS = "A070";

    /**
     * 卡片曝光
     */
    public static final String CARD_EXPOSURE_EVENT_ID = "E001";

    /**
     * 卡片曝光时长
     */
    public static final String CARD_EXPOSURE_TIME_EVENT_ID = "E005";

    /**
     * 猜你喜欢事件ID
     */
    public static final String MAYLIKE_EVENT_ID = "E010";

    /**
     * 快递--管理卡片
     */
    public static final String CARD_CHOOSE_MANAGE_CARD = "A074";

    /**
     * banner曝光事件
     */
    public static final String BANNER_EXPOSE_EVENT_ID = "E002";

    /**
     * 搜索框热词点击
     */
    public static final String SEARCH_INPUT_HOT_WORD_CLICK = "A106";
    /**
     * club页面
     */
    public static final String CLUB_CURRENT_PAGE = "37";

    /**
     * club服务列表
     */
    public static final String CLUB_LIST_BOT = "02";

    /**
     * 趋势设置页面
     */
    public static final String TREND_SETTING_PAGE_ID = "49";

    /**
     * Bot "01", declared with TREND_SETTING_PAGE_ID "49". Two-digit bots start at "01" in most
     * groups here, and this banner takes the first number.
     */
    public static final String TREND_SETTING_BANNER_BOT = "01";

    /**
     * Bot "02". The two commute-mode slots that follow begin with "02_", and that prefix is how
     * their slot strings line up with this area.
     */
    public static final String COMMUTE_MODE_BOT = "02";


    /**
     * Slot built as COMMUTE_MODE_BOT "02" plus "_01". The same "02_01" string is also
     * PUSH_WELCOME_SLOT, MINE_PERSONAL_SLOT_PHONE_NUMBER and several others, so the page and event
     * IDs sent with it are what make it unambiguous.
     */
    public static final String COMMUTE_MODE_ENTRANCES_SLOT = "02_01";

    /**
     * Second slot of bot "02", index "02"; it follows the "02_01" entrance slot in the same bot.
     */
    public static final String COMMUTE_MODE_SELECT_SLOT = "02_02";

    /*
     * 停车页面
     * */
    public static final String PARKING_PAGE_ID = "63";

    /**
     * Header bot "01" of the parking page "63". Its slots, the back and commit clicks, are "01_01"
     * and "01_02".
     */
    public static final String PARKING_BOT_HEAD = "01";
    /**
     * Edit-area bot "02" of the parking page. Its four slots run "02_01" to "02_04" in the
     * declarations below.
     */
    public static final String PARKING_BOT_EDIT = "02";

    /**
     * First header slot: bot "01", index "01". It pairs with PARKING_SLOT_CLICK_COMMIT as the two
     * header controls.
     */
    public static final String PARKING_SLOT_CLICK_BACK = "01_01";

    /**
     * Second header slot, "01_02", under PARKING_BOT_HEAD "01".
     */
    public static final String PARKING_SLOT_CLICK_COMMIT = "01_02";

    /**
     * First of four edit-area slots, numbered "02_01" through "02_04" under PARKING_BOT_EDIT "02";
     * the name is used as written.
     */
    public static final String PARKING_SLOT_CLICK_ADDIDITON = "02_01";

    /**
     * Second edit-area slot, index "02" under bot "02".
     */
    public static final String PARKING_SLOT_CLICK_CAMERA = "02_02";

    /**
     * Third edit-area slot, "02_03".
     */
    public static final String PARKING_SLOT_CLICK_IMG = "02_03";

    /**
     * Fourth and last edit-area slot, "02_04". Adding another edit control would take index "05"
     * to keep the sequence.
     */
    public static final String PARKING_SLOT_CLICK_LOCATION = "02_04";

    /*
     *停车卡片开关
     */
    public static final String EVENT_PARKING_CARD_HOME_OFFICE_SWITCH_SLOT_ID = "05_01";

    /**
     * Second parking-card switch slot. The "05" prefix matches EVENT_PARKING_CARD_SWITCH_BOT_ID,
     * declared further down. The first slot, "05_01", has the same text as
     * EVENT_LIST_PERMISSION_SLOT.
     */
    public static final String EVENT_PARKING_CARD_HOME_SWITCH_SLOT_ID = "05_02";

    /**
     * Third parking-card switch slot, "05_03", after the combined home-and-office slot "05_01" and
     * the home slot "05_02".
     */
    public static final String EVENT_PARKING_CARD_OFFICE_SWITCH_SLOT_ID = "05_03";

    /*
     *停车导航
     */
    public static final String EVENT_ID_PARKING_NAVIGATION = "A050";

    /*
     *编辑停车点
     */
    public static final String EVENT_ID_PARKING_EDIT_POSITION = "A051";

    /*
     *结束停车
     */
    public static final String EVENT_ID_PARKING_END = "A052";

    /**
     * Event ID for choosing complete mode. It sits next to CLICK_USING_SIMPLIFIED_MODE as
     * consecutive IDs A078 and A079, so the event ID alone tells which mode was chosen.
     */
    public static final String CLICK_USING_COMPLETE_MODE = "A078";

    /**
     * Event ID one above the complete-mode click, "A079", for the simplified-mode choice.
     */
    public static final String CLICK_USING_SIMPLIFIED_MODE = "A079";

    /**
     * Page ID "65". The connect, match, bluetooth, setting and parking-card-switch bots declared
     * below use two-digit codes reported with this page.
     */
    public static final String EVENT_CONNECT_PAGE_ID = "65";

    /**
     * Bot "02" for the connect list. EVENT_CONNECT_SLOT_ID starts with the same "02_" text, so
     * formatted slots always fall under this bot.
     */
    public static final String EVENT_CONNECT_BOT_ID = "02";

    /**
     * A java.util.Formatter pattern, not a finished slot. String.format(EVENT_CONNECT_SLOT_ID, 3)
     * gives "02_03", and 12 gives "02_12". %02d only sets a minimum width, so 123 gives "02_123"
     * and -1 gives "02_-1". A non-integer argument such as a String throws
     * IllegalFormatConversionException, and passing no argument throws
     * MissingFormatArgumentException.
     */
    public static final String EVENT_CONNECT_SLOT_ID = "02_%02d";

    /**
     * Bot "03" for the match list, the prefix of EVENT_MATCH_SLOT_ID. EVENT_SETTING_BOT_ID is also
     * "03".
     */
    public static final String EVENT_MATCH_BOT_ID = "03";

    /**
     * Format pattern like EVENT_CONNECT_SLOT_ID but under bot "03".
     * String.format(EVENT_MATCH_SLOT_ID, 7) gives "03_07", and indexes of 100 or more give three
     * or more digits instead of being cut to two.
     */
    public static final String EVENT_MATCH_SLOT_ID = "03_%02d";

    /**
     * Bot "04". Its three slots are fixed strings rather than a format pattern, so no index
     * argument is needed for them.
     */
    public static final String EVENT_BLUETOOTH_BOT_ID = "04";

    /**
     * First fixed bluetooth slot, bot "04", index "01".
     */
    public static final String EVENT_SLOT_ID_MATCH_OTHER_BLUETOOTH = "04_01";

    /**
     * Second fixed bluetooth slot, "04_02".
     */
    public static final String EVENT_SLOT_ID_GOTO_OPEN_BLUETOOTH = "04_02";

    /**
     * Third fixed bluetooth slot, "04_03", the last index under bot "04".
     */
    public static final String EVENT_SLOT_ID_GOTO_MATCH_BLUETOOTH = "04_03";

    /**
     * Bot "03", the same text as EVENT_MATCH_BOT_ID, so a report can only tell the two areas apart
     * by its slot or event ID.
     */
    public static final String EVENT_SETTING_BOT_ID = "03";

    /**
     * Fixed slot "03_02", with EVENT_SETTING_BOT_ID "03" as its prefix and index "02".
     */
    public static final String EVENT_SETTING_SLOT_ID = "03_02";

    /**
     * Bot "05", the shared prefix of the three parking-card switch slots "05_01", "05_02" and
     * "05_03" declared above it.
     */
    public static final String EVENT_PARKING_CARD_SWITCH_BOT_ID = "05";

    /**
     * 通勤地图页面
     */
    public static final String COMMUTE_MAP_PAGE_ID = "64";

    /**
     * Slot "03_01": bot COMMUTE_SETTINGS_BOT "03", first index. COMMUTE_MAP_PAGE_ID is declared
     * just above, but the bot prefix is the one from the commute settings group.
     */
    public static final String COMMUTE_AUTO_SWITCH_SLOT = "03_01";

    /**
     * Commute event ID. With A047, A049 and A057 it makes up the commute event set; A048 reports
     * the bus-pay action.
     */
    public static final String COMMUTE_BUS_PAY = "A048";

    /**
     * Commute event ID "A049", one above bus pay.
     */
    public static final String COMMUTE_BUS_MORE_ROUTE = "A049";

    /**
     * Commute event ID "A047", the lowest number of the commute set even though it is declared
     * after A048 and A049.
     */
    public static final String COMMUTE_INFO_SETTING_EVENT_ID = "A047";

    /**
     * Commute event ID "A057". It is not adjacent to A047 to A049, so the commute IDs do not form
     * one unbroken range.
     */
    public static final String COMMUTE_INFO_NEWS_EVENT_ID = "A057";
    /*
     *推送
     */
    public static final String OVERSEA_PUSH_SLOT_PUSH = "02_01";

    /*
     * 邮箱
     */
    public static final String OVERSEA_PUSH_SLOT_EMAIL = "02_02";

    /*
     * im
     */
    public static final String OVERSEA_PUSH_SLOT_IM = "02_03";

    /*
     * 短信
     */
    public static final String OVERSEA_PUSH_SLOT_SMS = "02_04";

    /**
     * 我的-个人信息与爱好
     */
    public static final String MINE_PERSONAL_AND_HOBBIES = "05";

    /**
     * 我的-个人信息
     */
    public static final String MINE_PERSONAL_VIEW = "02";

    /**
     * 我的-个人信息设置
     */
    public static final String MINE_PERSONAL_INFO_SETTING = "02";

    /**
     * 我的-个人信息--电话号码
     */
    public static final String MINE_PERSONAL_SLOT_PHONE_NUMBER = "02_01";

    /**
     * 我的-个人信息--通勤信息
     */
    public static final String MINE_PERSONAL_SLOT_COMMUTE_INFO = "02_02";

    /**
     * 我的-个人信息--车辆信息
     */
    public static final String MINE_PERSONAL_SLOT_VEHICLE_INFO = "02_03";

    /**
     * 我的-个人信息栏位点击
     */
    public static final String MINE_SLOT_PERSONAL_INFO = "05_01";

    /**
     * 我的-爱好栏位点击
     */
    public static final String MINE_SLOT_HOBBIES = "05_02";

    /**
     * 我的-推荐
     */
    public static final String MINE_RECOMMEND_VIEW = "01";

    /**
     * 我的设置-推荐--资讯
     */
    public static final String MINE_SETTINGS_SLOT_RECOMMEND_NEWS = "01_01";

    /**
     * 我的设置-推荐--附近
     */
    public static final String MINE_SETTINGS_SLOT_RECOMMEND_NEARBY = "01_02";

    /**
     * 我的设置-推荐--购物
     */
    public static final String MINE_SETTINGS_SLOT_RECOMMEND_SHOP = "01_03";

    /**
     * 我的设置-推荐--热门
     */
    public static final String MINE_SETTINGS_SLOT_RECOMMEND_HOT = "01_04";

    /**
     * 停车类型
     */
    public static final String TYPE_ONE_RECORD_PARKING = "1";
    /**
     * Parking type codes are Strings, not ints like the link types: "2".equals(value) matches,
     * while an int 2 or Integer 2 never equals this constant. The same "2" is also SEARCH_PACKAGE,
     * so the field a value is reported in decides its meaning.
     */
    public static final String TYPE_ONE_NEARBY_PARKING_LOT = "2";
    /**
     * Third parking type, "3", the same text as SEND_PACKAGE. The parking types run "1" to "3"
     * with no zero entry.
     */
    public static final String TYPE_ONE_CONNECT_CAR = "3";

    /**
     * 我的设置-搜索热词开关
     */
    public static final String MINE_SETTINGS_SLOT_HOTWORD = "02_01";

    /**
     * 我的设置-给我推荐开关
     */
    public static final String MINE_SETTINGS_SLOT_RECOMMEND = "02_02";

    /**
     * 我的设置-智能助理体验改善计划开关
     */
    public static final String MINE_SETTINGS_SLOT_SMART_ASSISTANT_IMPROVEMENT = "02_03";

    /**
     * 我的设置-消息通知
     */
    public static final String MINE_SETTINGS_SLOT_MESSAGE_NOTICE = "02_04";

    /**
     * 我的设置-地图服务开关
     */
    public static final String MINE_SETTINGS_SLOT_MAP_SERVICE = "02_05";

    /**
     * 我的设置-添加事件
     */
    public static final String MINE_SETTINGS_SLOT_ADD_EVENT = "02_06";

    /**
     * 我的设置-短信来源识别
     */
    public static final String MINE_SETTINGS_SLOT_SMS_SOURCE_IDENTITY = "02_07";

    /**
     * 我的设置-短信自动更新
     */
    public static final String MINE_SETTINGS_SLOT_SMS_AUTO_UPDATE = "02_08";

    /**
     * 我的设置-不跟踪
     */
    public static final String MINE_SETTINGS_SLOT_NOT_TRACK = "02_09";

    /**
     * 我的设置-完整模式
     */
    public static final String MINE_SETTINGS_SLOT_COMPLETE_MODE = "02_10";

    /**
     * 我的设置-简洁模式
     */
    public static final String MINE_SETTINGS_SLOT_SIMPLIFIED_MODE = "02_11";

    /**
     * 我的设置-猜你喜欢
     */
    public static final String MINE_SETTINGS_SLOT_GUESS_LIKE = "02_11";

    /**
     * 我的设置-过度滑动
     */
    public static final String MINE_SETTINGS_SLOT_OVER_SCROLL = "02_12";

    /**
     * 我的设置-我的入口栏位
     */
    public static final String MINE_SLOT_USER_ENTER = "02_01";

    /**
     * 我的设置-书签
     */
    public static final String MINE_SLOT_BOOKMARKS_ENTER = "02_02";

    /**
     * 我的设置-历史记录
     */
    public static final String MINE_SLOT_HISTORY_ENTER = "02_03";

    /**
     * 我的设置-服务入口
     */
    public static final String MINE_SLOT_SERVICE_ENTER = "02_04";

    /**
     * 智能化设置-智能关怀入口
     */
    public static final String MINE_SLOT_SMARTCARE_ACCESS = "03_02";

    /**
     * 智能化设置-快捷入口开关
     */
    public static final String MINE_SLOT_INSTANT_ACCESS_SWITCH = "03_01";

    /**
     * 智能化设置-信息流开关
     */
    public static final String MINE_SLOT_FEED_SWITCH = "03_03";

    /**
     * 智能化设置-问候语设置
     */
    public static final String MINE_SLOT_GREETING_SETTING = "03_04";

    /**
     * 智能化设置-发现页
     */
    public static final String MINE_SLOT_DISCOVER = "03_06";

    /**
     * Bot "03" for the smart settings area of the mine page. The smart-settings slots "03_01" to
     * "03_06" declared around it all carry this prefix.
     */
    public static final String MINE_MODULE_SETTING = "03";

    /**
     * Slot "03_05" under MINE_MODULE_SETTING. It fills the index between the greeting slot "03_04"
     * and the discover slot "03_06", completing the run 01 to 06.
     */
    public static final String MINE_SLOT_SEARCH = "03_05";

    /**
     * 其它设置
     */
    public static final String MINE_OTHER_SETTING = "04";

    /**
     * 其它设置点击设置
     */
    public static final String MINE_SLOT_SETTING = "04_03";

    /**
     * 其它设置点击帮助与客服
     */
    public static final String MINE_HELP_CUSTOMER_SERVICE = "04";

    /**
     * Slot "04_05" under MINE_OTHER_SETTING "04". The other-settings slots run from setting
     * "04_03" through help "04_04", this one at "04_05", and about "04_06".
     */
    public static final String MINE_SLOT_CHECK_UPDATE = "04_05";

    /**
     * Slot "04_04", under bot "04" and just after the setting slot "04_03".
     * MINE_HELP_CUSTOMER_SERVICE holds only the bot code "04", not a slot.
     */
    public static final String MINE_SLOT_HELP = "04_04";

    /**
     * 其它设置点击关于
     */
    public static final String MINE_SLOT_ABOUT = "04_06";

    /**
     * 添加联系人
     */
    public static final String ADD_CONTACT = "4";

    /**
     * Petal搜索唤醒事件ID
     */
    public static final String EVENT_PETAL_SEARCH_AWAKEN = "4000";

    /**
     * 课表导入页面
     */
    public static final String SYLLABUS_IMPORT_PAGE_ID = "103";

    /**
     * 课表导入底部
     */
    public static final String SYLLABUS_IMPORT_BOT_BOTTOM = "02";

    /**
     * 课表导入文件弹框
     */
    public static final String SYLLABUS_IMPORT_BOT_FILE_DIALOG = "03";

    /**
     * 课表导入模板下载
     */
    public static final String SYLLABUS_IMPORT_BOT_DOWNLOAD = "04";

    /**
     * 课表导入覆盖弹框
     */
    public static final String SYLLABUS_IMPORT_BOT_COVER_DIALOG = "05";

    /**
     * 课表导入底部下载模板
     */
    public static final String SYLLABUS_IMPORT_SLOT_CLICK_DOWNLOAD = "02_01";

    /**
     * 课表导入-文件导入
     */
    public static final String SYLLABUS_IMPORT_SLOT_CLICK_IMPORT = "02_02";

    /**
     * 课表导入-文件弹框取消
     */
    public static final String SYLLABUS_IMPORT_SLOT_FILE_DIALOG_CANCEL = "03_02";

    /**
     * 课表导入-文件弹框确认
     */
    public static final String SYLLABUS_IMPORT_SLOT_FILE_DIALOG_CONFIRM = "03_03";

    /**
     * 课表导入-文件弹框文件点击
     */
    public static final String SYLLABUS_IMPORT_SLOT_FILE_DIALOG_FILE = "03_01";

    /**
     * 课表导入-模板下载打开
     */
    public static final String SYLLABUS_IMPORT_SLOT_TEMPLATE_OPEN = "04_01";

    /**
     * 课表导入-模板下载分享
     */
    public static final String SYLLABUS_IMPORT_SLOT_TEMPLATE_SHARE = "04_02";

    /**
     * 课表导入-覆盖弹框取消
     */
    public static final String SYLLABUS_IMPORT_SLOT_COVER_DIALOG_CANCEL = "05_01";

    /**
     * 课表导入-覆盖弹框确认
     */
    public static final String SYLLABUS_IMPORT_SLOT_COVER_DIALOG_CONFIRM = "05_02";

    /**
     * 日历点击slot前缀
     */
    public static final String CALENDAR_SLOT_CLICK_COUNT = "03_";

    /**
     * 日历导入课表按钮
     */
    public static final String CALENDAR_SLOT_BUTTON_IMPORT_COURSE = "03_998";

    /**
     * 日历按钮
     */
    public static final String CALENDAR_SLOT_BUTTON_COUNT = "03_999";

    /**
     * 日历页面
     */
    public static final String CALENDAR_PAGE_ID = "76";

    /**
     * 日历-新建
     */
    public static final String CALENDAR_SLOT_CLICK_CREATE = "01_01";

    /**
     * Slot "02_01" with CALENDAR_BOT_DATE "02" as prefix, just as CALENDAR_SLOT_CLICK_CREATE
     * "01_01" uses CALENDAR_BOT_HEAD "01". The calendar detail bot "03" carries the fixed button
     * slots "03_998" and "03_999" and the prefix CALENDAR_SLOT_CLICK_COUNT "03_"; any text
     * appended to that prefix also falls under bot "03".
     */
    public static final String CALENDAR_SLOT_CLICK_DATE = "02_01";


    /**
     * 日历卡片所在页面
     */
    public static final String CARD_CALENDAR_PAGE_ID = "10";
}
