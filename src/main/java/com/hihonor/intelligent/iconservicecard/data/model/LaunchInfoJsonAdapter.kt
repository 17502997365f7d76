/*
 * Converts LaunchInfo to and from a JSON object with four keys: three nested objects and one list.
 * fromJson collects values by key index and records the keys present in a bit mask. After
 * endObject it builds the result either directly or through a cached defaults constructor. toJson
 * writes the four keys back in the same fixed order, and the Moshi instance given at construction
 * supplies every value adapter.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class LaunchInfoJsonAdapter(
    moshi: Moshi,
) : com.squareup.moshi.JsonAdapter<LaunchInfo>() {
    /**
     * This order gives selectName the indexes 0 to 3, which the when branches and the mask bits 1,
     * 2, 4 and 8 mirror.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
            "positionInfo",
            "extBizInfo",
            "reportInfo",
            "frequencyCtrlInfoList")

    private val positionInfoAdapter: com.squareup.moshi.JsonAdapter<PositionInfo?> =
            moshi.adapter(PositionInfo::class.java, emptySet(), "positionInfo")


    private val extBizInfoAdapter: com.squareup.moshi.JsonAdapter<ExtBizInfo?> =
            moshi.adapter(ExtBizInfo::class.java, emptySet(), "extBizInfo")


    private val reportInfoAdapter: com.squareup.moshi.JsonAdapter<ReportInfo?> =
            moshi.adapter(ReportInfo::class.java, emptySet(), "reportInfo")


    /**
     * Types.newParameterizedType builds List<FrequencyCtrlInfoList>, so each element is read and
     * written as FrequencyCtrlInfoList.
     */
    private val frequencyCtrlInfoListAdapter: com.squareup.moshi.JsonAdapter<List<FrequencyCtrlInfoList>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FrequencyCtrlInfoList::class.java), emptySet(), "frequencyCtrlInfoList")


    @Volatile
    private var constructorRef: Constructor<LaunchInfo>? = null

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("LaunchInfo").append(')')
        }

    override fun fromJson(reader: com.squareup.moshi.JsonReader) = reader.run {
        var positionInfo: PositionInfo? = null
        var extBizInfo: ExtBizInfo? = null
        var reportInfo: ReportInfo? = null
        var frequencyCtrlInfoList: List<FrequencyCtrlInfoList>? = null
        // All bits are set at the start, and bit n is cleared when key n is read, so a key given
        // as JSON null still counts as present.
        var mask0 = -1
        reader.beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    // positionInfo
                    positionInfo = positionInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    // extBizInfo
                    extBizInfo = extBizInfoAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    // reportInfo
                    reportInfo = reportInfoAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // frequencyCtrlInfoList
                    frequencyCtrlInfoList = frequencyCtrlInfoListAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                -1 -> {
                    // Unknown name, skip.
                    skipName()
                    // Discards the whole value, nested content included, so unrecognised keys do
                    // not stop parsing.
                    skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with only positionInfo and reportInfo present, -1 with bits 0 and 2 cleared is
        // 0xfffffffa, not 0xfffffff0. The defaults constructor then runs with bits 1 and 3 still
        // set, for extBizInfo and frequencyCtrlInfoList.
        if (mask0 == 0xfffffff0.toInt()) {
            // All fields present: call the primary constructor directly
            LaunchInfo(
                positionInfo = positionInfo,
                extBizInfo = extBizInfo,
                reportInfo = reportInfo,
                frequencyCtrlInfoList = frequencyCtrlInfoList
            )
        } else {
            // Some fields absent: let the synthetic defaults constructor fill them in
            val localConstructor: Constructor<LaunchInfo> =
                constructorRef ?:
                LaunchInfo::class.java.getDeclaredConstructor(PositionInfo::class.java, ExtBizInfo::class.java, ReportInfo::class.java, List::class.java, Int::class.javaPrimitiveType, com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Stored so that later bodies lacking a key skip the reflective lookup.
                    constructorRef = it
                }
            // Positions follow the constructor signature: the four properties, mask0 as the Int,
            // and null in the marker slot.
            val components: Array<Any?> = arrayOf(
                positionInfo,
                extBizInfo,
                reportInfo,
                frequencyCtrlInfoList,
                mask0,
                null
            )
            localConstructor.newInstance(*components)
        }
    }

    /**
     * Throws on a null LaunchInfo, so wrap the adapter with nullSafe() to accept one. Nested
     * values are written by the same adapters used for reading.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: LaunchInfo?): Unit = writer.run {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()

        writer.name("positionInfo")
        positionInfoAdapter.toJson(writer, value_.positionInfo)
        writer.name("extBizInfo")
        extBizInfoAdapter.toJson(writer, value_.extBizInfo)
        writer.name("reportInfo")
        reportInfoAdapter.toJson(writer, value_.reportInfo)
        writer.name("frequencyCtrlInfoList")
        frequencyCtrlInfoListAdapter.toJson(writer, value_.frequencyCtrlInfoList)
        endObject()
    }
}
