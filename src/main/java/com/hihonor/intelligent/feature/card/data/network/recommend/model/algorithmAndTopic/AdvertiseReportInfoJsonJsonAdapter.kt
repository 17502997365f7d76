/*
 * Converts AdvertiseReportInfoJson to and from JSON with Moshi; all seven properties are nullable
 * strings that go through one shared string adapter. fromJson matches names by their position in
 * options and tracks the names present in a seven-bit mask. When all seven appear it uses the
 * primary constructor, otherwise a cached reflective default-argument constructor. toJson writes
 * the seven names in the same fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Json 解析类
 */
class AdvertiseReportInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseReportInfoJson>() {
    /**
     * Positions 0 to 6 here are the branch numbers in fromJson, so reordering or inserting a name
     * means renumbering those branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "launchId",
        "activityId",
        "requestId",
        "displayExpirationTime",
        "apiCode",
        "spaceCode",
        "recallSpaceCode"
    )

    /**
     * One adapter serves all seven fields because each is a String?; the field name passed is only
     * the first of them.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "launchId")

    /**
     * Holds the reflective constructor, filled on first need and volatile so a stored reference is
     * visible across threads; concurrent first use only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AdvertiseReportInfoJson>? = null

    override fun fromJson(reader: JsonReader): AdvertiseReportInfoJson {
        var launchId: String? = null
        var activityId: String? = null
        var requestId: String? = null
        var displayExpirationTime: String? = null
        var apiCode: String? = null
        var spaceCode: String? = null
        var recallSpaceCode: String? = null
        reader.beginObject()
        // All bits start set; a bit still set after the loop marks a property whose name never
        // appeared.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Branch n clears bit n, from launchId at bit 0 through recallSpaceCode at bit 6,
                // even when the JSON value is null.
                0 -> launchId = stringAdapter.fromJson(reader).also { mask = mask and 0xfffffffe.toInt() }
                1 -> activityId = stringAdapter.fromJson(reader).also { mask = mask and 0xfffffffd.toInt() }
                2 -> requestId = stringAdapter.fromJson(reader).also { mask = mask and 0xfffffffb.toInt() }
                3 -> displayExpirationTime = stringAdapter.fromJson(reader).also { mask = mask and 0xfffffff7.toInt() }
                4 -> apiCode = stringAdapter.fromJson(reader).also { mask = mask and 0xffffffef.toInt() }
                5 -> spaceCode = stringAdapter.fromJson(reader).also { mask = mask and 0xffffffdf.toInt() }
                6 -> recallSpaceCode = stringAdapter.fromJson(reader).also { mask = mask and 0xffffffbf.toInt() }
                -1 -> {
                    // Names outside options are skipped together with their values, so extra names
                    // in the input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xffffff80 is the mask with bits 0 to 6 cleared, which is reached only when all seven
        // names were read.
        if (mask == 0xffffff80.toInt()) {
            return AdvertiseReportInfoJson(
                launchId,
                activityId,
                requestId,
                displayExpirationTime,
                apiCode,
                spaceCode,
                recallSpaceCode
            )
        }
        // The default-argument constructor takes the seven strings, then the mask, then a marker
        // slot that is passed as null.
        var constructor = constructorRef
        if (constructor == null) {
            constructor = AdvertiseReportInfoJson::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = constructor
        }
        // Example: JSON with only launchId and requestId gives mask 0xfffffffa, so bits 1, 3, 4, 5
        // and 6 stay set and those five properties take their null defaults.
        return constructor.newInstance(
            launchId,
            activityId,
            requestId,
            displayExpirationTime,
            apiCode,
            spaceCode,
            recallSpaceCode,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdvertiseReportInfoJson?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Names are written in a fixed order whatever their values; null pairs are left to the
        // writer's own null setting.
        writer.beginObject()
        writer.name("launchId")
        stringAdapter.toJson(writer, value.launchId)

        writer.name("activityId")
        stringAdapter.toJson(writer, value.activityId)

        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)

        writer.name("displayExpirationTime")
        stringAdapter.toJson(writer, value.displayExpirationTime)

        writer.name("apiCode")
        stringAdapter.toJson(writer, value.apiCode)

        writer.name("spaceCode")
        stringAdapter.toJson(writer, value.spaceCode)

        writer.name("recallSpaceCode")
        stringAdapter.toJson(writer, value.recallSpaceCode)
        writer.endObject()
    }

    /**
     * The 45 is only the builder's initial capacity.
     */
    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(").append("AdvertiseReportInfoJson").append(')')
        }
}
