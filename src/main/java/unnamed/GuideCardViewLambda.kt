/*
 * Singleton zero-argument callback that switches MemoryManager's card key to "GUIDE_CARD_VIEW".
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal object GuideCardViewLambda : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        MemoryManager.cardLiveDataStatic.setValue("GUIDE_CARD_VIEW")
    }
}
