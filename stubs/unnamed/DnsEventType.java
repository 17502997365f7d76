/*
 * Stand-in for the Honor network kit's DNS event kinds (the class lost its package; its callers name it
 * in `unnamed`): the service events that DNS results are reported under, and the older report kinds that
 * DnsReportTask maps them onto.
 */
package unnamed;

public enum DnsEventType {
    DNS_SERVICE_SUCCESS,
    DNS_SERVICE_FAILURE,
    ANALYSIS,
    LOCAL,
    LOCAL_FAILURE,
    REQUEST,
    REQUEST_FAILURE
}
