/*
 * Encrypts and decrypts strings with AesGcmKS under a caller-given alias, and keeps every result
 * in one process-wide map in both directions. After any encrypt or decrypt, a later call in either
 * direction for the same alias and value is answered from the map without calling AesGcmKS. The
 * async variants run the cipher on Dispatchers.Default and hand the result to the callback through
 * MainScope, including on a cache hit. releaseCache empties the map.
 */
package com.hihonor.servicecore.utils.encrypt

import com.hihonor.secure.android.common.encrypt.keystore.aes.AesGcmKS
import java.util.concurrent.ConcurrentHashMap
import unnamed.UiCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal object AesGcmKeyStore {
    /**
     * Ciphertext-to-plaintext and plaintext-to-ciphertext entries share this map, told apart only
     * by the value in the cacheKey. It is concurrent because the async paths write to it from
     * background coroutines.
     */
    private val aesGcmKeyStoreCache = ConcurrentHashMap<String, String>()

    fun decrypt(alias: String, keyStore: String): String? {
        val original = queryOriginalOrKeyStoreCache(cacheKey(alias, keyStore))
        // An empty cached value counts as a miss, so the value is computed again rather than
        // returned.
        if (original.isNullOrEmpty()) {
            val decrypt = AesGcmKS.decrypt(
                alias,
                keyStore
            )
            insertOriginalOrKeyStoreCache(cacheKey(alias, keyStore), decrypt)
            // The reverse entry lets a later encrypt of this plaintext return this same
            // ciphertext.
            insertOriginalOrKeyStoreCache(cacheKey(alias, decrypt), keyStore)
            return decrypt
        }
        return original
    }

    fun decryptAsync(
        alias: String,
        keyStore: String,
        result: (original: String) -> Unit
    ) {
        val original = queryOriginalOrKeyStoreCache(cacheKey(alias, keyStore))
        if (original.isNullOrEmpty()) {
            UiCoroutineScope.instance.launch(Dispatchers.Default) {
                val original = AesGcmKS.decrypt(
                    alias,
                    keyStore
                )
                insertOriginalOrKeyStoreCache(cacheKey(alias, keyStore), original)
                insertOriginalOrKeyStoreCache(cacheKey(alias, original), keyStore)
                // The callback runs on the main dispatcher, not on the Default worker thread.
                MainScope().launch {
                    result(original)
                }
            }
        } else {
            MainScope().launch {
                result(original)
            }
        }
    }

    fun encrypt(alias: String, original: String): String? {
        val keyStore = queryOriginalOrKeyStoreCache(cacheKey(alias, original))
        if (keyStore.isNullOrEmpty()) {
            val encrypt = AesGcmKS.encrypt(
                alias,
                original
            )
            // Because of the next entry, encrypting the same plaintext twice under one alias
            // returns the identical ciphertext instead of a fresh one.
            insertOriginalOrKeyStoreCache(cacheKey(alias, encrypt), original)
            insertOriginalOrKeyStoreCache(cacheKey(alias, original), encrypt)
            return encrypt
        }
        return keyStore
    }

    fun encryptAsync(
        alias: String,
        original: String,
        result: (keyStore: String) -> Unit
    ) {
        val keyStore = queryOriginalOrKeyStoreCache(cacheKey(alias, original))
        if (keyStore.isNullOrEmpty()) {
            UiCoroutineScope.instance.launch(Dispatchers.Default) {
                val keyStore = AesGcmKS.encrypt(
                    alias,
                    original
                )
                insertOriginalOrKeyStoreCache(cacheKey(alias, keyStore), original)
                insertOriginalOrKeyStoreCache(cacheKey(alias, original), keyStore)
                MainScope().launch {
                    result(keyStore)
                }
            }
        } else {
            MainScope().launch {
                result(keyStore)
            }
        }
    }

    private fun insertOriginalOrKeyStoreCache(keyStore: String, original: String) {
        aesGcmKeyStoreCache[keyStore] = original
    }

    private fun queryOriginalOrKeyStoreCache(key: String): String? {
        return aesGcmKeyStoreCache[key]
    }

    private fun cacheKey(alias: String, value: String): String {
        // The NUL between alias and value keeps pairs apart: alias "ab" with value "c" gets a
        // different key from alias "a" with value "bc".
        return "$alias\u0000$value"
    }

    fun releaseCache() {
        aesGcmKeyStoreCache.clear()
    }
}
