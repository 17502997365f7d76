/*
 * Works as a hand-written injector. register checks an object's runtime type and fills its
 * dependency fields with wrappers around lazily built singletons held here. A wrapper reads its
 * lazy property only when the receiver calls get(), so registering builds nothing. Building a
 * repository or use case registers it in turn, which fills its own fields before it is first
 * handed out. Objects whose branch returns are only injected. The others, including unmatched
 * types, are also kept in eventManagers.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Provider

/**
 * Holds the permanent card manager and the event managers that register with it on their first
 * use (cold start, slide in, app update, switch change, animation, card operations). Registering
 * also injects: an event manager gets the card use cases, a use case or repository what it reads.
 * The database, the repositories and the use cases are built once, on first use.
 */
object PermanentManagerHolder {

    /**
     * Adding an object that is already held keeps a single entry. Each write copies the backing
     * array, so adds and iteration need no lock.
     */
    private val eventManagers = CopyOnWriteArraySet<Any>()

    private val permanentDatabase by lazy { PermanentDatabaseProvider().createDatabase() }

    /**
     * The lazy block registers the new repository before returning it, which gives it its retrofit
     * service and database wrappers.
     */
    private val permanentRepository by lazy { PermanentRepositoryImpl().also { register(it) } }

    private val cardRepository by lazy { CardRepositoryImpl().also { register(it) } }

    /**
     * This repository is not registered, so it gets no injection here.
     */
    private val cardFreqCtrlRepository: CardFreqCtrlRepository by lazy { CardFreqCtrlRepositoryImpl() }

    private val permanentUseCase by lazy { PermanentQueueFactory().createPermanentQueue() }

    private val stackPermanentUseCase by lazy { StackPermanentUseCase().also { register(it) } }

    private val smartSpacePermanentUseCase by lazy { SmartSpacePermanentManager().also { register(it) } }

    private val cardMessageUseCase by lazy { RecordFactory().create() }

    private val hotListRepository: RepositoryProvider3 by lazy { HotListCardRepository() }

    /**
     * A property named manager would compile to getManager(), which clashes with the function of
     * that name below. JvmName renames the getter to avoid the clash.
     */
    @get:JvmName("managerHolder")
    val manager: PermanentManagerHolder
        get() = this

    @get:JvmName("instanceHolder")
    val instance: PermanentManagerHolder
        get() = this

    fun getManager(): PermanentManagerHolder = this

    fun getInstance(): PermanentManagerHolder = this

    fun get(): PermanentManagerHolder = this

    fun getPermanentManager(): IPermanentManager = MainDiModule.permanentManager

    fun register(eventManager: Any) {
        // when runs only the first branch that matches. An object of several listed types gets
        // only that branch's injection, so the order of the branches decides which one applies.
        when (eventManager) {
            is BaseCardUseCaseHolder -> {
                // The use case is built the first time the holder calls get(). Every later get()
                // returns that same instance.
                eventManager.permanentUseCase = dagger.Lazy { permanentUseCase }
                eventManager.stackPermanentUseCase = dagger.Lazy { stackPermanentUseCase }
                eventManager.smartSpacePermanentUseCase = dagger.Lazy { smartSpacePermanentUseCase }
                eventManager.cardMessageUseCase = dagger.Lazy { cardMessageUseCase }
            }
            is PermanentUseCase -> {
                eventManager.permanentRepository = Provider { permanentRepository }
                eventManager.cardMessageRepository = Provider { cardRepository }
                eventManager.cardFreqCtrlRepository = Provider { cardFreqCtrlRepository }
                return
            }
            is StackPermanentUseCase -> {
                eventManager.permanentRepository = Provider { permanentRepository }
                eventManager.cardFreqCtrlRepository = Provider { cardFreqCtrlRepository }
                return
            }
            is SmartSpacePermanentManager -> {
                // Each get() calls ListenerFactory().create() again rather than returning one
                // shared instance.
                eventManager.smartSpacePermanentRepository = Provider { ListenerFactory().create() }
                return
            }
            is CardMessageUseCase -> {
                eventManager.cardMessageRepository = dagger.Lazy { cardRepository }
                return
            }
            is PermanentRepositoryImpl -> {
                // Each get() makes a new RepositoryProvider4 before asking it for its repository.
                // The database, by contrast, is the shared lazy one.
                eventManager.permanentRetrofitService = dagger.Lazy { RepositoryProvider4().getRepository() }
                eventManager.permanentDatabase = dagger.Lazy { permanentDatabase }
                return
            }
            is SmartSpacePermanentRepositoryImpl -> {
                eventManager.permanentRetrofitService = dagger.Lazy { RepositoryProvider4().getRepository() }
                eventManager.permanentDatabase = dagger.Lazy { permanentDatabase }
                return
            }
            is SmartServiceProtector -> eventManager.cardMessageUseCase = dagger.Lazy { cardMessageUseCase }
            is BaseNotifyMessageHandle -> ObserverRegistry.getInstance().register(eventManager)
            is CardRepositoryImpl -> {
                eventManager.permanentDatabase = Provider { permanentDatabase }
                return
            }
            is HotListCardViewModel -> {
                eventManager.useCase = Provider5 { hotListRepository }
                return
            }
            is HotListViewModel -> {
                eventManager.useCase = Provider5 { hotListRepository }
                return
            }
        }
        // Reached by BaseCardUseCaseHolder, SmartServiceProtector, BaseNotifyMessageHandle and any
        // type no branch matches. A matched type whose branch returns is never stored here.
        eventManagers.add(eventManager)
    }

    /**
     * These aliases only forward to register, so every name applies the same type-based injection.
     */
    fun registerConsumer(eventManager: Any) = register(eventManager)

    fun registerObserver(eventManager: Any) = register(eventManager)

    fun inject(eventManager: Any) = register(eventManager)

    fun injectColdStartEventManager(eventManager: Any) = register(eventManager)

    fun injectSwitchChangeEventManager(eventManager: Any) = register(eventManager)
}
