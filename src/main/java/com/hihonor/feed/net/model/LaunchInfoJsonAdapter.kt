/*
 * Converts LaunchInfo to and from JSON objects for Moshi. Each field goes through a delegate
 * adapter that is fetched once from the Moshi instance at construction, and extBizInfo and
 * classifyInfo share one untyped adapter. Reading records in a bitmask which of the six keys
 * appeared. If all six appeared it calls the primary constructor; otherwise it calls a reflected
 * defaults constructor that it caches. Writing emits all six names in a fixed order.
 */
package com.hihonor.feed.net.model

import com.hihonor.feed.data.bean.FreqCtrlInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LaunchInfoJsonAdapter(
	moshi: Moshi
) : JsonAdapter<LaunchInfo>() {
	/**
	 * The key order here sets the indexes that selectName returns: positionInfo is 0 through
	 * bizCode at 5. These match the when branches and the mask bits below.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("positionInfo", "extBizInfo",
	    "reportInfo", "frequencyCtrlInfoList", "classifyInfo", "bizCode")

	private val positionInfoAdapter: JsonAdapter<PositionInfo?> =
	    moshi.adapter(PositionInfo::class.java, emptySet(), "positionInfo")

	/**
	 * Moshi's adapter for Any yields maps, lists, strings, numbers, booleans or null; it is used
	 * for both extBizInfo and classifyInfo.
	 */
	private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
	    "extBizInfo")

	private val reportInfoAdapter: JsonAdapter<ReportInfo?> =
	    moshi.adapter(ReportInfo::class.java, emptySet(), "reportInfo")

	private val frequencyCtrlInfoListAdapter: JsonAdapter<List<FreqCtrlInfo>?> =
	    moshi.adapter(Types.newParameterizedType(List::class.java, FreqCtrlInfo::class.java),
	    emptySet(), "frequencyCtrlInfoList")

	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
	    emptySet(), "bizCode")

	/**
	 * Filled lazily by fromJson. It is volatile so a cached constructor is visible across threads,
	 * though two racing threads may each look it up once.
	 */
	@Volatile
	private var constructorRef: Constructor<LaunchInfo>? = null

	public override fun fromJson(reader: JsonReader): LaunchInfo {
	    var positionInfo: PositionInfo? = null
	    var extBizInfo: Any? = null
	    var reportInfo: ReportInfo? = null
	    var frequencyCtrlInfoList: List<FreqCtrlInfo>? = null
	    var classifyInfo: Any? = null
	    var bizCode: String? = null
	    // Starts with all bits set, and each key read clears its own bit: bit 0 for positionInfo
	    // through bit 5 for bizCode. A key read with a JSON null still clears its bit.
	    var mask0 = -1
	    reader.beginObject()
	    while (reader.hasNext()) {
	        when (reader.selectName(this.options)) {
	            -1 -> {
	                // Unknown name, skip it.
	                reader.skipName()
	                reader.skipValue()
	            }
	            0 -> {
	                positionInfo = this.positionInfoAdapter.fromJson(reader)
	                mask0 = mask0 and 0xfffffffe.toInt()
	            }
	            1 -> {
	                extBizInfo = this.anyAdapter.fromJson(reader)
	                mask0 = mask0 and 0xfffffffd.toInt()
	            }
	            2 -> {
	                reportInfo = this.reportInfoAdapter.fromJson(reader)
	                mask0 = mask0 and 0xfffffffb.toInt()
	            }
	            3 -> {
	                frequencyCtrlInfoList = this.frequencyCtrlInfoListAdapter.fromJson(reader)
	                mask0 = mask0 and 0xfffffff7.toInt()
	            }
	            4 -> {
	                classifyInfo = this.anyAdapter.fromJson(reader)
	                mask0 = mask0 and 0xffffffef.toInt()
	            }
	            5 -> {
	                bizCode = this.stringAdapter.fromJson(reader)
	                mask0 = mask0 and 0xffffffdf.toInt()
	            }
	        }
	    }
	    reader.endObject()
	    // This holds only when all six low bits are cleared, meaning every key appeared. For
	    // example, with only positionInfo and bizCode present, mask0 is 0xffffffde and the
	    // defaults path runs.
	    if (mask0 == 0xffffffc0.toInt()) {
	        // All parameters with defaults are set, invoke the constructor directly
	        return LaunchInfo(
	            positionInfo,
	            extBizInfo,
	            reportInfo,
	            frequencyCtrlInfoList,
	            classifyInfo,
	            bizCode
	        )
	    }
	    // Reflectively invoke the synthetic defaults constructor
	    var localConstructor: Constructor<LaunchInfo>? = this.constructorRef
	    if (localConstructor == null) {
	        // The parameter list is the six properties, followed by the int mask and the marker
	        // type that Kotlin appends to a defaults constructor.
	        localConstructor =
	                LaunchInfo::class.java.getDeclaredConstructor(PositionInfo::class.java,
	                Any::class.java, ReportInfo::class.java, List::class.java,
	                Any::class.java, String::class.java,
	                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
	        this.constructorRef = localConstructor
	    }
	    // Set bits in mask0 tell the constructor which parameters to replace with their declared
	    // defaults; the trailing null fills the marker slot.
	    return localConstructor!!.newInstance(
	        positionInfo,
	        extBizInfo,
	        reportInfo,
	        frequencyCtrlInfoList,
	        classifyInfo,
	        bizCode,
	        mask0,
	        null
	    )
	}

	public override fun toJson(writer: JsonWriter, value_: LaunchInfo?) {
	    if (value_ == null) {
	        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
	    }
	    // Every name is written even when its value is null; the writer's serializeNulls setting
	    // decides whether such pairs reach the output.
	    writer.beginObject()
	    writer.name("positionInfo")
	    this.positionInfoAdapter.toJson(writer, value_.positionInfo)
	    writer.name("extBizInfo")
	    this.anyAdapter.toJson(writer, value_.extBizInfo)
	    writer.name("reportInfo")
	    this.reportInfoAdapter.toJson(writer, value_.reportInfo)
	    writer.name("frequencyCtrlInfoList")
	    this.frequencyCtrlInfoListAdapter.toJson(writer, value_.frequencyCtrlInfoList)
	    writer.name("classifyInfo")
	    this.anyAdapter.toJson(writer, value_.classifyInfo)
	    writer.name("bizCode")
	    this.stringAdapter.toJson(writer, value_.bizCode)
	    writer.endObject()
	}

	/**
	 * Yields GeneratedJsonAdapter(LaunchInfo); 32 is only the builder's initial capacity.
	 */
	public override fun toString(): String {
	    return buildString(32) {
	        append("GeneratedJsonAdapter(").append("LaunchInfo")
	                .append(')')
	    }
	}
}
