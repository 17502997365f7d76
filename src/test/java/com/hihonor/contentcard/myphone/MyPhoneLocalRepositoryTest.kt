package com.hihonor.contentcard.myphone

import com.hihonor.hiboard.start.StartExample
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.DataEntity
import unnamed.MineDependencies
import unnamed.MyPhoneLocalRepository
import unnamed.PhoneCardSecondaryPush

/** The my-phone card's local store (ContentCard.db): sub-card data and device pushes kept, updated and removed. */
@RunWith(StartExample.Runner::class)
class MyPhoneLocalRepositoryTest {

    @Test
    fun subCardDataAndPushesAreKeptUpdatedAndRemoved() = runBlocking {
        // The board's content card manager, as its content card floor obtains it: the mine card
        // manager that it starts sets the content card client (and its store's context) up.
        MineDependencies.contentCardManager
        val repository = MyPhoneLocalRepository()

        repository.updateData(DataEntity("watch", data = "{\"battery\":80}"))
        repository.updateData(DataEntity("watch", data = "{\"battery\":75}"))
        repository.updateData(DataEntity("earphones"))
        repository.deleteData("earphones")
        assertEquals(listOf("watch"), repository.getDataFromLocal().map { it.dataSource })

        repository.updatePushData(PhoneCardSecondaryPush("family-1", "{}", 1, "2026-03-03"))
        repository.updatePushData(PhoneCardSecondaryPush("family-2", null, 1, "2026-03-04"))
        repository.updateRedDotState("family-1", 0)
        repository.deletePushDataList(listOf("family-2"))
        val pushes = repository.getPushData()
        assertEquals(listOf("family-1"), pushes.map { it.familyId })
        assertEquals(0, pushes.single().redDotState)
    }
}
