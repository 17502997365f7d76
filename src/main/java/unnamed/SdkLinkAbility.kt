/*
 * Verifies and then performs an SDK-type jump described by the held LinkParams.
 * createSceneProvider first runs createCapsuleProvider, and only when that result's isSuccess
 * holds does it call WechatUtils.jumpToWechat with the parsed type, the app id and the trimmed
 * path. Verification requires the package to be empty or installed and a type and appId to be
 * present. For type 0 it also asks the link URL's operation resource for its pull ability and
 * passes the outcome through mapVerifyResult.
 */
package unnamed

import android.content.Context
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.magiclibrary.utils.link.model.SDKParameters
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils

class SdkLinkAbility(val mLinkParams: LinkParams) :
    SceneProviderFactory {

    companion object {
        /**
         * Every log call in this class uses this value, either concatenated into the message or
         * passed as the tag.
         */
        private const val TAG = "BSDKLinkAbility"
    }

    /**
     * The result code is 200 with a message when verification does not succeed and 10000 with the
     * exception's message when the jump throws. Otherwise it is the code returned by the jump, or
     * -1.
     */
    override fun createSceneProvider(context: Context): JumpLinkResult {
        val pkgName: String? = mLinkParams.packageName()
        val params: SDKParameters? = mLinkParams.parameters()
        Logger.i("$TAG->doJumpAbility->start->pkgName:$pkgName,params:$params")
        val result = createCapsuleProvider(context)
        if (!result.isSuccess) {
            Logger.e("$TAG->doJumpAbility->verity link ability is not support")
            val jumpLinkResult = JumpLinkResult(
                code = 200,
                linkType = mLinkParams,
                message = "verity link ability is not support"
            )
            Logger.e(
                "$TAG->doJumpAbility->code:${jumpLinkResult.code}" +
                    ",linkType:${jumpLinkResult.linkType?.type()},message:${jumpLinkResult.message}"
            )
            return jumpLinkResult
        }
        try {
            // The value -1 survives when the type is null or when jumpToWechat returns null.
            var resultCode = -1
            val type = params?.type
            Logger.i(TAG, "doJumpAbility SDK sdkType=$type")
            if (type != null) {
                val sdkTypes = NumberUtils.toIntSafely(params?.type) ?: 0
                val appId = params?.appId
                val path = params?.path?.trim()
                // The trailing lambda is handed to jumpToWechat, which decides whether and when it
                // runs; it reports the jlog event and, for type 1, also the iaware data.
                val code = WechatUtils.jumpToWechat(context, sdkTypes, appId, path) {
                    val jLogResult = reportHwJLogEvent()
                    Logger.d(TAG, "open wechat, JLogEx resultCode: $jLogResult")
                    // The type is parsed again here: if toIntSafely yields null, neither branch
                    // matches, even though sdkTypes fell back to 0.
                    when (NumberUtils.toIntSafely(params?.type)) {
                        1 -> {
                            Logger.i(
                                TAG,
                                "IAwareSdkEx wechat startActivity for WECHAT_SCANNER"
                            )
                            reportIAwareData()
                        }

                        2 -> {
                            Logger.i(TAG, "IAwareSdkEx wechat startActivity for WECHAT_OFFLINE_PAY")
                        }
                    }
                }
                if (code != null) {
                    resultCode = code
                }
            }
            Logger.i("$TAG->doJumpAbility->linkType:${mLinkParams.type()} resultCode=$resultCode")
            return JumpLinkResult(
                code = resultCode,
                linkType = mLinkParams,
                distPkgName = mLinkParams.packageName()
            )

        } catch (e: Throwable) {
            // Throwable is caught, so errors as well as exceptions from the jump become code
            // 10000.
            Logger.e("$TAG->doJumpAbility->pkgName:$pkgName jump has unknown exception,msg=${e.message}")
            return JumpLinkResult(
                code = 10000,
                linkType = mLinkParams,
                message = e.message
            )
        }
    }

    /**
     * Returns 1003 when a non-empty package is not installed, 20019 for a missing or non-numeric
     * type, 20021 for a missing appId, and otherwise the mapped pull-ability result. A null or
     * empty package name skips the install check.
     */
    override fun createCapsuleProvider(context: Context): VerifyResult {
        val pkgName: String? = mLinkParams.packageName()
        val params: SDKParameters? = mLinkParams.parameters()
        Logger.i("$TAG->verifyJumpAbility->start->pkgName:$pkgName,params:$params")
        if (pkgName.isNullOrEmpty() || AppUtils.isExistOfPackage(pkgName)) {
            var result: Int?
            val type = params?.type
            try {
                if (type.isNullOrEmpty()) {
                    val verifyResult = VerifyResult(20019, "$pkgName:sdkType is null")
                    Logger.e("$TAG->verifyJumpAbility->code:${verifyResult.code},message:${verifyResult.message}")
                    return verifyResult
                }
                if (params?.appId.isNullOrEmpty()) {
                    val verifyResult = VerifyResult(20021, "appId is null")
                    Logger.e("$TAG->verifyJumpAbility->code:${verifyResult.code},message:${verifyResult.message}")
                    return verifyResult
                }
                // Example: type "1" with an appId never queries the pull ability, so -1 reaches
                // mapVerifyResult and becomes VerifyResult(-1).
                result = -1
                // sdkType 为 0 时检查微信拉起能力
                if (NumberUtils.toIntSafely(type) == 0) {
                    // A null link URL leaves the result at -1, and a null operation resource makes
                    // it null, which mapVerifyResult turns into -1.
                    val linkUrl = mLinkParams.getLinkUrl()
                    if (linkUrl != null) {
                        val operationResource =
                            HosGlobal.createOperationResource(linkUrl)
                        result = operationResource?.checkWeChatPullAbility()
                    }
                }
            } catch (e: NumberFormatException) {
                // Only NumberFormatException is caught here; any other exception from this block
                // propagates to the caller.
                Logger.e(
                    TAG, e
                )
                val verifyResult = VerifyResult(20019, "sdkType is not number")
                Logger.e("$TAG->verifyJumpAbility->code:${verifyResult.code},message:${verifyResult.message}")
                return verifyResult
            }
            return mapVerifyResult(
                result,
            )
        }
        val verifyResult = VerifyResult(1003, ("$pkgName:is not install"))
        Logger.e("$TAG->verifyJumpAbility->code:${verifyResult.code},message:${verifyResult.message}")
        return verifyResult

    }

    /**
     * State 200 becomes code 0 with no message, and 1003 and 400005 keep their codes with fixed
     * messages. Any other state keeps its value, or becomes -1 when null. Every case except 200 is
     * logged as an error.
     */
    fun mapVerifyResult(wechatPullAbilityState: Int?): VerifyResult {
        return when (wechatPullAbilityState) {
            200 -> {
                VerifyResult(
                    0,
                )
            }

            1003 -> {
                val verifyResult = VerifyResult(
                    1003,
                    "wechat not installed",
                )
                Logger.e("$TAG->verifyJumpAbility->code:${wechatPullAbilityState},message:${verifyResult.message}")
                verifyResult
            }

            400005 -> {
                val verifyResult = VerifyResult(
                    400005,
                    "version not supported",
                )
                Logger.e("$TAG->verifyJumpAbility->code:${wechatPullAbilityState},message:${verifyResult.message}")
                verifyResult
            }

            else -> {
                val verifyResult = VerifyResult(
                    wechatPullAbilityState ?: -1,
                )
                Logger.e("$TAG->verifyJumpAbility->code:${wechatPullAbilityState},message:${verifyResult.message}")
                verifyResult
            }
        }
    }

    /**
     * 通过反射上报 jlog 事件：编码 504，参数 HIBOARD
     */
    fun reportHwJLogEvent() {
        // The class and method are resolved by reflection from a name built with
        // DeviceUtils.EM_VENDOR, so any lookup, construction or invocation exception is logged and
        // swallowed.
        try {
            val mClass = Class.forName("com." + DeviceUtils.EM_VENDOR + ".android.util.JlogEx")
            val mObject = mClass.newInstance()
            val method =
                mClass.getMethod(
                    "jLogEvent",
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java
                )
            method.invoke(mObject, 504, "HIBOARD", "")
        } catch (e: Exception) {
            Logger.e(TAG, e, "setHwjLogEvent error")
        }

    }

    /**
     * 通过反射上报 iaware 数据：编码 3051，参数 "0:10"
     */
    fun reportIAwareData() {
        // This follows the same reflective pattern as reportHwJLogEvent, and any exception is
        // logged with its own message and never reaches the caller.
        try {
            val mClass =
                Class.forName("com." + DeviceUtils.EM_VENDOR + ".android.iaware.IAwareSdkEx")
            val mObject = mClass.newInstance()
            val method = mClass.getMethod("reportData", Int::class.java, String::class.java)
            val desc = "0:10"
            method.invoke(mObject, 3051, desc)
        } catch (e: Exception) {
            Logger.e(TAG, e, "setVersionIAwareSak error")
        }
    }

}
