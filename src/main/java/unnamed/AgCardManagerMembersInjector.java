/*
 * Injects a provider into an AgCardManager by storing the provider object itself in its use-case
 * field, not a value drawn from it.
 */
package unnamed;

import com.hihonor.intelligent.feature.agcard.presentation.manager.AgCardManager;

public final class AgCardManagerMembersInjector {

    public static void injectPresenter(AgCardManager instance,
            javax.inject.Provider<AgCardUseCase> presenterProvider) {
        instance.agCardUseCase = presenterProvider;
    }
}
