/*
 * Builds a TestMainDispatcher around a Handler created for the Android main looper.
 */
package unnamed

import android.os.Looper

class TestMainDispatcherFactory : CardFactory2 {

    /**
     * Ignores allFactories and throws IllegalStateException if Looper.getMainLooper returns null.
     */
    override fun createCard(allFactories: List<CardFactory2>): MainDispatcherBase {
        val mainLooper = Looper.getMainLooper()
            ?: throw IllegalStateException("The main looper is not available")
        return TestMainDispatcher(HandlerFactory.createHandler(mainLooper, true))
    }

    override fun getType(): String =
        "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used"

    override fun getOrder(): Int =
        1073741823
}
