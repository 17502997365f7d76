/*
 * Converts DnsRuleConfigBean to and from a JSON object whose three keys all map to nullable string
 * lists. One list adapter obtained from the supplied Moshi serves every field. fromJson matches
 * names by index against the options table, and toJson writes the keys in that same fixed order.
 */
package com.hihonor.servicecore.network.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DnsRuleConfigBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DnsRuleConfigBean>() {
    /**
     * Indices 0, 1 and 2 here are the branch numbers fromJson switches on, so reordering these
     * names requires reordering its when cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "default_ipv4",
        "default_ipv6",
        "invalid_ip",
    )

    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, String::class.java,
            ),
            emptySet(), "defaultIpv4",
        )

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DnsRuleConfigBean")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): DnsRuleConfigBean {
        var defaultIpv4: List<String>? = null
        var defaultIpv6: List<String>? = null
        var invalidIp: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key appearing twice keeps its last value, and a missing key leaves its field null,
            // since none of the fields is required.
            when (reader.selectName(options)) {
                0 -> defaultIpv4 = listOfStringAdapter.fromJson(reader)
                1 -> defaultIpv6 = listOfStringAdapter.fromJson(reader)
                2 -> invalidIp = listOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed, both name and value, so the reader stays
                    // positioned on the next entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DnsRuleConfigBean(
            defaultIpv4 = defaultIpv4,
            defaultIpv6 = defaultIpv6,
            invalidIp = invalidIp,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DnsRuleConfigBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("default_ipv4")
        listOfStringAdapter.toJson(writer, value_.defaultIpv4)
        writer.name("default_ipv6")
        listOfStringAdapter.toJson(writer, value_.defaultIpv6)
        writer.name("invalid_ip")
        listOfStringAdapter.toJson(writer, value_.invalidIp)
        writer.endObject()
    }
}
