/*
 * Reads and writes PermanentMenus as a JSON object with five string properties, all through one
 * shared String adapter. fromJson records in a bitmask which properties appeared. When all five
 * appeared, it calls the primary constructor. Otherwise it calls the Kotlin default-argument
 * constructor by reflection, so absent properties take their declared defaults. That constructor
 * is looked up once and cached.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class PermanentMenusJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentMenus>() {
    /**
     * Set lazily by fromJson. Concurrent first calls may each look the constructor up, and any of
     * their writes is a valid cache.
     */
    @Volatile
    private var constructorRef: Constructor<PermanentMenus>? = null
    /**
     * The order of these names sets the index that selectName returns, so it must match the when
     * branches 0 to 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("itemName", "link", "itemIconUrl", "linkType", "menuType")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "itemName")

    override fun fromJson(reader: JsonReader): PermanentMenus {
        reader.beginObject()
        // one bit per property, cleared once that property has been read
        var mask = -1
        var itemName: String? = null
        var link: String? = null
        var itemIconUrl: String? = null
        var linkType: String? = null
        var menuType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    itemName = this.stringAdapter.fromJson(reader)
                    // Each branch clears its own bit: itemName clears bit 0, link bit 1, and so on
                    // up to menuType bit 4. A key present with JSON null still clears its bit, so
                    // that null replaces the default.
                    mask = mask and -2
                }
                1 -> {
                    link = this.stringAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    itemIconUrl = this.stringAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> {
                    linkType = this.stringAdapter.fromJson(reader)
                    mask = mask and -9
                }
                4 -> {
                    menuType = this.stringAdapter.fromJson(reader)
                    mask = mask and -17
                }
            }
        }
        reader.endObject()
        // -32 is -1 with bits 0 to 4 cleared, which means every property was read.
        if (mask == -32) {
            return PermanentMenus(itemName, link, itemIconUrl, linkType, menuType)
        }
        // some properties were absent: go through the synthetic constructor so their defaults apply
        var derivedConstructor = this.constructorRef
        if (derivedConstructor == null) {
            derivedConstructor = PermanentMenus::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = derivedConstructor
        }
        // The mask is passed as the default bitmask, and each set bit makes the constructor use
        // that parameter's default. For example, if only itemName and link were read, mask is -4,
        // so the other three properties get defaults.
        return derivedConstructor.newInstance(itemName, link, itemIconUrl, linkType, menuType, mask, /* DefaultConstructorMarker */ null)
    }

    override fun toJson(writer: JsonWriter, value_: PermanentMenus?) {
        // A null value is rejected here rather than written as JSON null.
        val value = Objects.requireNonNull<PermanentMenus>(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("itemName")
        this.stringAdapter.toJson(writer, value.getItemName())
        writer.name("link")
        this.stringAdapter.toJson(writer, value.getLink())
        writer.name("itemIconUrl")
        this.stringAdapter.toJson(writer, value.getItemIconUrl())
        writer.name("linkType")
        this.stringAdapter.toJson(writer, value.getLinkType())
        writer.name("menuType")
        this.stringAdapter.toJson(writer, value.getMenuType())
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(36)
        sb.append("GeneratedJsonAdapter")
        sb.append('(')
        sb.append("PermanentMenus")
        sb.append(')')
        return sb.toString()
    }
}
