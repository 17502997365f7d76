/*
 * Reads and writes LaunchInfo as a JSON object, passing three nested objects and two lists to
 * Moshi adapters built once in the constructor. fromJson uses a bit mask to record which of the
 * two defaulted list parameters appeared. If both appeared, it calls the normal constructor.
 * Otherwise it calls the Kotlin default-arguments constructor by reflection, so absent lists get
 * their declared defaults. That constructor is looked up once and cached in a volatile field, and
 * toJson writes all five keys in a fixed order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.hihonor.intelligent.base.data.hos.FrequencyCtrlInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LaunchInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LaunchInfo>() {
    /**
     * Indices 0 to 4 match the when branches and equal the constructor parameter positions that
     * the mask bits refer to.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("positionInfo", "extBizInfo", "reportInfo", "frequencyCtrlInfoList", "classifyInfo")
    
    private val positionInfoAdapter: JsonAdapter<PositionInfo?> = moshi.adapter(PositionInfo::class.java, emptySet(), "positionInfo")
    
    private val extBizInfoAdapter: JsonAdapter<ExtBizInfo?> = moshi.adapter(ExtBizInfo::class.java, emptySet(), "extBizInfo")
    
    private val reportInfoAdapter: JsonAdapter<ReportInfo?> = moshi.adapter(ReportInfo::class.java, emptySet(), "reportInfo")
    
    /**
     * Types.newParameterizedType builds the List<FrequencyCtrlInfo> type, so Moshi supplies a
     * collection adapter with FrequencyCtrlInfo elements.
     */
    private val frequencyCtrlInfoListAdapter: JsonAdapter<List<FrequencyCtrlInfo>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, FrequencyCtrlInfo::class.java), emptySet(), "frequencyCtrlInfoList")
    
    private val classifyInfoAdapter: JsonAdapter<List<ClassifyInfo>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, ClassifyInfo::class.java), emptySet(), "classifyInfo")
    
    /**
     * Volatile so a constructor stored by one thread is visible to others; two threads racing on
     * the first miss each look it up and store one for the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LaunchInfo>? = null
    
    /**
     * 32 is 21 for the prefix, 10 for "LaunchInfo" and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("LaunchInfo").append(')')
    }
    
    override fun fromJson(reader: JsonReader): LaunchInfo {
        reader.beginObject()
        var positionInfo: PositionInfo? = null
        var extBizInfo: ExtBizInfo? = null
        var reportInfo: ReportInfo? = null
        var frequencyCtrlInfoList: List<FrequencyCtrlInfo>? = null
        var classifyInfo: List<ClassifyInfo>? = null
        // Set bits mark optional parameters not present in the JSON, so their defaults apply
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> positionInfo = positionInfoAdapter.fromJson(reader)
                1 -> extBizInfo = extBizInfoAdapter.fromJson(reader)
                2 -> reportInfo = reportInfoAdapter.fromJson(reader)
                3 -> {
                    frequencyCtrlInfoList = frequencyCtrlInfoListAdapter.fromJson(reader)
                    // Clears bit 3, which belongs to the fourth parameter; an explicit JSON null
                    // still clears it, so null is passed rather than the default.
                    mask = mask and 8.inv()
                }
                4 -> {
                    classifyInfo = classifyInfoAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe7 is -1 with bits 3 and 4 cleared, meaning both lists were present. For
        // example, if only classifyInfo is present, the mask is 0xffffffef; that fails this test
        // and takes the reflective path with bit 3 still set.
        return if (mask == 0xffffffe7.toInt()) {
            LaunchInfo(positionInfo = positionInfo, extBizInfo = extBizInfo, reportInfo = reportInfo, frequencyCtrlInfoList = frequencyCtrlInfoList, classifyInfo = classifyInfo)
        } else {
            // The synthetic constructor takes the five parameters, then the int mask, then a
            // marker argument; set bits 0 to 2 have no effect because those parameters have no
            // defaults.
            val localConstructor: Constructor<LaunchInfo> = this.constructorRef ?: LaunchInfo::class.java.getDeclaredConstructor(
                PositionInfo::class.java, ExtBizInfo::class.java, ReportInfo::class.java, List::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The trailing null fills the marker parameter.
            localConstructor.newInstance(positionInfo,
                                         extBizInfo, reportInfo,
                                         frequencyCtrlInfoList,
                                         classifyInfo, mask, null)
        }
    }
    
    override fun toJson(writer: JsonWriter, value: LaunchInfo?) {
        // Null is rejected; to write it, wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("positionInfo")
        positionInfoAdapter.toJson(writer, value.positionInfo)
        writer.name("extBizInfo")
        extBizInfoAdapter.toJson(writer, value.extBizInfo)
        writer.name("reportInfo")
        reportInfoAdapter.toJson(writer, value.reportInfo)
        writer.name("frequencyCtrlInfoList")
        frequencyCtrlInfoListAdapter.toJson(writer, value.frequencyCtrlInfoList)
        writer.name("classifyInfo")
        classifyInfoAdapter.toJson(writer, value.classifyInfo)
        writer.endObject()
    }
}
