/*
 * Converts BannerInfo to and from a JSON object with the keys "bannerBaseInfo" and
 * "bannerExtInfo", handing each value to an adapter obtained from the Moshi instance. fromJson
 * records in a bit mask which keys appeared. When both appear, it calls the constructor directly.
 * Otherwise it calls the defaults constructor by reflection, so missing properties take their
 * declared defaults, and it caches that constructor in constructorRef after the first lookup.
 * toJson writes both keys in a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BannerInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BannerInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bannerBaseInfo", "bannerExtInfo")

    private val bannerBaseInfoAdapter: JsonAdapter<BannerBaseInfo> =
            moshi.adapter(BannerBaseInfo::class.java, emptySet(),
            "bannerBaseInfo")

    private val bannerExtInfoAdapter: JsonAdapter<BannerExtInfo?> =
            moshi.adapter(BannerExtInfo::class.java, emptySet(), "bannerExtInfo")

    @Volatile
    private var constructorRef: Constructor<BannerInfo>? = null

    public override fun fromJson(reader: JsonReader): BannerInfo {
        var bannerBaseInfo: BannerBaseInfo? = null
        var bannerExtInfo: BannerExtInfo? = null
        // The mask starts with all bits set. Bit 0 stands for bannerBaseInfo and bit 1 for
        // bannerExtInfo, and a cleared bit means the key was present. A key whose value is JSON
        // null still clears its bit, so that property becomes null rather than its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    bannerBaseInfo = bannerBaseInfoAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    bannerExtInfo = bannerExtInfoAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // When both keys are present, the mask is -1 with the low two bits cleared, which is
        // 0xfffffffc. If only bannerBaseInfo was read, the mask is 0xfffffffe, and the set bit 1
        // tells the defaults constructor to fill in bannerExtInfo.
        if (mask == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return BannerInfo(
                    bannerBaseInfo,
                    bannerExtInfo
            )
        }
        // Reflectively invoke the synthetic defaults constructor then
        var localConstructor: Constructor<BannerInfo>? = this.constructorRef
        // Concurrent first calls may each look the constructor up; whichever result is stored last
        // is kept, and each call uses its own local copy.
        if (localConstructor == null) {
            localConstructor = BannerInfo::class.java.getDeclaredConstructor(
                    BannerBaseInfo::class.java,
                    BannerExtInfo::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        return localConstructor.newInstance(
                bannerBaseInfo,
                bannerExtInfo,
                mask,
                null)
    }

    public override fun toJson(writer: JsonWriter, value: BannerInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bannerBaseInfo")
        bannerBaseInfoAdapter.toJson(writer, value.bannerBaseInfo)
        writer.name("bannerExtInfo")
        bannerExtInfoAdapter.toJson(writer, value.bannerExtInfo)
        writer.endObject()
    }

    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("BannerInfo").append(')')
    }
}
