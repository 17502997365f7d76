/*
 * Implements AmsPrivacyApi by forwarding agreement signing, version, deletion and change-notice
 * calls to the AMS Retrofit service read from IntelligentDiModule.instance at each call. The class
 * keeps no state of its own. Query-style calls pass a response on only when its code is "1" and
 * return null otherwise. Save calls return the service's result unchanged.
 */
package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSChangeNoticeRequest
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSDataListResponse
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSDataNoticeResponse
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSDeleteWithoutLoginRequest
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSNoticeInfoResponseBean
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSQueryWithoutLoginRequest
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSSaveSignBean
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSSaveWithoutLoginRequest
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSSignInfoResponseBean
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSVersionArgInfo
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSVersionInfoBean
import com.hihonor.servicecore.utils.Logger

class TmsRepositoryImpl : AmsPrivacyApi {

    /** 获取协议签署 */
    override suspend fun queryWithoutLogin(
        request: AMSQueryWithoutLoginRequest
    ): ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>? {
        val response = IntelligentDiModule.instance.amsRetrofitService.queryWithoutLogin(request)
        // A null response and any code other than "1" both end as null, so callers cannot tell a
        // failed call from a rejected one.
        return if (response?.code == "1") response else null
    }

    /** 保存协议签署 */
    override suspend fun saveWithoutLogin(
        request: AMSSaveWithoutLoginRequest
    ): ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>? {
        // The result is returned unfiltered, so a non-"1" code reaches the caller, who must check
        // it.
        return IntelligentDiModule.instance.amsRetrofitService.saveWithoutLogin(request)
    }

    /** 查询版本信息 */
    override suspend fun queryVersionInfo(
        info: AMSVersionArgInfo
    ): ResponseTemplate<
        AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>
        >? {
        val response =
            IntelligentDiModule.instance.amsRetrofitService.queryVersionInfo(info)
        // Logs the whole response, null included, before the code check.
        Logger.d(TAG, "ams response:%s", response)
        // Uses the same filter as queryWithoutLogin, so code "0" or a null response gives null.
        return if (response?.code == "1") response else null
    }

    /**
     * Like saveWithoutLogin, hands back the service's response as it is, whatever its code.
     */
    override suspend fun saveSign(
        bean: AMSSaveSignBean
    ): ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>? {
        return IntelligentDiModule.instance.amsRetrofitService.saveSign(bean)
    }

    override suspend fun deleteWithoutLogin(
        request: AMSDeleteWithoutLoginRequest
    ): Boolean? {
        val response = IntelligentDiModule.instance.amsRetrofitService.deleteWithoutLogin(request)
        // The == true test maps both null and false to false, so this never returns null although
        // the type allows it.
        return response == true
    }

    override suspend fun changeNotice(
        request: AMSChangeNoticeRequest
    ): ResponseTemplate<AMSDataNoticeResponse<AMSNoticeInfoResponseBean>>? {
        Logger.d(TAG, "amsGetChaNotices request: $request")
        var result: ResponseTemplate<
                AMSDataNoticeResponse<AMSNoticeInfoResponseBean>
            >? = null
        // The null set at declaration is replaced at once by whatever the service returns.
        result = IntelligentDiModule.instance.amsRetrofitService.changeNotice(request)
        Logger.d(TAG, "amsGetChaNotices result $result")
        // Only code "1" is passed on, and anything else, or a null result, becomes null.
        return if (result?.code == "1") {
            Logger.d(TAG, "amsGetChaNotices code ==1")
            result
        } else {
            null
        }
    }

    companion object {
        /**
         * Log tag used by every Logger.d call in this class.
         */
        private const val TAG = "TmsRepositoryImpl"
    }
}
