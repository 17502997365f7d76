/*
 * Moshi adapter that turns a JSON object into an ActivityInfo and back. fromJson matches each name
 * against the options table, reads the value with the adapter for that field's type, and skips
 * unknown names. It also records in a bit mask which of the two list fields, subLocations and
 * frequencyCtrlInfoList, actually appeared. When both appeared it calls the constructor directly;
 * otherwise it calls the Kotlin default-arguments constructor, found by reflection once and
 * cached, so absent lists take their declared defaults. toJson writes all eight fields in a fixed
 * order and refuses a null value.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ActivityInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ActivityInfo>() {
    /**
     * Cached default-arguments constructor, null until the first object that lacks a list field;
     * volatile so a lookup made on one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<ActivityInfo>? = null

    /**
     * Index order here is the order of the when branches in fromJson; reordering names would route
     * values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("activityType", "id", "startTime",
            "endTime", "location", "subLocations", "frequencyCtrlInfoList", "activityContent")

    /**
     * One nullable string adapter is shared by all five string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "activityType")

    private val nullableListOfSubLocationAdapter: JsonAdapter<List<SubLocation>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SubLocation::class.java),
            emptySet(), "subLocations")

    private val nullableListOfFreqCtrlBeanAdapter: JsonAdapter<List<FreqCtrlBean>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FreqCtrlBean::class.java),
            emptySet(), "frequencyCtrlInfoList")

    private val nullableRedDotOperationAdapter: JsonAdapter<RedDotOperation?> =
            moshi.adapter(RedDotOperation::class.java, emptySet(), "activityContent")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ActivityInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): ActivityInfo {
        var activityType: String? = null
        var id: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var location: String? = null
        var subLocations: List<SubLocation>? = null
        var frequencyCtrlInfoList: List<FreqCtrlBean>? = null
        var activityContent: RedDotOperation? = null
        // A cleared bit marks a parameter with a default value that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a known name, or -1 for any other name.
            when (reader.selectName(options)) {
                0 -> activityType = nullableStringAdapter.fromJson(reader)
                1 -> id = nullableStringAdapter.fromJson(reader)
                2 -> startTime = nullableStringAdapter.fromJson(reader)
                3 -> endTime = nullableStringAdapter.fromJson(reader)
                4 -> location = nullableStringAdapter.fromJson(reader)
                5 -> {
                    subLocations = nullableListOfSubLocationAdapter.fromJson(reader)
                    // Clears bit 5 (value 32); with bit 6 (value 64) also cleared, the mask drops
                    // from -1 to -97.
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    frequencyCtrlInfoList = nullableListOfFreqCtrlBeanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> activityContent = nullableRedDotOperationAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields in the
                    // payload do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both defaulted parameters were present, so the primary constructor can be used
        if (mask0 == -97) {
            return ActivityInfo(
                    activityType = activityType,
                    id = id,
                    startTime = startTime,
                    endTime = endTime,
                    location = location,
                    subLocations = subLocations,
                    frequencyCtrlInfoList = frequencyCtrlInfoList,
                    activityContent = activityContent
            )
        }
        // Any mask other than -97 lands here, such as -33 when only subLocations was present; set
        // bits tell the synthetic constructor which parameters to fill with defaults.
        val localConstructor: Constructor<ActivityInfo> = this.constructorRef
                ?: ActivityInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, List::class.java,
                        List::class.java, RedDotOperation::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // mask0 and a null marker fill the two extra parameters of the synthetic signature looked
        // up above.
        return localConstructor.newInstance(activityType, id, startTime, endTime, location, subLocations,
                frequencyCtrlInfoList, activityContent, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ActivityInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are written in the options order, each through the same adapter fromJson uses for
        // that field, so the output reads back with this adapter.
        writer.name("activityType")
        nullableStringAdapter.toJson(writer, value_.activityType)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("startTime")
        nullableStringAdapter.toJson(writer, value_.startTime)
        writer.name("endTime")
        nullableStringAdapter.toJson(writer, value_.endTime)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)
        writer.name("subLocations")
        nullableListOfSubLocationAdapter.toJson(writer, value_.subLocations)
        writer.name("frequencyCtrlInfoList")
        nullableListOfFreqCtrlBeanAdapter.toJson(writer, value_.frequencyCtrlInfoList)
        writer.name("activityContent")
        nullableRedDotOperationAdapter.toJson(writer, value_.activityContent)
        writer.endObject()
    }
}
