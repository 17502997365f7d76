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

    /** The card push handlers (the touch and banner pushes) read their OBS content through the same use case. */
    fun register(handler: BaseNotifyMessageHandle) {
        handler.pushUseCase = javax.inject.Provider { pushUseCase }
    }

    companion object {
        private val registry: ObserverRegistry by lazy { ObserverRegistry() }

        @JvmStatic
        fun getInstance(): ObserverRegistry = registry
    }
}
