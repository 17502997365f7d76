/*
 * Encrypts and decrypts strings with an AES-GCM key kept in the Android keystore under one fixed
 * alias, doing all cipher work on a single background HandlerThread that starts on first use. The
 * public overloads post a task through postTask. That task calls the private string versions,
 * which get or create the key via createSecretKey, run encryptByAES or decryptByAES, and convert
 * bytes with HEX; the result goes back through ThreadHelper.postOnUiDelayed. The static keyStore
 * field is reloaded by hasAlias and initKeyStore and read by createSecretKey. Every task shares
 * sEncryptHandler, so tasks run one at a time in posting order.
 */
package com.hihonor.shortplay.common.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class AESUtil {
    private static final int AES_128_KEY_LEN = 128;

    /**
     * Keystore alias of the only key used in both directions; under a different alias a new key
     * would be generated, and text encrypted with the old key would then decrypt to an empty
     * string.
     */
    private static final String ALIAS = "daily_video_aes_alias";

    private static final String ENCODING = "UTF-8";

    /**
     * Byte width of the IV-length prefix, matching the four bytes ByteBuffer.putInt writes in
     * encryptByAES.
     */
    private static final int INT_SIZE_IV_LEN = 4;

    private static final String TAG = "AESUtil";

    /**
     * Shared keystore handle; hasAlias reloads it and createSecretKey reads it right afterwards,
     * so those two steps must stay in that order.
     */
    private static KeyStore keyStore;

    /**
     * Worker-thread handler, null until the first postTask call creates it.
     */
    private static Handler sEncryptHandler;

    /**
     * Decrypts on the worker thread, then hands the result (possibly an empty string or null) to
     * the callback via ThreadHelper.postOnUiDelayed; with a null callback the decryption still
     * runs but the result is dropped.
     */
    public static void decrypt(String source, final DecryptCallBack decryptCallBack) {
        postTask(new Runnable() {
            @Override
            public void run() {
                final String decryStr = decrypt(source);
                ThreadHelper.postOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "decrypt running ");
                        if (decryptCallBack != null) {
                            decryptCallBack.decryptResult(decryStr);
                        }
                    }
                }, 0);

            }
        });
    }

    /**
     * Same flow as the single-string decrypt; a null callback likewise drops the result.
     */
    public static void encrypt(String source, final EncryptCallBack encryptCallBack) {
        postTask(new Runnable() {
            @Override
            public void run() {
                final String encryptStr = encrypt(source);
                ThreadHelper.postOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "encrypt running ");
                        if (encryptCallBack != null) {
                            encryptCallBack.encryptResult(encryptStr);
                        }
                    }
                }, 0);
            }
        });
    }

    public static void decrypt(List<String> strList, MultiDataCallBack multiDataCallBack) {
        dealWithEncryptOrDecrypt(strList, multiDataCallBack, false);
    }

    public static void encrypt(List<String> strList, MultiDataCallBack multiDataCallBack) {
        dealWithEncryptOrDecrypt(strList, multiDataCallBack, true);
    }

    /**
     * Processes every string in one worker task, then delivers a map from each input to its
     * output. A null callback returns before any work, and a null or empty list calls back at once
     * on the caller's thread with an empty map. Equal inputs share one key, so a list of three
     * strings with one duplicate yields two entries. The map is filled on the worker thread and
     * read only after the post through ThreadHelper.
     */
    public static void dealWithEncryptOrDecrypt(final List<String> sources, final MultiDataCallBack callBack, final boolean isEncrypt) {
        if (callBack == null) {
            return;
        }
        final Map<String, String> results = new HashMap<>();
        if (ArrayUtil.isEmpty(sources)) {
            callBack.onResult(results);
            return;
        }
        postTask(new Runnable() {
            @Override
            public void run() {
                for (String source : sources) {
                    String result;
                    if (isEncrypt) {
                        result = encrypt(source);
                    } else {
                        result = decrypt(source);
                    }
                    results.put(source, result);
                }
                ThreadHelper.postOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "decrypt running ");
                        callBack.onResult(results);
                    }
                }, 0);
            }
        });
    }

    public interface DecryptCallBack {
        void decryptResult(String result);
    }

    public interface EncryptCallBack {
        void encryptResult(String result);
    }

    public interface MultiDataCallBack {
        void onResult(@NonNull Map<String, String> results);
    }

    /**
     * Returns null for null or empty text and an empty array if encoding throws; encrypt only
     * calls it with non-empty text.
     */
    private static byte[] getUTF8Bytes(String text) {
        byte[] bytes = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                bytes = text.getBytes("UTF-8");
            } catch (Exception ignored) {
                bytes = new byte[0];
            }
        }
        return bytes;
    }

    /**
     * Reloads the shared keyStore field as a side effect; any keystore failure reads as the alias
     * being absent.
     */
    private static boolean hasAlias(String alias) {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            LogUtil.e(TAG, "hasAlias exception:" + e.getMessage());
            return false;
        }
    }

    /**
     * Returns the stored key when the alias exists. Otherwise it generates an AES key for GCM
     * without padding, with purpose 3, the encrypt (1) and decrypt (2) flags combined. Returns
     * null if generation fails.
     */
    private static SecretKey createSecretKey(String alias) {
        if (hasAlias(alias)) {
            try {
                return (SecretKey) keyStore.getKey(alias, null);
            } catch (Exception e) {
                LogUtil.e(TAG, "getAlias exception:" + e.getMessage());
            }
        }
        // Also reached when the alias exists but getKey threw, so generation is attempted under
        // the same alias.
        try {
            initKeyStore();
            KeyGenerator instance = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            instance.init(new KeyGenParameterSpec.Builder(alias, 3).setBlockModes(new String[]{"GCM"}).setEncryptionPaddings(new String[]{"NoPadding"}).build());
            return instance.generateKey();
        } catch (Exception e) {
            LogUtil.e(TAG, "createSecretKey exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * Returns an empty string for empty input, or when decryption fails or yields no bytes, and
     * null only if UTF-8 decoding throws. The key is fetched or created before the empty check, so
     * even an empty call can create it.
     */
    private static String decrypt(String source) {
        LogUtil.d(TAG, "decrypt src:" + source);
        SecretKey secretKey = createSecretKey(ALIAS);
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        // HEX.decode must give back the byte layout that encryptByAES wrote.
        byte[] plainBytes = decryptByAES(HEX.decode(source), secretKey);
        if (plainBytes != null && plainBytes.length != 0) {
            String plainText = null;
            try {
                plainText = new String(plainBytes, "UTF-8");
            } catch (Exception e) {
                LogUtil.e(TAG, "encodeToString exception:" + e.getMessage());
            }
            return plainText;
        }
        return "";
    }

    /**
     * Returns an empty string for empty input or when encryption yields nothing, for example with
     * a null key, and null if HEX.encode throws.
     */
    private static String encrypt(String source) {
        LogUtil.d(TAG, "encrypt src length:" + (source == null ? 0 : source.length()));
        String result = "";
        if (TextUtils.isEmpty(source)) {
            return result;
        }
        SecretKey secretKey = createSecretKey(ALIAS);
        byte[] cipherBytes = encryptByAES(getUTF8Bytes(source), secretKey);
        if (cipherBytes != null) {
            if (cipherBytes.length != 0) {
                String encode = null;
                try {
                    encode = HEX.encode(cipherBytes);
                } catch (Exception e) {
                    LogUtil.e(TAG, "encodeToString exception:" + e.getMessage());
                }
                return encode;
            }
        }
        return "";
    }

    /**
     * Reloads the shared keyStore field before key generation; failures are only logged.
     */
    private static void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (Exception e) {
            LogUtil.e(TAG, "initKeyStore exception:" + e.getMessage());
        }
    }

    // Output layout: [iv length (int)][iv][cipher text]
    private static byte[] encryptByAES(byte[] data, SecretKey secretKey) {
        byte[] empty = new byte[0];
        try {
            Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
            if (instance != null) {
                if (secretKey != null) {
                    // Mode 1 is Cipher.ENCRYPT_MODE; with no parameters the cipher picks a fresh
                    // IV, which getIV returns for the prefix.
                    instance.init(1, secretKey);
                    byte[] doFinal = instance.doFinal(data);
                    byte[] iv = instance.getIV();
                    // Example: a 12-byte IV and a 5-byte plaintext with a 128-bit tag, matching
                    // the 128 used on decrypt, give doFinal 21 bytes, so the buffer is 4 + 12 + 21
                    // = 37 bytes.
                    ByteBuffer allocate = ByteBuffer.allocate(iv.length + 4 + doFinal.length);
                    LogUtil.d(TAG, "encrypt iv length " + iv.length);
                    LogUtil.d(TAG, "encrypt length " + doFinal.length);
                    allocate.putInt(iv.length);
                    allocate.put(iv);
                    allocate.put(doFinal);
                    return allocate.array();
                }
            }
            // A null key gives an empty array, which encrypt turns into an empty string.
            return new byte[0];
        } catch (Throwable throwable) {
            LogUtil.e(TAG, "encrypt exception", throwable);
            return empty;
        }
    }

    /**
     * Reverses encryptByAES: it reads the big-endian length prefix, then that many IV bytes, and
     * treats the rest as ciphertext plus tag. A truncated buffer, a negative or oversized length,
     * the wrong key or a failed tag check all throw, and the method returns null.
     */
    private static byte[] decryptByAES(byte[] data, SecretKey secretKey) {
        try {
            LogUtil.d(TAG, "decrypt data size " + data.length);
            ByteBuffer wrap = ByteBuffer.wrap(data);
            int ivSize = wrap.getInt();
            LogUtil.d(TAG, "decrypt ivSize " + ivSize);
            byte[] iv = new byte[ivSize];
            wrap.get(iv);
            LogUtil.d(TAG, "decrypt remaining " + wrap.remaining());
            byte[] cipherText = new byte[wrap.remaining()];
            wrap.get(cipherText);
            Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 2 is Cipher.DECRYPT_MODE; the 128-bit tag length must match the tag produced at
            // encryption or doFinal fails.
            instance.init(2, secretKey, new GCMParameterSpec(128, iv));
            return instance.doFinal(cipherText);
        } catch (Throwable throwable) {
            LogUtil.e(TAG, "decrypt exception:" + throwable);
            return null;
        }
    }

    /**
     * Queues the task on the single worker thread, creating that thread when the handler is still
     * null; tasks then run in posting order, one at a time.
     */
    private static void postTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (sEncryptHandler == null) {
            HandlerThread handlerThread = new HandlerThread("daily_video_decrypt_encrypt");
            handlerThread.start();
            sEncryptHandler = new Handler(handlerThread.getLooper());
        }
        sEncryptHandler.post(runnable);
    }
}
