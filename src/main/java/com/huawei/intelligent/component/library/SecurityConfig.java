/*
 * Supplies two secrets to EncryptHelper from one preference file: a random key seed stored as
 * Base64 text, and a random work key stored as the hex IV followed by its ciphertext under the
 * root key from EncryptHelper.getKeySeedBytes. Both getters are synchronized, so concurrent first
 * calls create only one value of each. The work key stays cached in memory after its first read.
 */
package com.huawei.intelligent.component.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.base.util.security.EncryptHelper;

/**
 * The keys that EncryptHelper uses. The key seed (the root key's salt) and the work key are made
 * at random on first use and kept in the app's preferences, the work key encrypted with the root
 * key.
 */
public final class SecurityConfig {
    private static final String FILE = "hiboard_security";

    private static final String KEY_SEED = "key_seed";

    private static final String WORK_KEY = "work_key";

    private static final SecurityConfig INSTANCE = new SecurityConfig();

    /**
     * Plaintext work key in memory; null or empty means it has not been loaded yet.
     */
    private String workKey;

    public static SecurityConfig getInstance() {
        return INSTANCE;
    }

    public synchronized String getKeySeed() {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        String seed = SharedPrefsUtils.getStringPreference(context, FILE, KEY_SEED, "");
        if (TextUtils.isEmpty(seed)) {
            seed = Base64.encodeToString(EncryptHelper.getRandomBytes(), Base64.NO_WRAP);
            SharedPrefsUtils.setStringPreference(context, FILE, KEY_SEED, seed);
        }
        return seed;
    }

    public synchronized String getWorkKey() {
        if (!TextUtils.isEmpty(workKey)) {
            return workKey;
        }
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        byte[] rootKey = EncryptHelper.getKeySeedBytes();
        String stored = SharedPrefsUtils.getStringPreference(context, FILE, WORK_KEY, "");
        // The stored form is the IV as IV_HEX_STR_LENGTH hex characters followed by the
        // ciphertext; a value no longer than that prefix counts as absent.
        if (stored.length() > EncryptHelper.IV_HEX_STR_LENGTH) {
            workKey = EncryptHelper.decrypt(stored.substring(EncryptHelper.IV_HEX_STR_LENGTH), rootKey,
                    EncryptHelper.fromHex(stored.substring(0, EncryptHelper.IV_HEX_STR_LENGTH)));
        }
        // Also reached when decryption gives an empty result, in which case a new key overwrites
        // the stored value.
        if (TextUtils.isEmpty(workKey)) {
            workKey = EncryptHelper.toHex(EncryptHelper.getRandomBytes());
            byte[] iv = EncryptHelper.getRandomBytes();
            SharedPrefsUtils.setStringPreference(context, FILE, WORK_KEY,
                    EncryptHelper.toHex(iv) + EncryptHelper.encrypt(workKey, rootKey, iv));
        }
        return workKey;
    }
}
