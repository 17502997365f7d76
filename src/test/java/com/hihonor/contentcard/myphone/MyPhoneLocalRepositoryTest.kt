package com.hihonor.contentcard.myphone

import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.IContentCardRefresh
import com.hihonor.contentcard.cardbase.contract.IContentCardTrackManager
import com.hihonor.contentcard.cardbase.contract.IContentCardUtil
import com.hihonor.hiboard.start.StartExample
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.DataEntity
import unnamed.MyPhoneLocalRepository
import unnamed.PhoneCardSecondaryPush

/** The my-phone card's local store (ContentCard.db): sub-card data and device pushes kept, updated and removed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class MyPhoneLocalRepositoryTest {

    @Test
    fun subCardDataAndPushesAreKeptUpdatedAndRemoved() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        ContentCardClient.getInstance().init(
            app,
            object : IContentCardTrackManager {
                override fun onEvent(eventId: String, typesInt: Int, param: LinkedHashMap<String, String>) {}
            },
            object : IContentCardRefresh {},
            object : IContentCardUtil {
                override fun requestPermissionDialog(link: String) {}
                override fun closeRequestPermissionDialog() {}
                override fun getUserMsg(key: Boolean?): Map<String, String?> = emptyMap()
            }
        )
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
