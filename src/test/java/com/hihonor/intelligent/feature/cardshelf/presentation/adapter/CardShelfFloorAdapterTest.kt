package com.hihonor.intelligent.feature.cardshelf.presentation.adapter

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.hihonor.intelligent.feature.cardshelf.domain.model.Card
import com.hihonor.intelligent.feature.cardshelf.domain.model.RangeCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BindingAdapter2
import unnamed.CardShelfFloorClient
import unnamed.CardShelfManager
import unnamed.Service
import unnamed.ServiceCategory

@RunWith(RobolectricTestRunner::class)
class CardShelfFloorAdapterTest {

    private fun service(id: String, size: String) =
        Service(serviceId = id, serviceName = "service $id", card = Card(cardId = "card-$id", size = size))

    private fun category(code: String, vararg services: Service) =
        ServiceCategory("category $code", "0", services.toList(), services.size, code)

    @Test
    fun showsEachCategoryAsATitleAndItsCardsWithTheFooterAfterThem() {
        val context = RuntimeEnvironment.getApplication()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
            override val lifecycle: Lifecycle get() = registry
        }
        // The floor as the shelf page makes it: the client's adapter, handed the page's owner.
        @Suppress("UNCHECKED_CAST")
        val floor = CardShelfFloorClient().create(context) as BindingAdapter2<Any, *>
        floor.lifecycleOwner = owner
        val adapter = floor as CardShelfFloorAdapter

        // The manager's first page: a small card, a medium one and another small one, then a
        // category whose one service has no card (left out with its title).
        CardShelfManager.getInstance().cardLiveData.value = listOf(
            category("a", service("1", "S"), service("2", "M"), service("3", "S")),
            category("b", Service(serviceId = "4", serviceName = "no card"))
        )
        val deadline = System.currentTimeMillis() + 10_000
        while (adapter.rangeList.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Title, then the small cards paired before the medium one.
        assertEquals(listOf("category a", "card-1", "card-3", "card-2"), adapter.rangeList.map {
            (it as? ServiceCategory)?.categoryName ?: (it as RangeCard).card?.cardId
        })
        // Four rows and the footer, which asks for the next page.
        assertEquals(5, adapter.itemCount)
        assertEquals(CardShelfFloorAdapter.ITEM_VIEW_TYPE_TITLE, adapter.getItemViewType(0))
        assertEquals(CardShelfFloorAdapter.ITEM_VIEW_TYPE_CARD, adapter.getItemViewType(1))
        assertTrue(adapter.getItemViewType(4) != CardShelfFloorAdapter.ITEM_VIEW_TYPE_CARD)
        // On two columns the small cards share a row and the medium one takes it whole.
        adapter.onItemRangeChanged(2, 1)
        assertEquals(listOf(2, 1, 1, 2), (0..3).map { adapter.getViewType(it) })
        adapter.destroy()
    }
}
