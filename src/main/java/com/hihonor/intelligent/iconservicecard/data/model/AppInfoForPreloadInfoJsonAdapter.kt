/*
 * Reads and writes AppInfoForPreloadInfo as a JSON object with the keys appPkgName, landingPageUrl
 * and deepLinkAfterRecall. fromJson reads the object in one pass, storing each known value and
 * clearing one bit of a mask per key seen. It then builds the result through the plain constructor
 * when all keys appeared, or else through the Kotlin default-argument constructor, which receives
 * that mask. toJson writes the three keys in a fixed order. The default-argument constructor is
 * found by reflection once and kept in constructorRef.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * AppInfoForPreloadInfo的JSON序列化/反序列化适配器，JSON中缺失的字段使用默认值。
 */

class AppInfoForPreloadInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfoForPreloadInfo>() {
    /**
     * The key order fixes the index that selectName returns (0, 1, 2), and the when branches and
     * mask bits in fromJson depend on it, so reordering keys means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appPkgName",
        "landingPageUrl",
        "deepLinkAfterRecall"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "appPkgName")

    private val nullableDeepLinkAfterRecallAdapter: JsonAdapter<DeepLinkAfterRecall?> =
        moshi.adapter(DeepLinkAfterRecall::class.java, emptySet(), "deepLinkAfterRecall")

    /**
     * Set on the first fromJson call that misses a key. Concurrent first calls may each look it
     * up, and the last write is kept, since every lookup yields an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AppInfoForPreloadInfo>? = null

    override fun fromJson(reader: JsonReader): AppInfoForPreloadInfo {
        var appPkgName: String? = null
        var landingPageUrl: String? = null
        var deepLinkAfterRecall: DeepLinkAfterRecall? = null

        // All bits start set, and each key read clears its bit: appPkgName bit 0, landingPageUrl
        // bit 1, deepLinkAfterRecall bit 2. A bit still set afterwards means that key was absent.
        // A key given as JSON null still clears its bit, and a repeated key overwrites the earlier
        // value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appPkgName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    landingPageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    deepLinkAfterRecall = nullableDeepLinkAfterRecallAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, meaning all three keys were seen.
        // Example: if only appPkgName is present, the mask is 0xfffffffe, and bits 1 and 2 make
        // the constructor below use the defaults for landingPageUrl and deepLinkAfterRecall.
        if (mask0 == 0xfffffff8.toInt()) {
            return AppInfoForPreloadInfo(
                appPkgName = appPkgName,
                landingPageUrl = landingPageUrl,
                deepLinkAfterRecall = deepLinkAfterRecall
            )
        } else {
            // 有字段缺失时通过带默认参数掩码的合成构造函数创建，构造函数缓存复用
            val localConstructor: Constructor<AppInfoForPreloadInfo> = this.constructorRef
                ?: AppInfoForPreloadInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    DeepLinkAfterRecall::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter that the default-argument constructor
            // signature requires.
            return localConstructor
                .newInstance(appPkgName, landingPageUrl, deepLinkAfterRecall, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AppInfoForPreloadInfo?) {
        // A null value is rejected instead of written, so callers that need null output must wrap
        // this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, in the same order as the options keys, including properties
        // whose value is null.
        writer.beginObject()
        writer.name("appPkgName")
        nullableStringAdapter.toJson(writer, value.appPkgName)
        writer.name("landingPageUrl")
        nullableStringAdapter.toJson(writer, value.landingPageUrl)
        writer.name("deepLinkAfterRecall")
        nullableDeepLinkAfterRecallAdapter.toJson(writer, value.deepLinkAfterRecall)
        writer.endObject()
    }

    /**
     * Gives the adapter's display name, GeneratedJsonAdapter(AppInfoForPreloadInfo).
     */
    override fun toString(): String {
        return StringBuilder(43).append("GeneratedJsonAdapter").append('(')
            .append("AppInfoForPreloadInfo").append(')').toString()
    }
}
