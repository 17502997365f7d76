/*
 * Each call to get asks the module again, so any sharing of one instance must come from outside
 * this factory.
 */
package unnamed;

import dagger.internal.Factory;

/** Dagger's factory of MainInterfaceModule's main interface, as ProviderComponent2 scopes it. */
public final class MainInterfaceFactory implements Factory<MainInterface> {
    private final MainInterfaceModule module;

    public MainInterfaceFactory(MainInterfaceModule module) {
        this.module = module;
    }

    public static MainInterfaceFactory create(MainInterfaceModule module) {
        return new MainInterfaceFactory(module);
    }

    @Override
    public MainInterface get() {
        // With MainInterfaceModule as shown, each call returns a new MainInterfaceImpl.
        return module.provideMainInterface();
    }
}
