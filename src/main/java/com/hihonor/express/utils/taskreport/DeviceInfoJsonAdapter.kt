/*
 * Converts DeviceInfo to and from JSON with Moshi, reading every property through one shared
 * nullable string adapter. fromJson records in a bit mask which of the nine known keys appeared.
 * When all nine appear it calls the primary constructor; otherwise it passes the mask to Kotlin's
 * default-argument constructor, which it finds by reflection once and then caches. toJson writes
 * all nine keys in a fixed order and rejects a null DeviceInfo.
 */
package com.hihonor.express.utils.taskreport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceInfo>() {
    /**
     * The key order here fixes the indexes that selectName returns, so index i must match bit i in
     * the mask and parameter i of the constructor.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("udid", "rootStatus",
        "proxyStatus", "pkgName", "deviceCategory", "appVersion", "certResult", "wifiSSID",
        "appVerifyResut")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "udid")

    /**
     * Volatile so a constructor looked up on one thread is seen by others; two threads racing may
     * each look it up, and either result is kept.
     */
    @Volatile
    private var cachedConstructor: Constructor<DeviceInfo>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DeviceInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): DeviceInfo {
        var udid: String? = null
        var rootStatus: String? = null
        var proxyStatus: String? = null
        var pkgName: String? = null
        var deviceCategory: String? = null
        var appVersion: String? = null
        var certResult: String? = null
        var wifiSSID: String? = null
        var appVerifyResut: String? = null
        // Starts with all bits set, and bit i is cleared once key i is read, so a bit still set
        // marks a parameter left to its default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null still clears the bit, and a repeated key overwrites
                    // the earlier value.
                    udid = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    rootStatus = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    proxyStatus = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    pkgName = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    deviceCategory = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    appVersion = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    certResult = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    wifiSSID = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    appVerifyResut = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // Only the low nine bits can be cleared, so 0xfffffe00 means all nine keys were present
        // and no defaults are needed.
        if (mask == 0xfffffe00.toInt()) {
            return DeviceInfo(
                udid,
                rootStatus,
                proxyStatus,
                pkgName,
                deviceCategory,
                appVersion,
                certResult,
                wifiSSID,
                appVerifyResut
            )
        }
        // Example: JSON with only udid and pkgName leaves mask 0xfffffff6, so the default-argument
        // constructor fills the other seven properties with null; its trailing Int is the mask,
        // and the marker parameter is passed null.
        val localConstructor = cachedConstructor ?:
        DeviceInfo::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also {
                cachedConstructor = it
            }
        return localConstructor.newInstance(
            udid,
            rootStatus,
            proxyStatus,
            pkgName,
            deviceCategory,
            appVersion,
            certResult,
            wifiSSID,
            appVerifyResut,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: DeviceInfo?) {
        // Wrap the adapter with nullSafe() to write a null DeviceInfo as JSON null instead of
        // throwing.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("udid")
        stringAdapter.toJson(writer, value.udid)
        writer.name("rootStatus")
        stringAdapter.toJson(writer, value.rootStatus)
        writer.name("proxyStatus")
        stringAdapter.toJson(writer, value.proxyStatus)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value.pkgName)
        writer.name("deviceCategory")
        stringAdapter.toJson(writer, value.deviceCategory)
        writer.name("appVersion")
        stringAdapter.toJson(writer, value.appVersion)
        writer.name("certResult")
        stringAdapter.toJson(writer, value.certResult)
        writer.name("wifiSSID")
        stringAdapter.toJson(writer, value.wifiSSID)
        writer.name("appVerifyResut")
        stringAdapter.toJson(writer, value.appVerifyResut)
        writer.endObject()
    }
}
