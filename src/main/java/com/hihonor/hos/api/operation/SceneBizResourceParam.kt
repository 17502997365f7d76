/*
 * Carries the parameters of a business-scene resource request: a business code, server API
 * version, requester id, query, path and body strings, plus an optional Bundle. As with
 * ResourceReqParam, the built object holds its Builder, so getters return the builder's live
 * values. No field is validated or required; unset strings come back as empty strings and extra as
 * null.
 */
package com.hihonor.hos.api.operation

import android.os.Bundle

class SceneBizResourceParam private constructor(private val builder: Builder) {

    /**
     * 获取业务编码
     */
    fun getBizCode(): String {
        return builder.bizCode
    }

    /**
     * 获取服务端Api版本
     */
    fun getApiVersion(): String {
        return builder.apiVersion
    }

    /**
     * 获取请求方唯一id
     */
    fun getRequestId(): String {
        return builder.requestId
    }

    /**
     * 获取查询参数
     */
    fun getQueryParam(): String {
        return builder.queryParam
    }

    /**
     * 获取路径参数
     */
    fun getPathParam(): String {
        return builder.pathParam
    }

    /**
     * 获取请求注入参数
     */
    fun getBodyParam(): String {
        return builder.bodyParam
    }

    /**
     * 获取扩展参数
     */
    fun getExtraData(): Bundle? {
        return builder.extra
    }

    class Builder {
        /**
         * Every string defaults to an empty string rather than null, so callers of the getters
         * never see null but cannot tell an unset value from one set to empty.
         */
        internal var bizCode: String = ""
        internal var apiVersion: String = ""
        internal var requestId: String = ""
        internal var queryParam: String = ""
        internal var pathParam: String = ""
        internal var bodyParam: String = ""
        internal var extra: Bundle? = null

        /**
         * 将builder相关参数赋值给SceneBizResourceParam的相关字段
         */
        fun build(): SceneBizResourceParam {
            // build can be called more than once; each result shares this builder, so later setter
            // calls change all of them.
            return SceneBizResourceParam(this)
        }

        /**
         * 设置业务编码
         */
        fun setBizCode(bizCode: String): Builder {
            this.bizCode = bizCode
            return this
        }

        /**
         * 设置业务对应服务端Api版本
         */
        fun setApiVersion(apiVersion: String): Builder {
            this.apiVersion = apiVersion
            return this
        }

        /**
         * 设置请求方唯一id
         */
        fun setRequestId(requestId: String): Builder {
            this.requestId = requestId
            return this
        }

        /**
         * 设置查询参数
         */
        fun setQueryParam(queryParam: String): Builder {
            this.queryParam = queryParam
            return this
        }

        /**
         * 设置路径参数，可选
         */
        fun setPathParam(pathParam: String): Builder {
            this.pathParam = pathParam
            return this
        }

        /**
         * 设置请求json数据，可选
         */
        fun setBodyParam(bodyParam: String): Builder {
            this.bodyParam = bodyParam
            return this
        }

        /**
         * 设置扩展参数
         */
        fun setExtraData(extraData: Bundle?): Builder {
            extra = extraData
            return this
        }
    }

    companion object {
        const val TAG = "SceneBizResourceParam"
    }
}
