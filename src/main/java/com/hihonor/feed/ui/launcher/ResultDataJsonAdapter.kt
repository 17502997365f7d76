/*
 * Reads and writes ResultData as a JSON object with six keys through Moshi. fromJson records the
 * keys it saw in a bitmask. If all six appear, it calls the plain constructor; otherwise it calls
 * the Kotlin defaults constructor, which is looked up once by reflection and cached in
 * constructorRef. toJson writes every key in a fixed order and rejects a null value.
 */
package com.hihonor.feed.ui.launcher

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResultDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResultData>() {
    /**
     * selectName returns the index into this list, and each index matches one when branch below
     * and one mask bit, so the order must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("requestCode", "categoryId",
        "infoId", "infoClass", "uniqueId", "viewType")

    /**
     * Boxed Integer type, so a JSON null can be read into requestCode; the single String adapter
     * below serves all five String fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "requestCode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "categoryId")

    /**
     * Volatile so a constructor cached by one thread is visible to others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ResultData>? = null

    override fun fromJson(reader: JsonReader): ResultData {
        var requestCode: Int? = null
        var categoryId: String? = null
        var infoId: String? = null
        var infoClass: String? = null
        var uniqueId: String? = null
        var viewType: String? = null

        // All bits start set, and each key seen clears its own bit 0 to 5. A key that appears
        // twice keeps its later value.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) when (reader.selectName(options)) {
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }

            0 -> {
                requestCode = nullableIntAdapter.fromJson(reader)
                // A key given with an explicit null still clears its bit, because it counts as
                // supplied.
                mask = mask and (1.inv())
            }

            1 -> {
                categoryId = nullableStringAdapter.fromJson(reader)
                mask = mask and (1.shl(1).inv())
            }

            2 -> {
                infoId = nullableStringAdapter.fromJson(reader)
                mask = mask and (1.shl(2).inv())
            }

            3 -> {
                infoClass = nullableStringAdapter.fromJson(reader)
                mask = mask and (1.shl(3).inv())
            }

            4 -> {
                uniqueId = nullableStringAdapter.fromJson(reader)
                mask = mask and (1.shl(4).inv())
            }

            5 -> {
                viewType = nullableStringAdapter.fromJson(reader)
                mask = mask and (1.shl(5).inv())
            }
        }

        reader.endObject()
        // This value has exactly the low six bits clear, meaning every key was seen. With only
        // requestCode and infoId present, mask is 0xfffffffa and this branch is skipped.
        if (mask == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly

            @Suppress("UNCHECKED_CAST")
            return ResultData(
                requestCode,
                categoryId,
                infoId,
                infoClass,
                uniqueId,
                viewType
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ResultData> = this.constructorRef ?:
            ResultData::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // The mask fills the bit-mask parameter, so each parameter whose bit is still set
            // takes its default of null; the final null fills the marker slot.
            return localConstructor.newInstance(
                requestCode,
                categoryId,
                infoId,
                infoClass,
                uniqueId,
                viewType,
                mask,
                null
            )
        }
    }


    override fun toJson(writer: JsonWriter, value_: ResultData?) {
        // Throws rather than writing a JSON null; wrapping the adapter with nullSafe() handles
        // null values before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("requestCode")
        nullableIntAdapter.toJson(writer, value_.requestCode)
        writer.name("categoryId")
        nullableStringAdapter.toJson(writer, value_.categoryId)
        writer.name("infoId")
        nullableStringAdapter.toJson(writer, value_.infoId)
        writer.name("infoClass")
        nullableStringAdapter.toJson(writer, value_.infoClass)
        writer.name("uniqueId")
        nullableStringAdapter.toJson(writer, value_.uniqueId)
        writer.name("viewType")
        nullableStringAdapter.toJson(writer, value_.viewType)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ResultData").append(')')
    }
}
