/*
 * Base for card holders that reach their use cases through dagger.Lazy fields; each lateinit field
 * must be assigned before it is read.
 */
package unnamed

abstract class BaseCardUseCaseHolder {
    /**
     * Resolved at runtime, so it names the concrete subclass.
     */
    val simpleClassName: String = javaClass.simpleName

    lateinit var permanentUseCase: dagger.Lazy<PermanentUseCase>

    lateinit var stackPermanentUseCase: dagger.Lazy<StackPermanentUseCase>
    lateinit var smartSpacePermanentUseCase: dagger.Lazy<SmartSpacePermanentManager>
    lateinit var cardMessageUseCase: dagger.Lazy<CardMessageUseCase>

}
