package com.hihonor.hos.api.common

/**
 * Holds the builder, not a copy; edits to it after build() change this request.
 */
class HosRequest private constructor(internal val builder: Builder) {
    internal fun getMethod(): String {
        return builder.method
    }

    internal fun getParams(): String? {
        return builder.params
    }

    class Builder {
        internal var method: String = ""
        /**
         * Defaults to an empty string; setParams(null) makes getParams return null.
         */
        internal var params: String? = ""
        internal var ignoreTimeout: Boolean = false

        fun ignoreTimeout(ignore: Boolean): Builder {
            this.ignoreTimeout = ignore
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
