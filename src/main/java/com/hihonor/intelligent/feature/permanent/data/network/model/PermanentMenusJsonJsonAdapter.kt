/*
 * Maps PermanentMenusJson to and from a JSON object with five optional string keys, all handled by
 * one shared nullable String adapter. fromJson accepts the keys in any order, skips unknown names,
 * and tracks in a bit mask which keys appeared. When all five appeared it calls the primary
 * constructor. Otherwise it calls the default-arguments constructor, found by reflection and kept
 * in constructorRef. toJson writes the five keys in a fixed order.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PermanentMenusJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermanentMenusJson>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("itemName",
            "link", "itemIconUrl", "linkType", "menuType")

    /**
     * Because the adapter is nullable, a JSON null is accepted for every key and none of them is
     * ever reported as missing.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "itemName")

    @Volatile
    private var constructorRef: Constructor<PermanentMenusJson>? = null

    override fun fromJson(reader: JsonReader): PermanentMenusJson {
        var itemName0: String? = null
        var link0: String? = null
        var itemIconUrl0: String? = null
        var linkType0: String? = null
        var menuType0: String? = null
        // Bits 0 to 4 track itemName, link, itemIconUrl, linkType and menuType, in that order. A
        // cleared bit means the key was present, even if its value was null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present null still clears the bit, so it is passed as an explicit null
                    // rather than a default. Every default here is null, so the result is the same
                    // either way.
                    itemName0 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    link0 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    itemIconUrl0 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    linkType0 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    menuType0 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared, which means every key was present.
        return if (mask0 == -32) {
            PermanentMenusJson(
                itemName0,
                link0,
                itemIconUrl0,
                linkType0,
                menuType0
            )
        } else {
            val localConstructor: Constructor<PermanentMenusJson> =
                this.constructorRef ?: PermanentMenusJson::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            // For example, a body with only itemName and link gives mask -1 and ~1 and ~2 = -4.
            // Bits 2 to 4 then tell the constructor to use defaults for itemIconUrl, linkType and
            // menuType. The final null fills the marker parameter.
            localConstructor.newInstance(
                itemName0,
                link0,
                itemIconUrl0,
                linkType0,
                menuType0,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PermanentMenusJson?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itemName")
        // Moshi's JsonWriter drops a name whose value is null unless serializeNulls is enabled, so
        // null properties may not appear in the output.
        stringAdapter.toJson(writer, value_.itemName)
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("itemIconUrl")
        stringAdapter.toJson(writer, value_.itemIconUrl)
        writer.name("linkType")
        stringAdapter.toJson(writer, value_.linkType)
        writer.name("menuType")
        stringAdapter.toJson(writer, value_.menuType)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("PermanentMenusJson").append(')')
        }
}
