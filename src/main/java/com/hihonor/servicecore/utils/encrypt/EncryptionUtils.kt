/*
 * Entry point for string encryption. Empty content and the literal text "null" become an empty
 * string here. Any other content goes to AesGcmKeyStore, which does the cipher work and the
 * caching.
 */
package com.hihonor.servicecore.utils.encrypt

import unnamed.StringUtils2

object EncryptionUtils {
    const val ALIAS_ACCOUNT = "ALIAS_ACCOUNT"

    /** 同步判断 */
    fun decrypt(alias: String, content: String): String? {
        return if (StringUtils2.isEmpty(content) || content == "null") ""
        else AesGcmKeyStore.decrypt(alias, content)
    }

    /** 异步判断 */
    fun decryptAsync(
        alias: String,
        content: String,
        result: (original: String) -> Unit
    ) {
        // For empty input the callback runs at once on the caller's thread, not through MainScope
        // as on the AesGcmKeyStore path.
        if (StringUtils2.isEmpty(content) || content == "null") result("")
        else AesGcmKeyStore.decryptAsync(alias, content, result)
    }

    /** 同步判断 */
    fun encrypt(alias: String, content: String): String? {
        return if (StringUtils2.isEmpty(content) || content == "null") ""
        else AesGcmKeyStore.encrypt(alias, content)
    }

    /** 异步判断 */
    fun encryptAsync(
        alias: String,
        content: String,
        result: (keyStore: String) -> Unit
    ) {
        if (StringUtils2.isEmpty(content) || content == "null") result("")
        else AesGcmKeyStore.encryptAsync(alias, content, result)
    }

    /** 释放加解密内部缓存 */
    fun releaseEncryptionCache() {
        // Drops the cached pairs for every alias, so later calls go back to AesGcmKS.
        AesGcmKeyStore.releaseCache()
    }
}
