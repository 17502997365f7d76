/*
 * Builds one InitializeAppResourceUseCase on first request from the modules of
 * AppModuleManager2.instance, and every getter returns that same instance.
 */
package unnamed

internal class AppResourceServiceLocator {
   /**
    * SYNCHRONIZED makes concurrent first callers wait, so the use case is built and registered
    * with the resource component exactly once.
    */
   private val lazyService: Lazy<InitializeAppResourceUseCase> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      val instance = AppModuleManager2.instance
      val useCase =  InitializeAppResourceUseCase(
          instance.baseModule,
          instance.hosAdModule,
          instance.hotFolderAdModule,
          instance.brainSuggestModule,
          instance.initializeModule,
          instance.recentUsedTimeModule,
          instance.redDotModule,
          instance.restrictedModule
      )
      AppResourceComponentHolder.getResourceComponent().register(useCase)
      useCase
   }

   fun getService(): InitializeAppResourceUseCase {
      return lazyService.value
   }

   /**
    * The same use case, exposed through its HotFolderService type.
    */
   fun getProvider(): HotFolderService {
      return getService()
   }

   fun getInitializeAppResourceUseCase(): InitializeAppResourceUseCase {
      return getService()
   }
}
