/*
 * Converts FastAppSearchLink to and from a JSON object with Moshi. Reading walks the object's keys
 * and matches each one against a fixed name table. It hands each value to one of four shared type
 * adapters and skips keys not in the table. Writing emits all nineteen names in that table's order
 * through the same adapters. The adapters are fetched from the Moshi instance once, at
 * construction, and reused for every call.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FastAppSearchLinkJsonAdapter(moshi: Moshi) : JsonAdapter<FastAppSearchLink>() {
    /**
     * selectName returns a key's position in this list, so the when branches in fromJson depend on
     * this exact order: "linkType" is position 7 and lands in branch 7. Reordering or inserting a
     * name without renumbering the branches sends values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appName",
        "createTime", "createUser", "deviceType", "firstId", "id", "link", "linkType", "location",
        "minAndroidApiLevel", "minPlatformVersion", "minVersionCode", "orderId", "parameters",
        "pkgName", "secondId", "status", "updateTime", "updateUser")

    /**
     * This one instance serves all eleven String fields, not just appName.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "appName")

    /**
     * javaObjectType requests the boxed Integer adapter, which lets the six Int fields hold null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "deviceType")

    private val nullableFastAppSearchParametersAdapter:
            JsonAdapter<FastAppSearchParameters?> = moshi.adapter(FastAppSearchParameters::class.java,
        emptySet(), "parameters")

    /**
     * secondId has no fixed type, so Moshi's object adapter decides the result: maps, lists,
     * strings, booleans, or Double for any number.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "secondId")

    /**
     * The capacity 39 is the exact result length: 21 characters of prefix, 17 of the type name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("FastAppSearchLink").append(')')
    }

    /**
     * Every local starts null, so a key missing from the input yields a null property rather than
     * an error, and a key seen twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): FastAppSearchLink {
        var appName: String? = null
        var createTime: String? = null
        var createUser: String? = null
        var deviceType: Int? = null
        var firstId: String? = null
        var id: Int? = null
        var link: String? = null
        var linkType: Int? = null
        var location: Int? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var minVersionCode: String? = null
        var orderId: Int? = null
        var parameters: FastAppSearchParameters? = null
        var pkgName: String? = null
        var secondId: Any? = null
        var status: Int? = null
        var updateTime: String? = null
        var updateUser: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A name absent from options gives -1; skipName and then skipValue consume
                    // both halves of the pair, so the next hasNext call lands on the following
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> appName = nullableStringAdapter.fromJson(reader)
                1 -> createTime = nullableStringAdapter.fromJson(reader)
                2 -> createUser = nullableStringAdapter.fromJson(reader)
                3 -> deviceType = nullableIntAdapter.fromJson(reader)
                4 -> firstId = nullableStringAdapter.fromJson(reader)
                5 -> id = nullableIntAdapter.fromJson(reader)
                6 -> link = nullableStringAdapter.fromJson(reader)
                7 -> linkType = nullableIntAdapter.fromJson(reader)
                8 -> location = nullableIntAdapter.fromJson(reader)
                9 -> minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
                10 -> minPlatformVersion = nullableStringAdapter.fromJson(reader)
                11 -> minVersionCode = nullableStringAdapter.fromJson(reader)
                12 -> orderId = nullableIntAdapter.fromJson(reader)
                13 -> parameters = nullableFastAppSearchParametersAdapter.fromJson(reader)
                14 -> pkgName = nullableStringAdapter.fromJson(reader)
                15 -> secondId = nullableAnyAdapter.fromJson(reader)
                16 -> status = nullableIntAdapter.fromJson(reader)
                17 -> updateTime = nullableStringAdapter.fromJson(reader)
                18 -> updateUser = nullableStringAdapter.fromJson(reader)
            }
        }
        // Consuming the closing brace leaves the reader just past this object, so an enclosing
        // adapter can keep reading.
        reader.endObject()
        // The arguments are positional, so this list must follow FastAppSearchLink's constructor
        // order, which here matches the order of options.
        return FastAppSearchLink(appName, createTime, createUser, deviceType, firstId, id,
            link, linkType, location, minAndroidApiLevel, minPlatformVersion, minVersionCode,
            orderId, parameters, pkgName, secondId, status, updateTime, updateUser)
    }

    override fun toJson(writer: JsonWriter, value: FastAppSearchLink?) {
        // A null value is rejected rather than written as JSON null; a caller that may pass null
        // needs the nullSafe wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name is written even when its value is null; whether such a pair reaches the output
        // depends on the writer's serializeNulls setting.
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)

        writer.name("createTime")
        nullableStringAdapter.toJson(writer, value.createTime)

        writer.name("createUser")
        nullableStringAdapter.toJson(writer, value.createUser)

        writer.name("deviceType")
        nullableIntAdapter.toJson(writer, value.deviceType)

        writer.name("firstId")
        nullableStringAdapter.toJson(writer, value.firstId)

        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)

        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)

        writer.name("linkType")
        nullableIntAdapter.toJson(writer, value.linkType)

        writer.name("location")
        nullableIntAdapter.toJson(writer, value.location)

        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, value.minAndroidApiLevel)

        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, value.minPlatformVersion)

        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, value.minVersionCode)

        writer.name("orderId")
        nullableIntAdapter.toJson(writer, value.orderId)

        writer.name("parameters")
        nullableFastAppSearchParametersAdapter.toJson(writer, value.parameters)

        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value.pkgName)

        writer.name("secondId")
        // The object adapter writes by the value's runtime type, so a map or list read in fromJson
        // goes back out in the same shape.
        nullableAnyAdapter.toJson(writer, value.secondId)

        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)

        writer.name("updateTime")
        nullableStringAdapter.toJson(writer, value.updateTime)

        writer.name("updateUser")
        nullableStringAdapter.toJson(writer, value.updateUser)

        writer.endObject()
    }
}
