/*
 * Declares suspend calls for privacy agreement records: deleting, querying and saving them without
 * login, querying version info, saving a sign and changing a notice. Every call returns a nullable
 * result. All calls but deleteWithoutLogin wrap their payload in ResponseTemplate. The four query
 * and save calls share one AMSDataListResponse type that pairs sign info beans with version info
 * beans. Callers must invoke them from a coroutine.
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

/**
 * Only suspend functions are declared, so the implementation chooses transport and threading, and
 * callers must handle a null result from each call.
 */
interface AmsPrivacyApi {
    /**
     * Returns a bare nullable Boolean rather than a ResponseTemplate, unlike the other five calls.
     */
    suspend fun deleteWithoutLogin(amsDeleteWithoutLoginRequest: AMSDeleteWithoutLoginRequest): Boolean?

    suspend fun changeNotice(amsChangeNoticeRequest: AMSChangeNoticeRequest): ResponseTemplate<AMSDataNoticeResponse<AMSNoticeInfoResponseBean>>?

    suspend fun queryWithoutLogin(
        amsQueryWithoutLoginRequest: AMSQueryWithoutLoginRequest
    ): ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?

    suspend fun queryVersionInfo(
        amsVersionInfoReq: AMSVersionArgInfo
    ): ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?

    suspend fun saveSign(amsSaveSignRequest: AMSSaveSignBean): ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?

    suspend fun saveWithoutLogin(
        amsSaveWithoutLoginRequest: AMSSaveWithoutLoginRequest
    ): ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?
}
