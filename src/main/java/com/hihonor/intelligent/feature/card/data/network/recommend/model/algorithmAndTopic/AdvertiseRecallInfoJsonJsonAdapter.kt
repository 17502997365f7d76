/*
 * Converts AdvertiseRecallInfoJson to and from JSON with three keys: a nested appInfoForUpdater
 * object, an Int downloadType and a recallList array, each handled by its own adapter obtained
 * from Moshi. fromJson reads the keys in any order and skips unknown keys with their values. It
 * clears bits 0 to 2 of a mask for the keys it finds, then uses the mask to choose between the
 * plain constructor and the cached defaults constructor. toJson writes the three keys back in
 * options order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdvertiseRecallInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseRecallInfoJson>() {
    /**
     * Index 0, 1 or 2 here selects the when branch, the mask bit and the constructor slot.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appInfoForUpdater",
            "downloadType", "recallList")

    /**
     * The nested object is read and written entirely by the adapter Moshi supplies for its type.
     */
    private val appInfoForUpdaterAdapter: JsonAdapter<AdvertiseAppInfoForUpdaterJson?> =
            moshi.adapter(AdvertiseAppInfoForUpdaterJson::class.java, emptySet(),
            "appInfoForUpdater")

    private val downloadTypeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "downloadType")

    /**
     * The parameterized List type makes each array element go through the element adapter. A JSON
     * null for the key still clears its bit.
     */
    private val recallListAdapter: JsonAdapter<List<AdvertiseRecallListInfoJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, AdvertiseRecallListInfoJson::class.java),
            emptySet(), "recallList")

    /**
     * Holds the reflected defaults constructor after the first read that misses a key.
     */
    @Volatile
    private var constructorRef: Constructor<AdvertiseRecallInfoJson>? = null

    /**
     * 45 is the label's length: 21 + 23 + 1.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("AdvertiseRecallInfoJson").append(')')
    }

    override fun fromJson(reader: JsonReader): AdvertiseRecallInfoJson {
        var appInfoForUpdater: AdvertiseAppInfoForUpdaterJson? = null
        var downloadType: Int? = null
        var recallList: List<AdvertiseRecallListInfoJson>? = null
        // All bits start set, and a bit still set after the loop means that key never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appInfoForUpdater = appInfoForUpdaterAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    downloadType = downloadTypeAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    recallList = recallListAdapter.fromJson(reader)
                    // Bit 2 (value 4) marks recallList as seen.
                    mask0 = mask0 and (4.inv())
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with bits 0 to 2 cleared. For example, reading only downloadType gives
        // -1 and ~2 = 0xfffffffd, so appInfoForUpdater and recallList get their defaults through
        // the reflective call.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters have defaults, invoke the constructor.
            return AdvertiseRecallInfoJson(
                    appInfoForUpdater = appInfoForUpdater,
                    downloadType = downloadType,
                    recallList = recallList
            )
        }
        // Reflectively invoke the synthetic defaults constructor.
        val localConstructor: Constructor<AdvertiseRecallInfoJson> = this.constructorRef ?:
                AdvertiseRecallInfoJson::class.java.getDeclaredConstructor(AdvertiseAppInfoForUpdaterJson::class.java,
                Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The lookup above uses raw List::class.java because the generic element type is erased at
        // runtime. The mask and the null marker must follow the three field values in this order.
        return localConstructor.newInstance(
            appInfoForUpdater,
            downloadType,
            recallList,
            mask0,
            /*DefaultConstructorMarker*/null
        )
    }

    /**
     * A null value is rejected before anything is written, so the writer is left untouched.
     */
    override fun toJson(writer: JsonWriter, value: AdvertiseRecallInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each of the three keys is written on every call, and its value goes to that field's own
        // adapter.
        writer.beginObject()
        writer.name("appInfoForUpdater")
        appInfoForUpdaterAdapter.toJson(writer, value.appInfoForUpdater)
        writer.name("downloadType")
        downloadTypeAdapter.toJson(writer, value.downloadType)
        writer.name("recallList")
        recallListAdapter.toJson(writer, value.recallList)
        writer.endObject()
    }
}
