/*
 * Fills three fields of InitializeHotFolderAdModule with Lazy wrappers around held providers of
 * SearchCallback, BitmapLoader and DownloadAppRepositoryApi. The constructor and create take them
 * in that order. injectMembers wraps each provider with DoubleCheck.lazy and passes it to the
 * matching static setter, which assigns the module field directly.
 */
package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.BitmapLoader;
import unnamed.DownloadAppRepositoryApi;
import unnamed.SearchCallback;
import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

public final class InitializeHotFolderAdModule_MembersInjector
        implements MembersInjector<InitializeHotFolderAdModule> {
    /**
     * No provider is called during injection. Each is first asked for its value when the module
     * calls get on the Lazy built from it, and the value is then cached in that Lazy.
     */
    private final Provider<SearchCallback> hosAdDispatcherRepositoryProvider;
    private final Provider<BitmapLoader> businessAppIconRepositoryProvider;
    private final Provider<DownloadAppRepositoryApi> downloadRepositoryProvider;

    public InitializeHotFolderAdModule_MembersInjector(
            Provider<SearchCallback> provider,
            Provider<BitmapLoader> provider2,
            Provider<DownloadAppRepositoryApi> provider3) {
        this.hosAdDispatcherRepositoryProvider = provider;
        this.businessAppIconRepositoryProvider = provider2;
        this.downloadRepositoryProvider = provider3;
    }

    /**
     * Arguments are positional: provider is the dispatcher (SearchCallback), provider2 the icon
     * source (BitmapLoader) and provider3 the download repository. The distinct type arguments
     * make a swapped order fail to compile.
     */
    public static MembersInjector<InitializeHotFolderAdModule> create(
            Provider<SearchCallback> provider,
            Provider<BitmapLoader> provider2,
            Provider<DownloadAppRepositoryApi> provider3) {
        return new InitializeHotFolderAdModule_MembersInjector(provider, provider2, provider3);
    }

    /**
     * Each static setter writes the given Lazy into its field with no null check, and can be used
     * without an injector instance. The parameter named provider is a Lazy.
     */
    public static void injectBusinessAppIconRepository(
            InitializeHotFolderAdModule initializeHotFolderAdModule,
            Lazy<BitmapLoader> provider) {
        initializeHotFolderAdModule.businessAppIconRepository = provider;
    }

    public static void injectDownloadRepository(
            InitializeHotFolderAdModule initializeHotFolderAdModule,
            Lazy<DownloadAppRepositoryApi> provider) {
        initializeHotFolderAdModule.downloadRepository = provider;
    }

    public static void injectHosAdDispatcherRepository(
            InitializeHotFolderAdModule initializeHotFolderAdModule,
            Lazy<SearchCallback> provider) {
        initializeHotFolderAdModule.hosAdDispatcherRepository = provider;
    }

    /**
     * Fields are written in constructor order, each wrapped with DoubleCheck.lazy. A repeat call replaces all
     * three.
     */
    public void injectMembers(InitializeHotFolderAdModule initializeHotFolderAdModule) {
        // Every injection creates new DoubleCheck wrappers, so each injected module keeps its own
        // cached value even when the providers are shared.
        InitializeHotFolderAdModule_MembersInjector.injectHosAdDispatcherRepository(initializeHotFolderAdModule, DoubleCheck.lazy(this.hosAdDispatcherRepositoryProvider));
        InitializeHotFolderAdModule_MembersInjector.injectBusinessAppIconRepository(initializeHotFolderAdModule, DoubleCheck.lazy(this.businessAppIconRepositoryProvider));
        InitializeHotFolderAdModule_MembersInjector.injectDownloadRepository(initializeHotFolderAdModule, DoubleCheck.lazy(this.downloadRepositoryProvider));
    }

}
