/*
 * Maps JSON objects to and from PushAppInfoForPreloadInfoJson. fromJson sends each known key to a
 * string or nested-object adapter and clears one mask bit for each key it sees. If all keys
 * appeared, it calls the primary constructor. Otherwise it uses the cached Kotlin default-argument
 * constructor and passes the mask, so absent parameters take their declared defaults. toJson
 * writes the three names in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushAppInfoForPreloadInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushAppInfoForPreloadInfoJson>() {
    /**
     * Option indexes 0, 1 and 2 match the when branches in fromJson and the mask bit that each
     * branch clears.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("appPkgName", "landingPageUrl", "deepLinkAfterRecall")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "appPkgName"
    )

    private val nullablePushDeepLinkAfterRecallJsonAdapter:
            JsonAdapter<PushDeepLinkAfterRecallJson?> = moshi.adapter(
        PushDeepLinkAfterRecallJson::class.java,
        emptySet(), "deepLinkAfterRecall"
    )


    /**
     * Filled on first use by the default-argument path; volatile so that a constructor stored by
     * one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<PushAppInfoForPreloadInfoJson>? = null

    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("PushAppInfoForPreloadInfoJson").append(')')
    }

    @Suppress("ReturnCount")
    override fun fromJson(reader: JsonReader): PushAppInfoForPreloadInfoJson {
        reader.beginObject()

        var mask = -1 // 每读取一个字段就清除对应的位
        var appPkgName: String? = null
        var landingPageUrl: String? = null
        var deepLinkAfterRecall: PushDeepLinkAfterRecallJson? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null still clears the bit, so the key counts as present; a
                    // repeated key overwrites the earlier value.
                    appPkgName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }

                1 -> {
                    landingPageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }

                2 -> {
                    deepLinkAfterRecall = nullablePushDeepLinkAfterRecallJsonAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()

        // 检查所有字段是否都已设置
        if (mask == 0xfffffff8.toInt()) {
            // -1 with bits 0 to 2 cleared is 0xfffffff8, so this branch runs only when all three
            // keys appeared.
            return PushAppInfoForPreloadInfoJson(
                appPkgName = appPkgName,
                landingPageUrl = landingPageUrl,
                deepLinkAfterRecall = deepLinkAfterRecall
            )
        } else {
            // 如果有缺失字段，使用 Constructor 创建实例
            val localConstructor = this.constructorRef
                ?: PushAppInfoForPreloadInfoJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    PushDeepLinkAfterRecallJson::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }

            // The mask tells the synthetic constructor which parameters to default: with only
            // appPkgName read, the mask is 0xfffffffe, so bits 1 and 2 make landingPageUrl and
            // deepLinkAfterRecall fall back to null; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                appPkgName,
                landingPageUrl,
                deepLinkAfterRecall,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PushAppInfoForPreloadInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All three names are written even for null values; Moshi's serializeNulls setting on the
        // writer decides whether those entries are kept.
        writer.beginObject()
        writer.name("appPkgName")
        nullableStringAdapter.toJson(writer, value.appPkgName)
        writer.name("landingPageUrl")
        nullableStringAdapter.toJson(writer, value.landingPageUrl)
        writer.name("deepLinkAfterRecall")
        nullablePushDeepLinkAfterRecallJsonAdapter.toJson(writer, value.deepLinkAfterRecall)
        writer.endObject()
    }
}
