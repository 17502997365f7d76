/*
 * A Runnable that reports one DNS event to attribute dispatchers and, optionally, to a legacy
 * reporter. run builds a params map holding the network type and hands each dispatcher the event
 * type, the analysis data and that same map. It then calls oldVersionReport, which maps the event
 * to a specific DnsEventType, adds the analysis fields and merges the params. NBS instrumentation
 * hooks bracket every run, including the early return.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class DnsReportTask implements Runnable {
    private final DnsEventReporter mReporter;
    private final DnsEventType mEventType;
    private final DnsAnalysisData mDnsData;
    private final List<AttributeDispatcher> mListeners;

    public DnsReportTask(@Nullable List<AttributeDispatcher> list, @Nullable DnsEventReporter dnsEventReporter, @NonNull DnsEventType dnsEventType, @NonNull DnsAnalysisData dnsAnalysisData) {
        this.mListeners = list;
        this.mReporter = dnsEventReporter;
        this.mEventType = dnsEventType;
        this.mDnsData = dnsAnalysisData;
    }

    @NonNull
    public static DnsReportTask create(@NonNull DnsEventType eventType, @NonNull DnsAnalysisData dnsAnalysisData, List<AttributeDispatcher> listeners) {
        return new DnsReportTask(listeners, null, eventType, dnsAnalysisData);
    }

    @NonNull
    public static DnsReportTask create(@NonNull DnsEventType eventType, @NonNull DnsAnalysisData dnsAnalysisData, @Nullable List<AttributeDispatcher> listeners, @Nullable DnsEventReporter reporter) {
        return new DnsReportTask(listeners, reporter, eventType, dnsAnalysisData);
    }

    private void oldVersionReport(Map<String, Object> params) {
        Map<String, Object> reportValue = new HashMap<>();
        DnsEventType type = DnsEventType.ANALYSIS;
        switch (this.mEventType) {
            case DNS_SERVICE_SUCCESS:
                // Analysis type 1 selects the LOCAL variants and any other value the REQUEST
                // variants; e.g. DNS_SERVICE_FAILURE with type 2 becomes REQUEST_FAILURE and takes
                // the failure branch below.
                type = this.mDnsData.getAnalysisType() == 1 ? DnsEventType.LOCAL : DnsEventType.REQUEST;
                break;
            case DNS_SERVICE_FAILURE:
                type = this.mDnsData.getAnalysisType() == 1 ? DnsEventType.LOCAL_FAILURE : DnsEventType.REQUEST_FAILURE;
                break;
            default:
                type = DnsEventType.ANALYSIS;
                break;
        }
        switch (type) {
            case REQUEST:
            case LOCAL:
            case ANALYSIS:
                reportValue.put("is_success", 1);
                reportValue.put("analysis_type", this.mDnsData.getAnalysisType());
                reportValue.put("host", this.mDnsData.getHost());
                reportValue.put("analysis_ip", this.mDnsData.getAnalysisIp());
                reportValue.put("ttl", this.mDnsData.getTtl());
                reportValue.put("dns_server_ip", this.mDnsData.getDnsServerIp());
                reportValue.put("is_cache", this.mDnsData.isCache());
                break;
            // Failure types report is_success 0 and omit the resolved IP, TTL and server IP.
            default:
                reportValue.put("is_success", 0);
                reportValue.put("analysis_type", this.mDnsData.getAnalysisType());
                reportValue.put("host", this.mDnsData.getHost());
                reportValue.put("is_cache", this.mDnsData.isCache());
                break;
        }
        // Params are merged last, so their entries override same-named analysis fields.
        reportValue.putAll(params);
        this.mReporter.onEvent(type, reportValue);
    }

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // With neither listeners nor reporter there is nothing to report, so the network type is
        // never looked up.
        if (this.mListeners == null) {
            if (this.mReporter == null) {
                // sufRunMethod is called on this exit as on the normal one, keeping it paired with
                // preRunMethod.
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("network_type", com.hihonor.servicecore.utils.NetworkUtils.INSTANCE.getNetworkType(HttpDns.getInstance().getContext()));
        if (this.mListeners != null) {
            // Dispatchers get the same mutable map, so any entries they add also reach
            // oldVersionReport.
            for (AttributeDispatcher Attribute : this.mListeners) {
                Attribute.dispatch(this.mEventType, this.mDnsData, params);
            }
        }
        if (this.mReporter != null) {
            oldVersionReport(params);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
