package unnamed

class EventSubscriberProvider {
    /**
     * Provide a subscriber.
     *
     * @return The provided subscriber as a [StackPermanentUseCase] object.
     * This method creates an instance of [StackPermanentUseCase], registers it with [EventCenter], and returns the created instance to the caller.
     */
    fun provideSubscriber(): StackPermanentUseCase {
        val subscriber = StackPermanentUseCase()
        EventCenter.getInstance()
            .register(subscriber)
        return subscriber
    }
}
