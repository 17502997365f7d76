package unnamed

import com.hihonor.assistant.cardmgrsdk.model.CardAdditionInfo
import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.assistant.cardmgrsdk.model.CardRvDesc
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData
import android.net.Uri
import java.util.ServiceLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContentProvider

/**
 * The start loads the multi-scene floor's module (MultiSceneInitializer) from the module list.
 * This device has no YOYO app and is below the magic API level that the floor needs, so the
 * module binds no scene DI module and registers no card factory type.
 */
@RunWith(StartExample.Runner::class)
class MultiSceneInitializerTest {
    @Test
    fun theStartLoadsTheSceneModuleWhichStaysOffOnThisDevice() {
        val module = ServiceLoader.load(ModuleLifecycle::class.java)
            .filterIsInstance<MultiSceneInitializer>().single()
        val app = RuntimeEnvironment.getApplication()
        module.onModuleDestroy(app)
        assertNull(module.createHandler())
        module.onModuleCreate(app)
        assertTrue(HiBoardFactoryRegistry.getFactoryMap().isEmpty())
    }

    /** The floor's cards merge their services' exposure thresholds, the largest per service. */
    @Test
    fun exposureThresholdsMergeToTheLargestPerService() {
        val merged = CardExposeInterceptor().mergeExposureTimes(
            listOf(
                mapOf("a" to ExposeConfig(3, 0)),
                mapOf("a" to ExposeConfig(7, 0), "b" to ExposeConfig(2, 0), "c" to null),
            )
        )
        assertEquals(mapOf("a" to 7L, "b" to 2L, "c" to 0L), merged)
    }

    /**
     * A lone native card is valid only with a 2x4 view; without one it is filed under 440015,
     * without any view under 440016.
     */
    @Test
    fun aLoneNativeCardNeedsItsWideView() {
        fun card(vararg sizes: String) = MultiCardInfoData.createMultiCardInfoData(
            CardInfo().apply {
                business = "news"
                businessId = "7"
                cardDisplayType = 0
                if (sizes.isNotEmpty()) {
                    cardAdditionInfo = CardAdditionInfo().apply {
                        sizes.forEach { putCardRvDescMap(it, CardRvDesc()) }
                    }
                }
            }, "request"
        )
        val filtered = mutableMapOf<String, MutableList<String>>()
        assertTrue(IsolateCardValidator.isValid(card("2x4"), emptyList(), filtered))
        assertTrue(filtered.isEmpty())
        assertFalse(IsolateCardValidator.isValid(card("2x2"), emptyList(), filtered))
        assertFalse(IsolateCardValidator.isValid(card(), emptyList(), filtered))
        assertEquals(mapOf("440015" to listOf("news7"), "440016" to listOf("news7")), filtered)
    }

    /**
     * The declared scene-card provider reads its signature whitelist (the shipped asset lists no
     * caller) and refuses a caller that is not on it (code 145).
     */
    @Test
    fun theSceneCardProviderRefusesAnUnknownCaller() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val client = resolver.acquireContentProviderClient("com.hihonor.hiboard.provider.multiScene")!!
        Shadow.extract<ShadowContentProvider>(client.localContentProvider).setCallingPackage("com.example.caller")
        val result = resolver.call(
            Uri.parse("content://com.hihonor.hiboard.provider.multiScene"), "notifyScene", null, null
        )
        client.close()
        assertEquals("{\"resultCode\":145}", result?.getString("multiSceneResponse"))
    }
}
