/*
 * Provider that returns the AppIconUseCase built by the stored AppIconModule on every get, passing
 * each result through ProvidesChecks.checkNotNullFromProvides; nothing is cached, so each call
 * asks the module again.
 */
package unnamed;

public final class ProvideAppIconUseCaseFactory implements Provider3<AppIconUseCase> {

    public final AppIconModule module;

    public ProvideAppIconUseCaseFactory(AppIconModule module) {
        this.module = module;
    }

    public static ProvideAppIconUseCaseFactory create(AppIconModule module) {
        return new ProvideAppIconUseCaseFactory(module);
    }

    public static AppIconUseCase provideInstance(AppIconModule module) {
        return ProvidesChecks.checkNotNullFromProvides(module.provideAppIconUseCase());
    }

    @Override
    public AppIconUseCase get() {
        return provideInstance(module);
    }
}
