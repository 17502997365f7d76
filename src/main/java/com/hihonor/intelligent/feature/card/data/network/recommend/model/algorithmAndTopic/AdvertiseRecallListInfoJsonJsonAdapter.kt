/*
 * Reads and writes AdvertiseRecallListInfoJson with Moshi, matching the three JSON names by index
 * and passing each value to a nested adapter fetched once from the Moshi instance. fromJson
 * records which names were seen in a bit mask. If all three were seen it calls the primary
 * constructor; otherwise it uses a cached reflective default-argument constructor. toJson always
 * emits all three names in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Json 解析类
 */
class AdvertiseRecallListInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseRecallListInfoJson>() {
    /**
     * The index order here is what selectName returns, so it must stay aligned with the 0, 1 and 2
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recallType", "appInfoForUpdater", "appInfoForPreload")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "recallType")
    private val appInfoForUpdaterAdapter: JsonAdapter<AdvertiseAppInfoForUpdaterInfoJson?> =
        moshi.adapter(AdvertiseAppInfoForUpdaterInfoJson::class.java, emptySet(), "appInfoForUpdater")
    private val appInfoForPreloadAdapter: JsonAdapter<AdvertiseAppInfoForPreloadInfoJson?> =
        moshi.adapter(AdvertiseAppInfoForPreloadInfoJson::class.java, emptySet(), "appInfoForPreload")

    /**
     * Holds the reflective constructor, filled the first time an object lacks a field; volatile so
     * other threads see the stored reference, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AdvertiseRecallListInfoJson>? = null

    override fun fromJson(reader: JsonReader): AdvertiseRecallListInfoJson {
        var recallType: String? = null
        var appInfoForUpdater: AdvertiseAppInfoForUpdaterInfoJson? = null
        var appInfoForPreload: AdvertiseAppInfoForPreloadInfoJson? = null

        reader.beginObject()
        // Starts with every bit set, and each name read clears its own bit, so a bit still set
        // afterwards means that parameter was absent and takes its Kotlin default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Clears bit 0 for recallType, with bits 1 and 2 below; an explicit JSON null
                // still clears the bit because the name was present.
                0 -> recallType = stringAdapter.fromJson(reader).also { mask = mask and 0xfffffffe.toInt() }
                1 -> appInfoForUpdater = appInfoForUpdaterAdapter.fromJson(reader).also { mask = mask and 0xfffffffd.toInt() }
                2 -> appInfoForPreload = appInfoForPreloadAdapter.fromJson(reader).also { mask = mask and 0xfffffffb.toInt() }
                -1 -> {
                    // selectName gives -1 for names not in options; skipping both the name and its
                    // value leaves the reader on the next entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffff8 is the mask with exactly the low three bits cleared, meaning all three names
        // appeared, so no defaults are needed.
        if (mask == 0xfffffff8.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return AdvertiseRecallListInfoJson(
                recallType as String?,
                appInfoForUpdater as AdvertiseAppInfoForUpdaterInfoJson?,
                appInfoForPreload as com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic.AdvertiseAppInfoForPreloadInfoJson?
            )
        }
        // Otherwise the default-argument constructor is looked up, taking the three values, the
        // mask as an int and a marker parameter.
        var constructor = constructorRef
        if (constructor == null) {
            constructor = AdvertiseRecallListInfoJson::class.java.getDeclaredConstructor(
                String::class.java,
                AdvertiseAppInfoForUpdaterInfoJson::class.java,
                com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic.AdvertiseAppInfoForPreloadInfoJson::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = constructor
        }

        // Example: JSON with only recallType leaves mask 0xfffffffe, so bits 1 and 2 stay set and
        // both nested objects take their defaults; the trailing null fills the marker slot.
        @Suppress("UNCHECKED_CAST")
        return constructor.newInstance(recallType, appInfoForUpdater, appInfoForPreload, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AdvertiseRecallListInfoJson?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every name is written even when its value is null; whether such pairs reach the output
        // depends on the writer's null setting.
        writer.name("recallType")
        stringAdapter.toJson(writer, value.recallType)

        writer.name("appInfoForUpdater")
        appInfoForUpdaterAdapter.toJson(writer, value.appInfoForUpdater)

        writer.name("appInfoForPreload")
        appInfoForPreloadAdapter.toJson(writer, value.appInfoForPreload)
        writer.endObject()
    }

    /**
     * The 49 is only the builder's initial capacity.
     */
    override fun toString(): String =
        buildString(49) {
            append("GeneratedJsonAdapter(").append("AdvertiseRecallListInfoJson").append(')')
        }
}
