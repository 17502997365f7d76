/*
 * Defines the integer error codes used across the kit together with their English messages. It
 * converts between codes and messages through a static map filled once when the class loads.
 * getErrorCodeFromErrorMsg does a reverse lookup by scanning the map entries for an equal message,
 * and getErrorMsgFromCode looks a code up directly. SUCCESS has no message and is absent from the
 * map.
 */
package com.hihonor.fitness.constants;

import android.text.TextUtils;

import com.hihonor.fitness.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Holds only constants and static conversion helpers.
 */
public final class WearKitErrorCode {
    private static final String TAG = "WearKitErrorCode";
    /**
     * 成功
     */
    public static final int SUCCESS = 0;

    /**
     * 错误信息 Generic error
     */
    public static final String ERROR_MSG_GENERIC = "Generic error";

    /**
     * 通用错误
     */
    public static final int ERROR_CODE_GENERIC = 1;

    /**
     * 错误信息 Health app not exist
     */
    public static final String ERROR_MSG_UNINSTALL_HEALTH = "Health app not exist";

    /**
     * 健康应用未安装
     */
    public static final int ERROR_CODE_UNINSTALL_HEALTH = 2;

    /**
     * Message paired with ERROR_CODE_INVALID_ARGUMENT in the map; the reverse lookup only maps
     * this exact text back to 5.
     */
    public static final String ERROR_MSG_INVALID_ARGUMENT = "Invalid argument";

    public static final int ERROR_CODE_INVALID_ARGUMENT = 5;

    /**
     * 错误信息 Internal error
     */
    public static final String ERROR_MSG_INTERNAL_ERROR = "Internal error";

    public static final int ERROR_CODE_INTERNAL_ERROR = 12;

    /**
     * 服务连接失败
     */
    public static final String REMOTE_SERVICE_FAILED_DESC = "REMOTE_SERVICE_FAILED";

    /**
     * Its message is the constant name itself rather than a phrase, so getErrorCodeFromErrorMsg
     * needs exactly "REMOTE_SERVICE_FAILED" to return 13.
     */
    public static final int REMOTE_SERVICE_FAILED = 13;

    /**
     * 错误信息 Not Support Query
     */
    public static final String ERROR_MSG_MONITOR_NOT_SUPPORT_QUERY = "Not Support Query";

    /**
     * The query codes sit at 401 and 402, apart from the small service and connection codes.
     */
    public static final int ERROR_CODE_MONITOR_NOT_SUPPORT_QUERY = 401;

    /**
     * 错误信息 Query Error
     */
    public static final String ERROR_MSG_MONITOR_QUERY_ERROR = "Query Error";

    public static final int ERROR_CODE_MONITOR_QUERY_ERROR = 402;

    /**
     * 错误信息 Health version is low
     */
    public static final String ERROR_MSG_HEALTH_VERSION_IS_LOW = "Health version is low";

    /**
     * DeviceActionComponent returns this code when the "alert_base" API is reported as
     * unsupported.
     */
    public static final int ERROR_CODE_HEALTH_VERSION_IS_LOW = 15;

    /**
     * 错误信息 Health does not has permission to start
     */
    public static final String ERROR_MSG_HEALTH_NOT_AUTO_START =
            "Health does not has permission to start";

    public static final int ERROR_CODE_HEALTH_NOT_AUTO_START = 16;


    /**
     * 错误信息 Service Timeout
     */
    public static final String ERROR_MSG_SERVICE_TIMEOUT = "Service Timeout";

    public static final int ERROR_CODE_SERVICE_TIMEOUT = 20;

    /**
     * 错误信息 Service is binding
     */
    public static final String ERROR_MSG_SERVICE_IS_BINDING = "Service is binding";

    /**
     * 服务连接错误码
     */
    public static final int ERROR_CODE_SERVICE_IS_BINDING = 21;

    /**
     * 错误信息 Service connection failed
     */
    public static final String ERROR_MSG_SERVICE_CONNECTION_FAILED = "Service connection failed";

    /**
     * 服务连接错误码
     */
    public static final int ERROR_CODE_SERVICE_CONNECTION_FAILED = 22;

    /**
     * 错误信息 Service connection no permission
     */
    public static final String ERROR_MSG_SERVICE_CONNECTION_NO_PERMISSION =
            "Service connection no permission";

    /**
     * 服务连接错误码
     */
    public static final int ERROR_CODE_SERVICE_CONNECTION_NO_PERMISSION = 23;
    /**
     * Get health app versioncode failed
     */
    public static final String ERROR_MSG_GET_HEALTH_VERSIONCODE_FAILED =
            "Get health app versionCode failed";

    /**
     * Get health app versioncode失败
     */
    public static final int ERROR_CODE_GET_HEALTH_VERSIONCODE_FAILED = 24;
    /**
     * Daemon service result error
     */
    public static final String ERROR_MSG_DAEMON_SERVICE_RESULT_ERROR = "Daemon service result error";

    /**
     * Daemon服务返回结果异常
     */
    public static final int ERROR_CODE_DAEMON_SERVICE_RESULT_ERROR = 25;
    /**
     * Daemon service data error
     */
    public static final String ERROR_MSG_DAEMON_SERVICE_DATA_ERROR = "Daemon service data error";

    /**
     * Daemon服务数据异常
     */
    public static final int ERROR_CODE_DAEMON_SERVICE_DATA_ERROR = 26;

    /**
     * Maps each code to its message. All messages are distinct, so the reverse lookup finds at
     * most one code for a message. The map is written only in the static initializer below.
     */
    private static Map<Integer, String> ERROR_CODE_TO_MSG_MAP = new HashMap<>();

    static {
        // SUCCESS is not added, so getErrorMsgFromCode(0) returns null and no message converts
        // back to 0.
        ERROR_CODE_TO_MSG_MAP.put(ERROR_CODE_GENERIC, ERROR_MSG_GENERIC);
        ERROR_CODE_TO_MSG_MAP.put(ERROR_CODE_UNINSTALL_HEALTH, ERROR_MSG_UNINSTALL_HEALTH);
        ERROR_CODE_TO_MSG_MAP.put(ERROR_CODE_INVALID_ARGUMENT, ERROR_MSG_INVALID_ARGUMENT);
        ERROR_CODE_TO_MSG_MAP.put(ERROR_CODE_INTERNAL_ERROR, ERROR_MSG_INTERNAL_ERROR);
        ERROR_CODE_TO_MSG_MAP.put(REMOTE_SERVICE_FAILED, REMOTE_SERVICE_FAILED_DESC);
        ERROR_CODE_TO_MSG_MAP.put(ERROR_CODE_MONITOR_NOT_SUPPORT_QUERY, ERROR_MSG_MONITOR_NOT_SUPPORT_QUERY);
        ERROR_CODE_TO_MSG_MAP.put(ERROR_CODE_MONITOR_QUERY_ERROR, ERROR_MSG_MONITOR_QUERY_ERROR);
        ERROR_CODE_TO_MSG_MAP.put(ERROR_CODE_HEALTH_VERSION_IS_LOW, ERROR_MSG_HEALTH_VERSION_IS_LOW);
        ERROR_CODE_TO_MSG_MAP.put(ERROR_CODE_HEALTH_NOT_AUTO_START, ERROR_MSG_HEALTH_NOT_AUTO_START);
        ERROR_CODE_TO_MSG_MAP.put(ERROR_CODE_SERVICE_TIMEOUT, ERROR_MSG_SERVICE_TIMEOUT);
        ERROR_CODE_TO_MSG_MAP.put(ERROR_CODE_SERVICE_IS_BINDING, ERROR_MSG_SERVICE_IS_BINDING);
        ERROR_CODE_TO_MSG_MAP.put(ERROR_CODE_SERVICE_CONNECTION_FAILED, ERROR_MSG_SERVICE_CONNECTION_FAILED);
        ERROR_CODE_TO_MSG_MAP.put(ERROR_CODE_SERVICE_CONNECTION_NO_PERMISSION,
                ERROR_MSG_SERVICE_CONNECTION_NO_PERMISSION);
        ERROR_CODE_TO_MSG_MAP.put(ERROR_CODE_GET_HEALTH_VERSIONCODE_FAILED,
                ERROR_MSG_GET_HEALTH_VERSIONCODE_FAILED);
        ERROR_CODE_TO_MSG_MAP.put(ERROR_CODE_DAEMON_SERVICE_RESULT_ERROR,
                ERROR_MSG_DAEMON_SERVICE_RESULT_ERROR);
        ERROR_CODE_TO_MSG_MAP.put(ERROR_CODE_DAEMON_SERVICE_DATA_ERROR,
                ERROR_MSG_DAEMON_SERVICE_DATA_ERROR);
    }

    public static int getErrorCodeFromErrorMsg(String errorMsg) {
        // Null, empty or unknown messages are logged and fall back to ERROR_CODE_GENERIC. Matching
        // is exact and case-sensitive: "Service timeout" returns 1, while "Service Timeout"
        // returns 20.
        if (TextUtils.isEmpty(errorMsg) || !ERROR_CODE_TO_MSG_MAP.containsValue(errorMsg)) {
            LogUtil.error(TAG, errorMsg);
            return ERROR_CODE_GENERIC;
        }
        // The containsValue check above guarantees at least one matching entry, so the get() on
        // the Optional always finds a value.
        Optional<Map.Entry<Integer, String>> errorCodeMsg =
                ERROR_CODE_TO_MSG_MAP.entrySet().stream().filter((i) -> i.getValue().equals(errorMsg))
                        .findFirst();
        return errorCodeMsg.get().getKey();
    }

    /**
     * Same behaviour as getErrorCodeFromErrorMsg, including the fallback to ERROR_CODE_GENERIC.
     */
    public static int convertStringToErrorCode(String errorMsg) {
        return getErrorCodeFromErrorMsg(errorMsg);
    }

    /**
     * Returns null for any code missing from the map, such as SUCCESS or an unlisted number like
     * 3.
     */
    public static String getErrorMsgFromCode(int errorCode) {
        return ERROR_CODE_TO_MSG_MAP.get(errorCode);
    }
}
