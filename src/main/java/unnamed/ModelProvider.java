/*
 * Provider that obtains a HomeManager from a ComponentFactory on each get call, rejecting a null
 * result through NullChecks2.
 */
package unnamed;

public final class ModelProvider implements Provider3<HomeManager> {
    public final ComponentFactory module;


    public ModelProvider(ComponentFactory module) {
        this.module = module;
    }

    public static ModelProvider create(ComponentFactory module) {
        return new ModelProvider(module);
    }

    /**
     * Static, so callers can produce the value without a provider instance.
     */
    public static HomeManager provide(ComponentFactory instance) {
        return NullChecks2.checkNotNull(instance.createService());
    }

    @Override
    public HomeManager get() {
        return provide(module);
    }
}
