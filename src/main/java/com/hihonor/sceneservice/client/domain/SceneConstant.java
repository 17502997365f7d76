/*
 * Holds the string keys and integer codes shared with the service package named by
 * PACKAGE_NAME_SCENE_SERVICE. Every constant is a compile-time literal, so Java inlines its value
 * into the classes that use it: changing a value means rebuilding those callers, as well as
 * updating any peer that reads the same text. Renaming a constant changes no value. Several values
 * differ only slightly from one another, so both sides must use the same constant and not a
 * similar-looking one.
 */
package com.hihonor.sceneservice.client.domain;

import androidx.annotation.Keep;

/**
 * 场景常量对象
 *
 */
@Keep
public class SceneConstant {
    public static final String PACKAGE_NAME_SCENE_SERVICE = "com.hihonor.sceneservice";

    /**
     * SceneResponseEnum.build puts its parcelled SceneResponse under this key, so a reader must
     * use the same key to get it back.
     */
    public static final String EXTRA_SCENE_RESPONSE = "sceneResponse";

    public static final String EXTRA_IS_LOCAL_ACTION = "extra_is_local_action";

    /**
     * Its value is "type", unlike the constant name, so search for that literal when tracing where
     * it is used.
     */
    public static final String EXTRA_SYSTEM_SWITCH = "type";

    public static final String EXTRA_ENABLE = "enable";

    public static final String EXTRA_PRIVACY_STATE = "privacyState";

    public static final String EXTRA_HISTORY_WIFI_INFO_LIST = "historyWifiInfoList";

    public static final String EXTRA_SCENE_TYPES = "extra_scene_types";

    /**
     * "sceneGroupId" and "sceneGroupIdList" are distinct keys, and GROUP_ID ("group_id") is a
     * third; a value stored under one is not found under the others.
     */
    public static final String EXTRA_SCENE_GROUP_ID = "sceneGroupId";

    public static final String EXTRA_SCENE_GROUP_ID_LIST = "sceneGroupIdList";

    /**
     * EXTRA_SCENE_ID and EXTRA_PARAM_SCENE_ID both hold "sceneId", so they read and write the same
     * Bundle entry; SCENE_ID ("scene_id") is a separate key.
     */
    public static final String EXTRA_SCENE_ID = "sceneId";

    public static final String EXTRA_IS_SUPPORT_HISTORY_WIFI_INFO_LIST = "isSupportHistoryWifiInfoList";

    public static final String GROUP_ID = "group_id";

    public static final String EXTRA_SOURCE_FLAG = "flag";

    public static final String EXTRA_CLASS_NAME = "className";

    public static final String EXTRA_URI = "uri";

    public static final String EXTRA_AUDIO_TYPE = "audioType";

    public static final String EXTRA_SUB_AUDIO_TYPE = "subAudioType";

    public static final String EXTRA_URI_EXIST = "uri_exist";

    public static final String METHOD_GET_MEDIA_FILE_CACHE = "get_media_file_cache";

    public static final String METHOD_CHECK_MEDIA_FILE_EXIST = "check_media_file_exist";

    public static final String METHOD_INIT_ICONNECT_SDK = "init_iconnect_sdk";

    public static final String METHOD_ICONNECT_DESTROY = "iconnect_destroy";

    public static final String METHOD_TTS_SYNTHESIS_VOICE = "tts_synthesis_voice";

    public static final String EXTRA_PARAM_TTS_ACTION = "tts_action";

    public static final String EXTRA_PARAM_TTS_RESPONSE = "tts_response";

    public static final String METHOD_UPLOAD_OFFLINE_LOG = "upload_offline_log";

    public static final String METHOD_DELETED_SCENE = "delete_scene";

    public static final String METHOD_SYNC_SCENE_LIST = "sync_scene_list";

    public static final String METHOD_CHANGE_ENVIRONMENT = "change_environment";

    public static final String EXTRA_ENVIRONMENT_TYPE = "environmentType";

    public static final String EXTRA_DEVICE_ID = "deviceId";

    /**
     * EXTRA_HOME_ID ("extra_home_id") and EXTRA_PARAM_HOME_ID ("homeId") are different keys, so a
     * value put under one cannot be read with the other.
     */
    public static final String EXTRA_HOME_ID = "extra_home_id";

    public static final String METHOD_SYNC_SCENE = "sync_scene";

    public static final String METHOD_SYNC_SCENE_P = "sync_scene_wait_permission_request_result";

    public static final String METHOD_EXECUTE_SCENE = "execute_scene";

    public static final String EXTRA_PACKAGE_NAME = "packageName";

    /**
     * Three trace-id keys have different text: "extra_scene_trace_id" here, "sceneTraceId" in
     * EXTRA_PARAM_SCENE_TRACE_ID and "scene_trace_id" in SCENE_TRACE_ID. The log-id pair likewise
     * differs, "extra_scene_log_id" against "sceneLogId".
     */
    public static final String EXTRA_SCENE_TRACE_ID = "extra_scene_trace_id";

    public static final String EXTRA_SCENE_LOG_ID = "extra_scene_log_id";

    public static final String EXTRA_WAIT_PERMISSION = "waitPermission";

    public static final String EXTRA_ACTION_ID = "actionId";

    public static final String EXTRA_WAIT_PERMISSION_BUNDLE = "waitPermissionBundle";

    public static final String METHOD_GET_DEVICE_ID = "get_device_id";

    public static final String METHOD_GET_HISTORY_WIFI_INFO_LIST = "get_history_wifi_info_list";

    /**
     * The plain value and the _BUNDLE value differ in text, so they are two separate names, not
     * aliases of each other.
     */
    public static final String METHOD_IS_SUPPORT_GET_HISTORY_WIFI_INFO_LIST = "is_support_get_history_wifi_info_list";

    public static final String METHOD_IS_SUPPORT_GET_HISTORY_WIFI_INFO_LIST_BUNDLE =
            "is_support_get_history_wifi_info_list_bundle";

    public static final String METHOD_QUERY_RUNNING_SCENES = "method_query_running_scenes";

    public static final String METHOD_QUERY_RUNNING_SUB_SCENES = "method_query_running_sub_scenes";

    public static final String METHOD_SUPPORT_SCENE = "support_scene";

    public static final String EXTRA_SUPPORT_SCENE = "supportSceneInfo";

    /**
     * The value is camel case, unlike the snake-case values around it, and it must be copied
     * exactly, as must BASIC_LOG_METHOD's "getBasicLog".
     */
    public static final String METHOD_ADD_CARD_TO_LAUNCHER = "addCardToLauncher";

    public static final String EXTRA_PARAM_CARD_TYPE = "card_type";

    public static final String EXTRA_PARAM_CARD_WIDGET_ID = "card_widget_id";

    public static final String METHOD_SET_DIALOG_SWITCH_STATUS = "set_dialog_switch_status";

    public static final String METHOD_GET_DIALOG_SWITCH_STATUS = "get_dialog_switch_status";

    public static final String BASIC_LOG_METHOD = "getBasicLog";

    public static final String SUB_SCENE_ID = "sub_scene_id";

    public static final String METHOD_SET_AUDIO_TYPE = "set_audio_type";

    public static final String METHOD_GET_AUDIO_INFOS = "get_audio_infos";

    /**
     * Content URIs for two SoundEffect providers that differ only in authority and share the same
     * path; ContentResolver resolves each one by its authority, so the text must match the
     * provider exactly.
     */
    public static final String DTS_SUPPORT_PROVIDER = "content://com.dts.dtsxultra.provider.DtsSupportProvider/SoundEffect";

    public static final String SWS_SUPPORT_PROVIDER = "content://com.hihonor.imedia.sws.provider.SwsSupportProvider/SoundEffect";

    public static final String KEY_EFFECT = "soundeffect";

    public static final String KEY_RESULT = "result";

    public static final String METHOD_JUMP_SOUND_EFFECT = "jump_sound_effect";

    public static final String METHOD_STOP_EXECUTE_SCENE = "stop_execute_scene";

    public static final String METHOD_STOP_SCENE = "stop_scene";

    public static final String EXTRA_PARAM_STATUS = "status";

    public static final String EXTRA_PARAM_SCENE_ID = "sceneId";

    public static final String EXTRA_PARAM_SCENE_TRACE_ID = "sceneTraceId";

    public static final String EXTRA_PARAM_SCENE_LOG_ID = "sceneLogId";

    public static final String SCENE_ID = "scene_id";

    public static final String SCENE_NAME = "scene_name";

    public static final String SCENE_STATUS = "scene_status";

    public static final String SCENE_SUB_BUSINESS_TYPE = "scene_sub_business_type";

    public static final String SCENE_TRACE_ID = "scene_trace_id";

    public static final String ACTION_STOP_STYLE = "NOTIFICATION_ACTION_STOP_STYLE";

    public static final String METHOD_SET_PRIVACY_STATE = "set_privacy_state";

    public static final String METHOD_SET_SYSTEM_SWITCH = "set_system_function_switch";

    public static final String EXTRA_SYSTEM_SWITCH_LOCATION_TYPE = "LocationService";

    public static final String METHOD_IS_CONTAIN_AWARE_ENGINE = "method_is_contain_aware_engine";

    public static final String METHOD_TO_SHOW_AI_PLUGIN_ENGINE = "method_to_show_ai_plugin_engine";

    public static final String METHOD_QUERY_NOTICE_PERMISSION = "method_query_notice_permission";

    public static final String EXTRA_PARAM_AUTO_PUSH_ID = "auto_push_id";

    public static final String EXTRA_PARAM_AUTO_PUSH_SHOW_RESULT = "auto_push_show_result";

    public static final String METHOD_REMOVE_NOTIFY_AUTO_PUSH_SHOW_RESULT ="notify_auto_push_show_result";

    public static final String METHOD_QUERY_BLE_BATTERY_LEVEL ="query_battery_level";

    public static final String METHOD_REGISTER_BT_STATE_FENCE ="register_bt_state_fence";

    /**
     * EXTRA_PARAM_DEVICE_MAC ("deviceMac") and EXTRA_PARAM_MAC ("mac") are separate keys, and
     * EXTRA_PARAM_BT_MAC_LIST is a third.
     */
    public static final String EXTRA_PARAM_DEVICE_MAC ="deviceMac";

    public static final String EXTRA_PARAM_MAC ="mac";

    public static final String EXTRA_PARAM_BT_MAC_LIST="bt_mac_list";

    public static final String EXTRA_PARAM_BATTERY_LEVELS="levels";

    public static final String EXTRA_PARAM_BATTERY_CHARGE_STATUS="charge_status";

    public static final String METHOD_REMOVE_BT_STATE_FENCE ="remove_bt_state_fence";

    public static final int DEFAULT_VALUE = -1;

    public static final int DTS_SUPPORT = 2;

    public static final String METHOD_GET_MODEL_ID = "get_model_id";

    public static final String METHOD_IS_SUPPORT_HONOR_TTS = "is_support_honor_tts";

    public static final String EXTRA_PARAM_HOME_ID = "homeId";

    /**
     * Both default codes are negative (-101 and -104), so neither can equal a SceneResponseEnum
     * code, all of which lie between 200 and 505.
     */
    public static final int DEFAULT_PARAM_ERROR = -101;

    public static final int DEFAULT_NOT_SUPPORT = -104;

}
