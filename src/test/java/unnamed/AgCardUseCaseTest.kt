/*
 * Runs AgCardUseCase.remoteAgCards against a fake JsonStore and compares the package names of the
 * apps it chooses to show. Store returns a fixed remote answer from update and a fixed stored
 * answer from load, and it records what store writes, so a test can check both the shown list and
 * the merged list saved under the card id. The second test makes update suspend until it is
 * cancelled, to show that a cancelled request produces no result.
 */
package unnamed

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The AG card's choice of apps from the server's answer: an ad app that must already be installed
 * is dropped when it is not, and too few valid apps are topped up from the stored answer's apps
 * of other packages, the merged list being stored again.
 */
@RunWith(StartExample.Runner::class)
class AgCardUseCaseTest {
    /**
     * remote plays the server's answer and stored the cached one; a null stored answer leaves
     * nothing to top up from.
     */
    private class Store(val remote: AgCardBizInfo, val stored: AgCardBizInfo?) : JsonStore {
        val saved = mutableMapOf<String, AgCardBizInfo>()
        override suspend fun update(key: String, cardInfo: CardInfo4?): AgCardBizInfo = remote
        override suspend fun load(key: String): AgCardBizInfo? = stored
        override fun store(key: String, info: AgCardBizInfo) {
            saved[key] = info
        }
        override suspend fun remove(key: String) {}
        override suspend fun clearAll() {}
        override suspend fun getStoredSize(key: String): Long = 0L
    }

    /**
     * An app with adFlag "0"; the first test keeps a and b although neither package is installed.
     */
    private fun app(pkg: String) = AgCardAppInfo(adFlag = "0", packageName = pkg)

    private fun shown(size: String, store: Store): List<String?> {
        val useCase = AgCardUseCase().apply { agCardRepository = dagger.Lazy { store } }
        val result = runBlocking { useCase.remoteAgCards(size, Permanent(cardId = "ag1")) }
        // Any result other than Success fails this cast, and with it the test.
        return (result as AgCardsUseCaseResult.Success).data.showAgCardAppInfos.map { it.packageName }
    }

    @Test
    fun uninstalledAppsThatMustBeInstalledAreDroppedAndShortListsToppedUp() {
        val notInstalled = AgCardAppInfo(
            adFlag = "1", trackingId = "1", promoteTarget = "2", packageName = "com.example.absent"
        )
        val small = Store(AgCardBizInfo(agCardAppInfos = mutableListOf(notInstalled, app("a"), app("b"))), null)
        assertEquals(listOf("a", "b"), shown("S", small))

        val big = Store(
            AgCardBizInfo(agCardAppInfos = mutableListOf(app("a"), app("b"), app("c"))),
            AgCardBizInfo(agCardAppInfos = mutableListOf(app("a"), app("d")))
        )
        // The remote a, b and c keep their order, d is added from the stored answer, and the
        // stored duplicate a is skipped, giving four apps for size M.
        assertEquals(listOf("a", "b", "c", "d"), shown("M", big))
        assertEquals(listOf("a", "b", "c", "d"), big.saved["ag1"]!!.agCardAppInfos!!.map { it.packageName })
    }

    @Test
    fun aRequestCancelledWhileWaitingEndsWithoutAResult() {
        val waiting = object : JsonStore by Store(AgCardBizInfo(), null) {
            override suspend fun update(key: String, cardInfo: CardInfo4?): AgCardBizInfo = awaitCancellation()
        }
        val useCase = AgCardUseCase().apply { agCardRepository = dagger.Lazy { waiting } }
        var result: AgCardsUseCaseResult? = null
        runBlocking {
            val request = launch { result = useCase.remoteAgCards("S", Permanent(cardId = "ag1")) }
            // yield lets the launched request start and reach the suspended update before it is
            // cancelled.
            yield()
            request.cancelAndJoin()
        }
        // result is assigned only when remoteAgCards returns, so null shows that cancellation
        // ended the call without a result.
        assertNull(result)
    }
}
