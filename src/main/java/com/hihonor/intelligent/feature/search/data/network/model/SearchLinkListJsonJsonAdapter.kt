/*
 * Reads and writes SearchLinkListJson with Moshi's streaming API. Three shared adapters, for Int?,
 * String? and ParametersJson?, are created once per instance from the supplied Moshi. fromJson
 * maps each key to a local through the options index and builds the object at the end. toJson
 * emits all nineteen keys in the same fixed order.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("DEPRECATION", "unused", "ArrayInDataClass", "RedundantVisibilityModifier")
public class SearchLinkListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SearchLinkListJson>() {
    /**
     * A name's position here is the index that selectName reports, and the when branches in
     * fromJson depend on it: id is 0 and parameters is 18. Inserting a name shifts every later
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "firstId", "secondId",
            "location", "linkType", "link", "orderId", "status", "createTime", "createUser",
            "updateTime", "updateUser", "deviceType", "appName", "pkgName", "minVersionCode",
            "minAndroidApiLevel", "minPlatformVersion", "parameters")


    /**
     * javaObjectType asks for the boxed Integer, so a JSON null gives null instead of failing as a
     * primitive int would. A number with a fraction, or one outside Int range, makes reading fail.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")


    /**
     * One String? adapter serves all ten text fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "firstId")


    /**
     * The nested parameters object is handed to whatever adapter Moshi supplies for
     * ParametersJson.
     */
    private val nullableParametersJsonAdapter: JsonAdapter<ParametersJson?> = moshi.adapter(ParametersJson::class.java,
            emptySet(), "parameters")


    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("SearchLinkListJson").append(')')
        }
    }


    /**
     * Every local starts at null, so a key absent from the JSON stays null in the result. A key
     * repeated in the object keeps its last value.
     */
    public override fun fromJson(reader: JsonReader): SearchLinkListJson {
        var id: Int? = null
        var firstId: String? = null
        var secondId: String? = null
        var location: Int? = null
        var linkType: String? = null
        var link: String? = null
        var orderId: Int? = null
        var status: Int? = null
        var createTime: String? = null
        var createUser: String? = null
        var updateTime: String? = null
        var updateUser: String? = null
        var deviceType: Int? = null
        var appName: String? = null
        var pkgName: String? = null
        var minVersionCode: Int? = null
        var minAndroidApiLevel: Int? = null
        var minPlatformVersion: Int? = null
        var parameters: ParametersJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes a known name and returns its options index. The matching branch
            // then reads that name's value with the adapter for its type.
            when (reader.selectName(options)) {
            0 -> id = nullableIntAdapter.fromJson(reader)
            1 -> firstId = nullableStringAdapter.fromJson(reader)
            2 -> secondId = nullableStringAdapter.fromJson(reader)
            3 -> location = nullableIntAdapter.fromJson(reader)
            4 -> linkType = nullableStringAdapter.fromJson(reader)
            5 -> link = nullableStringAdapter.fromJson(reader)
            6 -> orderId = nullableIntAdapter.fromJson(reader)
            7 -> status = nullableIntAdapter.fromJson(reader)
            8 -> createTime = nullableStringAdapter.fromJson(reader)
            9 -> createUser = nullableStringAdapter.fromJson(reader)
            10 -> updateTime = nullableStringAdapter.fromJson(reader)
            11 -> updateUser = nullableStringAdapter.fromJson(reader)
            12 -> deviceType = nullableIntAdapter.fromJson(reader)
            13 -> appName = nullableStringAdapter.fromJson(reader)
            14 -> pkgName = nullableStringAdapter.fromJson(reader)
            15 -> minVersionCode = nullableIntAdapter.fromJson(reader)
            16 -> minAndroidApiLevel = nullableIntAdapter.fromJson(reader)
            17 -> minPlatformVersion = nullableIntAdapter.fromJson(reader)
            // The whole nested object, closing brace included, is consumed here before the loop
            // looks for the next name.
            18 -> parameters = nullableParametersJsonAdapter.fromJson(reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // Unknown keys are dropped along with their value, nested or not, so extra keys in
              // the JSON do not break parsing.
              reader.skipValue()
            }
            }
        }
        // endObject needs the reader to be at the closing brace, which holds once hasNext reports
        // no more names.
        reader.endObject()
        return SearchLinkListJson(
            id = id,
            firstId = firstId,
            secondId = secondId,
            location = location,
            linkType = linkType,
            link = link,
            orderId = orderId,
            status = status,
            createTime = createTime,
            createUser = createUser,
            updateTime = updateTime,
            updateUser = updateUser,
            deviceType = deviceType,
            appName = appName,
            pkgName = pkgName,
            minVersionCode = minVersionCode,
            minAndroidApiLevel = minAndroidApiLevel,
            minPlatformVersion = minPlatformVersion,
            parameters = parameters,
        )
    }

    /**
     * Keys are written in the options order. Each null property still passes through its adapter,
     * so whether it appears as null or is left out rests on the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: SearchLinkListJson?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("firstId")
        nullableStringAdapter.toJson(writer, value_.firstId)
        writer.name("secondId")
        nullableStringAdapter.toJson(writer, value_.secondId)
        writer.name("location")
        nullableIntAdapter.toJson(writer, value_.location)
        writer.name("linkType")
        nullableStringAdapter.toJson(writer, value_.linkType)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value_.link)
        writer.name("orderId")
        nullableIntAdapter.toJson(writer, value_.orderId)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value_.status)
        writer.name("createTime")
        nullableStringAdapter.toJson(writer, value_.createTime)
        writer.name("createUser")
        nullableStringAdapter.toJson(writer, value_.createUser)
        writer.name("updateTime")
        nullableStringAdapter.toJson(writer, value_.updateTime)
        writer.name("updateUser")
        nullableStringAdapter.toJson(writer, value_.updateUser)
        writer.name("deviceType")
        nullableIntAdapter.toJson(writer, value_.deviceType)
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value_.appName)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value_.pkgName)
        writer.name("minVersionCode")
        nullableIntAdapter.toJson(writer, value_.minVersionCode)
        writer.name("minAndroidApiLevel")
        nullableIntAdapter.toJson(writer, value_.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        nullableIntAdapter.toJson(writer, value_.minPlatformVersion)
        writer.name("parameters")
        // parameters is written as a nested object by the ParametersJson adapter, or as null when
        // absent.
        nullableParametersJsonAdapter.toJson(writer, value_.parameters)
        writer.endObject()
    }
}
