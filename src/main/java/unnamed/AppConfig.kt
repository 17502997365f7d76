/*
 * Exposes one shared AppConfig through getInstance, created when the private Holder object is
 * first accessed.
 */
package unnamed

class AppConfig {

    companion object {
        fun getInstance(): AppConfig {
            return Holder.getDefaultInstance()
        }
    }

    private object Holder {
        private val default = AppConfig()
        fun getDefaultInstance(): AppConfig {
            return default
        }
    }

    val pool = SwitchDispatcher()
}
