package unnamed;

import java.util.List;

/**
 * An HTTP DNS source that HttpDns asks in turn (its config's ip providers), such as TencentDnsResolver.
 */
public interface DnsResolver {
    /** The answers for the given hosts, one per host answered; empty when the source fails. */
    List<DnsAnalysisData> lookupAll(List<String> hosts);

    /** The answer for one host, or null. */
    DnsAnalysisData lookup(String host);

    /** 1 for the system's resolver, 2 for an HTTP DNS server (DnsAnalysisData's analysis type). */
    int getDnsType();
}
