/*
 * Converts MonitorLinkJson to and from JSON with Moshi, matching the keys serviceId,
 * sourceServiceId and monitorConfigs by their index in options and handing each value to its own
 * field adapter. fromJson records in a bit mask which optional keys were read. It then calls
 * either the primary constructor or the Kotlin default-arguments constructor, which it finds by
 * reflection and caches in constructorRef. toJson writes the three keys in a fixed order.
 */
package com.hihonor.intelligent.feature.monitorlink.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MonitorLinkJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MonitorLinkJson>() {
    /**
     * selectName returns the position of a key in this list, so the order must match the 0, 1 and
     * 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "sourceServiceId",
            "monitorConfigs")

    private val serviceIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "serviceId")

    private val sourceServiceIdAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "sourceServiceId")

    private val monitorConfigsAdapter: JsonAdapter<List<MonitorConfigsJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MonitorConfigsJson::class.java),
            emptySet(), "monitorConfigsJsonList")

    @Volatile
    private var constructorRef: Constructor<MonitorLinkJson>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("MonitorLinkJson")
        append(')')
    }

    override fun fromJson(reader: JsonReader): MonitorLinkJson {
        reader.beginObject()
        // The mask starts with every bit set. Reading sourceServiceId clears bit 1 and reading
        // monitorConfigs clears bit 2, so a bit that is still set marks a parameter that should
        // take its declared default.
        var mask0 = -1
        var serviceId: String? = null
        var sourceServiceId: String? = null
        var monitorConfigsJsonList: List<MonitorConfigsJson>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for serviceId fails here, while a missing serviceId key
                // fails later with missingProperty.
                0 -> serviceId = serviceIdAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("serviceId", "serviceId", reader)
                1 -> {
                    sourceServiceId = sourceServiceIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    monitorConfigsJsonList = monitorConfigsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 1 and 2 cleared, which means both optional keys were present
        // and no default is needed. If only serviceId is present, the mask stays -1 and the else
        // branch runs.
        if (mask0 == 0xfffffff9.toInt()) {
            return MonitorLinkJson(
                serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId",
                        reader),
                sourceServiceId = sourceServiceId,
                monitorConfigs = monitorConfigsJsonList
            )
        } else {
            // The reflective lookup is cached after its first use. Concurrent first calls may each
            // resolve it before the volatile write is seen.
            val localConstructor: Constructor<MonitorLinkJson> = this.constructorRef ?:
                    MonitorLinkJson::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker parameter of the synthetic
            // constructor.
            return localConstructor.newInstance(
                serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
                sourceServiceId,
                monitorConfigsJsonList,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MonitorLinkJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceId")
        serviceIdAdapter.toJson(writer, value.serviceId)
        writer.name("sourceServiceId")
        sourceServiceIdAdapter.toJson(writer, value.sourceServiceId)
        writer.name("monitorConfigs")
        monitorConfigsAdapter.toJson(writer, value.monitorConfigs)
        writer.endObject()
    }
}
