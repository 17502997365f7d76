/*
 * Reads and writes GroupInfoJson with Moshi, using a nullable-string adapter for "configWeight"
 * and a list adapter for "distinctNameList". While parsing, each key found clears its own bit in a
 * mask. When both keys are present the plain constructor is used; otherwise a cached reflective
 * constructor receives the mask so that the missing properties take their defaults. Writing always
 * emits both keys in a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GroupInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GroupInfoJson>() {
    /**
     * The position of each name is the index selectName returns: 0 for configWeight and 1 for
     * distinctNameList, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("configWeight",
            "distinctNameList")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "configWeight")

    private val nullableListOfServiceNameBlackInfoAdapter: JsonAdapter<List<ServiceNameBlackInfo>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ServiceNameBlackInfo::class.java), emptySet(), "distinctNameList")

    @Volatile
    private var constructorRef: Constructor<GroupInfoJson>? = null

    override fun fromJson(reader: JsonReader): GroupInfoJson? {
        var result: GroupInfoJson? = null
        // Bit 0 tracks configWeight and bit 1 tracks distinctNameList; a bit that is still set
        // means the key never appeared.
        var mask0 = -1
        var configWeight: String? = null
        var distinctNameList: List<ServiceNameBlackInfo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown names and their values are skipped; a key that appears twice keeps
                    // the later value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    configWeight = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    distinctNameList = this.nullableListOfServiceNameBlackInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Both keys present: -1 and 0xfffffffe and 0xfffffffd gives 0xfffffffc, so this branch
        // runs. With only configWeight present the mask is 0xfffffffe, bit 1 stays set and the
        // else branch runs.
        if (mask0 == 0xfffffffc.toInt()) {
            result = GroupInfoJson(
                    configWeight, 
                    distinctNameList, 
                    )
            return result
        } else {
            // Some fields were absent: use the synthetic constructor so their defaults apply
            val localConstructor: Constructor<GroupInfoJson> = this.constructorRef ?: GroupInfoJson::class.java.getDeclaredConstructor(String::class.java, MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            val tmp_value: GroupInfoJson = localConstructor.newInstance(
                    configWeight, 
                    distinctNameList, 
                    mask0, 
                    null)
            return tmp_value
        }
    }

    /**
     * Nulls are written through the adapters, so whether a null field shows up in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: GroupInfoJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("configWeight")
        this.nullableStringAdapter.toJson(writer, value_.configWeight)
        writer.name("distinctNameList")
        this.nullableListOfServiceNameBlackInfoAdapter.toJson(writer, value_.distinctNameList)
        writer.endObject()
    }

    /**
     * Capacity 35 is the exact length of the built text, so the builder never grows.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("GroupInfoJson").append(')')
    }
}
