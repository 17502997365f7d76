package unnamed;

import com.huawei.intelligent.component.contentservice.ReportManager;

/**
 * Clears the news detail page's report state when the page goes back to the previous news (as
 * NewsDetailV2Activity.resetPageState does), on the report thread.
 */
public final class ClearCallback implements Runnable {
    public static final ClearCallback DEFAULT = new ClearCallback();

    private ClearCallback() {
    }

    @Override
    public void run() {
        ReportManager.getInstance().updateState(3);
    }
}
