package unnamed

object EventBusHolder2 {
    /**
     * Resolved and cast on first access; every later read returns the same instance.
     */
    val manager: PermanentManagerComponent by lazy {
        ComponentProvider.permanentManagerComponent() as PermanentManagerComponent
    }
}
