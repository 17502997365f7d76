/*
 * Converts RecommendDialogPolicy to and from JSON objects with Moshi. fromJson records in a
 * bitmask which of the three keys appeared. It then either calls the constructor directly or uses
 * a cached reflective constructor that supplies defaults for absent keys. toJson writes the three
 * keys back in the same order.
 */
package com.hihonor.intelligent.feature.card.domain.model.dialog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecommendDialogPolicyJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendDialogPolicy>() {
    /**
     * Positions 0, 1 and 2 here are both fromJson's branch numbers and the mask bits 1, 2 and 4.
     */
    private val options = JsonReader.Options.of("expConfCode", "expConfName", "popFlag")

    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "expConfCode")

    private val popFlagAdapter = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(), "popFlag")

    @Volatile
    private var constructorRef: Constructor<RecommendDialogPolicy>? = null

    override fun fromJson(reader: JsonReader): RecommendDialogPolicy {
        reader.beginObject()
        // Example: {"popFlag":1} clears only bit 2, leaving mask0 at -1 and 4.inv() = -5; that is
        // not -8, so the reflective branch runs and expConfCode and expConfName receive their null
        // defaults.
        var mask0 = -1
        var expConfCode: String? = null
        var expConfName: String? = null
        var popFlag: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { expConfCode = stringAdapter.fromJson(reader); mask0 = mask0 and 1.inv() }
                1 -> { expConfName = stringAdapter.fromJson(reader); mask0 = mask0 and 2.inv() }
                2 -> { popFlag = popFlagAdapter.fromJson(reader); mask0 = mask0 and 4.inv() }
            }
        }
        reader.endObject()
        // All three constructor parameters were present: the mask has its low 3 bits cleared
        val result =
            if (mask0 == -8) {
                // All three keys appeared, so the plain constructor is called without reflection.
                RecommendDialogPolicy(
                    expConfCode = expConfCode,
                    expConfName = expConfName,
                    popFlag = popFlag
                )
            } else {
                // On the first partial read, looks up the constructor taking the three declared
                // parameter types plus the Int mask and Util.DEFAULT_CONSTRUCTOR_MARKER, then
                // stores it for later calls; newInstance passes mask0 and null for those two
                // slots.
                val todoLocalVarconstructorRef = constructorRef
                (if (todoLocalVarconstructorRef == null) {
                    RecommendDialogPolicy::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { constructorRef = it }
                } else {
                    todoLocalVarconstructorRef
                }).newInstance(
                    expConfCode,
                    expConfName,
                    popFlag,
                    mask0,
                    null
                )
            }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: RecommendDialogPolicy?) {
        // A null value throws, so nullable use needs nullSafe(); all three keys are written,
        // popFlag through the boxed Int adapter.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("expConfCode")
        stringAdapter.toJson(writer, value_.expConfCode)
        writer.name("expConfName")
        stringAdapter.toJson(writer, value_.expConfName)
        writer.name("popFlag")
        popFlagAdapter.toJson(writer, value_.popFlag)
        writer.endObject()
    }

    /**
     * Capacity 43 is the label's exact length: 21 characters for the prefix, 21 for the class name
     * and one for the closing parenthesis.
     */
    override fun toString(): String =
            buildString(43) {
                append("GeneratedJsonAdapter(").append("RecommendDialogPolicy").append(')')
            }
}
