/*
 * Converts between JSON objects and ConfigListJson, whose three string fields are all optional.
 * fromJson records in a bit mask which keys appeared. When all three appeared it calls the plain
 * constructor; otherwise it calls the Kotlin defaults constructor through reflection, so absent
 * fields take their declared defaults. toJson writes the three keys in fixed order through the
 * shared String adapter.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ConfigListJson 的 Moshi 适配器。
 *
 * 用于在 JSON 与 ConfigListJson 之间进行序列化/反序列化。
 */
class ConfigListJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConfigListJson>() {

    /**
     * Each name's position is both the index that selectName returns and the bit cleared:
     * configType clears 1, configTarget clears 2, configMeta clears 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "configType",
        "configTarget",
        "configMeta",
    )

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "configType")

    /**
     * Filled on the first reflective lookup and reused afterwards. Threads reading for the first
     * time at once may each look it up.
     */
    @Volatile private var constructorRef: Constructor<ConfigListJson>? = null

    override fun fromJson(reader: JsonReader): ConfigListJson {
        var configType: String? = null
        var configTarget: String? = null
        var configMeta: String? = null
        // 每读到一个字段就清除对应位，剩余的置位表示使用默认值
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    configType = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null also clears the bit, so the null is passed on as read
                    // rather than replaced by the default.
                    mask = mask and 1.inv()
                }
                1 -> {
                    configTarget = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    configMeta = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Starting from -1 and clearing bits 1, 2 and 4 gives -8, which means every key was
        // present. With only configType present the mask is -2, so the else branch runs.
        return if (mask == -8) {
            ConfigListJson(
                configType = configType,
                configTarget = configTarget,
                configMeta = configMeta,
            )
        } else {
            val constructor = constructorRef ?: ConfigListJson::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

            // The trailing null fills the DefaultConstructorMarker slot. The bits still set in
            // mask tell the constructor which parameters get defaults.
            constructor.newInstance(configType, configTarget, configMeta, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ConfigListJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("configType")
        nullableStringAdapter.toJson(writer, value.configType)

        writer.name("configTarget")
        nullableStringAdapter.toJson(writer, value.configTarget)

        writer.name("configMeta")
        nullableStringAdapter.toJson(writer, value.configMeta)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ConfigListJson)"
}
