/*
 * Runs the logging helpers under Robolectric and reads what reaches android.util.Log through
 * ShadowLog, which is cleared before each test. The tests expect release behaviour: debug calls
 * are dropped, each format argument becomes six asterisks, and the tag is prefixed to the message.
 */
package com.hihonor.servicecore.utils

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggerTest {
    @Before
    fun setUp() {
        ShadowLog.clear()
    }

    private fun messages() = ShadowLog.getLogs().map { it.type to it.msg }

    @Test
    fun releaseBuildsLogInfoWithMaskedArgumentsAndDropDebug() {
        Logger.d("Net", "dropped %s", 1)
        Logger.i("Net", "code=%s", 404)
        // The tag applies to this one call only. The next call falls back to the LogUtils tag.
        LogUtils.tag("Once").w("first")
        LogUtils.w("second")
        assertEquals(
            listOf(Log.INFO to "Net code=******", Log.WARN to "Once first", Log.WARN to "LogUtils second"),
            messages()
        )
    }

    @Test
    fun releaseTreeMasksEveryArgument() {
        assertEquals("id=****** user=******", Logger.ReleaseTree().formatMessage("id=%d user=%s", 7, "bob"))
    }

    @Test
    fun releaseTreeKeepsPercentAndLineSeparatorEscapes() {
        // %% and %n must survive as a percent sign and the platform line separator. The replace
        // turns that separator into \n so the comparison works on any platform.
        assertEquals("rate=******%\n", Logger.ReleaseTree().formatMessage("rate=%d%%%n", 5).replace(System.lineSeparator(), "\n"))
    }

    @Test
    fun debugTreeSplitsLongMessagesByLineAndLength() {
        // The first line is 10 characters over the limit, followed by a newline and b. It splits
        // into pieces of MAX_LOG_LENGTH and 10 characters, and b comes out alone with length 1.
        val long = "a".repeat(Logger.Tree.MAX_LOG_LENGTH + 10) + "\nb"
        Logger.DebugTree().log(Log.INFO, "T", long, null)
        assertEquals(listOf(Logger.Tree.MAX_LOG_LENGTH, 10, 1), ShadowLog.getLogs().map { it.msg.length })
    }
}
