/*
 * Converts GroupConfigMetaJson to and from JSON with Moshi, handing the "config" array to a list
 * adapter for GroupInfoJson that is obtained from the Moshi instance at construction. Reading
 * walks the object's keys, skips unknown ones and records in a bitmask whether "config" appeared.
 * That mask then picks between the plain constructor and a reflective one that fills in defaults.
 * Writing emits the single "config" key.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GroupConfigMetaJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GroupConfigMetaJson>() {
    /**
     * Pre-encoded key table: selectName returns 0 for "config" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("config")

    private val nullableListOfGroupInfoJsonAdapter: JsonAdapter<List<GroupInfoJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            GroupInfoJson::class.java), emptySet(), "config")

    /**
     * Holds the reflective constructor after its first lookup; if two threads both miss the cache,
     * each one repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GroupConfigMetaJson>? = null

    override fun fromJson(reader: JsonReader): GroupConfigMetaJson? {
        var result: GroupConfigMetaJson? = null
        // Every bit starts set; bit 0 is cleared once "config" is read, even when its value is
        // JSON null.
        var mask0 = -1
        var config: List<GroupInfoJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are dropped with their values, so extra fields in the input do
                    // not cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    config = this.nullableListOfGroupInfoJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // For {"config":[]} the mask becomes -1 and 0xfffffffe, so this branch runs; with the key
        // absent the mask stays -1 and the else branch lets the still-set bit apply config's
        // default.
        if (mask0 == 0xfffffffe.toInt()) {
            result = GroupConfigMetaJson(
                    config, 
                    )
            return result
        } else {
            // Some fields were absent: use the synthetic constructor so their defaults apply
            val localConstructor: Constructor<GroupConfigMetaJson> = this.constructorRef ?: GroupConfigMetaJson::class.java.getDeclaredConstructor(MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            val tmp_value: GroupConfigMetaJson = localConstructor.newInstance(
                    config, 
                    mask0, 
                    null)
            return tmp_value
        }
    }

    override fun toJson(writer: JsonWriter, value_: GroupConfigMetaJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("config")
        this.nullableListOfGroupInfoJsonAdapter.toJson(writer, value_.config)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GroupConfigMetaJson").append(')')
    }
}
