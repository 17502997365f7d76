package unnamed

import com.hihonor.intelligent.recentcard.domain.model.RecentCardPermanent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecentCardUseCaseTest {

    private val useCase = RecentCardUseCase()

    private fun card(serviceId: String, size: String, clickTime: Long) =
        RecentCardPermanent(cardId = "12.0", serviceId = serviceId, size = size, cardName = "c$serviceId", clickTime = clickTime)

    private fun records(result: RecentCardUseCase.UseCaseResult) =
        (result as RecentCardUseCase.UseCaseResult.RecordListSuccess).response

    /** A used card is kept and read back; large and extra-small cards are not kept; a deleted card is gone. */
    @Test
    fun usedCardsAreKeptReadAndDeleted() = runBlocking {
        assertEquals(RecentCardUseCase.UseCaseResult.Success(true), useCase.saveRecentCardRecord(card("s1", "M", 1_000)))
        assertEquals(RecentCardUseCase.UseCaseResult.Success(false), useCase.saveRecentCardRecord(card("s2", "L", 2_000)))
        useCase.saveRecentCardRecord(card("s3", "S", 3_000))

        val all = records(useCase.getAllLocalRecordList(10))
        assertEquals(setOf("s1", "s3"), all.map { it.serviceId }.toSet())
        assertEquals("12", all.first().cardId)
        assertEquals(listOf("s3"), records(useCase.getLocalRecordList(10, 2_500)).map { it.serviceId })

        useCase.deleteRecentCardRecord("s1")
        assertEquals(listOf("s3"), records(useCase.getAllLocalRecordList(10)).map { it.serviceId })
    }

    /** A card read back and the same card on another page with another brief are equal and hash alike. */
    @Test
    fun equalCardsKeepOneEntryInAHashSet() = runBlocking {
        useCase.saveRecentCardRecord(card("s1", "M", 1_000))
        val read = records(useCase.getAllLocalRecordList(10)).first { it.serviceId == "s1" }
        val moved = read.copy(pageId = "p2", brief = "new")
        assertEquals(read, moved)
        assertEquals(1, hashSetOf(read, moved).size)
    }
}
