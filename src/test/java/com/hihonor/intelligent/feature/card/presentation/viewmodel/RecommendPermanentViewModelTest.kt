/*
 * Drives RecommendPermanentViewModel with stub collaborators through one ordered sequence. With
 * CARD_SWITCH on, an updated card becomes the shown value and existData turns true. A remote fetch
 * reports success to its callback, and a change click counts one exposure. With the switch off, a
 * new card clears the shown value. The observer stub logs each register and unregister, so the
 * test can check which service was watched. The steps share the model and the global switch, so
 * their order matters.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.contract.card.permanent.observer.IPermanentObserverCallback
import com.hihonor.intelligent.contract.card.permanent.observer.IPermanentObserverManager
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.feature.card.domain.model.recommend.RecommendPermanent
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.EventTrackerProxy
import unnamed.SignStatusProvider

@RunWith(RobolectricTestRunner::class)
class RecommendPermanentViewModelTest {

    /** An interface whose calls answer false (Boolean) or null: no overlay closed, nothing tracked. */
    private inline fun <reified T> quiet(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as T

    private fun card(cardId: String) = RecommendPermanent.Builder().cardId(cardId).setServiceId("s-$cardId")
        .setSize("M").resourceType("second_scene_card").build() as RecommendPermanent

    @Test
    fun showsARecommendedCardWhileTheSwitchIsOnAndCountsItsExposureOnChange() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // The tracker as the app configures it, with nobody signed: exposure reports stop there.
        EventTrackerProxy.setConfig(quiet<SignStatusProvider>())
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread check. The owner starts RESUMED, so anything
            // bound to it is active at once.
            val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
            override val lifecycle: Lifecycle get() = registry
        }
        // The shown card's service is watched on the permanent observers, the previous one dropped.
        val watched = mutableListOf<String>()
        val observers = object : IPermanentObserverManager {
            override fun registerPermanentChange(permanentKey: String, source: String, callback: IPermanentObserverCallback) {
                // Each registration is logged as + followed by its source, which here is the
                // card's service id.
                watched += "+$source"
            }
            override fun unRegisterPermanentChange(permanentKey: String, source: String) {
                watched += "-$source"
            }
            override fun notifyPermanentChange(
                packageAction: String?,
                newPermanentCardSet: LinkedHashMap<IPermanent, List<IPermanent>>,
                oldPermanentCardSet: LinkedHashMap<IPermanent, List<IPermanent>>
            ) = Unit
        }
        val model = RecommendPermanentViewModel(
            context, quiet<IWorkSpaceManager>(), quiet<IPermanentManager>(), owner, quiet<ITrackerManager>(), observers
        )

        RecommendSwitch.CARD_SWITCH.value = true
        val first = card("c1")
        model.updateRecommendPermanent(first)
        assertEquals(first, model.getRecommendPermanent().value)
        // existData is read only after the main looper has run its queued work.
        shadowMainLooperIdle()
        assertEquals(true, RecommendSwitch.existData.value)

        var fetched: Boolean? = null
        model.remoteRecommendPermanents(false, true, true) { fetched = it }
        shadowMainLooperIdle()
        assertEquals(true, fetched)

        var changed: Pair<Any, Boolean>? = null
        model.recommendChangeClick(first) { card, ok -> changed = card to ok }
        // One change click leaves the card's exposure count at 1 and answers the callback with
        // that same card and true.
        assertEquals(1, first.exposureNum)
        assertEquals(first to true, changed)

        RecommendSwitch.CARD_SWITCH.value = false
        model.updateRecommendPermanent(card("c2"))
        // With the switch off, the update clears the shown value. Yet the watched list still gains
        // +s-c2 after -s-c1, so the new card's service is registered anyway.
        assertNull(model.getRecommendPermanent().value)
        shadowMainLooperIdle()
        assertEquals(false, RecommendSwitch.existData.value)
        assertEquals(listOf("+s-c1", "-s-c1", "+s-c2"), watched)
        model.setSlideInResult(true)
        // setSlideInResult(true) brings back the first card as the shown value, although the last
        // update had cleared it.
        assertEquals(first, model.getRecommendPermanent().value)
    }

    private fun shadowMainLooperIdle() = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
}
