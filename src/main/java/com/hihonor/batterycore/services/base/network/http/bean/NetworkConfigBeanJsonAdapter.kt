/*
 * Reads and writes NetworkConfigBean with Moshi's streaming API. fromJson records in a bit mask
 * whether dns_ip_race_enable was present. If it was, the normal constructor is called. If not, the
 * Kotlin default-argument constructor is called through reflection, so the "0" default applies.
 * That constructor is looked up once and cached in constructorRef.
 */
package com.hihonor.batterycore.services.base.network.http.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [NetworkConfigBean].
 */
class NetworkConfigBeanJsonAdapter(moshi: Moshi) : JsonAdapter<NetworkConfigBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dns_ip_race_enable", "detection_config_weak", "detection_config_good")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "dnsIpRaceEnable"
    )

    override fun toString(): String {
        return StringBuilder(39).append("GeneratedJsonAdapter(").append("NetworkConfigBean").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): NetworkConfigBean {
        reader.beginObject()
        var dnsIpRaceEnable: String? = null
        var detectionConfigWeak: String? = null
        var detectionConfigGood: String? = null
        // Every bit starts set. Bit 0 set means dnsIpRaceEnable should still take its declared
        // default.
        var mask0 = -1
        while (reader.hasNext()) {
            val selectName = reader.selectName(options)
            when (selectName) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    dnsIpRaceEnable = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 turns -1 into -2, marking the field as supplied, even when
                    // the JSON value is null.
                    mask0 = mask0 and 1.inv()
                }
                1 -> detectionConfigWeak = nullableStringAdapter.fromJson(reader)
                2 -> detectionConfigGood = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // -0x2 means the key was read, so every argument is known. Example: input
        // {"detection_config_weak":"a"} leaves mask0 at -1, so the reflective path runs and the
        // result gets "0".
        return if (mask0 == -0x2) {
            NetworkConfigBean(dnsIpRaceEnable, detectionConfigWeak, detectionConfigGood)
        } else {
            // Missing fields fall back to their defaults through the synthetic constructor
            val localConstructor: Constructor<NetworkConfigBean> = this.constructorRef
                ?: NetworkConfigBean::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker slot. Only bit 0 matters,
            // because only the first parameter has a default.
            localConstructor.newInstance(dnsIpRaceEnable, detectionConfigWeak, detectionConfigGood, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, bean: NetworkConfigBean?) {
        // As with the other adapter, a null bean throws rather than writing JSON null.
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dns_ip_race_enable")
        nullableStringAdapter.toJson(writer, bean.dnsIpRaceEnable)
        writer.name("detection_config_weak")
        nullableStringAdapter.toJson(writer, bean.detectionConfigWeak)
        writer.name("detection_config_good")
        nullableStringAdapter.toJson(writer, bean.detectionConfigGood)
        writer.endObject()
    }

    /**
     * Volatile makes a constructor cached by one thread visible to the others. A race only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<NetworkConfigBean>? = null
}
