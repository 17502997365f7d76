package unnamed;

import com.huawei.intelligent.component.instantaccess.api.UpstairsService;

/**
 * Posted by the upstairs card a moment after it resumes, once its services are fetched: its
 * worker fetches its ads again.
 */
public class DelayedRefreshTask2 implements Runnable {
    private final UpstairsService service;

    /**
     * The code of the step that posted it, for the log.
     */
    private final int code;

    public DelayedRefreshTask2(UpstairsService service, int code) {
        this.service = service;
        this.code = code;
    }

    @Override
    public void run() {
        LogFormatter.logValue("DelayedRefreshTask2 run, code = ", code, UpstairsService.TAG);
        UpstairsService.refreshWorkerFromService(service);
    }
}
