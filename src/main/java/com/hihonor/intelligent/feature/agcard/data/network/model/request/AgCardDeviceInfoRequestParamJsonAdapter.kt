/*
 * Converts AgCardDeviceInfoRequestParam to and from JSON with Moshi, field by field. fromJson
 * walks the object once, storing each known key's value in a DeviceInfoTokens holder and clearing
 * that key's bit in an Int mask. It then builds the data class and, unless every key was seen,
 * rebuilds it through Kotlin's synthetic default-argument constructor, found by reflection and
 * cached. toJson writes all 23 properties in declaration order. The key order in options, the when
 * indices, the mask bits, the constructor parameter list and the newInstance arguments must all
 * stay aligned.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [AgCardDeviceInfoRequestParam].
 */
class AgCardDeviceInfoRequestParamJsonAdapter(moshi: Moshi) :
    JsonAdapter<AgCardDeviceInfoRequestParam?>() {

    /**
     * Order matters: selectName returns the index of the matched key in this list, and index n
     * maps to one when branch and to mask bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "oaid", "honorOaid", "cpu", "dpi", "apkVer",
        "apkVerName", "appVersion", "pkgName", "os", "osVer",
        "magicVersion", "country", "language", "deviceMode",
        "lmt", "honorLmt", "orientation", "carrier",
        "connectionType", "ppi", "screenWidth",
        "screenHeight", "deviceType",
    )

    /**
     * One adapter is reused for all 18 String? properties and the Int? adapter below serves the
     * other 5. Both are nullable, so a JSON null reads as Kotlin null.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "oaid",
    )
    /**
     * Int::class.javaObjectType is java.lang.Integer, the boxed type that matches Int? properties.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(
        Int::class.javaObjectType,
        emptySet(),
        "apkVer",
    )

    @Volatile
    private var constructorRef: Constructor<AgCardDeviceInfoRequestParam>? = null

    override fun fromJson(reader: JsonReader): AgCardDeviceInfoRequestParam {
        reader.beginObject()
        // Must run between beginObject and endObject, because it consumes every name/value pair of
        // the current object.
        val state = readDeviceInfoTokens(reader)
        reader.endObject()
        val instance = buildFromTokens(state)
        // The mask decides whether the primary-constructor instance is returned as is or rebuilt
        // with defaults.
        return constructOrCache(state.mask, instance)
    }

    /**
     * Loops over the object's names and, for each recognised key, reads the value and clears its
     * bit. A key repeated in the JSON is read again, so the last value wins, and clearing the same
     * bit twice changes nothing. A key whose value is null still clears its bit, so it counts as
     * present.
     */
    @Suppress("CyclomaticComplexMethod")
    private fun readDeviceInfoTokens(reader: JsonReader): DeviceInfoTokens {
        val tokens = DeviceInfoTokens()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Worked case: the mask starts at -1 (all 32 bits set). A lone "oaid" gives -1 and
                // 0x1.inv() = 0xFFFF_FFFE, with only bit 0 cleared.
                0 -> { tokens.oaid = nullableStringAdapter.fromJson(reader);                  tokens.mask = tokens.mask and 0x0000_0001.inv() }
                1 -> { tokens.honorOaid = nullableStringAdapter.fromJson(reader);             tokens.mask = tokens.mask and 0x0000_0002.inv() }
                2 -> { tokens.cpu = nullableStringAdapter.fromJson(reader);                  tokens.mask = tokens.mask and 0x0000_0004.inv() }
                3 -> { tokens.dpi = nullableStringAdapter.fromJson(reader);                  tokens.mask = tokens.mask and 0x0000_0008.inv() }
                // Int fields go through the Int? adapter, so a value that is not an integer makes
                // that adapter throw, which ends fromJson.
                4 -> { tokens.apkVer = nullableIntAdapter.fromJson(reader);                  tokens.mask = tokens.mask and 0x0000_0010.inv() }
                5 -> { tokens.apkVerName = nullableStringAdapter.fromJson(reader);           tokens.mask = tokens.mask and 0x0000_0020.inv() }
                6 -> { tokens.appVersion = nullableStringAdapter.fromJson(reader);           tokens.mask = tokens.mask and 0x0000_0040.inv() }
                7 -> { tokens.pkgName = nullableStringAdapter.fromJson(reader);              tokens.mask = tokens.mask and 0x0000_0080.inv() }
                8 -> { tokens.os = nullableIntAdapter.fromJson(reader);                      tokens.mask = tokens.mask and 0x0000_0100.inv() }
                9 -> { tokens.osVer = nullableStringAdapter.fromJson(reader);                tokens.mask = tokens.mask and 0x0000_0200.inv() }
                10 -> { tokens.magicVersion = nullableStringAdapter.fromJson(reader);        tokens.mask = tokens.mask and 0x0000_0400.inv() }
                11 -> { tokens.country = nullableStringAdapter.fromJson(reader);             tokens.mask = tokens.mask and 0x0000_0800.inv() }
                12 -> { tokens.language = nullableStringAdapter.fromJson(reader);            tokens.mask = tokens.mask and 0x0000_1000.inv() }
                13 -> { tokens.deviceMode = nullableIntAdapter.fromJson(reader);             tokens.mask = tokens.mask and 0x0000_2000.inv() }
                14 -> { tokens.lmt = nullableIntAdapter.fromJson(reader);                    tokens.mask = tokens.mask and 0x0000_4000.inv() }
                15 -> { tokens.honorLmt = nullableIntAdapter.fromJson(reader);               tokens.mask = tokens.mask and 0x0000_8000.inv() }
                16 -> { tokens.orientation = nullableStringAdapter.fromJson(reader);         tokens.mask = tokens.mask and 0x0001_0000.inv() }
                17 -> { tokens.carrier = nullableStringAdapter.fromJson(reader);             tokens.mask = tokens.mask and 0x0002_0000.inv() }
                18 -> { tokens.connectionType = nullableStringAdapter.fromJson(reader);      tokens.mask = tokens.mask and 0x0004_0000.inv() }
                19 -> { tokens.ppi = nullableStringAdapter.fromJson(reader);                 tokens.mask = tokens.mask and 0x0008_0000.inv() }
                20 -> { tokens.screenWidth = nullableStringAdapter.fromJson(reader);         tokens.mask = tokens.mask and 0x0010_0000.inv() }
                21 -> { tokens.screenHeight = nullableStringAdapter.fromJson(reader);        tokens.mask = tokens.mask and 0x0020_0000.inv() }
                // Bit 22 is the highest used. Bits 0 to 22 together form 0x007F_FFFF, the constant
                // checked in constructOrCache.
                22 -> { tokens.deviceType = nullableStringAdapter.fromJson(reader);          tokens.mask = tokens.mask and 0x0040_0000.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
                else -> {
                    /* noop */
                }
            }
        }
        // Bits 23 to 31 are never cleared, so with every key present the mask equals
        // 0x007F_FFFF.inv(), which is 0xFF80_0000.
        return tokens
    }

    /**
     * Calls the primary constructor, passing null for any key that was absent. Every property
     * defaults to null, so this instance already holds the values a default-argument call would
     * give.
     */
    private fun buildFromTokens(state: DeviceInfoTokens): AgCardDeviceInfoRequestParam {
        return AgCardDeviceInfoRequestParam(
            oaid = state.oaid,
            honorOaid = state.honorOaid,
            cpu = state.cpu,
            dpi = state.dpi,
            apkVer = state.apkVer,
            apkVerName = state.apkVerName,
            appVersion = state.appVersion,
            pkgName = state.pkgName,
            os = state.os,
            osVer = state.osVer,
            magicVersion = state.magicVersion,
            country = state.country,
            language = state.language,
            deviceMode = state.deviceMode,
            lmt = state.lmt,
            honorLmt = state.honorLmt,
            orientation = state.orientation,
            carrier = state.carrier,
            connectionType = state.connectionType,
            ppi = state.ppi,
            screenWidth = state.screenWidth,
            screenHeight = state.screenHeight,
            deviceType = state.deviceType,
        )
    }

    /**
     * Returns the given instance when no key was missing. Otherwise it re-creates the object
     * through the synthetic constructor so that Kotlin default values are applied to the absent
     * parameters. Example: JSON {"cpu":"x"} leaves mask 0xFFFF_FFFB, which differs from
     * 0xFF80_0000, so the reflective path runs and only cpu is taken from its argument.
     */
    @Suppress("SpreadOperator")
    private fun constructOrCache(mask: Int, instance: AgCardDeviceInfoRequestParam): AgCardDeviceInfoRequestParam {
        // All 23 fields were present, so no defaults are needed
        if (mask == 0x007F_FFFF.inv()) {
            return instance
        }
        // The lookup signature is the 23 property types in declaration order, then a primitive int
        // mask and the marker type, which is how Kotlin compiles a constructor with default
        // arguments. Reordering a property or changing its type must be mirrored here.
        val constructorLocal = constructorRef
            ?: AgCardDeviceInfoRequestParam::class.java
                .getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaObjectType, String::class.java,
                    String::class.java, String::class.java, Int::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                .also { constructorRef = it }
        // In the mask passed, a set bit tells the synthetic constructor to use the default for
        // that parameter and ignore the argument. The trailing null fills the marker slot.
        return constructorLocal.newInstance(
            instance.oaid, instance.honorOaid, instance.cpu, instance.dpi,
            instance.apkVer, instance.apkVerName, instance.appVersion, instance.pkgName,
            instance.os, instance.osVer, instance.magicVersion, instance.country,
            instance.language, instance.deviceMode, instance.lmt, instance.honorLmt,
            instance.orientation, instance.carrier, instance.connectionType, instance.ppi,
            instance.screenWidth, instance.screenHeight, instance.deviceType,
            mask, null,
        )
    }

    /**
     * Writes every property under its JSON name in declaration order, null ones included. Moshi's
     * JsonWriter drops null-valued pairs unless serializeNulls is enabled.
     */
    override fun toJson(writer: JsonWriter, value_: AgCardDeviceInfoRequestParam?) {
        // A null root value is rejected with NullPointerException instead of being written as JSON
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("oaid"); nullableStringAdapter.toJson(writer, value_.oaid)
        writer.name("honorOaid"); nullableStringAdapter.toJson(writer, value_.honorOaid)
        writer.name("cpu"); nullableStringAdapter.toJson(writer, value_.cpu)
        writer.name("dpi"); nullableStringAdapter.toJson(writer, value_.dpi)
        writer.name("apkVer"); nullableIntAdapter.toJson(writer, value_.apkVer)
        writer.name("apkVerName"); nullableStringAdapter.toJson(writer, value_.apkVerName)
        writer.name("appVersion"); nullableStringAdapter.toJson(writer, value_.appVersion)
        writer.name("pkgName"); nullableStringAdapter.toJson(writer, value_.pkgName)
        writer.name("os"); nullableIntAdapter.toJson(writer, value_.os)
        writer.name("osVer"); nullableStringAdapter.toJson(writer, value_.osVer)
        writer.name("magicVersion"); nullableStringAdapter.toJson(writer, value_.magicVersion)
        writer.name("country"); nullableStringAdapter.toJson(writer, value_.country)
        writer.name("language"); nullableStringAdapter.toJson(writer, value_.language)
        writer.name("deviceMode"); nullableIntAdapter.toJson(writer, value_.deviceMode)
        writer.name("lmt"); nullableIntAdapter.toJson(writer, value_.lmt)
        writer.name("honorLmt"); nullableIntAdapter.toJson(writer, value_.honorLmt)
        writer.name("orientation"); nullableStringAdapter.toJson(writer, value_.orientation)
        writer.name("carrier"); nullableStringAdapter.toJson(writer, value_.carrier)
        writer.name("connectionType"); nullableStringAdapter.toJson(writer, value_.connectionType)
        writer.name("ppi"); nullableStringAdapter.toJson(writer, value_.ppi)
        writer.name("screenWidth"); nullableStringAdapter.toJson(writer, value_.screenWidth)
        writer.name("screenHeight"); nullableStringAdapter.toJson(writer, value_.screenHeight)
        writer.name("deviceType"); nullableStringAdapter.toJson(writer, value_.deviceType)
        writer.endObject()
    }

    /**
     * Always returns GeneratedJsonAdapter(AgCardDeviceInfoRequestParam). The 50 is only the
     * builder's starting capacity.
     */
    override fun toString(): String =
        StringBuilder(50).append("GeneratedJsonAdapter(").append("AgCardDeviceInfoRequestParam").append(')').toString()

    /** Scratch holder for the values read in fromJson, plus the bit mask of fields still missing. */
    private class DeviceInfoTokens {
        // Each var mirrors one constructor parameter and stays null until its key is read.
        var oaid: String? = null
        var honorOaid: String? = null
        var cpu: String? = null
        var dpi: String? = null
        var apkVer: Int? = null
        var apkVerName: String? = null
        var appVersion: String? = null
        var pkgName: String? = null
        var os: Int? = null
        var osVer: String? = null
        var magicVersion: String? = null
        var country: String? = null
        var language: String? = null
        var deviceMode: Int? = null
        var lmt: Int? = null
        var honorLmt: Int? = null
        var orientation: String? = null
        var carrier: String? = null
        var connectionType: String? = null
        var ppi: String? = null
        var screenWidth: String? = null
        var screenHeight: String? = null
        var deviceType: String? = null
        // Starts with all bits set (-1), meaning every field is missing. readDeviceInfoTokens
        // clears bit n when key n of options is read.
        var mask: Int = -1
    }
}
