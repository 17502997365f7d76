/*
 * Converts between JSON objects and AdvertiseBannerBaseInfoJson with Moshi's streaming API and
 * eight fixed keys. fromJson reads keys in any order and clears one mask bit per key it sees. A
 * complete object goes through the normal constructor, and a partial one goes through the
 * reflected defaults constructor cached in constructorRef. toJson writes the eight keys back in
 * the same order, using "type" and "brief" as the names for bannerType and bannerBrief.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 广告banner基础信息的json反序列化
 */
class AdvertiseBannerBaseInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdvertiseBannerBaseInfoJson>() {
    /**
     * A key's index here is both its when branch in fromJson and its mask bit: "brand" at index 7
     * maps to 0x80. Changing the order also requires changing both constructor argument lists.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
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
     * One nullable String adapter serves all eight properties, because every property of this
     * class is a String.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "coverPicUrl")

    @Volatile
    private var constructorRef: Constructor<AdvertiseBannerBaseInfoJson>? = null

    override fun fromJson(reader: JsonReader): AdvertiseBannerBaseInfoJson {
        reader.beginObject()
        var coverPicUrl: String? = null
        var coverPicUnfoldUrl: String? = null
        var bannerType: String? = null
        var target: String? = null
        var bannerName: String? = null
        var bannerBrief: String? = null
        var bannerSize: String? = null
        var brand: String? = null
        // 每读到一个字段就清除对应位，剩余的位表示需要使用默认值的参数
        var mask = -1
        // Later duplicates overwrite earlier values. An explicit JSON null still clears its bit,
        // so null is passed as a supplied value rather than a default.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    coverPicUrl = stringAdapter.fromJson(reader)
                    mask = mask.and(0x1.inv())
                }
                1 -> {
                    coverPicUnfoldUrl = stringAdapter.fromJson(reader)
                    mask = mask.and(0x2.inv())
                }
                2 -> {
                    bannerType = stringAdapter.fromJson(reader)
                    mask = mask.and(0x4.inv())
                }
                3 -> {
                    target = stringAdapter.fromJson(reader)
                    mask = mask.and(0x8.inv())
                }
                4 -> {
                    bannerName = stringAdapter.fromJson(reader)
                    mask = mask.and(0x10.inv())
                }
                5 -> {
                    bannerBrief = stringAdapter.fromJson(reader)
                    mask = mask.and(0x20.inv())
                }
                6 -> {
                    bannerSize = stringAdapter.fromJson(reader)
                    mask = mask.and(0x40.inv())
                }
                7 -> {
                    brand = stringAdapter.fromJson(reader)
                    mask = mask.and(0x80.inv())
                }

                -1 -> {
                    // Unrecognised keys yield -1 and are skipped together with their values, so
                    // extra fields from the server do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -256 is -1 with bits 0 to 7 cleared, meaning all eight keys were read. Example: JSON
        // with only coverPicUrl and target clears 0x1 and 0x8, leaving -10, so the defaults path
        // is taken.
        return if (mask == -256) {
            AdvertiseBannerBaseInfoJson(
                coverPicUrl = coverPicUrl,
                coverPicUnfoldUrl = coverPicUnfoldUrl,
                bannerType = bannerType,
                target = target,
                bannerName = bannerName,
                bannerBrief = bannerBrief,
                bannerSize = bannerSize,
                brand = brand,
            )
        } else {
            // Eight String parameters, then the int mask and the marker type. This list must
            // follow the property declaration order.
            val localConstructor: Constructor<AdvertiseBannerBaseInfoJson> =
                constructorRef
                    ?: AdvertiseBannerBaseInfoJson::class.java
                        .getDeclaredConstructor(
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
            // Parameters whose mask bit is still set take their declared default instead of the
            // local passed here. The marker argument is null.
            localConstructor.newInstance(
                coverPicUrl,
                coverPicUnfoldUrl,
                bannerType,
                target,
                bannerName,
                bannerBrief,
                bannerSize,
                brand,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: AdvertiseBannerBaseInfoJson?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every key, including those with null values; whether null pairs reach the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("coverPicUrl")
        stringAdapter.toJson(writer, value.coverPicUrl)
        writer.name("coverPicUnfoldUrl")
        stringAdapter.toJson(writer, value.coverPicUnfoldUrl)
        writer.name("type")
        stringAdapter.toJson(writer, value.bannerType)
        writer.name("target")
        stringAdapter.toJson(writer, value.target)
        writer.name("bannerName")
        stringAdapter.toJson(writer, value.bannerName)
        writer.name("brief")
        stringAdapter.toJson(writer, value.bannerBrief)
        writer.name("bannerSize")
        stringAdapter.toJson(writer, value.bannerSize)
        writer.name("brand")
        stringAdapter.toJson(writer, value.brand)
        writer.endObject()
    }

    /**
     * 49 is the exact length: a 21-character prefix, 27 characters of class name and one
     * parenthesis.
     */
    override fun toString(): String =
        buildString(49) {
            append("GeneratedJsonAdapter(")
            append("AdvertiseBannerBaseInfoJson")
            append(')')
        }
}
