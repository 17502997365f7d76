/*
 * Reads and writes DnsRuleConfigBean with Moshi's streaming reader and writer. The options table
 * fixes the JSON keys. fromJson maps each matched key index to a field through one shared list
 * adapter, and toJson writes the same three keys in the same order.
 */
package com.hihonor.batterycore.services.base.network.http.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JsonAdapter for [DnsRuleConfigBean].
 */
class DnsRuleConfigBeanJsonAdapter(moshi: Moshi) : JsonAdapter<DnsRuleConfigBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("default_ipv4", "default_ipv6", "invalid_ip")
    /**
     * One adapter serves all three fields because they share the type List<String>?. The name
     * argument only labels the adapter for Moshi's diagnostics.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "defaultIpv4"
    )

    override fun toString(): String {
        return StringBuilder(39).append("GeneratedJsonAdapter(").append("DnsRuleConfigBean").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): DnsRuleConfigBean {
        reader.beginObject()
        var defaultIpv4: List<String>? = null
        var defaultIpv6: List<String>? = null
        var invalidIp: List<String>? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options: 0 for default_ipv4, 2 for invalid_ip,
            // and -1 for any unlisted key.
            val selectName = reader.selectName(options)
            when (selectName) {
                -1 -> {
                    // An unknown key is skipped along with its value, so extra fields in the input
                    // do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that never appears leaves its field null, since each local starts as null.
                0 -> defaultIpv4 = nullableListOfStringAdapter.fromJson(reader)
                1 -> defaultIpv6 = nullableListOfStringAdapter.fromJson(reader)
                2 -> invalidIp = nullableListOfStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DnsRuleConfigBean(defaultIpv4, defaultIpv6, invalidIp)
    }

    override fun toJson(writer: JsonWriter, bean: DnsRuleConfigBean?) {
        // A null bean is rejected here instead of being written as JSON null.
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("default_ipv4")
        nullableListOfStringAdapter.toJson(writer, bean.defaultIpv4)
        writer.name("default_ipv6")
        nullableListOfStringAdapter.toJson(writer, bean.defaultIpv6)
        writer.name("invalid_ip")
        nullableListOfStringAdapter.toJson(writer, bean.invalidIp)
        writer.endObject()
    }
}
