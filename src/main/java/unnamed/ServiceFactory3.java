/*
 * Provides PanelController by asking ServiceModule each time get is called, and rejects a null
 * result through NullChecks2.
 */
package unnamed;

public final class ServiceFactory3 implements Provider3<PanelController>
{
    public final ServiceModule module;
    public ServiceFactory3(ServiceModule module) {
        this.module = module;
    }

    @Override
    public PanelController get() {
        return provideResult(module);
    }

    public static ServiceFactory3 create(ServiceModule module) {
        return new ServiceFactory3(module);
    }

    public static PanelController provideResult(ServiceModule module) {
        // Calls the module anew on every get, with no caching here.
        return NullChecks2.checkNotNull(module.providePanelController());
    }
}
