/*
 * Writes the recommend-app card's messages through Logger at debug, info or verbose level, all
 * under one tag, through a single instance created on first access.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * The recommend-app card's log, under its own tag.
 */
class RecommendLog private constructor() {

    fun debug(message: String?) = Logger.d(TAG, message)

    fun info(message: String?) = Logger.i(TAG, message)

    fun verbose(message: String?) = Logger.v(TAG, message)

    companion object {
        private const val TAG = "RecommendApp"

        @JvmStatic
        val instance: RecommendLog by lazy { RecommendLog() }
    }
}
