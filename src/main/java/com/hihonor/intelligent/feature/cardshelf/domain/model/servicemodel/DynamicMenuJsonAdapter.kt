/*
 * Converts DynamicMenu to and from JSON with Moshi. fromJson records which of the three keys
 * appeared in a bitmask. When all three are present it calls the primary constructor; otherwise it
 * calls the cached reflective default-argument constructor, so absent properties take their
 * defaults. toJson writes all three keys in the same order.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model.servicemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DynamicMenuJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DynamicMenu>() {
    /**
     * Indices 0, 1 and 2 from selectName map to these keys and to mask bits 0x1, 0x2 and 0x4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("menuType",
        "actionType", "actionUrl")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "menuType")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "actionType")

    @Volatile
    private var constructorRef: Constructor<DynamicMenu>? = null

    override fun fromJson(reader: JsonReader): DynamicMenu? {
        var menuType: String? = null
        var actionType: Int? = null
        var actionUrl: String? = null
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    menuType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0001.inv()
                }

                1 -> {
                    actionType = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0002.inv()
                }

                2 -> {
                    actionUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0004.inv()
                }

                -1 -> {
                    // An unrecognised name is not consumed by selectName, so both it and its value
                    // are skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing the three low bits of -1 gives 0xfffffff8. With only menuType present, mask0 is
        // 0xfffffffe, so the reflective path runs and actionType and actionUrl take their
        // defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            return DynamicMenu(
                menuType = menuType,
                actionType = actionType,
                actionUrl = actionUrl
            )
        }

        // The parameters are the three properties, the int default mask and then the marker.
        // Integer is the boxed type that the nullable actionType compiles to.
        val localConstructor: Constructor<DynamicMenu> = this.constructorRef ?:
        DynamicMenu::class.java.getDeclaredConstructor(String::class.java, Integer::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
        // null fills the marker slot. The actionType and actionUrl passed for absent keys are
        // replaced by defaults because their bits are still set.
        return localConstructor.newInstance(menuType, actionType, actionUrl, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: DynamicMenu?) {
        if (value == null) {
            // Writing a null DynamicMenu directly is rejected; only the nullSafe wrapper accepts
            // one.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("menuType")
        stringAdapter.toJson(writer, value.menuType)
        writer.name("actionType")
        integerAdapter.toJson(writer, value.actionType)
        writer.name("actionUrl")
        stringAdapter.toJson(writer, value.actionUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // 33 is the exact length of GeneratedJsonAdapter(DynamicMenu): 21 for the prefix, 11 for
        // the name and 1 for the parenthesis.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("DynamicMenu").append(')')
        }
    }
}
