/*
 * Converts RecommendPermanentMenus objects to and from JSON objects with five string fields, using
 * Moshi's streaming reader and writer. fromJson matches each key against the options table and
 * reads the value with the shared string adapter. It clears one mask bit for each field it sees.
 * The mask then decides between the plain constructor and a cached reflective call to the Kotlin
 * defaults constructor. toJson writes the five names in a fixed order, each with whatever its
 * property holds.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

/**
 * Generated JsonAdapter for [RecommendPermanentMenus]
 */
class RecommendPermanentMenusJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendPermanentMenus>() {

    /**
     * The index order here fixes the branch numbers in fromJson and the bit each field clears:
     * itemName is bit 0, through to menuType at bit 4.
     */
    private val options = JsonReader.Options.of("itemName", "link", "itemIconUrl", "linkType", "menuType")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "itemName")

    override fun fromJson(reader: JsonReader): RecommendPermanentMenus {
        // The mask starts with every bit set, meaning every parameter still takes its default. A
        // key given with a JSON null still clears its bit and passes null.
        var mask = -1
        var itemName: String? = null
        var link: String? = null
        var itemIconUrl: String? = null
        var linkType: String? = null
        var menuType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // itemName
                    itemName = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    // link
                    link = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    // itemIconUrl
                    itemIconUrl = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    // linkType
                    linkType = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    // menuType
                    menuType = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The low five bits are clear only when all five keys appeared. If only itemName and link
        // came, the mask is 0xFFFFFFFC, and bits 2 to 4 make the other three fields take their
        // defaults.
        return if (mask == 0xFFFFFFE0.toInt()) {
            // Every defaulted property was read
            RecommendPermanentMenus(
                itemName,
                link,
                itemIconUrl,
                linkType,
                menuType
            )
        } else {
            // Construct via reflection so that missing properties keep their default values
            val constructor = DEFAULT_CONSTRUCTOR ?: RecommendPermanentMenus::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            ).also { DEFAULT_CONSTRUCTOR = it }

            // The mask is passed as the int argument, and the trailing null fills the
            // DefaultConstructorMarker slot.
            constructor.newInstance(
                itemName,
                link,
                itemIconUrl,
                linkType,
                menuType,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RecommendPermanentMenus?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("itemName")
        stringAdapter.toJson(writer, value.itemName)
        writer.name("link")
        stringAdapter.toJson(writer, value.link)
        writer.name("itemIconUrl")
        stringAdapter.toJson(writer, value.itemIconUrl)
        writer.name("linkType")
        stringAdapter.toJson(writer, value.linkType)
        writer.name("menuType")
        stringAdapter.toJson(writer, value.menuType)
        writer.endObject()
    }

    /**
     * Capacity 45 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(")
        append("RecommendPermanentMenus")
        append(')')
    }

    /**
     * The constructor is looked up once and then reused. Two threads racing on the first call only
     * repeat the lookup.
     */
    @Volatile
    private var DEFAULT_CONSTRUCTOR: Constructor<RecommendPermanentMenus>? = null
}
