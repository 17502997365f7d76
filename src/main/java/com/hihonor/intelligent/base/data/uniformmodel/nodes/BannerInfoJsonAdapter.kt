/*
 * Converts a BannerInfo to and from a JSON object with two optional keys, and hands each nested
 * value to the Moshi adapter for its own type. fromJson fills local variables as keys arrive, in
 * any order, and builds the BannerInfo only once the object closes. toJson writes both keys in a
 * fixed order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BannerInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BannerInfo>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is bannerBaseInfo and 1 is
     * bannerExtInfo.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("bannerBaseInfo", "bannerExtInfo")

    private val bannerBaseInfoAdapter: JsonAdapter<BannerBaseInfo?> =
        moshi.adapter(BannerBaseInfo::class.java, emptySet(), "bannerBaseInfo")

    private val bannerExtInfoAdapter: JsonAdapter<BannerExtInfo?> =
        moshi.adapter(BannerExtInfo::class.java, emptySet(), "bannerExtInfo")

    override fun fromJson(reader: JsonReader): BannerInfo {
        var bannerBaseInfo: BannerBaseInfo? = null
        var bannerExtInfo: BannerExtInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped with its value. A repeated key overwrites the
            // earlier value, and an absent key leaves its field null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    bannerBaseInfo = bannerBaseInfoAdapter.fromJson(reader)
                }

                1 -> {
                    bannerExtInfo = bannerExtInfoAdapter.fromJson(reader)
                }

            }
        }
        reader.endObject()
        return BannerInfo(
            bannerBaseInfo = bannerBaseInfo,
            bannerExtInfo = bannerExtInfo,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BannerInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bannerBaseInfo")
        bannerBaseInfoAdapter.toJson(writer, value_.bannerBaseInfo)
        writer.name("bannerExtInfo")
        bannerExtInfoAdapter.toJson(writer, value_.bannerExtInfo)
        writer.endObject()
    }

    /**
     * Capacity 32 is the exact length of the result: 21 prefix characters, 10 for BannerInfo and
     * one parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("BannerInfo").append(')') }
}
