/*
 * Converts between JSON objects and ConfigMetaJson, which has one optional value field. fromJson
 * clears bit 1 of a mask when it reads the value key. If the key never appeared, it builds the
 * object through the Kotlin defaults constructor, found by reflection and cached in
 * constructorRef, so the declared default applies.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ConfigMetaJson 的 Moshi 适配器。
 *
 * 用于在 JSON 与 ConfigMetaJson 之间进行序列化/反序列化。
 */
class ConfigMetaJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConfigMetaJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "value")

    @Volatile private var constructorRef: Constructor<ConfigMetaJson>? = null

    override fun fromJson(reader: JsonReader): ConfigMetaJson {
        var value: String? = null
        // 读到字段时清除对应位，置位表示使用默认值
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A mask of -2 means value was read, even when it was JSON null. An empty object {} leaves
        // the mask at -1 and takes the reflective path.
        return if (mask == -2) {
            ConfigMetaJson(
                value = value,
            )
        } else {
            val constructor = constructorRef ?: ConfigMetaJson::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

            // The arguments are the field, the mask, and null for the DefaultConstructorMarker
            // slot.
            constructor.newInstance(value, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ConfigMetaJson?) {
        // Refuses a null root; the adapter must be wrapped with nullSafe to write one.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("value")
        nullableStringAdapter.toJson(writer, value.value)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ConfigMetaJson)"
}
