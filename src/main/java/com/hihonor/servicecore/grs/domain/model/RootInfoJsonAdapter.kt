/*
 * Reads and writes RootInfo as a JSON object with the optional string keys "sdkUrl" and "root",
 * using one nullable String adapter for both. fromJson records in a bit mask which keys appeared.
 * It then builds the object through the plain constructor or, if a key was missing, through a
 * cached reflective constructor that applies defaults. toJson writes both keys in a fixed order.
 */
package com.hihonor.servicecore.grs.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class RootInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RootInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sdkUrl", "root")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "sdkUrl"
    )

    override fun toString(): String = "GeneratedJsonAdapter(${RootInfo::class.java.simpleName})"

    override fun fromJson(reader: JsonReader): RootInfo {
        reader.beginObject()
        var sdkUrl: String? = null
        var root: String? = null
        // Starts with every bit set. Bit 0 is cleared when "sdkUrl" is read and bit 1 when "root"
        // is read, even if the JSON value is null, so an explicit null differs from an absent key.
        // A repeated key keeps its last value.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    sdkUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    root = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()

        // -4 is -1 with bits 0 and 1 cleared, meaning both keys were present. If only "sdkUrl"
        // came, mask0 is -2, and the still-set bit 1 tells the synthetic constructor to use
        // RootInfo's declared default for root.
        if (mask0 == -4) {
            return RootInfo(sdkUrl = sdkUrl, root = root)
        } else {
            var localConstructor: Constructor<RootInfo>? = this.constructorRef
            if (localConstructor == null) {
                localConstructor = RootInfo::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            return localConstructor.newInstance(sdkUrl, root, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RootInfo?) {
        if (value_ == null) {
            // Only non-null values are accepted; nullSafe() wraps the adapter to handle null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to " + "write nullable values.")
        }
        writer.beginObject()
        writer.name("sdkUrl")
        this.nullableStringAdapter.toJson(writer, value_.sdkUrl)

        writer.name("root")
        this.nullableStringAdapter.toJson(writer, value_.root)
        writer.endObject()
    }

    /**
     * Looked up on first need and then reused; volatile so a reference stored by one thread is
     * seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<RootInfo>? = null
}
