/*
 * Supplies a 16-byte work key and caches it in a static field after the first successful load. The
 * key is stored in the "wlacfruit" preferences under "oranges": it is Base64-encoded, then
 * AES-GCM-encrypted with the root key hex from WlacRootKeyUtil, and reading reverses those steps.
 * When nothing is stored, a caller passing isFisrt true gets a newly generated and saved key,
 * while any other caller gets Secure.KeyNotFoundException.
 */
package com.huawei.hms.framework.wlac.util.secure;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.PLSharedPreferences;
import com.huawei.hms.framework.common.SecurityBase64Utils;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

import java.io.IOException;

final class EncryptKey {

    private static final String TAG = "EncryptKey";

    public static final int WORK_KEY_LEN = 16;

    private static final String WORK_KEY_PREF = "oranges";

    private static final String PREFERENCES_NAME = "wlacfruit";

    /**
     * Shared by all callers and guarded by the class lock in getKey; it is reloaded from storage
     * only while it is null or empty.
     */
    private static byte[] tmpWorkKey;

    /**
     * Because a failed load throws before the assignment, the cache stays empty and the next call
     * tries the load again.
     */
    public static byte[] getKey(boolean isFisrt) throws IOException {
        synchronized (EncryptKey.class) {
            if (tmpWorkKey == null || tmpWorkKey.length == 0) {
                tmpWorkKey = getKeyImpl(
                        new PLSharedPreferences(ContextHolder.getAppContext(), PREFERENCES_NAME), isFisrt);
            }
            return tmpWorkKey;
        }
    }

    private static byte[] getKeyImpl(PLSharedPreferences preferences, boolean isFisrt) throws IOException {
        String encrypWorkkey = preferences.getString(WORK_KEY_PREF, "");

        byte[] workKey;
        String rootKeyHex = WlacRootKeyUtil.getRootKeyInstance().getRootKeyHex();
        if (TextUtils.isEmpty(encrypWorkkey)) {
            // Only a first-time caller may create a key; any other caller treats a missing stored
            // value as an error.
            if (isFisrt) {
                workKey = EncryptUtil.generateSecureRandom(WORK_KEY_LEN);

                // Encrypt the workKey and save it.
                String encrypWorkKeyHex = AesGcm.encrypt(SecurityBase64Utils.encodeToString(workKey, 0), rootKeyHex);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(WORK_KEY_PREF, encrypWorkKeyHex);
                // apply writes asynchronously, so the new key is returned before the write is
                // guaranteed to be on disk.
                editor.apply();
                Logger.i(TAG, "generate work key success");
            } else {
                Logger.e(TAG, "getKeyImpl KeyNotFoundException");
                throw new Secure.KeyNotFoundException("The workKey does not exist");
            }
        } else {
            final String decodeWorkKey = AesGcm.decrypt(encrypWorkkey, rootKeyHex);
            // Obtain workKey
            workKey = SecurityBase64Utils.decode(decodeWorkKey, 0);
        }
        // Reached when the generated or decoded key is null or empty. After the stored string is
        // wiped, the recursive call sees it empty and takes the generate branch.
        if (workKey == null || workKey.length == 0) {
            // Clear the stored value so that a new work key is generated
            if (!isFisrt) {
                throw new Secure.KeyNotFoundException("WorkKey is invalid");
            }
            Logger.w(TAG, "WorkKey is Empty!");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(WORK_KEY_PREF, "");
            editor.apply();
            workKey = getKeyImpl(preferences, true);
        }

        return workKey;
    }
}
