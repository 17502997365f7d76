/*
 * Converts PushLaunchInfoJson to and from JSON through Moshi, handing each of the four fields to
 * an adapter fetched once from the Moshi instance, including a parameterized one for the list
 * field. fromJson reads the keys in any order and clears one bit of mask0 per key seen. It then
 * calls the primary constructor when all four keys appeared, and otherwise the reflective
 * default-argument constructor held in constructorRef. Unknown keys are discarded and a repeated
 * key keeps its last value. toJson emits the four keys in the fixed order of options.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A [com.squareup.moshi.JsonAdapter] for [PushLaunchInfoJson].
 */
class PushLaunchInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushLaunchInfoJson>() {
    /**
     * Cached lazily on the first partial object; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PushLaunchInfoJson>? = null

    /**
     * Index order here defines the branch numbers in fromJson and the bit each key clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("positionInfo", "extBizInfo", "reportInfo",
        "frequencyCtrlInfoList")

    private val nullablePushPositionInfoJsonAdapter: JsonAdapter<PushPositionInfoJson?> =
        moshi.adapter(PushPositionInfoJson::class.java, emptySet(), "positionInfo")

    private val nullablePushExtBizInfoJsonAdapter: JsonAdapter<PushExtBizInfoJson?> =
        moshi.adapter(PushExtBizInfoJson::class.java, emptySet(), "extBizInfo")

    private val nullablePushReportInfoJsonAdapter: JsonAdapter<PushReportInfoJson?> =
        moshi.adapter(PushReportInfoJson::class.java, emptySet(), "reportInfo")

    /**
     * Built from Types.newParameterizedType so the element type is kept and each list element is
     * read with the PushFrequencyCtrlInfoListJson adapter.
     */
    private val nullableListOfPushFrequencyCtrlInfoListJsonAdapter:
            JsonAdapter<List<PushFrequencyCtrlInfoListJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            PushFrequencyCtrlInfoListJson::class.java), emptySet(), "frequencyCtrlInfoList")

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("PushLaunchInfoJson").append(')')
        }

    override fun fromJson(reader: JsonReader): PushLaunchInfoJson {
        var positionInfo: PushPositionInfoJson? = null
        var extBizInfo: PushExtBizInfoJson? = null
        var reportInfo: PushReportInfoJson? = null
        var frequencyCtrlInfoList: List<PushFrequencyCtrlInfoListJson>? = null
        // Bits 0 to 3 stand for positionInfo, extBizInfo, reportInfo and frequencyCtrlInfoList in
        // that order.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    positionInfo = nullablePushPositionInfoJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    extBizInfo = nullablePushExtBizInfoJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    reportInfo = nullablePushReportInfoJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    frequencyCtrlInfoList =
                        nullableListOfPushFrequencyCtrlInfoListJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects or arrays included, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is ~15, all four low bits cleared. Example: a body with only positionInfo and
        // reportInfo leaves mask0 = -1 and ~1 and ~4 = -6, so the else branch runs.
        return if (mask0 == -16) {
            PushLaunchInfoJson(
                positionInfo = positionInfo,
                extBizInfo = extBizInfo,
                reportInfo = reportInfo,
                frequencyCtrlInfoList = frequencyCtrlInfoList
            )
        } else {
            val localConstructorRef = this.constructorRef ?:
                PushLaunchInfoJson::class.java.getDeclaredConstructor(PushPositionInfoJson::class.java,
                    PushExtBizInfoJson::class.java, PushReportInfoJson::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // With mask0 = -6, bits 1 and 3 are set, so extBizInfo and frequencyCtrlInfoList take
            // their declared defaults instead of the null locals passed here; the final null fills
            // the marker parameter.
            localConstructorRef.newInstance(
                positionInfo,
                extBizInfo,
                reportInfo,
                frequencyCtrlInfoList,
                mask0,
                null
            )
        }
    }

    /**
     * Throws on null rather than writing a JSON null; a null-safe wrapper is needed for nullable
     * values.
     */
    override fun toJson(writer: JsonWriter, value: PushLaunchInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("positionInfo")
        nullablePushPositionInfoJsonAdapter.toJson(writer, value.positionInfo)
        writer.name("extBizInfo")
        nullablePushExtBizInfoJsonAdapter.toJson(writer, value.extBizInfo)
        writer.name("reportInfo")
        nullablePushReportInfoJsonAdapter.toJson(writer, value.reportInfo)
        writer.name("frequencyCtrlInfoList")
        nullableListOfPushFrequencyCtrlInfoListJsonAdapter.toJson(writer,
            value.frequencyCtrlInfoList)
        writer.endObject()
    }
}
