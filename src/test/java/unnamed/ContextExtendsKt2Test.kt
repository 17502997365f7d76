package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The screen size on an open foldable whose logical display info can't be read. */
@RunWith(RobolectricTestRunner::class)
class ContextExtendsKt2Test {

    @Test
    fun anOpenFoldableWithoutDisplayInfoGetsTheRealHeight() {
        val context = RuntimeEnvironment.getApplication()
        FoldableState2.isConfigValid = true
        try {
            assertEquals(getDisplayRealHeight(), getScreenHeightOrLogical(context))
        } finally {
            FoldableState2.isConfigValid = false
        }
    }
}
