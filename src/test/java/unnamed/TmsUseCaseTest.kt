/*
 * Tests TmsUseCase against DeleteAnswer, whose delete answers what each test gives while every
 * other call answers null. deleteResult runs deleteWithoutLoginSign and turns the main looper
 * until the callback arrives or five seconds pass. Two more tests store a sign result with
 * insertData and poll getLocalAmsData, keyed by secret id and type, until the record can be read.
 * One checks the record's content. The other checks that a new sign for the same user id under a
 * fresh cipher text replaces the record kept under the old one.
 */
package unnamed

import android.os.Looper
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
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TmsUseCaseTest {

    /** The privacy service as the use case sees it: the delete answers what the test sets. */
    private class DeleteAnswer(private val answer: () -> Boolean?) : AmsPrivacyApi {
        /**
         * Returning the lambda's result lets one class answer true, answer null or throw, the
         * three outcomes the first test compares.
         */
        override suspend fun deleteWithoutLogin(amsDeleteWithoutLoginRequest: AMSDeleteWithoutLoginRequest) = answer()
        override suspend fun changeNotice(amsChangeNoticeRequest: AMSChangeNoticeRequest):
            ResponseTemplate<AMSDataNoticeResponse<AMSNoticeInfoResponseBean>>? = null
        override suspend fun queryWithoutLogin(amsQueryWithoutLoginRequest: AMSQueryWithoutLoginRequest):
            ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>? = null
        override suspend fun queryVersionInfo(amsVersionInfoReq: AMSVersionArgInfo):
            ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>? = null
        override suspend fun saveSign(amsSaveSignRequest: AMSSaveSignBean):
            ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>? = null
        override suspend fun saveWithoutLogin(amsSaveWithoutLoginRequest: AMSSaveWithoutLoginRequest):
            ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>? = null
    }

    private fun deleteResult(api: AmsPrivacyApi): Boolean? {
        var result: Boolean? = null
        // The request's list is empty; DeleteAnswer never reads it.
        TmsUseCase(api).deleteWithoutLoginSign(AMSDeleteWithoutLoginRequest(emptyList())) { result = it }
        val deadline = System.currentTimeMillis() + 5000
        // Each pass idles the main looper to run a callback posted there, then sleeps 10 ms. The
        // loop ends at the first non-null result or after 5000 ms. A callback of null would look
        // like no answer and end only at the deadline.
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun revokingWithoutLoginCallsBackOnTheMainThreadAndCountsNoAnswerOrAnErrorAsFailed() {
        assertEquals(true, deleteResult(DeleteAnswer { true }))
        assertEquals(false, deleteResult(DeleteAnswer { null }))
        // An exception from the api call reaches the callback as false, like a null answer,
        // instead of escaping the use case.
        assertEquals(false, deleteResult(DeleteAnswer { throw IllegalStateException("no network") }))
    }

    @Test
    fun aSignResultIsKeptInTheLocalRecordTable() {
        val useCase = TmsUseCase(DeleteAnswer { null })
        // The lookup below uses the fourth argument and the third (secret id account-1, type
        // privacy); the fifth is the user id.
        useCase.insertData("{\"signed\":1}", true, "privacy", "account-1", "account-1")
        var record: PrivacyRecord? = null
        val deadline = System.currentTimeMillis() + 5000
        // The row may be readable only after insertData returns, so it is polled every 20 ms for
        // up to five seconds instead of read once.
        while (record == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            record = runBlocking { useCase.getLocalAmsData("account-1", "privacy") }
        }
        assertNotNull(record)
        assertEquals("{\"signed\":1}", record!!.jsonResult)
        assertEquals(true, record.signStatus)
    }

    @Test
    fun aNewSignOfTheSameAccountReplacesTheRecordStoredUnderItsOlderCipher() {
        val useCase = TmsUseCase(DeleteAnswer { null })
        fun signAndWait(json: String, secretId: String) {
            // Both signs share user id user-1 and type "2"; only the secret id changes, and each
            // wait lasts until that secret id finds a row.
            useCase.insertData(json, true, "2", secretId, "user-1")
            val deadline = System.currentTimeMillis() + 5000
            while (runBlocking { useCase.getLocalAmsData(secretId, "2") } == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
            }
        }
        val oldSecret = EncryptionUtils.encrypt(EncryptionUtils.ALIAS_ACCOUNT, "user-1")!!
        signAndWait("{\"signed\":0}", oldSecret)
        // A later start encrypts the same account anew, under another cipher text.
        EncryptionUtils.releaseEncryptionCache()
        val newSecret = EncryptionUtils.encrypt(EncryptionUtils.ALIAS_ACCOUNT, "user-1")!!
        signAndWait("{\"signed\":1}", newSecret)
        // The old cipher text finds nothing: the second sign removed the first record, which
        // shared its user id, instead of adding a second one beside it.
        assertNull(runBlocking { useCase.getLocalAmsData(oldSecret, "2") })
        assertEquals("{\"signed\":1}", runBlocking { useCase.getLocalAmsData(newSecret, "2") }!!.jsonResult)
    }
}
