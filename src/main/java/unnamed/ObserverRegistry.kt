package unnamed

/**
 * Hands each push handler that registers itself its push use case: one use case, built on first
 * use, whose push messages come from the repository that StrategyFactory makes.
 */
class ObserverRegistry private constructor() {

    private val pushUseCase: PushUseCase by lazy {
        PushUseCase().apply { pushRepository = dagger.Lazy { StrategyFactory().createStrategy() } }
    }

    fun register(handler: AbstractPushHandler) {
        handler.pushUseCase = Provider5 { pushUseCase }
    }

    companion object {
        private val instance: ObserverRegistry by lazy { ObserverRegistry() }

        @JvmStatic
        fun getInstance(): ObserverRegistry = instance
    }
}
