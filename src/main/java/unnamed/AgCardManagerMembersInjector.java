package unnamed;

import com.hihonor.intelligent.feature.agcard.presentation.manager.AgCardManager;

public final class AgCardManagerMembersInjector
        implements ib6<AgCardManager> {

    public static void injectPresenter(AgCardManager instance,
            ym5<AgCardUseCase>  presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }
}
