/*
 * Converts BrainLaunchInfo to and from a JSON object with one key, handing the nested value to a
 * BrainReportInfo adapter supplied by Moshi. fromJson records in a bit mask whether that key
 * appeared. If it did, fromJson calls the primary constructor; otherwise it calls the Kotlin
 * defaults constructor, which is found by reflection once and cached in constructorRef.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.suggest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BrainLaunchInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BrainLaunchInfo>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("reportInfo")

    private val reportInfoAdapter: JsonAdapter<BrainReportInfo?> =
        moshi.adapter(BrainReportInfo::class.java, emptySet(), "reportInfo")

    @Volatile
    private var constructorRef: Constructor<BrainLaunchInfo>? = null

    override fun fromJson(reader: JsonReader): BrainLaunchInfo {
        var mask = -1
        var reportInfo: BrainReportInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    reportInfo = reportInfoAdapter.fromJson(reader)
                    mask = mask and -2
                }
            }
        }
        reader.endObject()

        // Reading the key clears bit 0, turning -1 into -2. If the key is absent the mask stays
        // -1, and the defaults constructor gives reportInfo its default; an explicit JSON null
        // still yields -2, with reportInfo null.
        if (mask == -2) return BrainLaunchInfo(reportInfo)

        // Some fields were absent: use the synthetic defaults constructor with the presence mask
        val localConstructorRef: Constructor<BrainLaunchInfo> = this.constructorRef
            ?: BrainLaunchInfo::class.java.getDeclaredConstructor(
                BrainReportInfo::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructorRef.newInstance(reportInfo, mask, null)
    }

    override fun toJson(writer: JsonWriter, info: BrainLaunchInfo?) {
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reportInfo")
        reportInfoAdapter.toJson(writer, info.reportInfo)
        writer.endObject()
    }

    override fun toString(): String {
        // 37 = 21 + 15 + 1, the exact length of the result.
        return StringBuilder(37).also {
            it.append("GeneratedJsonAdapter(").append("BrainLaunchInfo").append(')')
        }.toString()
    }
}
