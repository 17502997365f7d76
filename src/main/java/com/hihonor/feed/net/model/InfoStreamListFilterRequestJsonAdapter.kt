/*
 * Converts InfoStreamListFilterRequest to and from a JSON object with the single key "infoClass",
 * passing the nested value to a Moshi adapter for InfoClassRequest. On reading, a bit mask records
 * whether that key appeared. If it did, the plain constructor runs; if not, a default-argument
 * constructor is found by reflection and cached.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

/**
 * JSON 适配器：为 [InfoStreamListFilterRequest] 生成序列化/反序列化逻辑。
 */
class InfoStreamListFilterRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InfoStreamListFilterRequest>() {

    /**
     * Index 0 from selectName means "infoClass"; -1 means any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "infoClass"
    )

    private val infoClassAdapter: JsonAdapter<InfoClassRequest?> =
        moshi.adapter(InfoClassRequest::class.java, emptySet(), "infoClass")

    @Volatile
    private var constructorRef: Constructor<InfoStreamListFilterRequest>? = null

    /**
     * 将 [InfoStreamListFilterRequest] 序列化为 JSON。
     */
    override fun toJson(writer: JsonWriter, value: InfoStreamListFilterRequest?) {
        // A null value throws here instead of writing JSON null.
        val resolved = Objects.requireNonNull<InfoStreamListFilterRequest>(
            value,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("infoClass")
        infoClassAdapter.toJson(writer, resolved.infoClass)
        writer.endObject()
    }

    /**
     * 将 JSON 反序列化为 [InfoStreamListFilterRequest]。
     */
    override fun fromJson(reader: JsonReader): InfoStreamListFilterRequest {
        var infoClass: InfoClassRequest? = null
        // 每个置位表示对应参数未出现在 JSON 中，需使用默认值
        var maskBits = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    infoClass = infoClassAdapter.fromJson(reader)
                    // Bit 0 is cleared even when the value is JSON null, so an explicit null is
                    // kept rather than replaced by the default.
                    maskBits = maskBits and 0x0000_0001.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All bits set with bit 0 cleared is 0xfffffffe, which is -2, meaning the key was present.
        return if (maskBits == 0xffff_fffe.toInt()) {
            InfoStreamListFilterRequest(infoClass = infoClass)
        } else {
            val localConstructor = constructorRef ?: InfoStreamListFilterRequest::class.java.getDeclaredConstructor(
                InfoClassRequest::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Bit 0 stays set, so the constructor applies infoClass's default; the trailing null
            // fills the marker parameter.
            localConstructor.newInstance(
                infoClass,
                maskBits,
                null
            )
        }
    }

    /**
     * 返回适配器的调试字符串表示。
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(InfoStreamListFilterRequest)"
    }
}
