/*
 * Converts ReportInfo to and from a JSON object of seven optional strings, all read and written
 * through one String adapter. fromJson clears one mask bit for each key it reads. It calls the
 * primary constructor only when all seven keys were present; otherwise it uses the reflective
 * defaults constructor, which fills the absent properties with their defaults. toJson always
 * writes all seven keys, including any null values, in this fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReportInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ReportInfo>() {
    /**
     * selectName returns each key's position in this list (0 launchId through 6 recallSpaceCode),
     * and fromJson's branches and mask bits follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("launchId",  "activityId",
        "requestId", "displayExpirationTime", "apiCode", "spaceCode", "recallSpaceCode")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "launchId")

    /**
     * Holds the defaults constructor after its first lookup. A race between threads only repeats
     * the lookup and stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ReportInfo>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ReportInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): ReportInfo {
        var launchId: String? = null
        var activityId: String? = null
        var requestId: String? = null
        var displayExpirationTime: String? = null
        var apiCode: String? = null
        var spaceCode: String? = null
        var recallSpaceCode: String? = null
        // All bits start set, and reading key i clears bit i, even when the value read is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    launchId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    activityId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    requestId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    displayExpirationTime = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    apiCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    spaceCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    recallSpaceCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // Reading all seven keys clears the low seven bits, which leaves 0xffffff80. For example,
        // if only launchId and requestId are present, mask0 becomes 0xfffffffa, so the reflective
        // path runs.
        if (mask0 == 0xffffff80.toInt()) {
            return ReportInfo(
                launchId = launchId,
                activityId = activityId,
                requestId = requestId,
                displayExpirationTime = displayExpirationTime,
                apiCode = apiCode,
                spaceCode = spaceCode,
                recallSpaceCode = recallSpaceCode
            )
        } else {
            val localConstructor: Constructor<ReportInfo> =
                this.constructorRef ?:
                ReportInfo::class.java.getDeclaredConstructor(
                    java.lang.String::class.java, java.lang.String::class.java,
                    java.lang.String::class.java, java.lang.String::class.java,
                    java.lang.String::class.java, java.lang.String::class.java,
                    java.lang.String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the constructor marker. Because every ReportInfo default is
            // null, this path produces the same values as the primary constructor; the only
            // difference is how the object is built.
            return localConstructor.newInstance(
                launchId, activityId, requestId, displayExpirationTime,
                apiCode, spaceCode, recallSpaceCode, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, info: ReportInfo?) {
        // Rejects a null ReportInfo. To write a nullable value, wrap the adapter with nullSafe.
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("launchId")
        stringAdapter.toJson(writer, info.launchId)
        writer.name("activityId")
        stringAdapter.toJson(writer, info.activityId)
        writer.name("requestId")
        stringAdapter.toJson(writer, info.requestId)
        writer.name("displayExpirationTime")
        stringAdapter.toJson(writer, info.displayExpirationTime)
        writer.name("apiCode")
        stringAdapter.toJson(writer, info.apiCode)
        writer.name("spaceCode")
        stringAdapter.toJson(writer, info.spaceCode)
        writer.name("recallSpaceCode")
        stringAdapter.toJson(writer, info.recallSpaceCode)
        writer.endObject()
    }
}
