/*
 * Reads and writes BannerBaseInfo as a JSON object of eight optional string fields. fromJson
 * matches each name by index against options, keeps the value in a local and clears one mask bit
 * per name seen. A full mask calls the constructor directly; anything less goes through a
 * reflected, default-filling constructor cached in constructorRef. toJson writes all eight
 * properties back in declaration order. Every BannerBaseInfo default is null, so an absent field
 * and a field sent as null give the same object.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BannerBaseInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BannerBaseInfo>() {
    /**
     * The position of a name here is the index selectName returns and its bit number in fromJson.
     * It must match the when branches and the constructor parameter order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "coverPicUrl",
        "coverPicUnfoldUrl",
        "type",
        "target",
        "bannerName",
        "brief",
        "bannerSize",
        "brand",
    )

    /**
     * A single adapter, fetched under the first field's name, is shared by all eight string
     * properties.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "coverPicUrl",
    )

    @Volatile
    private var constructorRef: Constructor<BannerBaseInfo>? = null

    override fun fromJson(reader: JsonReader): BannerBaseInfo {
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1
        var coverPicUrl: String? = null
        var coverPicUnfoldUrl: String? = null
        var type: String? = null
        var target: String? = null
        var bannerName: String? = null
        var brief: String? = null
        var bannerSize: String? = null
        var brand: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 marks a name not in options, and both the name and its whole value, nested or
            // not, are skipped.
            when (reader.selectName(options)) {
                0 -> {
                    coverPicUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    coverPicUnfoldUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    target = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    bannerName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    brief = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    bannerSize = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    brand = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -256 is -1 with bits 0 to 7 cleared, meaning all eight names appeared, so the direct
        // constructor receives every value.
        if (mask0 == -256) {
            return BannerBaseInfo(
                coverPicUrl,
                coverPicUnfoldUrl,
                type,
                target,
                bannerName,
                brief,
                bannerSize,
                brand,
            )
        }
        // Missing fields fall back to the class defaults through the synthetic constructor
        val localConstructor: Constructor<BannerBaseInfo> = this.constructorRef
            ?: BannerBaseInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Example: JSON with only type and target clears bits 2 and 3, giving -13. The six bits
        // still set make the synthetic constructor use the null defaults for the other properties.
        return localConstructor.newInstance(
            coverPicUrl,
            coverPicUnfoldUrl,
            type,
            target,
            bannerName,
            brief,
            bannerSize,
            brand,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: BannerBaseInfo?) {
        // A null input throws instead of emitting JSON null; wrap the adapter with nullSafe() to
        // allow null.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("coverPicUrl")
        stringAdapter.toJson(writer, value.coverPicUrl)
        writer.name("coverPicUnfoldUrl")
        stringAdapter.toJson(writer, value.coverPicUnfoldUrl)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("target")
        stringAdapter.toJson(writer, value.target)
        writer.name("bannerName")
        stringAdapter.toJson(writer, value.bannerName)
        writer.name("brief")
        stringAdapter.toJson(writer, value.brief)
        writer.name("bannerSize")
        stringAdapter.toJson(writer, value.bannerSize)
        writer.name("brand")
        stringAdapter.toJson(writer, value.brand)
        writer.endObject()
    }

    /**
     * The capacity of 36 is the exact length: 21 for the prefix, 14 for "BannerBaseInfo" and 1 for
     * ")".
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("BannerBaseInfo")
        append(')')
    }
}
