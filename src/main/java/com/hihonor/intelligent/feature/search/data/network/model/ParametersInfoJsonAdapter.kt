/*
 * Reads and writes ParametersInfo as a JSON object with the four string keys appId, type, path and
 * key. fromJson records in a bit mask which keys it met. It calls the plain constructor when all
 * four were present. Otherwise it calls the Kotlin defaults constructor, found by reflection and
 * cached in constructorRef, so absent keys take their declared defaults.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
public class ParametersInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ParametersInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "type", "path", "key")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "appId")

    public override fun fromJson(reader: JsonReader): ParametersInfo {
        var appId: String? = null
        var type: String? = null
        var path: String? = null
        var key: String? = null
        // Starts with every bit set, and each key read clears its own bit: appId bit 0, type bit
        // 1, path bit 2, key bit 3. A bit is cleared even when the JSON value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    path = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    key = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the four low bits can be cleared, so 0xfffffff0 means all four keys were read. With
        // only appId and key present, the mask ends as 0xfffffff6 and the defaults constructor
        // fills type and path.
        return if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ParametersInfo(
                appId = appId as String?,
                type = type as String?,
                path = path as String?,
                key = key as String?)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ParametersInfo> = this.constructorRef ?:
                ParametersInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the defaults constructor which arguments to replace with their
            // defaults, and the final null fills the marker parameter.
            localConstructor.newInstance(
                appId,
                type,
                path,
                key,
                mask0,
                null
            )
        }
    }

    /**
     * Set on the first use of the defaults path and reused afterwards. Concurrent first calls may
     * each perform the lookup and store the result.
     */
    @Volatile
    private var constructorRef: Constructor<ParametersInfo>? = null

    /**
     * All four names are written every time. Whether null values appear in the output depends on
     * the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value: ParametersInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value.appId)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.endObject()
    }

    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ParametersInfo").append(')')
    }
}
