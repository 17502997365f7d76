package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.BitmapLoader;
import unnamed.DownloadAppRepositoryApi;
import unnamed.SearchCallback;
import unnamed.ib6;
import unnamed.jz7;
import unnamed.v82;
import unnamed.ym5;

/**
 * Sets three providers on an InitializeHotFolderAdModule that already exists: dispatcher, icon and
 * download.
 */
public final class InitializeHotFolderAdModule_MembersInjector
        implements ib6<InitializeHotFolderAdModule> {
    private final jz7<SearchCallback> hosAdDispatcherRepositoryProvider;
    private final jz7<BitmapLoader> businessAppIconRepositoryProvider;
    private final jz7<DownloadAppRepositoryApi> downloadRepositoryProvider;

    /**
     * The argument order is dispatcher, icon, download. The type arguments all differ, so a
     * swapped pair fails to compile.
     */
    public InitializeHotFolderAdModule_MembersInjector(
            jz7<SearchCallback> provider,
            jz7<BitmapLoader> provider2,
            jz7<DownloadAppRepositoryApi> provider3) {
        this.hosAdDispatcherRepositoryProvider = provider;
        this.businessAppIconRepositoryProvider = provider2;
        this.downloadRepositoryProvider = provider3;
    }

    public static ib6<InitializeHotFolderAdModule> create(
            jz7<SearchCallback> provider,
            jz7<BitmapLoader> provider2,
            jz7<DownloadAppRepositoryApi> provider3) {
        return new InitializeHotFolderAdModule_MembersInjector(provider, provider2, provider3);
    }

    public static void injectBusinessAppIconRepository(
            InitializeHotFolderAdModule initializeHotFolderAdModule,
            ym5<BitmapLoader> provider) {
        initializeHotFolderAdModule.businessAppIconRepository = provider;
    }

    /**
     * Assigns with no null check, so a null provider is stored as given, like the other inject
     * methods here.
     */
    public static void injectDownloadRepository(
            InitializeHotFolderAdModule initializeHotFolderAdModule,
            ym5<DownloadAppRepositoryApi> provider) {
        initializeHotFolderAdModule.downloadRepository = provider;
    }

    public static void injectHosAdDispatcherRepository(
            InitializeHotFolderAdModule initializeHotFolderAdModule,
            ym5<SearchCallback> provider) {
        initializeHotFolderAdModule.hosAdDispatcherRepository = provider;
    }

    /**
     * Fields are written in constructor order, each wrapped with v82.a. A repeat call replaces all
     * three.
     */
    public void injectMembers(InitializeHotFolderAdModule initializeHotFolderAdModule) {
        InitializeHotFolderAdModule_MembersInjector.injectHosAdDispatcherRepository(initializeHotFolderAdModule, v82.a(this.hosAdDispatcherRepositoryProvider));
        InitializeHotFolderAdModule_MembersInjector.injectBusinessAppIconRepository(initializeHotFolderAdModule, v82.a(this.businessAppIconRepositoryProvider));
        InitializeHotFolderAdModule_MembersInjector.injectDownloadRepository(initializeHotFolderAdModule, v82.a(this.downloadRepositoryProvider));
    }

    /**
     * Other types throw ClassCastException, and null throws NullPointerException at the first
     * field write.
     */
    public void injectMembers(Object object) {
        this.injectMembers((InitializeHotFolderAdModule) object);
    }
}
