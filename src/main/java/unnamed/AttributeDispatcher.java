/*
 * Single-method callback taking an event type, analysis data and a string-keyed map.
 */
package unnamed;

import java.util.Map;

public interface AttributeDispatcher {
    void dispatch(DnsEventType dnsEventType, DnsAnalysisData dnsAnalysisData, Map<String, Object> map);
}
