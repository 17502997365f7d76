/*
 * Converts ScheduleMaterialList to and from JSON, using one String adapter for all three keys.
 * fromJson clears a bit in a mask for each key it reads. With all three present it calls the
 * primary constructor; otherwise it uses a default-argument constructor, found by reflection and
 * cached, so missing keys fall back to null. toJson writes the three keys in order on each call.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "UNCHECKED_CAST", "USELESS_CAST")
class ScheduleMaterialListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScheduleMaterialList>() {
    /**
     * Index 0 is materialType, 1 is materialKey and 2 is materialDetail; these indexes drive the
     * when branches and the mask bits below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("materialType",
            "materialKey", "materialDetail")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "materialType")

    @Volatile
    private var constructorRef: Constructor<ScheduleMaterialList>? = null

    override fun fromJson(reader: JsonReader): ScheduleMaterialList {
        var materialType: String? = null
        var materialKey: String? = null
        var materialDetail: String? = null
        // Bits 0 to 2 track the three keys; a bit still set after the loop means that parameter
        // takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Names not in options return -1 and are skipped together with their values, so extra
            // keys in the input are ignored.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    materialType = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    materialKey = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    materialDetail = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with bits 0 to 2 cleared, so all three keys were read. Example: reading
        // only materialKey leaves 0xfffffffd, so type and detail take their defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            return ScheduleMaterialList(
                materialType,
                materialKey,
                materialDetail
            )
        }
        // The constructor is looked up once and kept in constructorRef for later decodes.
        var constructor = this.constructorRef
        if (constructor == null) {
            constructor = ScheduleMaterialList::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
        }
        return constructor.newInstance(
            materialType,
            materialKey,
            materialDetail,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ScheduleMaterialList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("materialType")
        this.stringAdapter.toJson(writer, value_.materialType)
        writer.name("materialKey")
        this.stringAdapter.toJson(writer, value_.materialKey)
        writer.name("materialDetail")
        this.stringAdapter.toJson(writer, value_.materialDetail)
        writer.endObject()
    }

    public override fun toString(): String {
        return "GeneratedJsonAdapter(${"ScheduleMaterialList"})"
    }
}
