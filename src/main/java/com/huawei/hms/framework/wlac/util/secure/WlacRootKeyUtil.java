/*
 * Builds one process-wide RootKeyUtil from four stored values, created lazily with double-checked
 * locking on LOCK. Each value lives in its own preferences file named after its key. The first,
 * second and salt values are generated on first use as 16-character random strings and saved. The
 * third value is only read, and DEFAULT_SEED is used when it is absent. EncryptKey takes its root
 * key hex from this instance.
 */
package com.huawei.hms.framework.wlac.util.secure;

import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.PLSharedPreferences;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.encrypt.utils.RootKeyUtil;

class WlacRootKeyUtil {

    private static final Object LOCK = new Object();

    private static final String FIRST_KEY_NAME = "cat";

    private static final String SECOND_KEY_NAME = "dog";

    private static final String SALT_KEY_NAME = "salt";

    private static final String THIRD_KEY_NAME = "pig";

    private static final String DEFAULT_SEED = "DEFAULT_SEED_PLACEHOLDER";

    /**
     * volatile so that a thread reading a non-null reference outside the lock sees a fully
     * constructed instance.
     */
    private static volatile RootKeyUtil rootKeyUtil;

    /**
     * When needSet is false, an empty stored value is returned as is and nothing is written.
     */
    private static String getKey(String keyName, boolean needSet) {
        PLSharedPreferences sharedPreferences = new PLSharedPreferences(ContextHolder.getAppContext(), keyName);
        String value = sharedPreferences.getString(keyName, "");
        if (TextUtils.isEmpty(value) && needSet) {
            value = EncryptUtil.generateSecureRandomStr(16);
            sharedPreferences.putString(keyName, value);
        }

        return value;
    }

    public static RootKeyUtil getRootKeyInstance() {
        if (rootKeyUtil == null) {
            synchronized (LOCK) {
                if (rootKeyUtil == null) {
                    String fValue = getKey(FIRST_KEY_NAME, true);
                    String sValue = getKey(SECOND_KEY_NAME, true);
                    String tValue = getKey(THIRD_KEY_NAME, false);
                    if (TextUtils.isEmpty(tValue)) {
                        tValue = DEFAULT_SEED;
                    }

                    String saltValue = getKey(SALT_KEY_NAME, true);
                    rootKeyUtil = RootKeyUtil.newInstance(fValue, sValue, tValue, saltValue);
                }
            }
        }

        return rootKeyUtil;

    }
}
