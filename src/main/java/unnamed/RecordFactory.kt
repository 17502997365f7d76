package unnamed

/**
 * CardMessage use case factory.
 */
internal class RecordFactory {
    fun create():
            CardMessageUseCase = CardMessageUseCase().apply {
        // Each call returns a new use case with dependencies injected from the card component.
        CardComponentHolder.getComponent().inject(this)
      }
}
