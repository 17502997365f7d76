/*
 * Suspends while the shared preset use case refreshes its cards.
 */
package unnamed

class LocalUsecaseRefreshTask {

    suspend operator fun invoke(){
        PresetUsecase.getInstance().refreshCards()
    }
}
