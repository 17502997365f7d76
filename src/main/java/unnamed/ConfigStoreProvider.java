/*
 * Supplies a DownloadAppDelegate on each get() by asking the held ListenerRegistrar2 to create and
 * register a listener, and passes the result through NullChecks2.checkNotNull.
 */
package unnamed;

public final class ConfigStoreProvider implements Provider3<DownloadAppDelegate> {
    public final ListenerRegistrar2 module;

    public ConfigStoreProvider(ListenerRegistrar2 module) {
        this.module = module;
    }

    public static ConfigStoreProvider create(ListenerRegistrar2 module) {
        return new ConfigStoreProvider(module);
    }

    public static DownloadAppDelegate provide(ListenerRegistrar2 module) {
        return NullChecks2.checkNotNull(module.createAndRegisterListener());
    }

    @Override
    public DownloadAppDelegate get() {
        return provide(module);
    }
}
