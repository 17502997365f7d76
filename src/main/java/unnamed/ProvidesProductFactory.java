/*
 * Provider that returns the Product from ProvidesModule.provideModule and fails if that returns
 * null. A single factory instance is shared through the holder class and created on first access.
 */
package unnamed;

public final class ProvidesProductFactory implements Provider4<Product> {

    public static ProvidesProductFactory create() {
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        public static final ProvidesProductFactory INSTANCE = new ProvidesProductFactory();

        public static ProvidesProductFactory getInstance() {
            return INSTANCE;
        }
    }

    public static Product provide() {
        return Preconditions2.checkNotNull(ProvidesModule.provideModule(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Product get() {
        return provide();
    }
}
