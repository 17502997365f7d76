/*
 * Converts RecommendDialogMenus to and from a JSON object with five optional string properties.
 * fromJson reads names in any order into locals and clears one mask bit for each property it sees.
 * When all five appeared, it calls the constructor directly. Otherwise it passes the mask to a
 * reflective default-arguments constructor, cached in constructorRef, so that absent properties
 * take their defaults.
 */
package com.hihonor.intelligent.feature.recommend.dialog.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [RecommendDialogMenus]
 * @param moshi Moshi
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST", "ktlint:standard:comment-wrapping")
internal class RecommendDialogMenusJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendDialogMenus>() {

    /**
     * Index n returned by selectName maps to mask bit 1 shl n, so itemName is 0x1 and menuType is
     * 0x10.
     */
    private val options = JsonReader.Options.of(
        "itemName",
        "link",
        "itemIconUrl",
        "linkType",
        "menuType",
    )

    /**
     * One nullable String adapter serves all five properties, so a JSON null reads as null instead
     * of throwing.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "itemName")

    @Volatile
    private var constructorRef: Constructor<RecommendDialogMenus>? = null

    /**
     * [JsonAdapter.fromJson]
     * @param reader JsonReader
     * @return RecommendDialogMenus
     */
    override fun fromJson(reader: JsonReader): RecommendDialogMenus {
        var itemName: String? = null
        var link: String? = null
        var itemIconUrl: String? = null
        var linkType: String? = null
        var menuType: String? = null
        // All bits start set, and a bit still set after the loop marks a property absent from the
        // JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    itemName = stringAdapter.fromJson(reader)
                    // A JSON null also clears the bit, so an explicit null counts as present.
                    mask = mask and (0x1).inv()
                }

                1 -> {
                    link = stringAdapter.fromJson(reader)
                    mask = mask and (0x2).inv()
                }

                2 -> {
                    itemIconUrl = stringAdapter.fromJson(reader)
                    mask = mask and (0x4).inv()
                }

                3 -> {
                    linkType = stringAdapter.fromJson(reader)
                    mask = mask and (0x8).inv()
                }

                4 -> {
                    menuType = stringAdapter.fromJson(reader)
                    mask = mask and (0x10).inv()
                }
            }
        }
        reader.endObject()
        // 0x1f covers all five bits, so equality means every name appeared, even when some values
        // were null. For example, {"itemName":"a","link":"b"} clears 0x1 and 0x2 and leaves 0x1c
        // set, so the reflective path runs.
        if (mask == (0x1f.inv())) {
            @Suppress("KotlinConstantConditions")
            return RecommendDialogMenus(
                itemName = itemName,
                link = link,
                itemIconUrl = itemIconUrl,
                linkType = linkType,
                menuType = menuType,
            )
        } else {
            // The parameter types mirror the five constructor parameters, followed by the Int mask
            // and the default-constructor marker that Kotlin appends. Changing the class's
            // constructor requires updating this list, or the lookup throws.
            val localConstructor: Constructor<RecommendDialogMenus> = this.constructorRef ?: RecommendDialogMenus::class
                .java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                .also { this.constructorRef = it }
            // Every default is null, so set bits replace the passed nulls with null and give the
            // same object as the direct call. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                itemName,
                link,
                itemIconUrl,
                linkType,
                menuType,
                mask,
                null,
            )
        }
    }

    /**
     * [JsonAdapter.toJson]
     * @param writer JsonWriter
     * @param value RecommendDialogMenus?
     */
    override fun toJson(writer: JsonWriter, value: RecommendDialogMenus?) {
        // Null input throws; wrap the adapter with nullSafe to write a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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
     * [JsonAdapter.toString]
     * @return String
     */
    override fun toString(): String {
        // The capacity 42 is the exact length of the result: 21 + 20 + 1 characters.
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("RecommendDialogMenus").append(')')
        }
    }
}
