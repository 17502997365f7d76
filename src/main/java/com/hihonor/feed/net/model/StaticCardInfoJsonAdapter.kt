/*
 * Converts a StaticCardInfo to and from a JSON object with one key, "materialContent", and hands
 * the nested value to a Moshi adapter for MaterialContent. While reading, a bitmask records
 * whether that key appeared. If it did, the normal constructor is called. If it did not, a
 * synthetic defaults constructor is found by reflection, cached in constructorRef and called with
 * the mask. Writing always emits the key.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StaticCardInfoJsonAdapter(moshi: Moshi) : JsonAdapter<StaticCardInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("materialContent")

    private val materialContentAdapter: JsonAdapter<MaterialContent> =
        moshi.adapter(MaterialContent::class.java, emptySet(), "materialContent")

    /**
     * The cached constructor is looked up lazily. Marking it volatile lets a thread see a value
     * another thread stored. Two racing threads may each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<StaticCardInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(StaticCardInfo)"

    @Suppress("ReturnCount", "LongMethod", "UseIfInsteadOfWhen", "MaxLineLength")
    override fun fromJson(reader: JsonReader): StaticCardInfo {
        reader.beginObject()
        var materialContent: MaterialContent? = null
        // Each property read clears its bit; bits still set select the constructor defaults.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys have both their name and their value skipped, so the reader is
                    // left at the next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    materialContent = materialContentAdapter.fromJson(reader)
                    // The key counts as present even when its value is JSON null. The null is then
                    // passed on as is, not replaced by the default.
                    mask =
                        mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // The mask starts at -1, and reading the key clears bit 0, which gives 0xfffffffe. So `{}`
        // leaves the mask at -1 and takes the else branch.
        if (mask == 0xfffffffe.toInt()) {
            return StaticCardInfo(
                materialContent = materialContent,
            )
        } else {
            // The synthetic constructor takes the field, the mask and a marker. Each set bit makes
            // it use the declared default for that parameter.
            val localConstructor = this.constructorRef ?: StaticCardInfo::class.java.getDeclaredConstructor(MaterialContent::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(materialContent, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: StaticCardInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("materialContent")
        materialContentAdapter.toJson(writer, value_.materialContent)
        writer.endObject()
    }
}
