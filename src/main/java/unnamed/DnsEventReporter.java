package unnamed;

import java.util.Map;

/**
 * HttpDns's older report hook (its config's extra info): DnsReportTask hands it each lookup's event,
 * mapped onto the REQUEST/LOCAL kinds, with the report's values.
 */
public interface DnsEventReporter {
    void onEvent(DnsEventType type, Map<String, Object> values);
}
