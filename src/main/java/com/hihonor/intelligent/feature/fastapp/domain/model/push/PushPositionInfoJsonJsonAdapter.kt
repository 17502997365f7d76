/*
 * Converts PushPositionInfoJson to and from JSON. One boxed Int adapter serves the three integer
 * fields and one String adapter serves positionGroup. fromJson clears one mask bit for each key it
 * reads. If all four keys were seen, it uses the primary constructor. Otherwise it uses Kotlin's
 * default-argument constructor, looked up reflectively once and cached, and passes the mask so
 * that absent fields take their declared defaults.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PushPositionInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushPositionInfoJson>() {
    /**
     * The index of each name here selects a when branch in fromJson. Bits 0 to 3 of the mask
     * follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("expectIndex",
            "indexWeight", "sortingIndex", "positionGroup")

    /**
     * Int::class.javaObjectType requests the boxed Integer type, so the adapter can carry null.
     * The same adapter is reused for expectIndex, indexWeight and sortingIndex.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "expectIndex")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "positionGroup")

    @Volatile
    private var constructorRef: Constructor<PushPositionInfoJson>? = null

    public override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("PushPositionInfoJson").append(')')
        }

    public override fun fromJson(reader: JsonReader): PushPositionInfoJson {
        reader.beginObject()
        var expectIndex: Int? = null
        var indexWeight: Int? = null
        var sortingIndex: Int? = null
        var positionGroup: String? = null
        // The mask starts at -1, with all bits set. Each key that is read clears its own bit: bit
        // 0 for expectIndex through bit 3 for positionGroup.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    expectIndex = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    indexWeight = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    sortingIndex = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    positionGroup = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The value 0xfffffff0 means the low four bits are all cleared, so every key was present.
        if (mask0 == 0xfffffff0.toInt()) {
            return PushPositionInfoJson(
                expectIndex = expectIndex,
                indexWeight = indexWeight,
                sortingIndex = sortingIndex,
                positionGroup = positionGroup
            )
        } else {
            val localConstructor: Constructor<PushPositionInfoJson>? =
                this.constructorRef
            // The three Int? parameters are boxed Integer in the constructor signature, while the
            // mask is a primitive int (Integer.TYPE). The parameter order must match the data
            // class declaration.
            val constructor = localConstructor ?:
                    PushPositionInfoJson::class.java.getDeclaredConstructor(Integer::class.java,
                    Integer::class.java, Integer::class.java, String::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Example: if only expectIndex and positionGroup are present, the mask is 0xfffffff6.
            // Bits 1 and 2 are still set, so indexWeight and sortingIndex take their defaults. The
            // trailing null fills the marker parameter.
            return constructor.newInstance(
                expectIndex,
                indexWeight,
                sortingIndex,
                positionGroup,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: PushPositionInfoJson?) {
        // A null value throws instead of writing JSON null. Callers that need to write null must
        // use the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All four keys are written in options order, whether or not their values are null.
        writer.name("expectIndex")
        nullableIntAdapter.toJson(writer, value.expectIndex)
        writer.name("indexWeight")
        nullableIntAdapter.toJson(writer, value.indexWeight)
        writer.name("sortingIndex")
        nullableIntAdapter.toJson(writer, value.sortingIndex)
        writer.name("positionGroup")
        nullableStringAdapter.toJson(writer, value.positionGroup)
        writer.endObject()
    }
}
