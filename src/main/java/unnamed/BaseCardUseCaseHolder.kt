package unnamed

abstract class BaseCardUseCaseHolder {
    val simpleClassName: String = javaClass.simpleName

    /**
     * These must be assigned before first access, otherwise reading them throws.
     */
    lateinit var permanentUseCase: LazyHolder<PermanentUseCase>

    lateinit var stackPermanentUseCase: LazyHolder<StackPermanentUseCase>
    lateinit var smartSpacePermanentUseCase: LazyHolder<SmartSpacePermanentManager>
    lateinit var cardMessageUseCase: LazyHolder<CardMessageUseCase>

}
