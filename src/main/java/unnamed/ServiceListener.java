/*
 * Callback contract receiving a ServiceEntry at each stage of a service's lifecycle, from creation
 * and binding through pause, stop, update, failure and retry, plus a no-argument shutdown notice.
 */
package unnamed;

public interface ServiceListener extends ServiceCallback {
    void onServiceCreated(ServiceEntry entry);

    void onServiceConnected(ServiceEntry entry);

    void onServiceBound(ServiceEntry entry);

    void onServiceStarted(ServiceEntry entry);

    void onServiceResumed(ServiceEntry entry);

    void onServicePaused(ServiceEntry entry);

    void onServiceStopped(ServiceEntry entry);

    void onServiceUpdated(ServiceEntry entry);

    void onServiceFailed(ServiceEntry entry);

    void onServiceRetry(ServiceEntry entry);

    void onServiceShutdown();
}
