package unnamed;

import com.huawei.intelligent.component.instantaccess.api.InstantAccess;

/**
 * Tasks that the pool runs when a card is refreshed.
 */
public final class RefreshTasks {
    /**
     * The instant-access card's refresh: its services are fetched afresh.
     */
    public static final Runnable REFRESH_TASK = InstantAccess::requestOnSlideIn;

    private RefreshTasks() {
    }
}
