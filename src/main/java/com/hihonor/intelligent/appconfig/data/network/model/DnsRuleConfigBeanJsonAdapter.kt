/*
 * Converts the DNS rule JSON object with keys default_ipv4, default_ipv6 and invalid_ip into
 * DnsRuleConfigBean and back. Reading matches each key against the precomputed options table and
 * passes the value to a single string-list adapter. The three lists are collected in locals and go
 * into the constructor once the object closes. Writing emits the same three keys in a fixed order
 * through that adapter.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * DnsRuleConfigBean对应的json解析器.
 */
@Suppress("NAME_SHADOWING", "DEPRECATION")
class DnsRuleConfigBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DnsRuleConfigBean>() {
    /**
     * Position in this list is the number selectName returns in fromJson, so reordering these
     * names changes which field receives which list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("default_ipv4",
        "default_ipv6",
        "invalid_ip")

    /**
     * One List<String> adapter serves all three keys because they share a type.
     */
    private val defaultIpv4Adapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "defaultIpv4")

    /**
     * A key absent from the input leaves its list null, and a repeated key keeps the last value
     * read.
     */
    override fun fromJson(reader: JsonReader): DnsRuleConfigBean {
        var defaultIpv4: List<String>? = null
        var defaultIpv6: List<String>? = null
        var invalidIp: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    defaultIpv4 = defaultIpv4Adapter.fromJson(reader)
                }
                1 -> {
                    defaultIpv6 = defaultIpv4Adapter.fromJson(reader)
                }
                2 -> {
                    invalidIp = defaultIpv4Adapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DnsRuleConfigBean(defaultIpv4 = defaultIpv4, defaultIpv6 = defaultIpv6, invalidIp = invalidIp)
    }

    override fun toJson(writer: JsonWriter, value: DnsRuleConfigBean?) {
        // A null bean at the top level is refused here, while null lists inside it are handed to
        // the list adapter as they are.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("default_ipv4")
        defaultIpv4Adapter.toJson(writer, value.defaultIpv4)
        writer.name("default_ipv6")
        defaultIpv4Adapter.toJson(writer, value.defaultIpv6)
        writer.name("invalid_ip")
        defaultIpv4Adapter.toJson(writer, value.invalidIp)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DnsRuleConfigBean)"
    }
}
