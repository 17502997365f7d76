/*
 * Maps ValidPopExpConfValuesJson to and from a JSON object whose only known key is popFlag, read
 * and written through a nullable Integer adapter from Moshi. fromJson ignores other keys, clears a
 * mask bit when popFlag is seen, and picks the direct constructor when it is present; otherwise it
 * uses the cached default-arguments constructor, which leaves popFlag at its default of null.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * 描述 ValidPopExpConfValuesJson
 *
 */
@Suppress("SyntheticAccessor", "REDUNDANT_VISIBILITY_MODIFIER", "UnusedImports")
public class ValidPopExpConfValuesJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ValidPopExpConfValuesJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("popFlag")

    /**
     * The boxed Integer type is used so that a JSON null can be held in the Int? property.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "popFlag")

    @Volatile
    private var constructorRef: Constructor<ValidPopExpConfValuesJson>? = null

    /**
     * 21 + 25 + 1 characters give the capacity of 47.
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("ValidPopExpConfValuesJson").append(')')
        }

    override fun fromJson(reader: JsonReader): ValidPopExpConfValuesJson {
        var popFlag: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    popFlag = integerAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1u.inv()).toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFE is -1 with only bit 0 cleared, which means popFlag was read.
        if (mask0 == 0xFFFFFFFE.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return ValidPopExpConfValuesJson(
                popFlag = popFlag
            )
        } else {
            // The first parameter is the boxed Integer that matches Int?, and the primitive int
            // carries the mask; with popFlag absent the mask stays -1 and the default applies.
            val localConstructor: Constructor<ValidPopExpConfValuesJson> = this.constructorRef ?:
                    ValidPopExpConfValuesJson::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        kotlin.jvm.internal.DefaultConstructorMarker::class.java).also {
                this.constructorRef = it }
            return localConstructor.newInstance(
                popFlag,
                mask0,
                null
            )
        }
    }

    /**
     * A null value_ is rejected here; callers that need null must use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ValidPopExpConfValuesJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("popFlag")
        integerAdapter.toJson(writer, value_.popFlag)
        writer.endObject()
    }
}
