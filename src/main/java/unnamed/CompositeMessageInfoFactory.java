/*
 * Combines several ngc factories behind one ngc. b reports whether either of the first two
 * factories accepts a message type. a hands the type to the first of those two that accepts it.
 */
package unnamed;

public final class CompositeMessageInfoFactory implements ngc {

    public final ngc[] factories;

    public CompositeMessageInfoFactory(ngc... factories) {
        this.factories = factories;
    }

    // only the first two factories are consulted
    @Override
    public final boolean b(Class messageType) {
        for (int i = 0; i < 2; i++) {
            if (factories[i].b(messageType)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final jgc a(Class messageType) {
        // Order matters here: when both factories accept a type, the earlier one in the array
        // produces the jgc.
        for (int i = 0; i < 2; i++) {
            ngc factory = factories[i];
            if (factory.b(messageType)) {
                return factory.a(messageType);
            }
        }

        // This is reached only when neither consulted factory accepted the type.
        throw new UnsupportedOperationException(
                "No factory is available for message type: " + messageType.getName());
    }
}
