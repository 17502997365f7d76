/*
 * Singleton ComponentFactory2 whose create returns a new DefaultComponent on every call.
 */
package unnamed;

public final class ObjectFactory2 implements ComponentFactory2 {

    public static final ObjectFactory2 INSTANCE = new ObjectFactory2();

    @Override
    public final Object create(ComponentRegistry componentRegistry) {
        return new DefaultComponent();
    }
}
