/*
 * Converts SwitchStrategyJson to and from JSON with the keys switchKey, switch, timing, priority
 * and frequency, each a nullable string handled by a single String adapter. fromJson clears one
 * mask bit for each key it meets, so a key given as JSON null still counts as present, and it
 * skips unknown keys. If all five keys appear, the primary constructor is called; otherwise the
 * cached default-argument constructor fills the rest with the class defaults, which are all null.
 * toJson writes the five keys in the same order.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [SwitchStrategyJson].
 */
class SwitchStrategyJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SwitchStrategyJson>() {
    /**
     * The index that selectName returns for a name is also the bit that fromJson clears: index n
     * clears bit n.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("switchKey", "switch", "timing", "priority", "frequency")
    /**
     * No null check follows the reads below, so a JSON null is stored as is.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "switchKey")

    @Volatile
    private var constructorRef: Constructor<SwitchStrategyJson>? = null

    override fun fromJson(reader: JsonReader): SwitchStrategyJson {
        var switchKey: String? = null
        var switch: String? = null
        var timing: String? = null
        var priority: String? = null
        var frequency: String? = null
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    switchKey = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    switch = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    timing = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    priority = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    frequency = stringAdapter.fromJson(reader)
                    // 0x10 is bit 4, the fifth and last tracked property.
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -32 is -1 with bits 0 through 4 cleared (~0x1F), so every key appeared; for example,
        // only switch and timing present gives -1 & ~2 & ~4 = -7, which takes the reflective path.
        if (mask0 == -32) {
            return SwitchStrategyJson(switchKey, switch, timing, priority, frequency)
        }
        // Missing properties take their default values through the synthetic constructor
        val localConstructor: Constructor<SwitchStrategyJson> = this.constructorRef
            ?: SwitchStrategyJson::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Each still-set bit makes the constructor use that property's default instead of the
        // passed null; the final null fills the marker parameter.
        return localConstructor.newInstance(switchKey, switch, timing, priority, frequency, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: SwitchStrategyJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("switchKey")
        stringAdapter.toJson(writer, value.switchKey)
        writer.name("switch")
        stringAdapter.toJson(writer, value.switch)
        writer.name("timing")
        stringAdapter.toJson(writer, value.timing)
        writer.name("priority")
        stringAdapter.toJson(writer, value.priority)
        writer.name("frequency")
        stringAdapter.toJson(writer, value.frequency)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SwitchStrategyJson)"
}
