/*
 * Converts a SubInfoClass to and from JSON. Each key that is read clears one bit of a mask. If
 * both keys were seen, the primary constructor is called directly. If either is missing, a
 * synthetic defaults constructor is used, which replaces each still-set bit with its declared
 * default. That constructor is found by reflection once and cached. Writing always names both
 * keys.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubInfoClassJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubInfoClass>() {
    /**
     * Index 0 is parentInfoClass and index 1 is infoClasses. These match the when branches and the
     * mask bits 0 and 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("parentInfoClass", "infoClasses")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "parentInfoClass")

    /**
     * The element type is the boxed Integer, because generic lists cannot hold primitive ints.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(),
            "infoClasses",
        )

    /**
     * The lookup is lazy and cached; volatile makes a stored value visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<SubInfoClass>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SubInfoClass)"

    @Suppress("ReturnCount", "LongMethod", "UseIfInsteadOfWhen", "MaxLineLength")
    override fun fromJson(reader: JsonReader): SubInfoClass {
        reader.beginObject()
        var parentInfoClass: Int? = null
        var infoClasses: List<Int>? = null
        // Each property read clears its bit; bits still set select the constructor defaults.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    parentInfoClass = nullableIntAdapter.fromJson(reader)
                    // Clearing bit 0 marks parentInfoClass as seen, even when the value was JSON
                    // null.
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    infoClasses = nullableListOfIntAdapter.fromJson(reader)
                    // 0xfffffffd is -1 with bit 1 cleared, which marks infoClasses as seen.
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Both bits cleared from -1 gives 0xfffffffc. For `{"parentInfoClass":3}` the mask is
        // 0xfffffffe, so the else branch runs and infoClasses gets its default.
        if (mask == 0xfffffffc.toInt()) {
            return SubInfoClass(
                parentInfoClass = parentInfoClass,
                infoClasses = infoClasses,
            )
        } else {
            // The parameter types must follow the primary constructor in order, then the Int mask,
            // then the marker type. Otherwise the lookup throws.
            val localConstructor = this.constructorRef ?: SubInfoClass::class.java.getDeclaredConstructor(Int::class.javaObjectType, List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(parentInfoClass, infoClasses, mask, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SubInfoClass?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always named. A null value is handed to its adapter unchanged.
        writer.beginObject()
        writer.name("parentInfoClass")
        nullableIntAdapter.toJson(writer, value_.parentInfoClass)
        writer.name("infoClasses")
        nullableListOfIntAdapter.toJson(writer, value_.infoClasses)
        writer.endObject()
    }
}
