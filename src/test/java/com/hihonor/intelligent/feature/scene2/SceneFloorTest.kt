package com.hihonor.intelligent.feature.scene2

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.scene.contract.ISceneInteraction
import com.hihonor.intelligent.feature.scene2.contract.SceneFloorManager
import com.hihonor.intelligent.feature.scene2.contract.SceneInteraction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment
import unnamed.CardContainer2
import unnamed.CardGroup2
import unnamed.CardPresenter
import unnamed.CardSyncManager
import unnamed.SceneCardInfo2
import unnamed.SceneDataSyncer
import unnamed.SceneDataViewModel
import unnamed.StatusParams2

/**
 * The start loads the single-scene floor's module (unnamed.SceneInitializer) beside the multi-scene
 * one. This device is below the magic API level of the multi-scene floor, so the scene module in
 * the app's DI is the single-scene one: its floor manager and interaction are scene2's, the floor
 * starts closed, and a reset of the card manager's cards reaches the closed stack's top cards.
 */
@RunWith(StartExample.Runner::class)
class SceneFloorTest {
    @Test
    fun theStartBindsTheSingleSceneFloorWhoseClosedStackTakesTheSyncedCards() {
        val di = (RuntimeEnvironment.getApplication() as DIAware).di
        val floorManager = di.direct.instance<ISceneFloorManager>()
        assertTrue(floorManager.toString(), floorManager is SceneFloorManager)
        assertTrue(di.direct.instance<ISceneInteraction>() is SceneInteraction)
        assertFalse(floorManager.sceneStateModule()!!.isSceneExpand())

        val card = CardPresenter(SceneCardInfo2(1).apply { cardScene = "weather-1000"; cardId = "s1" })
        val syncer = SceneDataSyncer()
        syncer.updateCm(CardContainer2(0).apply { cardGroups.add(CardGroup2(0).apply { cards.add(card) }) })
        StatusParams2.touchLock.set(true)
        CardSyncManager(syncer, SceneDataViewModel.getInstance()).requestSync()

        val closed = SceneDataViewModel.getInstance().cardManager.closeItems()
        assertEquals(listOf(card), closed.map { it.getCardEntity() })
    }
}
