/*
 * Reads and writes RecallInfo as a JSON object with three optional keys, passing each value to a
 * child adapter: nested AppInfoForUpdater, a boxed Int and a list of RecallListInfo. fromJson
 * tracks the keys it has seen in a bitmask. When any key is absent, it falls back to a defaults
 * constructor found by reflection and cached in constructorRef. toJson emits all three keys in a
 * fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NAME_SHADOWING", "DEPRECATION")
class RecallInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RecallInfo>() {
    /**
     * The indexes 0 to 2 returned by selectName follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appInfoForUpdater",
        "downloadType", "recallList")

    private val appInfoForUpdaterAdapter: JsonAdapter<AppInfoForUpdater?> =
        moshi.adapter<AppInfoForUpdater?>(AppInfoForUpdater::class.java, emptySet(),
            "appInfoForUpdater")

    /**
     * The boxed Int type lets downloadType be null.
     */
    private val downloadTypeAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "downloadType")

    /**
     * A parameterized list type, so each element is decoded by the RecallListInfo adapter.
     */
    private val recallListAdapter: JsonAdapter<List<RecallListInfo>?> =
        moshi.adapter<List<RecallListInfo>?>(Types.newParameterizedType(List::class.java,
            RecallListInfo::class.java), emptySet(), "recallList")

    @Volatile
    private var constructorRef: Constructor<RecallInfo>? = null

    override fun fromJson(reader: JsonReader): RecallInfo {
        var appInfoForUpdater: AppInfoForUpdater? = null
        var downloadType: Int? = null
        var recallList: List<RecallListInfo>? = null
        reader.beginObject()
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both name and value lets unknown keys, including nested objects,
                    // pass without error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appInfoForUpdater = appInfoForUpdaterAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    downloadType = downloadTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    recallList = recallListAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was read: the primary constructor can be used directly
        return if (mask0 == -8) {
            RecallInfo(appInfoForUpdater, downloadType, recallList)
        } else {
            // Missing defaulted properties are filled in by the synthetic defaults constructor
            val jvmConstructor = constructorRef ?: RecallInfo::class.java.getDeclaredConstructor(AppInfoForUpdater::class.java,
                Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            jvmConstructor.newInstance(appInfoForUpdater, downloadType, recallList, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: RecallInfo?) {
        val value = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("appInfoForUpdater")
        appInfoForUpdaterAdapter.toJson(writer, value.appInfoForUpdater)
        writer.name("downloadType")
        downloadTypeAdapter.toJson(writer, value.downloadType)
        writer.name("recallList")
        recallListAdapter.toJson(writer, value.recallList)
        writer.endObject()
    }

    override fun toString(): String {
        // 32 is the exact length: the 21-character prefix, the 10-character name and the closing
        // parenthesis.
        return StringBuilder(32).apply {
            append("GeneratedJsonAdapter(")
            append("RecallInfo").append(')')
        }.toString()
    }
}
