/*
 * Shared constants for the app recommend and promote card SDK: content provider URIs, broadcast
 * action names, a broadcast permission, data keys, method names, result codes and service ids. The
 * interface declares no methods. Every field is implicitly public static final, so compile-time
 * constant values are copied into the classes that use them, and those classes must be recompiled
 * after a value changes. Nested Recommend groups the values for the recommend service and Promote
 * groups the values for booth cards. The source-retention Event annotation tags the String
 * parameter of IRecommendAbility.handleEvent.
 */
package com.hihonor.assistant.apprecommend;

import com.hihonor.android.app.GtaPkgNameConstant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * app recommend Const
 *
 */
public interface AppRecSdkConst {
    /**
     * 开关状态查询
     */
    String URL_SWITCH_QUERY = "content://com.hihonor.assistant.switchstate";

    /**
     * YOYO助手设置
     */
    String ASSISTANT_SETTING = "yoyoassistantsettings";

    /**
     * 隐私协议状态key
     */
    String KEY_STATUS_AGREEMENT = "status_agreement";

    /**
     * 智能能力开关key
     */
    String KEY_OF_AI_ENGINE_INTELL_ABILITY_ENABLED = "intelliability_enabled";

    /**
     * sharepreferences
     */
    String SP_SWITCH_RESET_TIME_KEY = "sp_switch_reset_time_key";

    /**
     * 广播权限
     */
    String BROADCAST_DISPLAY_CARD_PERMISSION = "com.hihonor.assistant.permission.DISPLAY_CARD";

    /**
     * result code
     */
    String RESULT_CODE = "resultCode";

    /**
     * 智能卡片
     */
    String CONTENT_URL = "content://com.hihonor.assistant.displaycard";

    /**
     * 推荐服务
     */
    String RECOMMEND_CONTENT_URL = "content://com.hihonor.assistant.recommend";

    /**
     * 负一屏推荐开关
     */
    String HIBOARD_RECOMMEND_SWITCH = "com.hihonor.hiboard.HIBOARD_RECOMMEND_SWITCH";

    /**
     * key batch recommend response info
     */
    String KEY_RECOMMEND = "recommend";

    /**
     * key is change
     */
    String KEY_RECOMMEND_IS_CHANGE = "is_change";

    /**
     * key change time
     */
    String KEY_RECOMMEND_CHANGE_TIME = "change_time";

    /**
     * method of cardmgr
     */
    interface CardMgrMethodName {
        /**
         * get version
         */
        String METHOD_GET_DISPLAY_SDK_VERSION = "getDisplayVersion";
    }

    /**
     * 共享标准数据的key
     */
    interface CardInfoDesc {
        /**
         * 标准数据的key
         */
        String DISPLAY_RESULT = "displayResult";
    }

    /**
     * 情景操作广播
     */
    String SCENE_OPERATION_TRIGGER_NAME = "com.hihonor.brain.scene.SCENE_OPERATION";

    /**
     * 情景资源存放广播
     */
    String SCENE_RESOURCE_TRIGGER_NAME = "com.hihonor.brain.scene.SCENE_RESOURCE";
    String SCENE_RESOURCE_BUSINESS_ID = "SceneAsm";


    /**
     * Members of an interface are implicitly public static, so values are read as
     * AppRecSdkConst.Recommend.X with no instance. ONE_DAY_MILLIS evaluates to 86,400,000 in int
     * arithmetic, far below Integer.MAX_VALUE, so widening it to long loses nothing.
     * REQUEST_INTERVAL evaluates to 5,000.
     */
    interface Recommend {
        /**
         * YOYO包名
         */
        String PKG_YOYO = "com.hihonor.assistant";

        /**
         * AiEngine包名
         */
        String PKG_INTELLIGENT_ABILITY = "com.hihonor.aipluginengine";

        /**
         * YOYO隐私协议界面
         */
        String ACT_SETTING_AGREEMENT = "com.hihonor.assistant.setting.activities.YoYoAssistantAgreementActivity";

        /**
         * 引导AI Engine进行开关的Activity
         */
        String ACT_INTELLIGENT_ABILITY = "com.hihonor.aipluginengine.settings.AiEngineActivityInSetting";

        /**
         * state
         */
        String KEY_STATE = "state";

        /**
         * from
         */
        String KEY_FROM = "from";

        /**
         * recommendVersion
         */
        String KEY_RECOMMEND_VERSION = "recommend_version";

        /**
         * sdk version
         */
        String KEY_SDK_VERSION = "sdk_version";

        /**
         * key service id
         */
        String KEY_SERVICE_ID = "service_id";

        /**
         * key service info
         */
        String KEY_SERVICE_INFO = "service_info";

        /**
         * key event type
         */
        String KEY_EVENT_TYPE = "event_type";

        /**
         * 荣耀应用市场包名
         */
        String APP_STORE_PACKAGENAME_RY = "com.hihonor.appmarket";

        /**
         * one day
         */
        long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

        /**
         * request interval
         */
        long REQUEST_INTERVAL = 5 * 1000;

        /**
         * recommend card update action
         */
        String RECOMMEND_CARD_CHANGED_ACTION = "com.hihonor.assistant.recommend.action.CARD_CHANGED";

        /**
         * share preferences
         */
        String SP_RECOMMEND_SERVICE_FILE_NAME = "recommend_service_file_name";

        /**
         * These KEY_ strings are bare key names, and the text itself is what readers and writers
         * must agree on, so changing a value changes the key on both sides.
         */
        String KEY_LAST_RECOMMEND_SUCCESS_TIME = "last_recommend_success_time";

        String KEY_ALL_APP_KEY = "all_app_key";

        String KEY_IS_FIRST = "is_first";

        String KEY_IS_FORCE = "is_force";

        String KEY_JUMP_INFO = "jump_info";

        String KEY_SERVICE_TYPE = "service_type";

        /**
         * Comparisons use the string value, which can differ from the constant's name;
         * SERVICE_TYPE_PROMOTE_AD, for example, holds SCENE.
         */
        String SERVICE_TYPE_HEALTH_CODE = "CHECK_THE_HEALTH_CODE";

        String SERVICE_TYPE_SCAN = "CHECK_THE_SCAN";

        String SERVICE_TYPE_PROMOTE_AD = "SCENE";

        /**
         * Unlike PKG_APPMARKET_OVERSEA, this value is copied from another class's constant rather
         * than written out here.
         */
        String PKG_APPMARKET = GtaPkgNameConstant.GTA_PACKAGE_NAME_APPMARKET;

        String PKG_APPMARKET_OVERSEA = "com.android.vending";

        int RESERVED_APP_SIZE = 4;

        /**
         * 提示服务类型
         */
        String SERVICE_TYPE_TIPS = "guideCode";

        // 远程服务ID
        int SERVICE_TIPS = -100;

        /**
         * Together with SERVICE_TIPS these make the ids -100, -101 and -102, and each must stay
         * distinct from the others.
         */
        int SERVICE_HEALTH_CODE = -101;

        int SERVICE_SCAN = -102;

        /**
         * widget size
         */
        interface WidgetSize {
            /**
             * L
             */
            int ITEM_CARD_TYPE_L = 24;

            /**
             * M
             */
            int ITEM_CARD_TYPE_M = 22;

            /**
             * S
             */
            int ITEM_CARD_TYPE_S = 12;

            /**
             * XS
             */
            int ITEM_CARD_TYPE_XS = 11;
        }

        /**
         * result code
         */
        interface ResultCode {
            /**
             * The codes run consecutively from 100 (success) to 104 (fail). A caller can tell a
             * missing agreement (101) and a closed intelligent ability (102) apart from no change
             * (103) and from a plain failure.
             */
            int ON_SUCCESS = 100;

            /**
             * agreement error code
             */
            int ON_NO_AGREEMENT = 101;

            /**
             * intelligent ability
             */
            int ON_NOT_OPEN_INTELLIGENT_ABILITY = 102;

            /**
             * no change
             */
            int ON_NO_CHANGE = 103;

            /**
             * request fail
             */
            int ON_FAIL = 104;
        }

        /**
         * Each value is plain text, so anything that matches on it must use the same case and
         * spelling.
         */
        interface Method {
            /**
             * get current version
             */
            String METHOD_GET_CURRENT_VERSION = "getCurrentVersion";

            /**
             * on recommend state change
             */
            String METHOD_RECOMMEND_STATE_CHANGE = "recommendStateChange";

            /**
             * un recommend app
             */
            String METHOD_UN_RECOMMEND_APP = "unRecommendApp";

            /**
             * handle card event
             */
            String METHOD_HANDLE_CARD_EVENT = "handleCardEvent";

            /**
             * get recommend apps
             */
            String METHOD_GET_RECOMMEND_APPS = "getRecommendApps";

            /**
             * get recommend service info
             */
            String METHOD_GET_RECOMMEND_INFO = "getRecommendInfo";

            /**
             * send service state change
             */
            String METHOD_SERVICE_STATE_CHANGE = "sendServiceStateChange";
        }

        /**
         * Annotation with source retention: IRecommendAbility.handleEvent tags its from parameter
         * with it, but the compiler discards it, so any String still compiles and reaches the
         * method. Its fields are implicitly public static final and act as the intended values.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Event {
            /**
             * send state
             */
            String SEND_STATE = "send_state";

            /**
             * agreement
             */
            String AGREEMENT = "to_agreement";

            /**
             * smart ability
             */
            String SMART_ABILITY = "to_smart_ability";

            /**
             * 荣耀商店
             */
            String APP_MARKET = "to_app_market";

            /**
             * card
             */
            String CARD = "to_card";
        }
    }

    /**
     * KEY_SWITCH_HIBOARD_RECOMMEND is a separate string from the HIBOARD_RECOMMEND_SWITCH action
     * in the outer interface.
     */
    interface Promote {
        /**
         * 开关 key
         */
        String KEY_SWITCH_HIBOARD_RECOMMEND = "switch_hiboard_recommend";

        /**
         * Source-retained, so it cannot be seen through reflection at runtime; its fields name the
         * switch status, event track and card operator parts of card feedback.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface PromoteCardFeedBack {
            /**
             * 开关列表key
             */
            String SWITCH_STATUS = "switch_status";

            /**
             * 卡片事件key
             */
            String CARD_EVENT_TRACK = "card_event_track";

            /**
             * 卡片操作key
             */
            String CARD_OPERATOR = "card_operator";
        }

        /**
         * Track events use the event_ prefix, while CardOp below uses card_op_. Both sets cover
         * click, removal and exposure, but only this one has an add event.
         */
        interface CardTrackType {
            /**
             * 卡片新增
             */
            String ADD = "event_add";

            /**
             * 卡片删除或替换
             */
            String REMOVE = "event_remove";

            /**
             * 卡片点击
             */
            String CLICK = "event_click";

            /**
             * 卡片曝光
             */
            String EXPOSURE = "event_exposure";
        }

        @interface CardOp {
            /**
             * click
             */
            String OP_CLICK = "card_op_click";

            /**
             * remove
             */
            String OP_REMOVE = "card_op_remove";

            /**
             * expose
             */
            String OP_EXPOSURE = "card_op_exposure";
        }
    }
}
