/*
 * Drives RecommendDialogRepositoryImpl against PopServer, a fake PopReportApi, and an in-memory
 * Room RecommendDialogResultDatabase, both handed in through Provider fields. The fake records
 * every query and upload, so a test can count calls and read the fields they carried. In these
 * tests code "1" counts as success. A query answered with "0" yields null. An upload that gets "0"
 * or throws leaves its report stored for clearRecommendDialog to send again.
 */
package unnamed

import androidx.room.Room
import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.card.data.database.dialog.RecommendDialogResultDatabase
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.QueryValidPopRequest
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopAbtestExpRuleJson
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopBaseInfoJson
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopCardBaseInfoJson
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopCardInfoJson
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopContentJson
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopExpConfValuesJson
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopInfoJson
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopJson
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopPolicyJson
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopPresentInfoJson
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopResourcesJson
import com.hihonor.intelligent.feature.card.data.network.dialog.model.result.UploadResultRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import javax.inject.Provider

/**
 * The card recommend dialog's data: the pop query's answer becomes the dialog's info (cards,
 * slogans, report id, policy), a failed result report is kept and sent again by the next
 * clearRecommendDialog, which drops it once the server takes it.
 */
@RunWith(RobolectricTestRunner::class)
class RecommendDialogRepositoryImplTest {

    /** The pop server: answers the query with [answer] and each result report with [uploadCode]. */
    private class PopServer : PopReportApi {
        /**
         * Returned unchanged for every query, and null until a test sets it.
         */
        var answer: ResponseTemplate<ValidPopJson>? = null
        /**
         * The code put on each upload reply: the tests treat "1" as taken and "0" as refused.
         */
        var uploadCode = "1"
        /**
         * When set, uploadResult throws it after recording the request.
         */
        var uploadError: Exception? = null
        val queries = mutableListOf<QueryValidPopRequest>()
        val uploads = mutableListOf<UploadResultRequest>()

        override suspend fun queryValidPop(request: QueryValidPopRequest): ResponseTemplate<ValidPopJson>? {
            queries += request
            return answer
        }

        override suspend fun uploadResult(request: UploadResultRequest): ResponseTemplate<Any>? {
            uploads += request
            // Thrown only after the request has been added, so failed tries still show up in
            // uploads.
            uploadError?.let { throw it }
            return ResponseTemplate(null, null, uploadCode)
        }
    }

    private val server = PopServer()
    /**
     * Room rejects queries on the main thread unless allowMainThreadQueries is set. Under
     * Robolectric the test thread is the main thread, and the asserts read the DAO straight from
     * it.
     */
    private val database = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), RecommendDialogResultDatabase::class.java
    ).allowMainThreadQueries().build()
    /**
     * Field injection done by hand: each Provider returns the same fake server and the same
     * database on every get().
     */
    private val repository = RecommendDialogRepositoryImpl().apply {
        recommendDialogRetrofitService = Provider { server }
        recommendDialogResultDatabase = Provider { database }
    }

    @Test
    fun aValidPopBecomesTheDialogInfo() = runBlocking {
        // The second resource is empty, and only c1 is expected among the cards, so a resource
        // without card info is skipped.
        val pop = ValidPopInfoJson(
            baseInfo = ValidPopBaseInfoJson(
                popId = "7", popName = "cards", popType = 1, popApp = 1,
                popContent = ValidPopContentJson("Add cards", "for you")
            ),
            resources = listOf(
                ValidPopResourcesJson(
                    cardInfo = ValidPopCardInfoJson(
                        cardBaseInfo = ValidPopCardBaseInfoJson("c1", "s", "svc1"),
                        presentInfo = ValidPopPresentInfoJson(serviceName = "Weather")
                    )
                ),
                ValidPopResourcesJson()
            ),
            reportId = "r1",
            abtestExpRule = ValidPopAbtestExpRuleJson(
                "g", "e", ValidPopPolicyJson("p1", "policy", listOf(ValidPopExpConfValuesJson(1)))
            )
        )
        // Code "1" marks a successful answer; the same pop sent back with "0" below makes
        // fetchRecommendDialog return null.
        server.answer = ResponseTemplate(ValidPopJson(listOf(pop)), null, "1")

        val info = repository.fetchRecommendDialog(1, 0)!!
        // The first argument of fetchRecommendDialog is expected to reach the server as the
        // request's privacySwitch.
        assertEquals(1, server.queries.single().privacySwitch)
        assertEquals("7", info.popId())
        assertEquals("r1", info.reportId())
        assertEquals("Add cards", info.popMainSlogan())
        assertEquals(listOf("c1"), info.cards()!!.map { it.cardId() })
        // The card's size is sent as "s" and is expected back as "S".
        assertEquals("S", info.cards()!!.single().size())
        assertEquals("p1", info.policy()!!.expConfCode())
        assertEquals(1, info.popFlag())

        server.answer = ResponseTemplate(ValidPopJson(listOf(pop)), null, "0")
        assertNull(repository.fetchRecommendDialog(1, 0))
    }

    @Test
    fun aFailedReportIsKeptAndSentAgain() = runBlocking {
        server.uploadCode = "0"
        // The refused upload makes reportDialogEvent return false and keeps r1 in the table, along
        // with the trailing fail code "3".
        assertEquals(false, repository.reportDialogEvent("r1", 1, "7", 1, 1, 2, "3"))
        assertEquals(listOf("r1"), database.recommendDialogResultDao().getAll().map { it.reportId })

        server.uploadCode = "1"
        repository.clearRecommendDialog()
        // There are two uploads: the refused one and the resend from clearRecommendDialog. The
        // resend carries the stored fail code "3", and once accepted with "1" its row is deleted.
        assertEquals(2, server.uploads.size)
        assertEquals("3", server.uploads.last().reportFailCode)
        assertEquals(emptyList<String>(), database.recommendDialogResultDao().getAll().map { it.reportId })
    }

    @Test
    fun aReportWhoseUploadThrowsIsKeptForTheNextTry() = runBlocking {
        // A thrown upload is handled like a refused one: the call returns false and the row stays
        // for the next try.
        server.uploadError = IOException("offline")
        assertEquals(false, repository.reportDialogEvent("r2", 1, "7", 1, 1, 2, "3"))
        assertEquals(listOf("r2"), database.recommendDialogResultDao().getAll().map { it.reportId })
    }
}
