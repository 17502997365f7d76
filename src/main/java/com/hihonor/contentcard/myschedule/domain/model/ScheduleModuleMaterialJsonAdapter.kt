/*
 * Converts ScheduleModuleMaterial to and from JSON, passing the materialList array to a list
 * adapter from Moshi, which decodes each element as a ScheduleMaterialList. fromJson uses one mask
 * bit to track whether the key appeared. If it did, fromJson calls the primary constructor; if
 * not, it calls the cached default-argument constructor.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "UNCHECKED_CAST", "USELESS_CAST")
class ScheduleModuleMaterialJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScheduleModuleMaterial>() {
    private val options: JsonReader.Options = JsonReader.Options.of("materialList")

    /**
     * Types.newParameterizedType keeps the element type, so each array item is decoded as a
     * ScheduleMaterialList rather than a generic value.
     */
    private val listAdapter: JsonAdapter<List<ScheduleMaterialList>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ScheduleMaterialList::class.java),
            emptySet(), "materialList")

    @Volatile
    private var constructorRef: Constructor<ScheduleModuleMaterial>? = null

    override fun fromJson(reader: JsonReader): ScheduleModuleMaterial {
        var materialList: List<ScheduleMaterialList>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    materialList = this.listAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means bit 0 was cleared, so the materialList key was present.
        if (mask0 == 0xfffffffe.toInt()) {
            return ScheduleModuleMaterial(
                materialList
            )
        }
        var constructor = this.constructorRef
        if (constructor == null) {
            constructor = ScheduleModuleMaterial::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
        }
        // Reached only when materialList was absent; mask0 is still -1, which tells the
        // constructor to use the default null.
        return constructor.newInstance(
            materialList,
            mask0,
            null
        )
    }

    /**
     * Throws on a null object; a null list inside it is handed to listAdapter as it is.
     */
    override fun toJson(writer: JsonWriter, value_: ScheduleModuleMaterial?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("materialList")
        this.listAdapter.toJson(writer, value_.materialList)
        writer.endObject()
    }

    public override fun toString(): String {
        return "GeneratedJsonAdapter(${"ScheduleModuleMaterial"})"
    }
}
