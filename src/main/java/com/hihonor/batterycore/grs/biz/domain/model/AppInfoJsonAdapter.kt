/*
 * Reads and writes AppInfo as a JSON object with "sdkName" and "services" keys. The string and the
 * List<ServiceInfo> go through adapters taken from the Moshi instance at construction. fromJson
 * clears one mask bit per key it reads and picks a constructor from the result, and toJson always
 * emits both keys in a fixed order.
 */
package com.hihonor.batterycore.grs.biz.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppInfo>() {
    /**
     * selectName returns the index into this list, 0 or 1, or -1 for an unrecognised key, which is
     * then skipped together with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sdkName",
            "services")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "sdkName")

    private val nullableMutableListOfServiceInfoAdapter:
            JsonAdapter<List<ServiceInfo>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, ServiceInfo::class.java),
            emptySet(), "services")

    @Volatile
    private var constructorRef: Constructor<AppInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AppInfo)"

    override fun fromJson(reader: JsonReader): AppInfo {
        var sdkName: String? = null
        var services: List<ServiceInfo>? = null
        // All bits start set; bit 0 clears on "sdkName" and bit 1 on "services".
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sdkName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    services = nullableMutableListOfServiceInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equality with 0xfffffffc means both keys were seen.
        if (mask0 == 0xfffffffc.toInt()) {
            return AppInfo(sdkName, services)
        } else {
            // Otherwise the Kotlin defaults constructor is found once by reflection and cached;
            // for an object with only "sdkName", mask0 is 0xfffffffe and bit 1 tells it to use the
            // default for services.
            val localConstructor: Constructor<AppInfo> = this.constructorRef ?:
            AppInfo::class.java.getDeclaredConstructor(String::class.java,
                    MutableList::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(sdkName, services, mask0, null)
        }
    }

    /**
     * Null input throws instead of writing JSON null; callers wanting null output must wrap the
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: AppInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sdkName")
        nullableStringAdapter.toJson(writer, value_.sdkName)
        writer.name("services")
        nullableMutableListOfServiceInfoAdapter.toJson(writer, value_.services)
        writer.endObject()
    }
}
