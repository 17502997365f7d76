/*
 * Holds one business-card response (a request ID, space codes and a raw JSON array string) and
 * turns it into BrainBusinessRequest entries the first time they are read. Each array element is
 * serialized back into its own JSON string. That string is decoded as a BrainBusinessUnitApp and
 * is also passed to HosGlobal.createOperationResource. Elements that fail either step are logged
 * and dropped, so the list can be shorter than the array. Equality and hashing use only the
 * constructor values, never the parsed list.
 */
package unnamed

import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.magiclibrary.appmanager.domain.model.suggest.BrainBusinessUnitApp
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types

/**
 * 描述：业务卡片数据
 */
class BrainBusinessData(
    /**
     * 请求ID
     */
    val requestId: String,
    /**
     * hosSpaceCode列表
     */
    val hosSpaceCodeList: List<String>,

    /**
     * 业务卡片信息JSON字符串
     */
    private val businessInfo: String?,
) : TextProvider<List<BrainBusinessRequest>> {

    /**
     * 业务卡片信息
     */
    private val businessInfoLazy: Lazy<List<BrainBusinessRequest>> = lazy {
        // Runs at most once per instance, on the first read of businessApps or
        // getBusinessAppsLazy. Later reads return the same list.
        loadBusinessApps()
    }

    /**
     * 获取业务卡片信息
     *
     * @return 业务卡片信息
     */
    fun getBusinessAppsLazy(): List<BrainBusinessRequest> {
        return businessInfoLazy.value
    }

    val businessApps: List<BrainBusinessRequest>
        get() = getBusinessAppsLazy()

    override val dataType: String
        get() = "brain_business_app"

    /**
     * 加载业务卡片数据
     *
     * @return 业务卡片数据列表
     */
    private fun loadBusinessApps(): List<BrainBusinessRequest> {
        // A null JSON string yields an empty list without calling the parser.
        if (businessInfo == null) {
            return emptyList()
        }
        // A null decode result falls back to an empty list, so the loop below does nothing.
        val listInfo = MoshiUtils.fromJson<List<Any>>(businessInfo, Types.newParameterizedType(List::class.java, Any::class.java)) ?: mutableListOf()
        Logger.d(TAG, "fromJson listInfo.size()=${listInfo.size}")
        val businessApps = mutableListOf<BrainBusinessRequest>()
        for ((index, item) in listInfo.withIndex()) {
            // Each element is turned back into a standalone JSON string. If serialization throws,
            // an empty string is passed on instead.
            val businessAppStr = try {
                MoshiUtils.getAdapter(Any::class.java).toJson(item) ?: ""
            } catch (e: Exception) {
                Logger.e("MoshiUtils", "toJson,error Exception!$e")
                ""
            }
            parseBusinessApp(index, businessAppStr, businessApps)
            Logger.d(TAG, "fromJson index=$index businessApps.size()=${businessApps.size}")
        }
        Logger.d(TAG, "fromJson end businessApps.size()=${businessApps.size}")
        return businessApps
    }

    /**
     * 解析业务卡片数据
     *
     * @param index 索引
     * @param businessAppStr 业务卡片字符串
     * @param businessApps 业务卡片数据列表
     */
    private fun parseBusinessApp(
        index: Int,
        businessAppStr: String,
        businessApps: MutableList<BrainBusinessRequest>
    ) {
        // A null decode logs and returns early, leaving businessApps unchanged for this index.
        val businessApp = MoshiUtils.fromJson(businessAppStr, BrainBusinessUnitApp::class.java) ?: run {
            Logger.i(TAG, "fromJson index=$index app is null")
            return
        }
        Logger.d(TAG, "fromJson index=$index unitApp=$businessApp")
        // spaceCode为空时取上报信息中的spaceCode
        if (businessApp.spaceCode.isNullOrEmpty()) {
            // If launchInfo or reportInfo is missing, spaceCode ends up null rather than staying
            // empty.
            businessApp.spaceCode = businessApp.launchInfo?.reportInfo?.spaceCode
        }
        try {
            // The same per-element JSON string feeds the decoded app and the operation resource,
            // and it is also stored on the request.
            val operationResource = HosGlobal.createOperationResource(businessAppStr)
            businessApps.add(
                BrainBusinessRequest(requestId, hosSpaceCodeList, businessApp, operationResource, businessAppStr),
            )
        } catch (ex: Exception) {
            Logger.i(TAG, "fromJson index=$index create BrainBusinessApp exception", ex)
        }
    }

    /**
     * Compares the raw JSON strings, not the parsed lists, so comparing two instances never
     * triggers parsing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrainBusinessData) return false

        if (requestId != other.requestId) return false
        if (hosSpaceCodeList != other.hosSpaceCodeList) return false
        if (businessInfo != other.businessInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = requestId.hashCode()
        result = 31 * result + hosSpaceCodeList.hashCode()
        result = 31 * result + (businessInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Shows only whether the JSON is null. The raw string itself is not printed.
        val isBusinessInfoEmpty = businessInfo == null
        return "BrainBusinessData=[requestId=$requestId, hosSpaceCodeList=$hosSpaceCodeList, businessInfo=null?=$isBusinessInfoEmpty]"
    }

    companion object {
        private const val TAG = "BrainBusinessDataTAG"
    }
}
