/*
 * Assembles a small injector that supplies PermanentCardApi and PermanentDatabase providers to
 * three repository implementations. The constructor runs initialize, which wraps the two factory
 * outputs in ScopedProviders.provider and stores them in fields. Each listener callback passes its
 * repository to the matching inject method, which hands lazy wrappers of those fields to static
 * injector helpers and returns the same instance. create() goes through CardComponentBuilder,
 * which makes a new default module for any field left null.
 */
package unnamed;

import com.hihonor.intelligent.feature.card.data.database.permanent.PermanentDatabase;

public final class CardComponent implements CardEventListener3 {

	public final CardComponent self = this;
	public Provider2<PermanentCardApi> permanentCardApiProvider;
	public Provider2<PermanentDatabase> databaseProvider;

	public CardComponent(PermanentDatabaseProvider databaseProvider, RepositoryProvider4 repositoryProvider) {

		initialize(databaseProvider, repositoryProvider);


	}


	public static CardEventListener3 create() {
		// The null marker goes through the builder's chaining constructor, so neither module field
		// is set and build creates a default instance of each.
		return new CardComponentBuilder(null).build();
	}

	@Override
	public void onEventA(PermanentRepositoryImpl permanentRepositoryImpl) {
		injectPermanentRepositoryImpl(permanentRepositoryImpl);
	}

	@Override
	public void onEventB(SmartSpacePermanentRepositoryImpl smartSpacePermanentRepositoryImpl) {
		injectSmartSpacePermanentRepositoryImpl(smartSpacePermanentRepositoryImpl);
	}

	@Override
	public void onEventC(CardRepositoryImpl cardRepositoryImpl) {
		injectCardRepositoryImpl(cardRepositoryImpl);
	}

	public final void initialize(final PermanentDatabaseProvider databaseProvider, final RepositoryProvider4 repositoryProvider) {
		// Both provider fields must be set here before any inject method runs, because each inject
		// call passes its target a ScopedProviders.lazy wrapper over these same fields.
		this.permanentCardApiProvider =
				ScopedProviders.provider(PermanentCardApiFactory.create(repositoryProvider));
		this.databaseProvider =
				ScopedProviders.provider(PermanentDatabaseFactory.create(databaseProvider));
	}

	public final PermanentRepositoryImpl injectPermanentRepositoryImpl(PermanentRepositoryImpl permanentRepositoryImpl) {
		PermanentRepositoryImplInjector.injectPermanentCardApi(permanentRepositoryImpl, ScopedProviders.lazy(permanentCardApiProvider));
		PermanentRepositoryImplInjector.injectPermanentDatabase(permanentRepositoryImpl, ScopedProviders.lazy(databaseProvider));
		return permanentRepositoryImpl;
	}

	public final SmartSpacePermanentRepositoryImpl injectSmartSpacePermanentRepositoryImpl(SmartSpacePermanentRepositoryImpl smartSpacePermanentRepositoryImpl) {
		SmartSpacePermanentRepositoryImplInjector.injectPermanentCardApi(smartSpacePermanentRepositoryImpl, ScopedProviders.lazy(permanentCardApiProvider));
		SmartSpacePermanentRepositoryImplInjector.injectPermanentDatabase(smartSpacePermanentRepositoryImpl, ScopedProviders.lazy(databaseProvider));
		return smartSpacePermanentRepositoryImpl;
	}

	/**
	 * Unlike the other two targets, CardRepositoryImpl receives only the database provider and no
	 * card API.
	 */
	public final CardRepositoryImpl injectCardRepositoryImpl(CardRepositoryImpl cardRepositoryImpl) {
		CardRepositoryImplInjector.injectPermanentDatabase(cardRepositoryImpl, ScopedProviders.lazy(databaseProvider));
		return cardRepositoryImpl;
	}

	/**
	 * The marker argument is unused, so construction is the same as with the two-argument
	 * constructor.
	 */
	public CardComponent(PermanentDatabaseProvider databaseProvider, RepositoryProvider4 repositoryProvider, CardComponentAccess marker) {
		this(databaseProvider, repositoryProvider);
	}

	public static final class CardComponentBuilder {
		public PermanentDatabaseProvider databaseProvider;
		public RepositoryProvider4 repositoryProvider;

		public CardComponentBuilder() {}

		public CardEventListener3 build() {
			if (databaseProvider == null) {
				this.databaseProvider = new PermanentDatabaseProvider();
			}
			if (repositoryProvider == null) {
				this.repositoryProvider = new RepositoryProvider4();
			}
			return new CardComponent(databaseProvider, repositoryProvider, null);
		}

		public CardComponentBuilder(CardComponentBuilderAccess marker) {
			this();
		}
	}

}
