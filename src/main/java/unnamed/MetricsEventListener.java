/*
 * Wraps an OkHttp EventListener that times each phase of a call into a per-call builder and passes
 * every event on to an optional list of delegate listeners. callStart creates the builder keyed by
 * the Call, and the phase callbacks stamp System.currentTimeMillis() onto it when one exists.
 * callEnd, callFailed and canceled remove the builder, may pause on a per-call lock, build the
 * metrics and give them to delegates that accept them. callEnd and callFailed then store an event
 * in the metrics database and report to an optional sink. The nested factory makes one such
 * listener per call, each with fresh delegates.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class MetricsEventListener extends EventListener {
    private static final String TAG = "NKEventListener";

    /**
     * Per-call timing builders. Only callStart adds entries and only the three terminal callbacks
     * remove them, so a call that was never started here is forwarded but not timed. The map is
     * concurrent because one listener can receive events from several calls at once.
     */
    @NonNull
    public final ConcurrentHashMap<Call, CallMetrics.Builder> metricsByCall =
            new ConcurrentHashMap<>(10);
    /**
     * Optional per-call lock objects that make a terminal callback pause before it builds metrics.
     * The terminal callbacks remove the entry afterwards whether or not the wait was notified;
     * nothing in this class adds entries.
     */
    public final ConcurrentHashMap<Call, Object> waitLocks = new ConcurrentHashMap<>(10);

    /**
     * Delegates that receive every event after this listener's own bookkeeping, in list order;
     * null turns off forwarding.
     */
    @Nullable
    public final List<EventListener> listeners;

    public final Context context;
    /**
     * Optional sink used by reportMetrics; while it is null, reportMetrics returns without
     * building a record.
     */
    public MetricsSink metricsCallback;

    public MetricsEventListener(Context context, @Nullable List<EventListener> listeners) {
        this.context = context;
        // Keeps a read-only view, so the delegates cannot be changed through this field; null
        // stays null.
        this.listeners = listeners == null ? null : Collections.unmodifiableList(listeners);
    }

    /**
     * Only delegates that implement MetricsAwareListener receive the built metrics, and only when
     * there are metrics; the others get just the plain event.
     */
    public final void dispatchMetrics(@NonNull EventListener listener, @Nullable CallMetrics metrics) {
        if (listener instanceof MetricsAwareListener && metrics != null) {
            ((MetricsAwareListener) listener).onMetrics(metrics);
        }
    }

    /**
     * Writes one failure row with url, method, network type, exception class name and total call
     * time, attaching the event config looked up under the same event id. Null metrics (a call
     * that had no builder) is logged and skipped. SQLite errors are logged and dropped so the call
     * path continues.
     */
    public final void saveFailEvent(Exception e, @Nullable RequestMetrics metrics) {
        if (metrics == null) {
            DnsLogger.debug(TAG, "The metrics is null.");
            return;
        }
        try {
            MetricsDatabase.getInstance(context)
                    .newEvent("885601010012")
                    .putProperty("Url", metrics.getUrl())
                    .putProperty("Method", metrics.getMethod())
                    .putProperty("NetworkType", metrics.getNetworkType())
                    .putProperty("ExceptionType", e.getClass().getSimpleName())
                    .putMetric("Duration", "call_total_time", metrics.getDuration().getCallTotalTime())
                    .withConfig(MetricsDatabase.getInstance(context).getEventConfig("885601010012"))
                    .commit();
            DnsLogger.debug(TAG, "FailEvent add to database.");
        } catch (SQLiteException sqLiteException) {
            DnsLogger.debug(TAG, sqLiteException.getMessage());
        }
    }

    /**
     * Has the same shape as saveFailEvent, but for the success event: the status code gets a
     * "code_" prefix (200 becomes "code_200"), and all eleven phase durations go into the
     * "Duration" group.
     */
    public final void saveSuccessEvent(RequestMetrics metrics) {
        if (metrics == null) {
            DnsLogger.debug(TAG, "The Metrics is null.");
            return;
        }
        try {
            MetricsDatabase.getInstance(context)
                    .newEvent("885601010011")
                    .putProperty("Url", metrics.getUrl())
                    .putProperty("Method", metrics.getMethod())
                    .putProperty("Code", "code_" + metrics.getCode())
                    .putProperty(
                            "Protocol",
                            metrics.getProtocol() == null ? "Unknown" : metrics.getProtocol())
                    .putProperty("NetworkType", metrics.getNetworkType())
                    .putMetric("Duration", "call_total_time", metrics.getDuration().getCallTotalTime())
                    .putMetric("Duration", "queue_waiting_duration", metrics.getDuration().getQueueWaitingDuration())
                    .putMetric("Duration", "dns_resolution_duration", metrics.getDuration().getDnsResolutionDuration())
                    .putMetric("Duration", "tcp_connection_duration", metrics.getDuration().getTcpConnectionDuration())
                    .putMetric("Duration", "tls_connection_duration", metrics.getDuration().getTlsConnectionDuration())
                    .putMetric(
                            "Duration",
                            "total_connection_duration",
                            metrics.getDuration().getTotalConnectionDuration())
                    .putMetric(
                            "Duration",
                            "client_processing_request_duration",
                            metrics.getDuration().getClientProcessingRequestDuration())
                    .putMetric("Duration", "request_sending_duration", metrics.getDuration().getRequestSendingDuration())
                    .putMetric(
                            "Duration",
                            "server_processing_duration",
                            metrics.getDuration().getServerProcessingDuration())
                    .putMetric(
                            "Duration",
                            "response_receiving_duration",
                            metrics.getDuration().getResponseReceivingDuration())
                    .putMetric(
                            "Duration",
                            "response_body_parsing_duration",
                            metrics.getDuration().getResponseBodyParsingDuration())
                    .withConfig(MetricsDatabase.getInstance(context).getEventConfig("885601010011"))
                    .commit();
            DnsLogger.debug(TAG, "SuccessEvent add to database.");
        } catch (SQLiteException sqLiteException) {
            DnsLogger.debug(TAG, sqLiteException.getMessage());
        }
    }

    @Override
    public void callEnd(@NonNull Call call) {
        // Removing the builder, rather than just reading it, means later events for this call find
        // no builder and cannot alter the metrics being finalized; it also stops the map from
        // growing over many calls.
        CallMetrics.Builder builder = metricsByCall.remove(call);

        if (builder != null) {
            // End time and network type are stamped before the optional wait, so the wait does not
            // lengthen the recorded end time.
            builder.setCallEndTime(System.currentTimeMillis());
            builder.setNetworkType(NetworkUtils4.getNetworkType(context));
        }

        // Wait up to 2 s on a registered lock for this call before finishing
        Object lock = waitLocks.get(call);
        if (lock != null) {
            synchronized (lock) {
                try {
                    // wait must hold the lock's monitor, hence the synchronized block. It returns
                    // early if another thread notifies this lock, and otherwise after about 2000
                    // ms. An interrupt ends the wait and is only logged.
                    lock.wait(2000);
                } catch (InterruptedException ex) {
                    DnsLogger.error(TAG, "wait lock timeout");
                } finally {
                    // Removal sits in finally so the lock entry is dropped on both a normal return
                    // and an interrupt.
                    waitLocks.remove(call);
                }
            }
        }

        // Metrics are null when callStart never ran for this call; delegates still get the event,
        // and dispatchMetrics skips them.
        CallMetrics metrics = builder != null ? builder.build() : null;
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.callEnd(call);
                // Each delegate gets the event and then its metrics before the next delegate is
                // called.
                dispatchMetrics(listener, metrics);
            }
        }

        // Runs only after every delegate has returned, so an exception thrown by a delegate leaves
        // the call without a success record.
        recordSuccess(metrics);
    }

    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        // Follows the same steps as callEnd. The differences are that the IOException is passed to
        // the delegates and logged, and recordFailure stores a failure event.
        CallMetrics.Builder builder = metricsByCall.remove(call);

        if (builder != null) {
            builder.setCallEndTime(System.currentTimeMillis());
            builder.setNetworkType(NetworkUtils4.getNetworkType(context));
        }

        Object lock = waitLocks.get(call);
        if (lock != null) {
            synchronized (lock) {
                try {
                    lock.wait(2000);
                } catch (InterruptedException ex) {
                    DnsLogger.error(TAG, "wait lock timeout");
                } finally {
                    waitLocks.remove(call);
                }
            }
        }

        CallMetrics metrics = builder != null ? builder.build() : null;
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.callFailed(call, ioe);
                dispatchMetrics(listener, metrics);
            }
        }

        DnsLogger.error(TAG, "callFailed:exception=" + ioe.getMessage());

        recordFailure(ioe, metrics);
    }

    @Override
    public void callStart(@NonNull Call call) {
        // Get-or-create: if callStart fires again for the same Call, the existing builder is
        // reused and its start time is overwritten.
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder == null) {
            builder = new CallMetrics.Builder();
            metricsByCall.put(call, builder);
        }

        builder.setCallStartTime(System.currentTimeMillis());

        // URL and method come from call.request(), the request the Call was created with.
        builder.setUrl(call.request().url().toString());
        builder.setMethod(call.request().method());

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.callStart(call);
            }
        }
    }

    @Override
    public void canceled(@NonNull Call call) {
        // Finalizes the call like callEnd, but writes nothing to the database or the sink. The
        // built metrics reach only MetricsAwareListener delegates, and an info line is logged.
        CallMetrics.Builder builder = metricsByCall.remove(call);

        if (builder != null) {
            builder.setCallEndTime(System.currentTimeMillis());
            builder.setNetworkType(NetworkUtils4.getNetworkType(context));
        }

        Object lock = waitLocks.get(call);
        if (lock != null) {
            synchronized (lock) {
                try {
                    lock.wait(2000);
                } catch (InterruptedException ex) {
                    DnsLogger.error(TAG, "wait lock timeout");

                } finally {
                    waitLocks.remove(call);
                }
            }
        }

        CallMetrics metrics = builder != null ? builder.build() : null;
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.canceled(call);
                dispatchMetrics(listener, metrics);
            }
        }

        DnsLogger.info(TAG, "User Canceled.");
    }

    @Override
    public void connectEnd(
            @NonNull Call call,
            @NonNull InetSocketAddress inetSocketAddress,
            @NonNull Proxy proxy,
            @Nullable Protocol protocol) {
        // Each connect attempt overwrites the start and end stamps, so after a retry only the last
        // attempt remains. For example, attempt one at 10–40 ms that fails and attempt two at
        // 45–70 ms leave start 45 and end 70.
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder != null) {
            builder.setConnectEndTime(System.currentTimeMillis());
        }

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.connectEnd(call, inetSocketAddress, proxy, protocol);
            }
        }
    }

    @Override
    public void connectFailed(
            @NonNull Call call,
            @NonNull InetSocketAddress inetSocketAddress,
            @NonNull Proxy proxy,
            @Nullable Protocol protocol,
            @NonNull IOException ioe) {
        // A failed attempt also sets the connect end, so it closes the connect phase just as a
        // successful one does.
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder != null) {
            builder.setConnectEndTime(System.currentTimeMillis());
        }

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
            }
        }
    }

    @Override
    public void connectStart(
            @NonNull Call call,
            @NonNull InetSocketAddress inetSocketAddress,
            @NonNull Proxy proxy) {
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder != null) {
            builder.setConnectStartTime(System.currentTimeMillis());
        }

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.connectStart(call, inetSocketAddress, proxy);
            }
        }
    }

    @Override
    public void connectionAcquired(@NonNull Call call, @NonNull Connection connection) {
        // Connection events carry no timing here and are only forwarded.
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.connectionAcquired(call, connection);
            }
        }
    }

    @Override
    public void connectionReleased(@NonNull Call call, @NonNull Connection connection) {
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.connectionReleased(call, connection);
            }
        }
    }

    /**
     * Runs the database write and then the sink report. Any exception from either, including one
     * thrown by the sink, is logged as a string and not rethrown to OkHttp. If saveFailEvent
     * throws something other than SQLiteException, reportMetrics is skipped.
     */
    public final void recordFailure(Exception e, @Nullable RequestMetrics metrics) {
        try {
            saveFailEvent(e, metrics);
            reportMetrics(false, metrics);
        } catch (Exception ex) {
            DnsLogger.error(TAG, ex.toString());
        }
    }

    @Override
    public void dnsEnd(
            @NonNull Call call, @NonNull String domainName, @NonNull List<InetAddress> inetAddressList) {
        // Like the other phase stamps, this is recorded only when callStart created a builder for
        // the call.
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder != null) {
            builder.setDnsEndTime(System.currentTimeMillis());
        }

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.dnsEnd(call, domainName, inetAddressList);
            }
        }
    }

    @Override
    public void dnsStart(@NonNull Call call, @NonNull String domainName) {
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder != null) {
            builder.setDnsStartTime(System.currentTimeMillis());
        }

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.dnsStart(call, domainName);
            }
        }
    }

    /**
     * Success counterpart of recordFailure, with the same order and the same handling of
     * exceptions.
     */
    public final void recordSuccess(@Nullable RequestMetrics metrics) {
        try {
            saveSuccessEvent(metrics);
            reportMetrics(true, metrics);
        } catch (Exception ex) {
            DnsLogger.error(TAG, ex.toString());
        }
    }

    @Deprecated
    public final void reportMetrics(Boolean success, RequestMetrics metrics) throws Exception {
        // The sink is optional; without it no MetricsRecord is built.
        if (metricsCallback == null) {
            return;
        }

        // Copies the eleven phase durations into a sink record. metrics must be non-null here; a
        // NullPointerException from a null value ends up in the catch of recordSuccess or
        // recordFailure.
        MetricsRecord metricsRecord =
                new MetricsRecord.Builder()
                        .setCallTotalTime(metrics.getDuration().getCallTotalTime())
                        .setQueueWaitingDuration(metrics.getDuration().getQueueWaitingDuration())
                        .setDnsResolutionDuration(metrics.getDuration().getDnsResolutionDuration())
                        .setTcpConnectionDuration(metrics.getDuration().getTcpConnectionDuration())
                        .setTlsConnectionDuration(metrics.getDuration().getTlsConnectionDuration())
                        .setTotalConnectionDuration(metrics.getDuration().getTotalConnectionDuration())
                        .setClientProcessingRequestDuration(metrics.getDuration().getClientProcessingRequestDuration())
                        .setRequestSendingDuration(metrics.getDuration().getRequestSendingDuration())
                        .setServerProcessingDuration(metrics.getDuration().getServerProcessingDuration())
                        .setResponseReceivingDuration(metrics.getDuration().getResponseReceivingDuration())
                        .setResponseBodyParsingDuration(metrics.getDuration().getResponseBodyParsingDuration())
                        .build();
        // Both callers pass a literal true or false, so unboxing success never sees null.
        if (success) {
            metricsCallback.onSuccess(metricsRecord);
        } else {
            metricsCallback.onFailure(metricsRecord);
        }
    }

    @Override
    public void proxySelectEnd(
            @NonNull Call call, @NonNull HttpUrl httpUrl, @NonNull List<Proxy> proxyList) {
        // Proxy selection is not timed; it is only forwarded.
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.proxySelectEnd(call, httpUrl, proxyList);
            }
        }
    }

    @Override
    public void proxySelectStart(@NonNull Call call, @NonNull HttpUrl httpUrl) {
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.proxySelectStart(call, httpUrl);
            }
        }
    }

    @Override
    public void requestBodyEnd(@NonNull Call call, long byteCount) {
        // requestHeadersEnd, requestBodyEnd and requestFailed all stamp the request end, and the
        // latest one wins. For example, headers done at 100 ms and body at 130 ms leave an end of
        // 130.
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder != null) {
            builder.setRequestEndTime(System.currentTimeMillis());
        }

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.requestBodyEnd(call, byteCount);
            }
        }
    }

    @Override
    public void requestBodyStart(@NonNull Call call) {
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.requestBodyStart(call);
            }
        }
    }

    @Override
    public void responseBodyStart(@NonNull Call call) {
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.responseBodyStart(call);
            }
        }
    }

    @Override
    public void cacheHit(@NonNull Call call, @NonNull Response response) {
        // Cache events are only forwarded; a call answered from cache can reach callEnd without
        // any DNS or connect stamps on its builder.
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.cacheHit(call, response);
            }
        }
    }

    @Override
    public void cacheMiss(@NonNull Call call) {
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.cacheMiss(call);
            }
        }
    }

    @Override
    public void cacheConditionalHit(@NonNull Call call, @NonNull Response cachedResponse) {
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.cacheConditionalHit(call, cachedResponse);
            }
        }
    }

    @Override
    public void satisfactionFailure(@NonNull Call call, @NonNull Response response) {
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.satisfactionFailure(call, response);
            }
        }
    }

    @Override
    public void requestFailed(@NonNull Call call, @NonNull IOException ioe) {
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder != null) {
            builder.setRequestEndTime(System.currentTimeMillis());
        }

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.requestFailed(call, ioe);
            }
        }
    }

    @Override
    public void requestHeadersEnd(@NonNull Call call, @NonNull Request request) {
        // For a request without a body this is the last stamp of the request end.
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder != null) {
            builder.setRequestEndTime(System.currentTimeMillis());
        }

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.requestHeadersEnd(call, request);
            }
        }
    }

    @Override
    public void requestHeadersStart(@NonNull Call call) {
        // Marks the start of the request phase; the start of the request body is not timed
        // separately.
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder != null) {
            builder.setRequestStartTime(System.currentTimeMillis());
        }

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.requestHeadersStart(call);
            }
        }
    }

    @Override
    public void responseBodyEnd(@NonNull Call call, long byteCount) {
        // Overwrites the end stamped in responseHeadersEnd. For example, headers at 200 ms and
        // body at 260 ms leave a response end of 260.
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder != null) {
            builder.setResponseEndTime(System.currentTimeMillis());
        }

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.responseBodyEnd(call, byteCount);
            }
        }
    }

    @Override
    public void responseFailed(@NonNull Call call, @NonNull IOException ioe) {
        // A failure while reading the response closes the response phase at the moment of failure.
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder != null) {
            builder.setResponseEndTime(System.currentTimeMillis());
        }

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.responseFailed(call, ioe);
            }
        }
    }

    @Override
    public void responseHeadersEnd(@NonNull Call call, @NonNull Response response) {
        // Besides the time, this records the status code and protocol string that saveSuccessEvent
        // stores; for example, Protocol.HTTP_1_1 gives "http/1.1".
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder != null) {
            builder.setResponseEndTime(System.currentTimeMillis());
            builder.setCode(response.code());
            builder.setProtocol(response.protocol().toString());
        }

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.responseHeadersEnd(call, response);
            }
        }
    }

    @Override
    public void responseHeadersStart(@NonNull Call call) {
        // Marks the start of the response phase, which the response end stamps later close.
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder != null) {
            builder.setResponseStartTime(System.currentTimeMillis());
        }

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.responseHeadersStart(call);
            }
        }
    }

    @Override
    public void secureConnectEnd(@NonNull Call call, @Nullable Handshake handshake) {
        // Closes the TLS handshake phase opened by secureConnectStart.
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder != null) {
            builder.setSecureConnectEndTime(System.currentTimeMillis());
        }

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.secureConnectEnd(call, handshake);
            }
        }
    }

    @Override
    public void secureConnectStart(@NonNull Call call) {
        // Opens the TLS handshake phase; a later connect attempt overwrites it, just as with the
        // connect stamps.
        CallMetrics.Builder builder = metricsByCall.get(call);
        if (builder != null) {
            builder.setSecureConnectStartTime(System.currentTimeMillis());
        }

        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.secureConnectStart(call);
            }
        }
    }

    /**
     * Replaces any earlier sink; the new sink is used by every recordSuccess or recordFailure that
     * runs afterwards.
     */
    @Deprecated
    public void setMetricsCallback(@NonNull MetricsSink listener) {
        this.metricsCallback = listener;
    }

    /**
     * Builds a new MetricsEventListener for each Call, filled with delegates made by each wrapped
     * factory in list order, and hands it this factory's sink if one is set.
     */
    public static class MetricsEventListenerFactory implements Factory {
        public final List<Factory> factories;
        public final Context context;
        public MetricsSink metricsCallback;

        public MetricsEventListenerFactory(Context context, @Nullable List<Factory> factories) {
            this.context = context;
            this.factories = factories == null ? null : Collections.unmodifiableList(factories);
        }

        @NonNull
        @Override
        public EventListener create(@NonNull Call call) {
            List<EventListener> listeners = null;
            if (factories != null) {
                // Delegates are created per call, so each wrapped factory can give every call its
                // own listener.
                listeners = new ArrayList<>(factories.size());
                for (Factory factory : factories) {
                    listeners.add(factory.create(call));
                }
            }
            MetricsEventListener metricsEventListener = new MetricsEventListener(context, listeners);
            // The sink is passed when the listener is created, so replacing it on the factory
            // later affects only calls created afterwards.
            if (metricsCallback != null) {
                metricsEventListener.setMetricsCallback(metricsCallback);
            }
            return metricsEventListener;
        }

        @Deprecated
        public void setMetricsCallback(@NonNull MetricsSink callback) {
            this.metricsCallback = callback;
        }
    }
}
