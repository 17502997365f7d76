/*
 * Answers the two call methods this provider serves and returns device and feed-related status in
 * a Bundle. call first lets the base provider handle the request and dispatches on the method name
 * only when that leaves no result string. It fills both a result code and a result string. The
 * status query builds a JSON object whose values come from getStatusToString, which reads secure
 * settings, feature flags and switch managers and maps each one to "1" or "0". The info-flow
 * switch is read by blocking the calling thread on getSwitchStatus, which fetches the label on
 * UiCoroutineScope. The other ContentProvider operations return fixed values.
 */
package com.hihonor.intelligent.provider

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import com.google.gson.JsonObject
import com.hihonor.intelligent.base.provider.HiboardBaseContentProvider
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import java.util.HashMap

import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import unnamed.AccountFacade
import unnamed.AppContext2
import unnamed.FeatureFlags
import unnamed.HnInterceptorUtil
import unnamed.SignWhitelist
import unnamed.SwitchManager
import unnamed.UiCoroutineScope
import unnamed.resumeSafely

/**
 * 桌面信息查询
 */
@NBSInstrumented
class HiboardInfoContentProvider : HiboardBaseContentProvider() {
    /**
     * Dispatch: hiboard_query_muid puts the device id under bundle_result_key and
     * hiboard_query_info_status puts the JSON status string there, both with code "200". Any other
     * name gets code "201" and error code "1003".
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        var bundle = super.call(method, arg, extras)

        // A non-empty result string from the base call means the bundle is only logged and
        // returned untouched, and no method is dispatched.
        val errCode = bundle.getString(BUNDLE_RESULT_KEY)

        Logger.d(TAG, "call-->${errCode.isNullOrEmpty()}--method:$method")
        if (!errCode.isNullOrEmpty()) {
            Logger.d(TAG, "bundle-->$bundle")
        } else {
            when (method) {
                HIBOARD_MUID -> {
                    // Locks on the constant string, which is interned, so concurrent muid queries
                    // run one at a time across every instance in the process; the status query
                    // below locks its own constant the same way.
                    synchronized(HIBOARD_MUID) {
                        Logger.d(TAG, "call-->QUERY_HIBOARD_MUID")
                        // The success code is written first; getMuid and getInfoStatus write into
                        // and return the same bundle, so the code survives in the returned bundle.
                        bundle.putString(BUNDLE_RESULT_CODE, ERROR_CODE_SUCCESS)
                        bundle = getMuid(bundle)
                    }
                }

                HIBOARD_QUERY_INFO_STATUS -> {
                    synchronized(HIBOARD_QUERY_INFO_STATUS) {
                        Logger.d(TAG, "call-->QUERY_HIBOARD_INFO_STATUS")
                        bundle.putString(BUNDLE_RESULT_CODE, ERROR_CODE_SUCCESS)
                        bundle = getInfoStatus(bundle)
                    }
                }

                else -> {
                    // An unrecognized method is answered with a failure bundle, not an exception.
                    bundle.putString(BUNDLE_RESULT_CODE, ERROR_CODE_FAILED)
                    putErrorCode(bundle, ERROR_QUERY_NO_AUTHORITY)
                    Logger.d(TAG, "call-->unKnow method : $method--bundle:$bundle")
                }
            }
        }
        return bundle
    }

    /**
     * 获取与信息流使用是否相关的状态
     */
    private fun getInfoStatus(bundle: Bundle): Bundle {
        // Six status entries plus the provider version. Each status is "1" or "0" as decided by
        // getStatusToString, and the info-flow entry blocks until its switch fetch resumes.
        val jsonObject = JsonObject().apply {
            //地平线开关是否打开
            addProperty(LAUNCHER_SWITCH_STATUS_KEY, getStatusToString(LAUNCHER_SWITCH_STATUS_KEY))
            //隐私协议是否同意
            addProperty(PROTOCOL_STATUS_KEY, getStatusToString(PROTOCOL_STATUS_KEY))
            //信息流开关是否打开
            addProperty(INFO_FLOW_STATUS_KEY, getStatusToString(INFO_FLOW_STATUS_KEY))
            //绿色上网（智能限制）开关
            addProperty(
                INTELLIGENT_RESTRICT_STATUS_KEY,
                getStatusToString(INTELLIGENT_RESTRICT_STATUS_KEY)
            )

            //个性化广告是否开启
            addProperty(
                PERSONALIZED_AD_STATUS_KEY,
                getStatusToString(PERSONALIZED_AD_STATUS_KEY)
            )

            //个性化消息开关
            addProperty(
                PERSONALIZED_MESSAGE_STATUS_KEY,
                getStatusToString(PERSONALIZED_MESSAGE_STATUS_KEY)
            )



            // The version value is the constant "1" on every response.
            addProperty(BUNDLE_PROPER_KEY_PROVER_VERSION,BUNDLE_VALUE_PROVER_VERNO)

        }
        Logger.d(TAG, "---getHiBoardInfoStatus:$jsonObject")
        // The result is the serialized JSON, for example
        // {"launcher_switch_status_key":"1",...,"provider_version_key":"1"}.
        bundle.putString(BUNDLE_RESULT_KEY, jsonObject.toString())
        return bundle
    }

    /**
     * 获取muid
     */
    private fun getMuid(bundle: Bundle): Bundle {
        bundle.putString(BUNDLE_RESULT_KEY, HnInterceptorUtil.getDeviceId())
        Logger.d(TAG, "getHiBoardMuid--bundle:$bundle")
        return bundle
    }

    /**
     * 获取与信息流使用是否相关的状态并转为字符串
     */
    private fun getStatusToString(type: String): String {
        // Maps a status key to "1" (on) or "0" (off), and any key not listed yields an empty
        // string. Each branch only turns one boolean source into these two values.
        return when (type) {
            LAUNCHER_SWITCH_STATUS_KEY -> {
                // 地平线开关
                if (isSettingEnabled(PIFLOW_NEWS_STATE)) {
                    HIBOARD_QUERY_STATUS_ON
                } else {
                    HIBOARD_QUERY_STATUS_OFF
                }
            }

            PROTOCOL_STATUS_KEY -> {
                //隐私协议是否同意
                if (FeatureFlags.isProtocolAgreed()) {
                    HIBOARD_QUERY_STATUS_ON
                } else {
                    HIBOARD_QUERY_STATUS_OFF
                }
            }

            INTELLIGENT_RESTRICT_STATUS_KEY -> {
                //智能限制开关
                if (isSettingEnabled(PARENTCONTROL_INTELLIGENT_RESTRICT)) {
                    HIBOARD_QUERY_STATUS_ON
                } else {
                    HIBOARD_QUERY_STATUS_OFF
                }
            }

            CHILD_STATUS_KEY -> {
                //儿童模式是否开启
                if (AccountFacade.isChild(true)) {
                    HIBOARD_QUERY_STATUS_ON
                } else {
                    HIBOARD_QUERY_STATUS_OFF
                }
            }

            PERSONALIZED_AD_STATUS_KEY -> {
                //个性化广告是否开启
                if (SwitchManager.isCacheValid()) {
                    HIBOARD_QUERY_STATUS_ON
                } else {
                    HIBOARD_QUERY_STATUS_OFF
                }
            }

            PERSONALIZED_MESSAGE_STATUS_KEY -> {
                //个性化消息是否开启
                if (SwitchManager.isLoaded()) {
                    HIBOARD_QUERY_STATUS_ON
                } else {
                    HIBOARD_QUERY_STATUS_OFF
                }
            }

            INFO_FLOW_STATUS_KEY -> {
                // 信息流开关
                if (runBlocking { getSwitchStatus( key = INFORMATION_FLOW_SWITCH) }) {
                    HIBOARD_QUERY_STATUS_ON
                } else {
                    HIBOARD_QUERY_STATUS_OFF
                }
            }

            COUNTRY_RESTRICTED_STATUS_KEY -> {
                // 国家限制
                if (AccountFacade.isCountryRestricted(true)) {
                    HIBOARD_QUERY_STATUS_ON
                } else {
                    HIBOARD_QUERY_STATUS_OFF
                }
            }

            else -> {
                ""
            }
        }

    }

    /**
     * Bridges SwitchManager.fetchSwitchLabel, launched on UiCoroutineScope, into a suspend call.
     * The switch counts as on unless the label equals "off" exactly: a label of "on" gives true
     * and "off" gives false. Any throwable is logged and reported as on.
     */
    suspend fun getSwitchStatus(key: String): Boolean =
        suspendCoroutine { cont ->
            UiCoroutineScope.launch {
                try {
                    val result = SwitchManager.fetchSwitchLabel(key).let { it != SWITCH_OFF }
                    Logger.d(TAG, "---getSwitchStatus--key:" + key + "--isOn:" + result)
                    cont.resumeSafely(result)
                } catch (e: Throwable) {
                    Logger.e(TAG, e)
                    // 默认为开启
                    cont.resumeSafely(true)
                }
            }
        }

    /**
     * Nothing is initialized here; returning true reports the provider as loaded.
     */
    override fun onCreate(): Boolean {
        Logger.i(TAG, "---onCreate---")
        return true
    }

    /**
     * getType and insert, like query, update and delete below, return fixed values: an empty type,
     * the same uri, no cursor and zero rows. Data is served only through call.
     */
    override fun getType(uri: Uri): String {
        return ""
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        return uri
    }

    /**
     * 签名白名单
     *
     * @return 签名名单
     */
    override val allowedSignatures: HashMap<String, String>
        get() = SignWhitelist.whitelist

    override fun query(
        uri: Uri, projection: Array<out String>?,
        selection: String?, selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    /**
     * Only the exact string "true" enables the setting. A missing key makes getString return null,
     * which compares false, and so do values such as "1" or "TRUE".
     */
    private fun isSettingEnabled(key: String): Boolean {
        return "true" == Settings.Secure.getString(
            AppContext2.getGlobalContext().contentResolver,
            key
        )
    }

    @SuppressLint("HardCodeDetector")
    companion object {
        private const val TAG = "HiboardInfoContentProvider"

        private const val BUNDLE_RESULT_KEY = "bundle_result_key"
        /**
         * Key for the outcome code: "200" for a dispatched method and "201" for an unknown method
         * name.
         */
        private const val BUNDLE_RESULT_CODE = "bundle_code_key"
        private const val ERROR_CODE_SUCCESS = "200"
        private const val ERROR_CODE_FAILED = "201"
        private const val ERROR_QUERY_NO_AUTHORITY = "1003"

        private const val HIBOARD_MUID = "hiboard_query_muid"
        private const val HIBOARD_QUERY_INFO_STATUS = "hiboard_query_info_status"

        private const val LAUNCHER_SWITCH_STATUS_KEY = "launcher_switch_status_key"
        private const val PROTOCOL_STATUS_KEY = "protocol_status_key"
        private const val INFO_FLOW_STATUS_KEY = "info_flow_status_key"
        private const val CHILD_STATUS_KEY = "child_status_key"
        private const val INTELLIGENT_RESTRICT_STATUS_KEY = "intelligent_restrict_status_key"
        private const val COUNTRY_RESTRICTED_STATUS_KEY = "country_restricted_status_key"
        private const val PERSONALIZED_AD_STATUS_KEY = "personalized_ad_status_key"
        private const val PERSONALIZED_MESSAGE_STATUS_KEY = "personalized_message_status_key"

        private const val BUNDLE_PROPER_KEY_PROVER_VERSION = "provider_version_key"
        private const val BUNDLE_VALUE_PROVER_VERNO = "1"

        /**
         * The on and off values that every status entry in the JSON carries.
         */
        private const val HIBOARD_QUERY_STATUS_ON = "1"
        private const val HIBOARD_QUERY_STATUS_OFF = "0"

        private const val PIFLOW_NEWS_STATE = "piflow_news_state"
        private const val PARENTCONTROL_INTELLIGENT_RESTRICT = "parentcontrol_intelligent_restrict"
        private const val INFORMATION_FLOW_SWITCH = "info_flow_switch"
        /**
         * Only this exact label marks the info-flow switch as off in getSwitchStatus.
         */
        private const val SWITCH_OFF = "off"
    }

}
