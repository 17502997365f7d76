/*
 * Small Dagger-style component that supplies a MainInterface to MainInterfaceManager instances.
 * The constructor runs initialize, which wraps MainInterfaceFactory's output in
 * DoubleCheck.provider so one MainInterface is created at most once and then reused. onResult
 * passes each manager to injectTarget, which sets a DoubleCheck.lazy over that provider through
 * SetterMembersInjector. create() goes through the builder, which makes a default
 * MainInterfaceModule when none is set.
 */
package unnamed;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ProviderComponent2 implements Listener3 {

	public final ProviderComponent2 self = this;
	public Provider<MainInterface> mainInterfaceProvider;

	public ProviderComponent2(MainInterfaceModule module) {

		initialize(module);


	}


	public static Listener3 create() {
		return new ProviderComponentBuilder(null).build();
	}

	@Override
	public void onResult(MainInterfaceManager mainInterfaceManager) {
		injectTarget(mainInterfaceManager);
	}

	public final void initialize(final MainInterfaceModule module) {
		this.mainInterfaceProvider =
				DoubleCheck.provider(MainInterfaceFactory.create(module));
	}

	public final MainInterfaceManager injectTarget(MainInterfaceManager mainInterfaceManager) {
		SetterMembersInjector.injectValue(mainInterfaceManager, DoubleCheck.lazy(mainInterfaceProvider));
		return mainInterfaceManager;
	}

	public ProviderComponent2(MainInterfaceModule module, ProviderComponent2Access marker) {
		this(module);
	}

	public static final class ProviderComponentBuilder {
		public MainInterfaceModule module;

		public ProviderComponentBuilder() {}

		public Listener3 build() {
			if (module == null) {
				this.module = new MainInterfaceModule();
			}
			return new ProviderComponent2(module, null);
		}

		public ProviderComponentBuilder(ProviderComponent2BuilderAccess marker) {
			this();
		}
	}

}
