/*
 * A receiver value built from a class descriptor that also acts as a sport data source, returning
 * the extension receiver name unchanged as its sport data.
 */
package unnamed

public class ClassReceiverContext(
    private val classDescriptor: ClassDescriptor,
    receiverType: AbstractTypeDescriptor,
    private val extensionReceiver: Name?,
    original: ContextAware?
) : BaseReceiverValue(receiverType, original), SportDataSource {

    override val sportData: Name?
        get() = extensionReceiver

    override fun toString(): String {
        return "${type}: Ctx { $classDescriptor }"
    }
}
