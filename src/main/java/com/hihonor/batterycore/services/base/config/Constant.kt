/*
 * Groups the module's compile-time constants into nested objects by concern: result codes, HTTP
 * header names and values, GRS identifiers, event types, system property keys for mock data, ad
 * config keys, command keys and privacy switch states. Every member is a const val, so its value
 * is copied into each caller at compile time, and callers must be rebuilt after a change. The
 * SuppressLint annotation turns off the lint check named HardCodeDetector for the whole object.
 */
package com.hihonor.batterycore.services.base.config

import android.annotation.SuppressLint

/**
 * 常量
 */
@SuppressLint("HardCodeDetector")
object Constant {
    // 通用分隔符
    object Mark {
        const val SEPARATOR = "|"
    }

    // 通用结果码
    object ResultCode {
        const val CODE_SUCCESS = 0
        const val CODE_SINGED_FAIL = 1
        const val CODE_SINGED_NULL = 98
        const val CODE_PKG_NULL = 99
        const val CODE_INNER_ERR = 100
        const val CODE_METHOD_ERR = 104
        const val CODE_NOT_API = 105
        const val CODE_NOT_METHOD = 106

        /**
         * The REQUEST_ codes form a separate family from the CODE_ codes. REQUEST_SUCCESS is 1,
         * the same number as CODE_SINGED_FAIL, so a raw 1 only means something once the caller
         * knows which family it is checking.
         */
        const val REQUEST_SUCCESS = 1
        const val REQUEST_PARAM_INVALID = 201
        const val REQUEST_PARAM_NULL = 202
        const val REQUEST_UNKNOWN_ERROR = 203
    }

    // 通用取值
    object Value {
        /**
         * Built from GRS.HOST_NAME by a string template that is resolved at compile time, so
         * editing HOST_NAME also changes this base address; the value ends with a slash after the
         * host.
         */
        const val DEFAULT_BASE_URL = "https://${GRS.HOST_NAME}/"
        const val HTTP_HEADER_CLOSE = "close"
        const val DISCOVERY_CLOUD_APP_ID = "YOUR_DISCOVERY_CLOUD_APP_ID"
    }

    // 通用HTTP 头字段
    object Header {
        const val HEADER_CONTENT_TYPE = "Content-Type"
        const val HEADER_SIGNATURE = "sign"
        const val HEADER_SIGNATURE_FIELDS = "signature-header"
        const val HTTP_HEADER_KEYID = "keyId"
        const val HTTP_HEADER_CONNECTION = "Connection"
        const val HTTP_HEADER_ACCESSTOKEN = "access-token"
        const val HTTP_HEADER_XAPPID = "x-app-id"
        const val HTTP_HEADER_XUID = "x-user-id"
        const val HTTP_HEADER_REQEUSTID = "x-request-nonce"

        const val HEADER_UDID_ID = "x-origin-udid"
        const val HEADER_DEVICE_ID = "x-origin-devicecode"
        const val HEADER_COUNTRY = "x-country"
        /**
         * Holds the same header name as HTTP_HEADER_REQEUSTID, so either constant sets the same
         * header.
         */
        const val HEADER_REQUEST_ID = "x-request-nonce"
        const val HEADER_BRAND = "x-brand"
        const val HEADER_PACKAGE_NAME = "x-app-pkg"
        const val HEADER_MODEL = "x-model"
        const val HEADER_ROM_VERSION = "x-rom-version"
        const val HEADER_APP_VERSION_CODE = "x-app-version-code"
        const val HEADER_APP_VERSION_NAME = "x-app-version-name"
        const val HEADER_TIMESTAMP = "x-timestamp"
        const val HEADER_LANGUAGE = "x-language"
        const val HEADER_TIME_ZONE = "x-time-zone"
        const val HEADER_JWT_TOKEN = "JWT_TOKEN_NAME:HEAD"
        const val HEADER_DEVICE_TYPE = "x-device-type"

        const val CONTENT_TYPE = "application/json; charset=UTF-8"
    }

    // GRS 服务
    object GRS {
        const val SDK_NAME_BATTERY_SERVICE = "batteryservices"
        const val HOST_NAME = "grs.com.hihonor.batteryservices"

        const val SDK_NAME_BATTERY_PACKAGE = "com.hihonor.batteryservices"

        const val GRS_ADDRESS_ROOT = "ROOT"
    }

    // HOS 埋点事件类型
    object HosEvent {
        const val EVENT_CLICK = 0
        const val EVENT_FAIL = 1
        const val EVENT_EXPOSURE = 2
    }

    // 模拟数据相关
    object Mock {
        /**
         * These are keys of system properties; the ones that start with ro. are Android read-only
         * properties.
         */
        const val PROPERTY_VERSION_MAGIC = "ro.build.version.magic"
        const val PROPERTY_PRODUCT_MODEL = "mock.sc.product.model"
        const val PROPERTY_PRODUCT_BRAND = "ro.product.brand"
        const val MOCK_DATA_ADDRESS = "batteryServices.address"
        const val MOCK_AGREEMENT_ADDRESS = "mock.asm.url"
    }

    // 广告卡片数据文件
    object AdConfig {
        const val FILE_NAME = "cardAdFile"
        const val KEY_AD_CONFIG = "adConfig"
        const val KEY_PRESET_CONFIG = "presetConfig"
        const val KEY_EVENT_DATA = "eventData"
        const val KEY_CODE = "code"
        const val KEY_MESSAGE = "message"
    }

    // 指令字段值
    object CommandKey {
        const val KEY_DO_EXPOSE_EVENT = "doExposeEvent"
    }

    // 隐私开关
    object PrivacySwitch {
        /**
         * Switch states are strings, so compare them as text; an integer 1 never equals
         * STATUS_OPEN.
         */
        const val STATUS_OPEN = "1"
        const val STATUS_CLOSE = "0"
    }

    object Http {
        const val HEADER_INTERFACE_TYPE = "interfaceType"
    }
}
