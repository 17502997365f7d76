/*
 * Converts between JSON objects and RecommendDialogMenus with Moshi, reading and writing all five
 * string properties through a single String adapter. fromJson tracks in a bit mask which keys were
 * present, then picks either the primary constructor or the cached Kotlin synthetic defaults
 * constructor. toJson writes the five keys in the same order as the options table.
 */
package com.hihonor.intelligent.feature.card.domain.model.dialog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecommendDialogMenusJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecommendDialogMenus>() {
    /**
     * selectName returns indices 0 to 4 in this order, and each index maps directly to mask bit 0
     * to 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("itemName", "link", "itemIconUrl", "linkType", "menuType")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet<Annotation?>(),
            "itemName",
        )

    // Cached synthetic defaults constructor, resolved lazily
    @Volatile
    private var constructorRef: Constructor<RecommendDialogMenus>? = null

    override fun fromJson(reader: JsonReader): RecommendDialogMenus {
        reader.beginObject()
        var itemName: String? = null
        var link: String? = null
        var itemIconUrl: String? = null
        var linkType: String? = null
        var menuType: String? = null
        // Each key read clears its bit even when its value is null, so an explicit null replaces
        // the default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values; a repeated known key keeps its
                    // last value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    itemName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }

                1 -> {
                    link = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }

                2 -> {
                    itemIconUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }

                3 -> {
                    linkType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }

                4 -> {
                    menuType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }
            }
        }
        reader.endObject()
        // -32 is -1 with bits 0 to 4 cleared (1+2+4+8+16 = 31), meaning all five keys were present
        // and no default is needed.
        if (mask0 == -32) {
            return RecommendDialogMenus(
                itemName,
                link,
                itemIconUrl,
                linkType,
                menuType,
            )
        } else {
            // Example: JSON with only itemName and link gives mask0 = -1 and ~1 and ~2 = -4, so
            // bits 2 to 4 stay set and itemIconUrl, linkType and menuType take their defaults,
            // which are null in RecommendDialogMenus.
            val localConstructor: Constructor<RecommendDialogMenus>? = this.constructorRef
            return (
                localConstructor ?: RecommendDialogMenus::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).apply {
                        // Stored after the first lookup; concurrent first calls may each resolve
                        // and store an equivalent constructor.
                        constructorRef = this
                    }
            ).newInstance(
                itemName,
                link,
                itemIconUrl,
                linkType,
                menuType,
                mask0,
                null,
            )
        }
    }

    /**
     * Null properties are still passed to the string adapter, and the writer's serializeNulls
     * setting decides whether they appear in the output.
     */
    override fun toJson(
        writer: JsonWriter,
        value: RecommendDialogMenus?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itemName")
        this.stringAdapter.toJson(writer, value.itemName)
        writer.name("link")
        this.stringAdapter.toJson(writer, value.link)
        writer.name("itemIconUrl")
        this.stringAdapter.toJson(writer, value.itemIconUrl)
        writer.name("linkType")
        this.stringAdapter.toJson(writer, value.linkType)
        writer.name("menuType")
        this.stringAdapter.toJson(writer, value.menuType)
        writer.endObject()
    }

    /**
     * The capacity 42 equals the length of the returned text.
     */
    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(", "RecommendDialogMenus", ")") }
}
