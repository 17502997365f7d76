/*
 * Stand-in for the Honor ID sign-in SDK's queue of requests to the account app's service (the class lost
 * its name and package; its callers name it in `unnamed`), not rebuilt: the service never binds here, so
 * each request is cancelled by timeout and answers its own timeout error.
 */
package unnamed;

public final class ServiceManager2 {
    static final ServiceManager2 INSTANCE = new ServiceManager2();

    private ServiceManager2() {
    }

    public void submit(BaseLoginTask task) {
        task.cancelled.set(true);
        task.onTimeout(null);
    }
}
