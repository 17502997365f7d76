/*
 * Converts PermanentMenus to and from a JSON object with the five string keys. fromJson accepts
 * keys in any order and skips unknown keys. It notes in a bit mask which keys it saw, then builds
 * the object either with the primary constructor or with the constructor Kotlin generates for
 * default arguments, found once by reflection and cached. toJson writes the five keys in fixed
 * order through one shared nullable string adapter.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermanentMenusJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentMenus>() {
    /**
     * The position of each name here is the index selectName returns, from 0 for itemName to 4 for
     * menuType.
     */
    private val options = JsonReader.Options.of("itemName", "link", "itemIconUrl", "linkType",
            "menuType")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
            "itemName")

    @Volatile
    private var constructorRef: Constructor<PermanentMenus>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PermanentMenus").append(')')
    }

    override fun fromJson(reader: JsonReader): PermanentMenus {
        var itemName: String? = null
        var link: String? = null
        var itemIconUrl: String? = null
        var linkType: String? = null
        var menuType: String? = null
        // All bits start set, and each key found clears its own bit, from 0x1 for itemName to 0x10
        // for menuType.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    itemName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x1.inv())
                }
                1 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x2.inv())
                }
                2 -> {
                    itemIconUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x4.inv())
                }
                3 -> {
                    linkType = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x8.inv())
                }
                4 -> {
                    menuType = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x10.inv())
                }
                -1 -> {
                    // A key not in options is dropped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is all bits set except the low five, meaning every key appeared. With only
        // itemName and link the mask is 0xfffffffc, so decoding takes the reflective path.
        if (mask == 0xffffffe0.toInt()) {
            return PermanentMenus(
                itemName,
                link,
                itemIconUrl,
                linkType,
                menuType
            )
        }
        // This signature is the five Strings, an int bit mask and the marker parameter of Kotlin's
        // default-argument constructor. Set bits tell it which parameters get their declared
        // defaults.
        val localConstructor: Constructor<PermanentMenus> =
            this.constructorRef ?: PermanentMenus::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // Passes the mask so that keys absent from the JSON take their declared default of null.
        // The trailing null fills the marker slot.
        return localConstructor.newInstance(
            itemName,
            link,
            itemIconUrl,
            linkType,
            menuType,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PermanentMenus?) {
        if (value_ == null) {
            // A null value is rejected here; the adapter must be wrapped with nullSafe() to write
            // nulls.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itemName")
        nullableStringAdapter.toJson(writer, value_.itemName)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value_.link)
        writer.name("itemIconUrl")
        nullableStringAdapter.toJson(writer, value_.itemIconUrl)
        writer.name("linkType")
        nullableStringAdapter.toJson(writer, value_.linkType)
        writer.name("menuType")
        nullableStringAdapter.toJson(writer, value_.menuType)
        writer.endObject()
    }
}
