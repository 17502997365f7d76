/*
 * Holds server and request error codes and sorts a code into one of three groups: account-switch
 * codes, system-exception codes and token-expiry codes. The groups share no codes, so any code
 * matches at most one check, and a code in none of them makes all three return false.
 */
package com.hihonor.shortplay.common.util;

import java.util.ArrayList;
import java.util.List;

public class ErrorUtils {
    public static final int AT_EXPIRE_ERROR = 81019;

    public static final int BINGE_OVER_LIMIT = 82019;

    public static final int CHECK_USER_INFO_ERROR = 81024;

    public static final int CHILD_ACCOUNT_CODE = 81014;

    public static final int GATEWAY_TIMEOUT_CODE = 504;

    public static final int GET_G_OPEN_ERROR = 81013;

    public static final int GET_HONOR_ACCESS_TOKEN_ERROR = 84004;

    public static final int GET_HONOR_AT_ERROR = 81012;

    public static final int NO_CP_ERROR = 83003;

    public static final int NO_VIDEO_ERROR = 83001;

    public static final int REGISTER_PLACE_NOT_CN_CODE = 81015;

    public static final int REQUEST_ERROR = 40001;

    public static final int SAVE_DEVICE_INFO_ERROR = 81001;

    public static final int TOKEN_DEVICE_ID_USER_ID_MISMATCHING_ERROR = 80003;

    public static final int TOKEN_EXPIRE_ERROR = 80002;

    public static final int CP_TOKEN_EXPIRE_ERROR = 80004;

    public static final int CP_ACCESS_TOKEN_EXPIRE_ERROR = 80006;

    public static final int UNABLE_PLAY_VIDEO_ERROR = 83002;

    public static final int USER_ID_ERROR = 81016;

    public static final int USER_ID_NOT_EXIST = 80001;

    public static final int USER_NOT_EXISTS_ERROR = 81002;

    public static final int USER_QUERY_AGREEMENT_ERROR = 81004;

    public static final int USER_REGISTER_FAIL_ERROR = 81023;
    public static final int USER_SIGN_AGREEMENT_ERROR = 81003;

    /**
     * Filled once in the static block with twelve codes; lookups box the int and scan the list,
     * and codes left out, such as 83001 or 504, are not system exceptions.
     */
    private static final List<Integer> SYSTEM_EXCEPTION_ERROR_CODES = new ArrayList<>();

    static {
        SYSTEM_EXCEPTION_ERROR_CODES.add(REQUEST_ERROR);
        SYSTEM_EXCEPTION_ERROR_CODES.add(SAVE_DEVICE_INFO_ERROR);
        SYSTEM_EXCEPTION_ERROR_CODES.add(USER_SIGN_AGREEMENT_ERROR);
        SYSTEM_EXCEPTION_ERROR_CODES.add(USER_QUERY_AGREEMENT_ERROR);
        SYSTEM_EXCEPTION_ERROR_CODES.add(GET_HONOR_AT_ERROR);
        SYSTEM_EXCEPTION_ERROR_CODES.add(GET_G_OPEN_ERROR);
        SYSTEM_EXCEPTION_ERROR_CODES.add(USER_ID_ERROR);
        SYSTEM_EXCEPTION_ERROR_CODES.add(AT_EXPIRE_ERROR);
        SYSTEM_EXCEPTION_ERROR_CODES.add(USER_REGISTER_FAIL_ERROR);
        SYSTEM_EXCEPTION_ERROR_CODES.add(CHECK_USER_INFO_ERROR);
        SYSTEM_EXCEPTION_ERROR_CODES.add(TOKEN_DEVICE_ID_USER_ID_MISMATCHING_ERROR);
        SYSTEM_EXCEPTION_ERROR_CODES.add(GET_HONOR_ACCESS_TOKEN_ERROR);
    }

    /**
     * Example: 81014 or 81015 returns true, while 81016 returns false.
     */
    public static boolean isNeedChangeAccount(int code) {
        if (code == CHILD_ACCOUNT_CODE || code == REGISTER_PLACE_NOT_CN_CODE) {
            return true;
        }
        return false;
    }

    public static boolean isSystemException(int code) {
        return SYSTEM_EXCEPTION_ERROR_CODES.contains(Integer.valueOf(code));
    }

    /**
     * Only 80002 and 80004 count here; 80006 and AT_EXPIRE_ERROR (81019) return false, and 81019
     * is classed as a system exception instead.
     */
    public static boolean isTokenExpire(int code) {
        if (code != TOKEN_EXPIRE_ERROR && code != CP_TOKEN_EXPIRE_ERROR) {
            return false;
        }
        return true;
    }
}
