package unnamed

import android.content.pm.PackageManager
import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.hos.api.global.GlobalManager
import com.hihonor.hos.utils.AppInstallUtils
import com.hihonor.hos.utils.HosLog
import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.hos_sdk_base.utils.HosBaseSdkUtil
import org.json.JSONObject

/**
 * The operation resource's install abilities and app actions. An ability is a boolean of the HOS
 * manager package's meta-data (as HosGlobal2 reads its common-event flag); the install,
 * recall-page and permission requests go to the HOS manager as the resource's other actions do
 * (exeSfOpenAppPermission, exeSfWeChatService), its answer handed to the callback.
 */
object OperationResUtil {
    private const val RESULT_OK = 200
    private const val RESULT_UNSUPPORTED = 400005
    private const val APP_MARKET_PACKAGE = "com.hihonor.appmarket"

    /** 200 when the app market is installed, else 400005. */
    val appMarketAbility: Int
        get() = if (AppInstallUtils.isAppInstalled(GlobalManager.instance.getContext(), APP_MARKET_PACKAGE, null)) {
            RESULT_OK
        } else {
            RESULT_UNSUPPORTED
        }

    fun isSupportAbility(name: String): Boolean {
        val context = GlobalManager.instance.getContext() ?: return false
        val packageName = HosBaseSdkUtil.actionAndPackageNamePair(context).second
        if (packageName.isNullOrEmpty()) return false
        val supported = try {
            context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData?.getBoolean(name, false) ?: false
        } catch (e: Exception) {
            HosLog.warning("OperationResUtil->isSupportAbility->" + e.message)
            false
        }
        HosLog.info("OperationResUtil->isSupportAbility->%s:%s", name, supported)
        return supported
    }

    fun isSupportWeChatPull(): Boolean = isSupportAbility("support_wechat_pull")

    fun checkDownloadAbility(): Int =
        if (isSupportAbility("support_down_or_recall_app")) RESULT_OK else RESULT_UNSUPPORTED

    /** A recall type that this SDK does not know is unsupported. */
    fun checkDefaultAbility(params: String?): Int {
        HosLog.info("OperationResUtil->checkDefaultAbility->params length:%s", params?.length)
        return RESULT_UNSUPPORTED
    }

    fun installAppDirectly(callback: IDownOrRecallCallback?, resourceJson: String?, type: String?) {
        enqueue("exeSfInstallAppDirectly", callback, resourceJson, type)
    }

    fun openAppDownOrRecallPage(callback: IDownOrRecallCallback?, resourceJson: String?, type: String?) {
        enqueue("exeSfOpenAppDownOrRecallPage", callback, resourceJson, type)
    }

    /** The HOS manager's answer code for the permissions ("a**_**b"); -1 when it fails. */
    fun queryAppPermission(params: String, startTime: Long): Int {
        val code = try {
            HosCallClient.getInstance().newCall(
                HosRequest.Builder().setMethod("exeSfQueryAppPermission").setParams(params).build()
            ).execute().code
        } catch (e: Exception) {
            HosLog.warning("OperationResUtil->queryAppPermission->" + e.message)
            -1
        }
        HosLog.info("OperationResUtil->queryAppPermission->%s in %s ms", code, System.currentTimeMillis() - startTime)
        return code
    }

    private fun enqueue(method: String, callback: IDownOrRecallCallback?, resourceJson: String?, type: String?) {
        val params = if (type == null) {
            resourceJson
        } else {
            JSONObject().put("resource", resourceJson).put("type", type).toString()
        }
        HosCallClient.getInstance().newCall(HosRequest.Builder().setMethod(method).setParams(params).build())
            .enqueue(object : HosResponseCallback() {
                override fun onResponse(response: HosResponse?) {
                    callback?.onResult(response?.code ?: -1, response?.message, response?.data)
                }
            })
    }
}
