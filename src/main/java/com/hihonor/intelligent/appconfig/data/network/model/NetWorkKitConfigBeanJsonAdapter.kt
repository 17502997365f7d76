/*
 * Reads and writes NetWorkKitConfigBean as a JSON object with the keys enable_base_net_config and
 * dns_ip_race_enable, both carried as nullable strings through one shared Moshi string adapter.
 * fromJson walks the object once and matches each key against the options table, skipping any
 * other key, then builds the bean. A missing key leaves its property null, and toJson writes both
 * keys in the same fixed order.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NetWorkKitConfigBeanJsonAdapter(moshi: Moshi) : JsonAdapter<NetWorkKitConfigBean>() {
    /**
     * The option index follows this order: 0 fills enableBaseNetConfig and 1 fills
     * dnsIpRaceEnable, so reordering these strings means changing the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enable_base_net_config", "dns_ip_race_enable")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "enableBaseNetConfig")

    /**
     * Capacity 42 is the exact length: 21 characters of prefix, 20 of the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("NetWorkKitConfigBean").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): NetWorkKitConfigBean {
        reader.beginObject()
        var enableBaseNetConfig: String? = null
        var dnsIpRaceEnable: String? = null
        while (reader.hasNext()) { 
            when (reader.selectName(options)) {
                0 -> enableBaseNetConfig = stringAdapter.fromJson(reader)
                1 -> dnsIpRaceEnable = stringAdapter.fromJson(reader)
                -1 -> { 
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NetWorkKitConfigBean(
            enableBaseNetConfig = enableBaseNetConfig,
            dnsIpRaceEnable = dnsIpRaceEnable,
        )
    }

    override fun toJson(writer: JsonWriter, bean: NetWorkKitConfigBean?) {
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enable_base_net_config")
        stringAdapter.toJson(writer, bean.enableBaseNetConfig)
        writer.name("dns_ip_race_enable")
        stringAdapter.toJson(writer, bean.dnsIpRaceEnable)
        writer.endObject()
    }
}
