/*
 * Reads and writes ConfigMetaJson for Moshi, mapping the JSON name "nfList" to the Kotlin property
 * value. fromJson tracks in a bitmask whether nfList appeared, then uses the primary constructor
 * or a cached defaults constructor; toJson always writes the single key.
 */
package com.hihonor.intelligent.feature.memory.view.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigMetaJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigMetaJson>() {
    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ConfigMetaJson").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("nfList")

    /**
     * Delegates each list element to whatever adapter Moshi resolves for MemoryFeedBackWord.
     */
    private val listAdapter: JsonAdapter<List<MemoryFeedBackWord>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, MemoryFeedBackWord::class.java), emptySet(),
        "value")

    @Volatile
    private var constructorRef: Constructor<ConfigMetaJson>? = null

    public override fun fromJson(reader: JsonReader): ConfigMetaJson {
        var nfList: List<MemoryFeedBackWord>? = null
        // Bit 0 is cleared once nfList is read; unknown names leave the mask unchanged.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    nfList = this.listAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Present nfList makes the mask -1 with bit 0 cleared, 0xfffffffe, so the primary
        // constructor is called directly.
        if (mask0 == 0xfffffffe.toInt()) {
            return ConfigMetaJson(
                value = nfList,
            )
        }
        // When nfList is missing, bit 0 stays set and the defaults constructor applies the
        // declared default; the lookup is cached after its first use.
        val localConstructor: Constructor<ConfigMetaJson> = this.constructorRef
            ?: ConfigMetaJson::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(nfList,
                mask0, null)
    }

    public override fun toJson(writer: JsonWriter, value: ConfigMetaJson?) {
        // Throws on a null value instead of writing JSON null, as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nfList")
        this.listAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
