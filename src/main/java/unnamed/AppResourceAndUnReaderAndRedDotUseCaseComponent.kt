/*
 * Wires dependencies by hand into app modules and use cases. Each inject or register overload
 * fills the fields of one target type. The module types are filled through their MembersInjector's
 * create(...).injectMembers, and the other targets get Provider, dagger.Lazy or Provider5 wrappers
 * assigned directly. Every wrapper is a lambda that reads a lazy property or calls a getter of
 * hosAds or hotSearch, so calling inject builds nothing; a repository is built on the first get()
 * of any wrapper over it. The lazy properties are the state that all targets injected by one
 * component share, and the installed-app repository also relies on the database component given to
 * the constructor.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.BrainSuggestAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.BrainSuggestAppModule_MembersInjector
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeAppModule_MembersInjector
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeHosAdAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeHosAdAppModule_MembersInjector
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeHotFolderAdModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeHotFolderAdModule_MembersInjector
import com.hihonor.magiclibrary.appmanager.domain.module.RecentUsedTimeModule
import com.hihonor.magiclibrary.appmanager.domain.module.RecentUsedTimeModule_MembersInjector
import com.hihonor.magiclibrary.appmanager.domain.module.RedDotOrUnReadNumberModule
import com.hihonor.magiclibrary.appmanager.domain.module.RedDotOrUnReadNumberModule_MembersInjector
import com.hihonor.magiclibrary.appmanager.domain.module.RestrictedAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.RestrictedAppModule_MembersInjector
import com.hihonor.magiclibrary.appmanager.domain.module.SuggestHosAdAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.SuggestHosAdAppModule_MembersInjector
import javax.inject.Provider

/**
 * The magic library's app-resource component (AppResourceComponentHolder.getResourceComponent):
 * fills the use cases and app modules with the repositories of the library's modules
 * (ServiceLocator3, ServiceHolder2, CardCacheFactory, StateHandlerFactory, ServiceFactory2, RepositoryProvider2,
 * FactoryHolder, ViewModelFactory, ListenerRegistrar2, ActionRegistrar, ReportListenerProvider).
 * Each repository is built once, on first use, and shared.
 */
class AppResourceAndUnReaderAndRedDotUseCaseComponent internal constructor(
    private val database: AppResourceDatabaseComponent
) {
    /**
     * Created on first use only. The providers over it call one of its getters on every get(), so
     * whether they hand out one object depends on those getters.
     */
    private val hosAds by lazy { ServiceLocator3() }
    private val hotSearch by lazy { ServiceHolder2() }
    /**
     * The database component fills this repository inside the lazy block. The injection therefore
     * runs once, and it runs before any provider can return the instance.
     */
    private val localAppResourceRepository: LocalAppResourceRepository by lazy {
        InstallAppResourceRepositoryImpl().also { database.inject(it) }
    }
    private val restrictedAppRepository: SettingsStore2 by lazy { CardCacheFactory().createCache() }
    private val businessAppIconRepository: BitmapLoader by lazy { StateHandlerFactory().createStateHandler() }
    private val appTypeRepository: AppTypeDataSource by lazy { ServiceFactory2().create() }
    private val suggestAppResourceRepository: OperationRepository2 by lazy { FactoryHolder().createProvider() }
    /**
     * This has the same declared type as downloadDelegate but comes from a different factory. This
     * one goes only to DownloadAppDelegate and the other only to InitializeHotFolderAdModule, so
     * the two must not be swapped.
     */
    private val downloadAppRepository: DownloadAppRepositoryApi by lazy { ViewModelFactory().createViewModel() }
    private val downloadDelegate: DownloadAppRepositoryApi by lazy { ListenerRegistrar2().createAndRegisterListener() }
    private val unReadRedDotRepository: UnReadRedDotRepository by lazy { ActionRegistrar().createRegisteredListener() }
    private val recentUsedAppRepository: CardStatsSource by lazy { ReportListenerProvider().create() }
    /**
     * Built directly rather than through a factory, and handed only to FolderViewState.
     */
    private val hiddenAppIconRepository: ItemCallback2 by lazy { HiddenAppIconRepositoryImpl() }
    private val appIconRepository: AppIconRepository by lazy { RepositoryProvider2().createRepository() }

    /**
     * These providers are kept as fields because several overloads share them; creating them
     * builds no lazy property.
     */
    private val localAppResourceProvider = Provider { localAppResourceRepository }
    /**
     * Typed as SearchCallback for the module injectors; each get() asks hosAds for its core
     * interface again.
     */
    private val hosAdDispatcherProvider = Provider<SearchCallback> { hosAds.getCoreInterface() }
    private val businessAppIconProvider = Provider { businessAppIconRepository }

    /**
     * Receives the same two providers as the SuggestHosAdAppModule overload, in the same order.
     */
    fun inject(module: InitializeHosAdAppModule) {
        InitializeHosAdAppModule_MembersInjector.create(hosAdDispatcherProvider, businessAppIconProvider)
            .injectMembers(module)
    }

    /**
     * The arguments are positional, so their order must match the create parameters of this
     * module's injector; the third one is the download delegate, not downloadAppRepository.
     */
    fun inject(module: InitializeHotFolderAdModule) {
        InitializeHotFolderAdModule_MembersInjector.create(
            hosAdDispatcherProvider, businessAppIconProvider, Provider { downloadDelegate }
        ).injectMembers(module)
    }

    /**
     * This is the only module given the B-group ad and the ad-config interface, and both are
     * fetched from hosAds on each get().
     */
    fun inject(module: BrainSuggestAppModule) {
        BrainSuggestAppModule_MembersInjector.create(
            localAppResourceProvider,
            Provider { suggestAppResourceRepository },
            Provider { hosAds.getBGroupAd() },
            Provider { hosAds.getAdConfigInterface() }
        ).injectMembers(module)
    }

    fun inject(module: InitializeAppModule) {
        InitializeAppModule_MembersInjector.create(localAppResourceProvider).injectMembers(module)
    }

    fun inject(module: RecentUsedTimeModule) {
        RecentUsedTimeModule_MembersInjector.create(Provider { recentUsedAppRepository }).injectMembers(module)
    }

    fun inject(module: RedDotOrUnReadNumberModule) {
        RedDotOrUnReadNumberModule_MembersInjector.create(Provider { unReadRedDotRepository }).injectMembers(module)
    }

    fun inject(module: RestrictedAppModule) {
        RestrictedAppModule_MembersInjector.create(Provider { restrictedAppRepository }).injectMembers(module)
    }

    fun inject(module: SuggestHosAdAppModule) {
        SuggestHosAdAppModule_MembersInjector.create(hosAdDispatcherProvider, businessAppIconProvider)
            .injectMembers(module)
    }

    /** SessionFactory's B-group ad use case. */
    fun inject(useCase: HosBGroupAdUseCase) {
        // These dagger.Lazy wrappers are plain lambdas, so each get() calls the hosAds getter
        // again instead of caching the first result.
        useCase.hosBGroupAdRepository = dagger.Lazy { hosAds.getBGroupAd() }
        useCase.hosAdDispatchRepository = dagger.Lazy { hosAds.getCoreInterface() }
    }

    /** EventRegistrar's hot-folder ad use case. */
    fun inject(useCase: HosHotAdUseCase) {
        useCase.hosHotAdRepository = dagger.Lazy { hotSearch.getMainHotSearchRepository() }
        useCase.hosAdDispatchRepository = dagger.Lazy { hotSearch.getSearchDispatcherRepository() }
    }

    /** The app-industry push executor (ExternalDataDispatcher). */
    fun inject(executor: AppIndustryPushDataExecutor) {
        // The executor reads two repositories that other injectees also receive, so it shares
        // their instances within this component.
        executor.appTypeRepository = Provider5 { appTypeRepository }
        executor.localAppResourceRepository = Provider5 { localAppResourceRepository }
    }

    /** ListenerRegistrar2's download delegate. */
    fun inject(delegate: DownloadAppDelegate) {
        delegate.downloadAppRepository = Provider { downloadAppRepository }
    }

    /** The event managers' suggest-folder use case. */
    fun inject(useCase: SuggestAppResourceUseCase) {
        useCase.appTypeRepository = Provider { appTypeRepository }
        // Reuses the shared businessAppIconProvider field instead of a new lambda; both read the
        // same lazy repository.
        useCase.businessAppIconRepository = businessAppIconProvider
    }

    /** The event managers' ad-config use case. */
    fun inject(useCase: HosAdUseCase) {
        useCase.hosAdRepository = Provider5 { hosAds.getAdConfigInterface() }
        useCase.hosAdDispatchRepository = Provider5 { hosAds.getCoreInterface() }
    }

    /** AppIconManager's icon use case. */
    fun inject(useCase: AppIconUseCase) {
        // Three lazy wrappers over repositories that stay unbuilt until the use case first calls
        // get() on them.
        useCase.appIconRepository = dagger.Lazy { appIconRepository }
        useCase.localAppResourceRepository = dagger.Lazy { localAppResourceRepository }
        useCase.businessAppIconRepository = dagger.Lazy { businessAppIconRepository }
    }

    /** CardCreator's hidden-app icon use case. */
    fun register(useCase: FolderViewState) {
        // The register overloads fill fields just as the inject ones do; only the name differs.
        useCase.itemCallbackProvider = Provider5 { hiddenAppIconRepository }
    }

    /** MessageRegistrar's restricted-app provider. */
    fun register(provider: RestrictedAppProvider) {
        provider.installedAppResourceRepository = Provider5 { localAppResourceRepository }
        provider.restrictedAppRepository = Provider5 { restrictedAppRepository }
    }

    /** ServiceLocator's initialize use case. */
    fun register(useCase: InitializeAppResourceUseCase) {
        // Gets the unread and red-dot repository that RedDotOrUnReadNumberModule also receives, so
        // both see the same instance from this component.
        useCase.localAppResourceRepository = Provider5 { localAppResourceRepository }
        useCase.unReadNumberRedDotRepository = Provider5 { unReadRedDotRepository }
        useCase.businessAppIconRepository = Provider5 { businessAppIconRepository }
        useCase.appTypeRepository = Provider5 { appTypeRepository }
    }

    /** SceneManagerRegistrar's suggest-folder ad use case. */
    fun register(useCase: SuggestHosAdUseCase) {
        useCase.hosBGroupAdRepository = dagger.Lazy { hosAds.getBGroupAd() }
        useCase.hosAdDispatchRepository = dagger.Lazy { hosAds.getCoreInterface() }
    }
}

/** Builds the app-resource component over the holder's database component. */
object AppResourceComponentFactory {
    /**
     * Each call returns a new component with its own lazy repositories. Callers must keep and
     * reuse one instance for the built-once sharing to hold across injectees.
     */
    @JvmStatic
    fun create(): AppResourceAndUnReaderAndRedDotUseCaseComponent =
        AppResourceAndUnReaderAndRedDotUseCaseComponent(AppResourceComponentHolder.getDatabaseComponent())
}
