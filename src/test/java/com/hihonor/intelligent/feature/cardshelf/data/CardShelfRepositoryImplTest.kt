/*
 * Checks CardShelfRepositoryImpl against its local store. Saving a shelf twice leaves only the
 * second save's categories, and each service reads back equal, with its operation info and menus.
 * A category's more-list, put straight into the DAO, is found by its category code, and an unknown
 * code gives null.
 */
package com.hihonor.intelligent.feature.cardshelf.data

import com.hihonor.intelligent.feature.cardshelf.domain.model.Card
import com.hihonor.intelligent.feature.cardshelf.domain.model.Menus
import com.hihonor.intelligent.feature.cardshelf.domain.model.OperationInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.hihonor.intelligent.feature.cardshelf.data.network.model.ServiceCategoryJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.ServiceJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.toAllListEntity
import unnamed.CardShelfModule2
import unnamed.Service
import unnamed.ServiceCategory

@RunWith(RobolectricTestRunner::class)
class CardShelfRepositoryImplTest {

    @Test
    fun savedShelfReplacesTheStoredCategoriesAndReadsBackWithItsServices() = runBlocking {
        val repository = CardShelfRepositoryImpl()
        val service = Service(
            serviceId = "s1", serviceName = "Weather", operationInfo = OperationInfo(2, 5),
            card = Card(cardId = "card1", type = 1, size = "M"),
            menus = listOf(Menus(itemName = "open", linkType = 1))
        )
        // The first save stores category old. The second save must replace it rather than add to
        // it, as the check on codes shows.
        repository.saveLocalCardShelf(listOf(ServiceCategory("Old", null, null, 0, "old")))
        repository.saveLocalCardShelf(listOf(ServiceCategory("Life", "t", listOf(service), 1, "life")))

        val stored = repository.localCardShelf()!!
        assertEquals(listOf("life"), stored.map { it.categoryCode })
        val read = stored[0].serviceList!!.single()
        // Whole-object equality comes first, then separate checks on the nested operation info and
        // the menu's link type.
        assertEquals(service, read)
        assertEquals(OperationInfo(2, 5), read.operationInfo)
        assertEquals(1, read.menus!!.single().linkType)
    }

    @Test
    fun aCategorysMoreListIsReadBackByItsCode() = runBlocking {
        // Stored as remoteCardShelfMoreAsync stores a category's filtered list.
        val stored = ServiceCategoryJson(
            type = "", categoryCode = "life", categoryName = "",
            serviceList = listOf(ServiceJson(serviceId = "s1", serviceName = "Weather")), allServiceCount = 0
        )
        // The entity goes into the DAO that localCardShelfMoreList reads, so no network answer is
        // needed.
        CardShelfModule2.cardShelfListDao.insert(stored.toAllListEntity())

        val repository = CardShelfRepositoryImpl()
        assertEquals(listOf("s1"), repository.localCardShelfMoreList("life")!!.map { it.serviceId })
        // A code with no stored entry gives null, not an empty list.
        assertEquals(null, repository.localCardShelfMoreList("travel"))
    }
}
