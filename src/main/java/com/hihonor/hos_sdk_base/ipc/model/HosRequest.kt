/*
 * Carries one request's method, optional parameter string, timeout and two flags, all set through
 * a chained builder that the built request keeps and reads from.
 */
package com.hihonor.hos_sdk_base.ipc.model

/**
 * Holds the builder itself, so setters called on it after build also change this request.
 */
class HosRequest private constructor(internal val builder: Builder) {
    fun getMethod(): String {
        return builder.method
    }

    fun getParams(): String? {
        return builder.params
    }

    /**
     * How long the caller waits for the answer; 0 for the default.
     */
    fun getTimeout(): Long {
        return builder.timeout
    }

    fun isIgnoreTimeout(): Boolean {
        return builder.ignoreTimeout
    }

    /**
     * Whether the service may answer with zipped data.
     */
    fun isZipExpected(): Boolean {
        return builder.zipExpected
    }

    class Builder {
        /**
         * build checks nothing, so a method that is never set stays the empty string.
         */
        internal var method: String = ""
        /**
         * Empty by default; only setParams(null) makes it null.
         */
        internal var params: String? = ""
        internal var ignoreTimeout: Boolean = false
        internal var timeout: Long = 0
        internal var zipExpected: Boolean = false

        fun ignoreTimeout(ignore: Boolean): Builder {
            this.ignoreTimeout = ignore
            return this
        }

        /**
         * Alias of ignoreTimeout; both write the same field.
         */
        fun setIgnoreTimeout(ignore: Boolean): Builder {
            return ignoreTimeout(ignore)
        }

        fun setTimeout(timeout: Long): Builder {
            this.timeout = timeout
            return this
        }

        fun setIsZipExpected(zipExpected: Boolean): Builder {
            this.zipExpected = zipExpected
            return this
        }

        fun setMethod(method: String): Builder {
            this.method = method
            return this
        }

        fun setParams(params: String?): Builder {
            this.params = params
            return this
        }

        fun build(): HosRequest {
            return HosRequest(this)
        }
    }
}
