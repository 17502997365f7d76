package unnamed

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.model.RecallListModel
import com.hihonor.hos.utils.toJson

/**
 * Adapts one recall-list entry, which may be null, to the recall interface: the link list for the
 * app gallery as its JSON, the other app infos wrapped when present.
 */
class RecallInfoWrapper(private val model: RecallListModel?) : OperationResource.IRecallInfo {
    override val recallType: String?
        get() = model?.recallType

    override val linkInfoForAG: OperationResource.ILinkInfoForAGInfo
        get() = object : OperationResource.ILinkInfoForAGInfo {
            override val linkListString: String? = model?.linkInfoForAG?.linkList?.let { toJson(it) }
        }

    override val appInfoForAGSdk: OperationResource.IAGSdkAppInfo?
        get() = model?.appInfoForAGSdk?.let { info ->
            object : OperationResource.IAGSdkAppInfo {
                override val appPackName: String? = info.appPkgName
            }
        }

    override val appInfoForUpdater: OperationResource.IDownloadAppInfo?
        get() = model?.appInfoForUpdater?.let { DownloadAppInfoAdapter(it) }

    override val appInfoForPreload: OperationResource.IRecallAppInfo?
        get() = model?.appInfoForPreload?.let { info ->
            object : OperationResource.IRecallAppInfo {
                override val appPackName: String? = info.appPkgName
                override fun getLandingPageUrl(): String? = info.landingPageUrl
            }
        }
}
