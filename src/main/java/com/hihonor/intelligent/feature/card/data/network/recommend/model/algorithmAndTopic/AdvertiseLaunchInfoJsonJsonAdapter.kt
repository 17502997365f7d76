/*
 * Converts JSON objects to and from AdvertiseLaunchInfoJson for Moshi. Each of the four fields
 * goes to an adapter from the same Moshi instance: three for nested object types and one for a
 * list. fromJson tracks the names it has seen in a bit mask and picks the plain constructor when
 * all four appeared, otherwise the cached defaults-taking constructor. Every default in
 * AdvertiseLaunchInfoJson is null, so a missing field ends up null on either path.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdvertiseLaunchInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseLaunchInfoJson>() {
    /**
     * selectName returns indexes in this order, so it must match the branch numbers 0 to 3 below
     * and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("positionInfo", "extBizInfo",
            "reportInfo", "frequencyCtrlInfoList")

    private val positionInfoAdapter: JsonAdapter<AdvertisePositionInfoJson?> =
            moshi.adapter(AdvertisePositionInfoJson::class.java, emptySet(), "positionInfo")

    private val extBizInfoAdapter: JsonAdapter<AdvertiseExtBizInfoJson?> =
            moshi.adapter(AdvertiseExtBizInfoJson::class.java, emptySet(), "extBizInfo")

    private val reportInfoAdapter: JsonAdapter<AdvertiseReportInfoJson?> =
            moshi.adapter(AdvertiseReportInfoJson::class.java, emptySet(), "reportInfo")

    /**
     * Types.newParameterizedType keeps the element type, so each list item is read as
     * AdvertiseFrequencyCtrlInfoListJson.
     */
    private val nullableListOfAdvertiseFrequencyCtrlInfoListAdapter:
            JsonAdapter<List<AdvertiseFrequencyCtrlInfoListJson>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, AdvertiseFrequencyCtrlInfoListJson::class.java),
            emptySet(), "frequencyCtrlInfoList")

    @Volatile
    private var constructorRef: Constructor<AdvertiseLaunchInfoJson>? = null

    public override fun fromJson(reader: JsonReader): AdvertiseLaunchInfoJson {
        return reader.run {
            // Each field read from the input clears its bit
            var mask0 = -1
            var positionInfo: AdvertisePositionInfoJson? = null
            var extBizInfo: AdvertiseExtBizInfoJson? = null
            var reportInfo: AdvertiseReportInfoJson? = null
            var frequencyCtrlInfoList: List<AdvertiseFrequencyCtrlInfoListJson>? = null
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        positionInfo = positionInfoAdapter.fromJson(this)
                        mask0 = mask0 and 0x1.inv()
                    }
                    1 -> {
                        extBizInfo = extBizInfoAdapter.fromJson(this)
                        mask0 = mask0 and 0x2.inv()
                    }
                    2 -> {
                        reportInfo = reportInfoAdapter.fromJson(this)
                        mask0 = mask0 and 0x4.inv()
                    }
                    3 -> {
                        frequencyCtrlInfoList =
                                nullableListOfAdvertiseFrequencyCtrlInfoListAdapter.fromJson(this)
                        // Clearing the bit even for a JSON null means an explicit null is kept as
                        // given instead of being replaced by the default.
                        mask0 = mask0 and 0x8.inv()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // Without skipValue the unknown name's value would be left where the next
                        // selectName expects a name.
                        skipValue()
                    }
                }
            }
            endObject()
            // -1 with bits 0x1, 0x2, 0x4 and 0x8 cleared is -16, so this branch runs only when all
            // four names appeared.
            if (mask0 == -16) {
                AdvertiseLaunchInfoJson(positionInfo = positionInfo, extBizInfo = extBizInfo,
                        reportInfo = reportInfo, frequencyCtrlInfoList = frequencyCtrlInfoList)
            } else {
                // Missing fields are filled in by the synthetic defaults constructor
                val localConstructor: Constructor<AdvertiseLaunchInfoJson> = constructorRef
                        ?: AdvertiseLaunchInfoJson::class.java.getDeclaredConstructor(
                        AdvertisePositionInfoJson::class.java, AdvertiseExtBizInfoJson::class.java,
                        AdvertiseReportInfoJson::class.java, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { constructorRef = it }
                // For input holding only reportInfo, mask0 is -5, so positionInfo, extBizInfo and
                // frequencyCtrlInfoList take their defaults; the last null fills the marker
                // parameter.
                localConstructor.newInstance(positionInfo, extBizInfo, reportInfo, frequencyCtrlInfoList,
                        mask0, null)
            }
        }
    }

    public override fun toJson(writer: JsonWriter, value_: AdvertiseLaunchInfoJson?) {
        // A null value throws here; writing null needs the adapter wrapped with nullSafe().
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.run {
            beginObject()
            name("positionInfo")
            positionInfoAdapter.toJson(this, value_.positionInfo)
            name("extBizInfo")
            extBizInfoAdapter.toJson(this, value_.extBizInfo)
            name("reportInfo")
            reportInfoAdapter.toJson(this, value_.reportInfo)
            name("frequencyCtrlInfoList")
            nullableListOfAdvertiseFrequencyCtrlInfoListAdapter.toJson(this,
                    value_.frequencyCtrlInfoList)
            endObject()
        }
    }

    /**
     * 45 is the label length: 21 for the prefix, 23 for the class name and 1 for the closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("AdvertiseLaunchInfoJson").append(')')
    }
}
