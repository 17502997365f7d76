/*
 * Converts RecallListInfo to and from a JSON object with the keys recallType, appInfoForUpdater
 * and appInfoForPreload, passing each value to a Moshi adapter that the constructor looks up once.
 * fromJson keeps track in a bit mask of which keys it has read. If all three were read it calls
 * the primary constructor; otherwise it calls the reflective defaults constructor, so the missing
 * properties take their declared defaults. toJson always writes all three keys in this fixed
 * order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecallListInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RecallListInfo>() {
    /**
     * The order of these keys sets the index that selectName returns (0 recallType, 1
     * appInfoForUpdater, 2 appInfoForPreload), and the when branches in fromJson rely on that
     * index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recallType",
        "appInfoForUpdater", "appInfoForPreload")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "recallType")

    private val appInfoForUpdaterAdapter: JsonAdapter<AppInfoForUpdaterInfo?> =
        moshi.adapter(AppInfoForUpdaterInfo::class.java, emptySet(), "appInfoForUpdater")

    private val appInfoForPreloadAdapter: JsonAdapter<AppInfoForPreloadInfo?> =
        moshi.adapter(AppInfoForPreloadInfo::class.java, emptySet(), "appInfoForPreload")

    /**
     * Caches the defaults constructor after its first reflective lookup. If two threads race, each
     * may look it up and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RecallListInfo>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RecallListInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): RecallListInfo {
        var recallType: String? = null
        var appInfoForUpdater: AppInfoForUpdaterInfo? = null
        var appInfoForPreload: AppInfoForPreloadInfo? = null
        // Starts with every bit set, and each key read clears its own bit, so a bit still set
        // marks an absent property. A key sent as explicit null still clears its bit, so null is
        // passed rather than the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped. If a key appears twice, the later value
            // overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    recallType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1.inv())
                }
                1 -> {
                    appInfoForUpdater = appInfoForUpdaterAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    appInfoForPreload = appInfoForPreloadAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // Reading all three keys leaves mask0 at 0xfffffff8. For example, if only recallType is
        // present, mask0 is 0xfffffffe, so the else branch runs with bits 1 and 2 still set.
        if (mask0 == 0xfffffff8.toInt()) {
            return RecallListInfo(
                recallType = recallType,
                appInfoForUpdater = appInfoForUpdater,
                appInfoForPreload = appInfoForPreload
            )
        } else {
            val localConstructor: Constructor<RecallListInfo> =
                this.constructorRef ?:
                RecallListInfo::class.java.getDeclaredConstructor(
                    java.lang.String::class.java, AppInfoForUpdaterInfo::class.java,
                    AppInfoForPreloadInfo::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter. The bits still set in mask0 tell the
            // constructor which parameters fall back to defaults.
            return localConstructor.newInstance(
                recallType, appInfoForUpdater, appInfoForPreload,
                mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, info: RecallListInfo?) {
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recallType")
        stringAdapter.toJson(writer, info.recallType)
        writer.name("appInfoForUpdater")
        appInfoForUpdaterAdapter.toJson(writer, info.appInfoForUpdater)
        writer.name("appInfoForPreload")
        appInfoForPreloadAdapter.toJson(writer, info.appInfoForPreload)
        writer.endObject()
    }
}
