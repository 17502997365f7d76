/*
 * Stores crash counts in shared preferences and checks isCrashThresholdReached for each. Counts 0,
 * 7 and 12 give false. Counts 5, 10, 15 and 40 give true, with 40 handled like 15. clearCrashCount
 * writes the stored count back to 0.
 */
package unnamed

import com.hihonor.hiboard.start.StartExample
import com.hihonor.servicecore.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class ExpressInitializerTest {

    @Test
    fun onlyWholeCrashThresholdsHoldBackTheFullRefreshAndClearingResetsTheCount() {
        val app = RuntimeEnvironment.getApplication()
        // The global context is set before the initializer is built and before any preference is
        // read.
        AppContextHolder.globalContext = app
        val initializer = ExpressInitializer()
        // The threshold is 5; counts past 15 count as 15.
        val reached = listOf(0L, 5L, 7L, 10L, 12L, 15L, 40L).map { count ->
            SPUtils.save(app, "CRASH_COUNT_FILE", "CRASH_COUNT_KEY", count)
            // Each count is saved under the file and key that the initializer reads, then checked
            // right away.
            initializer.isCrashThresholdReached()
        }
        assertEquals(listOf(false, true, false, true, false, true, true), reached)

        initializer.clearCrashCount()
        assertEquals(0L, SPUtils.getLong(app, "CRASH_COUNT_FILE", "CRASH_COUNT_KEY", 0L))
    }
}
