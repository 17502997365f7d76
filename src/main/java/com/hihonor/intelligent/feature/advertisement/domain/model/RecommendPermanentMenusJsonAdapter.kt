/*
 * Reads and writes RecommendPermanentMenus as a JSON object with five optional string fields.
 * fromJson records in a bit mask which keys it has seen. When all five keys appear, it calls the
 * primary constructor. Otherwise it calls the Kotlin defaults constructor through reflection and
 * caches that constructor after the first lookup. toJson writes every key, null values included.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

//noinspection MfClassStructure
class RecommendPermanentMenusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecommendPermanentMenus>() {
    /**
     * Names are listed in the same order as the bit positions used in fromJson: itemName is index
     * 0 and bit 0x1, and menuType is index 4 and bit 0x10.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("itemName", "link", "itemIconUrl", "linkType", "menuType")

    /**
     * One adapter is reused for all five string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "itemName"
        )

    /**
     * Volatile makes a constructor found on one thread visible to others. Two threads can both do
     * the lookup, which only repeats the same work.
     */
    @Volatile
    private var constructorRef: Constructor<RecommendPermanentMenus>? = null

    override fun fromJson(reader: JsonReader): RecommendPermanentMenus {
        var itemName: String? = null
        var link: String? = null
        var itemIconUrl: String? = null
        var linkType: String? = null
        var menuType: String? = null
        reader.beginObject()
        // Each bit still set marks a property that was absent and takes its default value
        var mask0 = -1
        while (reader.hasNext()) {
            // Returns the index of the matching name in options, or -1 when the name is not
            // listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    itemName = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 marks itemName as present; a JSON null still counts as
                    // present.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    itemIconUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    linkType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    menuType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // All five properties present: no defaults are needed
        return if (mask0 == -32) {
            // Starting from -1, clearing bits 0x1 through 0x10 leaves -32, so this branch is taken
            // only once every key has been read.
            RecommendPermanentMenus(
                itemName = itemName,
                link = link,
                itemIconUrl = itemIconUrl,
                linkType = linkType,
                menuType = menuType
            )
        } else {
            // Use the synthetic defaults constructor so absent properties get their default values
            val localConstructor: Constructor<RecommendPermanentMenus> =
                this.constructorRef ?:
                RecommendPermanentMenus::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).apply { this@RecommendPermanentMenusJsonAdapter.constructorRef = this }
            // The mask tells the defaults constructor which arguments to replace with their
            // defaults. For example, if only itemName and link were read, the mask is -4, so
            // itemIconUrl, linkType and menuType take their defaults. The trailing null fills the
            // marker parameter.
            localConstructor.newInstance(
                itemName,
                link,
                itemIconUrl,
                linkType,
                menuType,
                mask0,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: RecommendPermanentMenus?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are written in a fixed order, each one even when its value is null.
        writer.beginObject()
        writer.name("itemName")
        nullableStringAdapter.toJson(writer, value.itemName)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.name("itemIconUrl")
        nullableStringAdapter.toJson(writer, value.itemIconUrl)
        writer.name("linkType")
        nullableStringAdapter.toJson(writer, value.linkType)
        writer.name("menuType")
        nullableStringAdapter.toJson(writer, value.menuType)
        writer.endObject()
    }

    /**
     * 45 is only the initial capacity of the StringBuilder.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("RecommendPermanentMenus").append(')') }
}
