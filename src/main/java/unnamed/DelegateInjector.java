/*
 * Static helpers that assign injected providers straight into the public fields of a
 * SuggestAppResourceUseCase: one stores an AppTypeDataSource provider in appTypeRepository, the
 * other a BitmapLoader provider in businessAppIconRepository.
 */
package unnamed;

public final class DelegateInjector
        implements MembersInjector<SuggestAppResourceUseCase> {

    public static void setBannerProvider(SuggestAppResourceUseCase instance,
            Provider<AppTypeDataSource> appTypeRepository) {
        instance.appTypeRepository = appTypeRepository;
    }

    public static void setInterstitialProvider(SuggestAppResourceUseCase instance,
            Provider<BitmapLoader> businessAppIconRepository) {
        instance.businessAppIconRepository = businessAppIconRepository;
    }
}
