/*
 * Carries the values that the support SDK is initialised with, built through a chained builder.
 * Each setter stores its value in the builder and returns the builder itself. build passes the
 * builder to the private constructor, which copies every field into a read-only property at that
 * moment. Later setter calls on the same builder therefore don't change a request that was already
 * built, and any value never set stays null.
 */
package com.hihonor.android.support

/**
 * What the support SDK is initialised with: the app's code and key, the country and languages,
 * and the support server's address.
 */
class SupportReq private constructor(builder: Builder) {
    val appCode: String? = builder.appCode
    val appKey: String? = builder.appKey
    val countryCode: String? = builder.countryCode
    val languageCode: String? = builder.languageCode
    val defaultLanguageCode: String? = builder.defaultLanguageCode
    val supportServerUrl: String? = builder.supportServerUrl

    class Builder {
        /**
         * These fields are internal so that the constructor can read them while other modules set
         * them only through the setters.
         */
        internal var appCode: String? = null
        internal var appKey: String? = null
        internal var countryCode: String? = null
        internal var languageCode: String? = null
        internal var defaultLanguageCode: String? = null
        internal var supportServerUrl: String? = null

        fun setAppCode(appCode: String?) = apply { this.appCode = appCode }

        fun setAppKey(appKey: String?) = apply { this.appKey = appKey }

        fun setCountryCode(countryCode: String?) = apply { this.countryCode = countryCode }

        fun setLanguageCode(languageCode: String?) = apply { this.languageCode = languageCode }

        /**
         * The parameter is named languageCode, but it sets defaultLanguageCode.
         */
        fun setDefaultLanguageCode(languageCode: String?) = apply { this.defaultLanguageCode = languageCode }

        fun setSupportServerUrl(url: String?) = apply { this.supportServerUrl = url }

        fun build() = SupportReq(this)
    }
}
