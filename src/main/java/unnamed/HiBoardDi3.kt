package unnamed

import androidx.lifecycle.LifecycleOwner

object HiBoardDi3 : DiComponent {
    // The DI container is provided by the application.
    private val diLazy: Lazy<DI> = lazy {
        // Resolved once on first access; throws ClassCastException if the application is not a
        // DiComponent.
        val application = AppContext2.getApplication()
        (application as DiComponent).di
    }
    override val di: DI
        get() = diLazy.value

    val lifecycleOwner: LifecycleOwner by bindInCompo("HiBoard")
}
