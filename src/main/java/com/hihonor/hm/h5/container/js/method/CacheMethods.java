/*
 * Gives pages a persistent key-value store under the "cache" namespace, kept in one
 * SharedPreferences file. Values pass through TemperatureRepository.encrypt on write and decrypt
 * on read. Both use a key string stored in the same file, under an entry named like the file, plus
 * seed bytes drawn from SecureRandom in each instance's constructor. DefaultJsObject builds one
 * instance per call through the Context constructor.
 */
package com.hihonor.hm.h5.container.js.method;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.security.SecureRandom;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.TemperatureRepository;
import unnamed.JsMethodBase;
import unnamed.JsUrlRule;
import unnamed.SharedPreferencesHelper;

@Keep
public class CacheMethods extends JsMethodBase {

    private static final String CACHE_FILE_NAME = "cache_methods_data_sp";

    private SharedPreferencesHelper preferences;

    private String aesKey;
    private byte[] generateSeed;

    @Override
    public String getNamespace() {
        return "cache";
    }

    public CacheMethods(Context context) {
        super(context);
        preferences = new SharedPreferencesHelper(context, CACHE_FILE_NAME);
        // The first construction generates and saves the key, and later constructions read it
        // back.
        aesKey = preferences.getString(CACHE_FILE_NAME, null);
        if (TextUtils.isEmpty(aesKey)) {
            aesKey = TemperatureRepository.generateKey();
            preferences.putString(CACHE_FILE_NAME, aesKey);
        }

        try {
            SecureRandom generator = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? SecureRandom.getInstanceStrong()
                    : new SecureRandom();
            // Only the array's length, 16, is used; it sets how many seed bytes are drawn.
            byte[] salt = new byte[16];
            generateSeed = generator.generateSeed(salt.length);
        } catch (Exception e) {
            callbackFailOther(e.getMessage());
        }
    }

    /**
     * ServiceLoader and findMethodClass use this constructor to read the namespace. The
     * preferences, key and seed stay null in such an instance.
     */
    public CacheMethods() {
    }

    @JsUrlRule
    public void clearStorage(JSONObject params) {
        preferences.clear();
        // clear() also erases the stored key entry, so it is written back at once; otherwise the
        // next instance would generate a new key.
        preferences.putString(CACHE_FILE_NAME, aesKey);
        callbackSuccess();
    }

    @JsUrlRule
    public void getStorage(JSONObject params) {
        String key = params.optString("key");
        if (TextUtils.isEmpty(key)) {
            callbackFailParam();
            return;
        }
        // A missing key reads as the empty string, which is handed to decrypt as is.
        String data = preferences.getString(key, "");
        try {
            String result = TemperatureRepository.decrypt(data, aesKey, generateSeed);
            callbackSuccess("value", result);
        } catch (Exception e) {
            callbackFailOther(e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        preferences = null;
    }

    @JsUrlRule
    public void removeStorage(JSONObject params) {
        String key = params.optString("key");
        if (TextUtils.isEmpty(key)) {
            callbackFailParam();
            return;
        }
        preferences.remove(key);
        callbackSuccess();
    }

    @JsUrlRule
    public void setStorage(JSONObject jsonObject) {
        // Every top-level entry becomes one stored value, with optString turning non-strings into
        // text: {"a":"x","n":5} writes "x" under a and "5" under n. An encryption failure answers
        // and stops the loop, leaving entries already written in place.
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String data = jsonObject.optString(key);
            try {
                String encryptData = TemperatureRepository.encrypt(data, aesKey, generateSeed);
                preferences.putString(key, encryptData);
            } catch (Exception e) {
                callbackFailOther(e.getMessage());
                return;
            }
        }
        callbackSuccess();
    }

}
