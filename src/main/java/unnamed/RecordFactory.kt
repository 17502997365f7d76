package unnamed

/**
 * CardMessage use case factory.
 */
internal class RecordFactory {
    fun create():
            CardMessageUseCase = CardMessageUseCase().apply {
        // Each call returns a new use case with dependencies injected by PermanentManagerHolder.
        PermanentManagerHolder.register(this)
      }
}
