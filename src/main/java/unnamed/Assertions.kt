package unnamed

import com.hihonor.servicecore.utils.config.BuildConfigEx

/**
 * Build assertions: in a debug build a condition that doesn't hold stops with IllegalStateException;
 * other builds go on.
 */
object Assertions {
    fun check(condition: Boolean) {
        if (BuildConfigEx.isDebug) {
            kotlin.check(condition) { "assertion failed" }
        }
    }
}
