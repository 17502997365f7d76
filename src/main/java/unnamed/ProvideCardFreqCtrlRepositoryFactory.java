/*
 * Provider whose get calls create on the stored AppCellFactory each time and passes the
 * CardFreqCtrlRepository through ProvidesChecks.checkNotNullFromProvides; no instance is kept
 * between calls.
 */
package unnamed;

public final class ProvideCardFreqCtrlRepositoryFactory implements Provider3<CardFreqCtrlRepository> {

    public final AppCellFactory module;

    public ProvideCardFreqCtrlRepositoryFactory(AppCellFactory module) {
        this.module = module;
    }

    public static ProvideCardFreqCtrlRepositoryFactory create(AppCellFactory module) {
        return new ProvideCardFreqCtrlRepositoryFactory(module);
    }

    public static CardFreqCtrlRepository provideInstance(AppCellFactory module) {
        return ProvidesChecks.checkNotNullFromProvides(module.create());
    }

    @Override
    public CardFreqCtrlRepository get() {
        return provideInstance(module);
    }
}
