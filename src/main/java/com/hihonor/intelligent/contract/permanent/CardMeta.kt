package com.hihonor.intelligent.contract.permanent

/**
 * What a permanent card's renderer reads: state, message and where its package comes from.
 */
interface CardMeta {
    fun pState(): String?
    fun message(): String?
    fun showUrl(): String?
    fun versionCode(): String?
    fun minPlatformVersion(): String?
    fun rpkDownloadUrl(): String?
}
