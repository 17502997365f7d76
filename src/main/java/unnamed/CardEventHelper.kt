/*
 * Creates a PushUseCase and registers it with the shared EventCenter before handing it back.
 */
package unnamed

class CardEventHelper {

    fun createEvent(): PushUseCase = PushUseCase().also {
        EventCenter.getInstance().register(it)
    }
}
