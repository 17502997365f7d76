/*
 * Injection component that builds one RecommendDialogUseCase provider from a ProviderModule. It
 * injects that provider, wrapped lazily, into each RecommendDialogViewModel passed to onResult.
 * builder() returns a finished component with a default module, not a builder.
 */
package unnamed;

public final class ProviderComponent implements ResultCallback6 {
  public InstanceProvider<RecommendDialogUseCase> recommendDialogUseCaseProvider;
  public final ProviderComponent providerComponent = this;

  public ProviderComponent(ProviderModule recommendDialogModuleBuilderModule) {

    initialize(recommendDialogModuleBuilderModule);
  }

  /**
   * The marker argument is ignored; this overload only delegates.
   */
  public ProviderComponent(ProviderModule recommendDialogModuleBuilderModule, ComponentCreationMarker marker) {
    this(recommendDialogModuleBuilderModule);
  }

  public static ResultCallback6 builder() {
    return new ProviderComponentBuilder(null).build();
  }

  public static final class ProviderComponentBuilder {
    public ProviderModule module;
    
    public ProviderComponentBuilder() {
    }

    public ProviderComponentBuilder(BuilderCreationMarker marker) {
      this();
    }

    
    public ResultCallback6 build() {
      // If no module was set, a new default ProviderModule is used.
      if (module == null) {
        this.module = new ProviderModule();
      }
      return new ProviderComponent(module, null);
    }
  }

  public final void initialize(final ProviderModule recommendDialogModuleBuilderModule) {
    this.recommendDialogUseCaseProvider = ProviderFactory.create(recommendDialogModuleBuilderModule);
  }

  @Override
  public void onResult(RecommendDialogViewModel instance) {
    injectInto(instance);
  }

  public final RecommendDialogViewModel injectInto(RecommendDialogViewModel instance) {
    // ProviderHelper.lazy wraps the shared provider, so one provider serves every injected view
    // model.
    RecommendDialogViewModel_MembersInjector.injectMembers(instance, ProviderHelper.lazy(recommendDialogUseCaseProvider));
    return instance;
  }
}
