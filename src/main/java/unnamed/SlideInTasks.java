package unnamed;

import com.huawei.intelligent.component.instantaccess.api.InstantAccess;

/**
 * Tasks that the pool runs when a card is slid in or started.
 */
public final class SlideInTasks {
    /**
     * After the instant-access card starts: its services are fetched afresh.
     */
    public static final Runnable INIT_TASK = InstantAccess::requestOnSlideIn;

    private SlideInTasks() {
    }
}
