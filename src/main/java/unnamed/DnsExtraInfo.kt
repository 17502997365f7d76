package unnamed

/**
 * The HTTP DNS client's report of its own lookups (the extra info that RetrofitClientManager gives
 * HttpDns): each answer of an HTTP DNS server, or its failure, is tracked as event 880504010002 with
 * the values that the base network kit's result callback reports, marked as coming from the client
 * without the kit ("enable_base_net_config" 0).
 */
class DnsExtraInfo : DnsEventReporter {
    override fun onEvent(type: DnsEventType, values: Map<String, Any>) {
        if (type != DnsEventType.REQUEST && type != DnsEventType.REQUEST_FAILURE) {
            return
        }
        val paramMap = LinkedHashMap<String, String>()
        for (key in listOf("is_success", "analysis_type", "host", "analysis_ip", "ttl", "dns_server_ip", "is_cache")) {
            paramMap[key] = values[key]?.toString() ?: ""
        }
        paramMap["enable_base_net_config"] = "0"
        AnalyticsDelegate.trackEvent(1, "880504010002", paramMap)
    }
}
