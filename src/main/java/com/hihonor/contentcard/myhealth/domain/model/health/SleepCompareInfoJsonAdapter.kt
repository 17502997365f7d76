/*
 * Converts SleepCompareInfo to and from a JSON object with keys gender, dateBirth and switch, and
 * skips unknown keys. Every parameter has a default, so fromJson marks each key it meets by
 * clearing one bit of a mask. If all three keys appeared, the normal constructor is used.
 * Otherwise a reflective constructor, cached in a volatile field, takes the mask and fills in the
 * absent values. toJson always writes the three keys in that order.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SleepCompareInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SleepCompareInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("gender","dateBirth", "switch")

    private val genderAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "gender")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "dateBirth")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "switch")

    /**
     * Reflective constructor, looked up once and then reused.
     */
    @Volatile
    private var constructorRef: Constructor<SleepCompareInfo>? = null

    override fun fromJson(reader: JsonReader): SleepCompareInfo {
        // 0 is a placeholder; if gender is absent, bit 0 stays set and the constructor substitutes
        // -1.
        var gender:Int ?= 0
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        var dateBirth: String? = null
        var switch: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for gender fails because gender is a non-null Int, while a null
                    // dateBirth or switch is accepted.
                    gender =
                        genderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    dateBirth = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    switch = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all cleared. Example: {"gender":1} leaves 0xfffffffe,
        // so the reflective path gives null for dateBirth and switch.
        if (mask0 == 0xfffffff8.toInt()) {
            return SleepCompareInfo(gender = gender as Int, dateBirth = dateBirth, switch = switch)
        }
        // Missing parameters are filled by the synthetic defaults constructor
        val localConstructor: Constructor<SleepCompareInfo> = this.constructorRef
            ?: SleepCompareInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Argument order follows the looked-up signature: the three values, the mask, then null
        // for the marker parameter.
        return localConstructor.newInstance(
            gender,
            dateBirth,
            switch,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(writer: JsonWriter, value: SleepCompareInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gender")
        genderAdapter.toJson(writer, value.gender)
        writer.name("dateBirth")
        nullableStringAdapter.toJson(writer, value.dateBirth)
        writer.name("switch")
        nullableBooleanAdapter.toJson(writer, value.switch)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SleepCompareInfo").append(')')
    }
}
