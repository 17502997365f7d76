package unnamed

import com.hihonor.intelligent.feature.agcard.presentation.manager.AgCardManager

/**
 * The AG card's object graph (its Dagger component, which the build lost): the card's Room
 * database and Retrofit service behind one repository, the use case over it, and the manager's
 * injection of that use case.
 */
interface AgCardDatabaseAndRetrofitComponent {
    fun agCardUseCase(): AgCardUseCase

    fun inject(manager: AgCardManager)
}

object AgCardComponentFactory {
    fun create(): AgCardDatabaseAndRetrofitComponent = object : AgCardDatabaseAndRetrofitComponent {
        private val repository by lazy {
            AgCardRepositoryImpl().apply {
                agCardRetrofitService = dagger.Lazy { service }
                agCardDatabase = dagger.Lazy { database }
            }
        }
        private val service by lazy { RetrofitServiceProvider().createService() }
        private val database by lazy { AgCardDatabaseProvider().createAgCardDatabase() }
        private val useCase by lazy {
            AgCardUseCase().apply { agCardRepository = dagger.Lazy { repository } }
        }

        override fun agCardUseCase(): AgCardUseCase = useCase

        override fun inject(manager: AgCardManager) {
            AgCardManagerMembersInjector.injectPresenter(manager) { useCase }
        }
    }
}
