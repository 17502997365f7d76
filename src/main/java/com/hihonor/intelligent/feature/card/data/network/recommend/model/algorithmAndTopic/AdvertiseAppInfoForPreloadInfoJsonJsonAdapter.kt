/*
 * Moshi adapter between JSON objects and AdvertiseAppInfoForPreloadInfoJson. fromJson matches
 * known keys through the cached options and records in a bit mask which ones arrived. It then
 * calls either the primary constructor or a reflected Kotlin defaults constructor. toJson writes
 * the three keys in fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AdvertiseAppInfoForPreloadInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdvertiseAppInfoForPreloadInfoJson>() {
    /**
     * Key order fixes the index selectName returns and the mask bit each key clears below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("appPkgName", "landingPageUrl", "deepLinkAfterRecall")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "appPkgName")

    private val deepLinkAfterRecallAdapter: JsonAdapter<AdvertiseDeepLinkAfterRecallJson?> =
        moshi.adapter(AdvertiseDeepLinkAfterRecallJson::class.java, emptySet(), "deepLinkAfterRecall")

    @Volatile
    private var constructorRef: Constructor<AdvertiseAppInfoForPreloadInfoJson>? = null

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("AdvertiseAppInfoForPreloadInfoJson").append(')')
    }

    override fun fromJson(reader: JsonReader): AdvertiseAppInfoForPreloadInfoJson {
        var appPkgName: String? = null
        var landingPageUrl: String? = null
        var deepLinkAfterRecall: AdvertiseDeepLinkAfterRecallJson? = null

        reader.beginObject()
        // The mask starts with every bit set, and bit n stays set while the n-th key is absent,
        // meaning use the default. An explicit JSON null still clears the bit.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested or not.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appPkgName = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    landingPageUrl = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    deepLinkAfterRecall = deepLinkAfterRecallAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
             }
         }
         reader.endObject()

        // The value 0xfffffff8 means bits 0 to 2 are all cleared, so every key was present. If
        // only appPkgName came, mask is 0xfffffffe and the other two fields take their defaults
        // through the path below.
        if (mask == 0xfffffff8.toInt()) {
            return AdvertiseAppInfoForPreloadInfoJson(appPkgName, landingPageUrl, deepLinkAfterRecall)
        }

        // The defaults constructor takes the three fields, the int mask and a marker. It is looked
        // up once and cached in the volatile field, and a race only repeats the lookup.
        val constructorRef = this.constructorRef
        ?: AdvertiseAppInfoForPreloadInfoJson::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            AdvertiseDeepLinkAfterRecallJson::class.java,
            Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER, ).also { this.constructorRef = it }

        return constructorRef.newInstance(appPkgName, landingPageUrl, deepLinkAfterRecall, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseAppInfoForPreloadInfoJson?) {
        val value = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("appPkgName")
        stringAdapter.toJson(writer, value.appPkgName)
        writer.name("landingPageUrl")
        stringAdapter.toJson(writer, value.landingPageUrl)
        writer.name("deepLinkAfterRecall")
        deepLinkAfterRecallAdapter.toJson(writer, value.deepLinkAfterRecall)
        writer.endObject()
    }
}
