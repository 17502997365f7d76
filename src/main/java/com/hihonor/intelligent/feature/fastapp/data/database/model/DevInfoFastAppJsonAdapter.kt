/*
 * Converts DevInfoFastApp to and from a JSON object with Moshi. fromJson reads names in any order
 * into nullable locals and passes them to the constructor. toJson writes the twelve properties
 * back in a fixed order. Both directions share two child adapters, which the constructor builds
 * once from the Moshi instance.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DevInfoFastAppJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DevInfoFastApp>() {
    /**
     * The position of each name in this list is the index that selectName returns and that the
     * when branches in fromJson test, so reordering or inserting a name means renumbering those
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("os", "osv", "honorOaid",
        "carrier", "connectionType", "screenWidth", "screenHeight", "ppi", "honorLmt",
        "orientation", "deviceMode", "magicUiVersion")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "os")

    /**
     * Asks for the boxed Integer type rather than primitive int, so the adapter can hold null for
     * each of the six nullable Int properties.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "screenWidth")

    /**
     * Every property is optional here. A missing name leaves its variable null, so an empty object
     * yields a DevInfoFastApp with all twelve fields null. A name seen twice keeps the value read
     * last.
     */
    override fun fromJson(reader: JsonReader): DevInfoFastApp {
        var os: String? = null
        var osv: String? = null
        var honorOaid: String? = null
        var carrier: String? = null
        var connectionType: String? = null
        var screenWidth: Int? = null
        var screenHeight: Int? = null
        var ppi: Int? = null
        var honorLmt: Int? = null
        var orientation: Int? = null
        var deviceMode: Int? = null
        var magicUiVersion: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 without consuming a name it does not match. The -1 branch
            // therefore calls skipName before skipValue, which keeps the reader aligned on the
            // next name whatever the ignored value's type.
            when (reader.selectName(options)) {
                0 -> os = stringAdapter.fromJson(reader)
                1 -> osv = stringAdapter.fromJson(reader)
                2 -> honorOaid = stringAdapter.fromJson(reader)
                3 -> carrier = stringAdapter.fromJson(reader)
                4 -> connectionType = stringAdapter.fromJson(reader)
                5 -> screenWidth = integerAdapter.fromJson(reader)
                6 -> screenHeight = integerAdapter.fromJson(reader)
                7 -> ppi = integerAdapter.fromJson(reader)
                8 -> honorLmt = integerAdapter.fromJson(reader)
                9 -> orientation = integerAdapter.fromJson(reader)
                10 -> deviceMode = integerAdapter.fromJson(reader)
                11 -> magicUiVersion = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DevInfoFastApp(
            os = os,
            osv = osv,
            honorOaid = honorOaid,
            carrier = carrier,
            connectionType = connectionType,
            screenWidth = screenWidth,
            screenHeight = screenHeight,
            ppi = ppi,
            honorLmt = honorLmt,
            orientation = orientation,
            deviceMode = deviceMode,
            magicUiVersion = magicUiVersion
        )
    }

    /**
     * A null top-level value is rejected rather than written as JSON null. Each property's name is
     * written even when its value is null, and whether that pair appears in the output depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: DevInfoFastApp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("os")
        stringAdapter.toJson(writer, value_.os)
        writer.name("osv")
        stringAdapter.toJson(writer, value_.osv)
        writer.name("honorOaid")
        stringAdapter.toJson(writer, value_.honorOaid)
        writer.name("carrier")
        stringAdapter.toJson(writer, value_.carrier)
        writer.name("connectionType")
        stringAdapter.toJson(writer, value_.connectionType)
        writer.name("screenWidth")
        integerAdapter.toJson(writer, value_.screenWidth)
        writer.name("screenHeight")
        integerAdapter.toJson(writer, value_.screenHeight)
        writer.name("ppi")
        integerAdapter.toJson(writer, value_.ppi)
        writer.name("honorLmt")
        integerAdapter.toJson(writer, value_.honorLmt)
        writer.name("orientation")
        integerAdapter.toJson(writer, value_.orientation)
        writer.name("deviceMode")
        integerAdapter.toJson(writer, value_.deviceMode)
        writer.name("magicUiVersion")
        stringAdapter.toJson(writer, value_.magicUiVersion)
        writer.endObject()
    }

    /**
     * The capacity 36 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 14
     * for "DevInfoFastApp" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("DevInfoFastApp").append(')')
        }
}
