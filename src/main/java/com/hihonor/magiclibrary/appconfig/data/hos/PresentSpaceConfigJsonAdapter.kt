/*
 * Converts PresentSpaceConfig to and from a JSON object with the string keys configType,
 * configTarget and configMeta. fromJson reads the keys in any order into locals and records each
 * key it sees in a bitmask. It then builds the object through the primary constructor, or, when
 * keys were missing, through the Kotlin defaults constructor, which is looked up once by
 * reflection and cached. toJson writes the three keys back in fixed order.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PresentSpaceConfigJsonAdapter(moshi: Moshi) : JsonAdapter<PresentSpaceConfig>() {
    /**
     * The order matters: selectName returns a key's index in this list, and the when branches in
     * fromJson match on those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("configType","configTarget","configMeta")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "configType")

    @Volatile
    private var constructorRef: Constructor<PresentSpaceConfig>? = null

    public override fun fromJson(reader: JsonReader): PresentSpaceConfig {
        var configType: String? = null
        var configTarget: String? = null
        var configMeta: String? = null
        // Starts with every bit set; bits 0 to 2 are cleared as configType, configTarget and
        // configMeta are read, even when the JSON value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    configType = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1).inv()
                }
                1 -> {
                    configTarget = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2).inv()
                }
                2 -> {
                    configMeta = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This equals ~0x7 only when all three keys were present. If only configType appeared,
        // mask0 is 0xfffffffe and goes to the else branch, so the two set bits make the defaults
        // constructor use the declared defaults for configTarget and configMeta.
        if (mask0 == 0xfffffff8.toInt()) {
            return PresentSpaceConfig(
                configType = configType,
                configTarget = configTarget,
                configMeta = configMeta
            )
        } else {
            val localConstructor: Constructor<PresentSpaceConfig> = this.constructorRef ?:
                PresentSpaceConfig::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            return localConstructor.newInstance(configType, configTarget, configMeta, mask0,
                    null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: PresentSpaceConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("configType")
        this.stringAdapter.toJson(writer, value_.configType)
        writer.name("configTarget")
        this.stringAdapter.toJson(writer, value_.configTarget)
        writer.name("configMeta")
        this.stringAdapter.toJson(writer, value_.configMeta)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("PresentSpaceConfig").append(')')
    }
}
