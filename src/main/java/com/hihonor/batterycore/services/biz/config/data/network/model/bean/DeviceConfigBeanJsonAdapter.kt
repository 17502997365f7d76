/*
 * Converts DeviceConfigBean to and from a JSON object whose nine keys all hold nullable strings.
 * Reading matches each key against a precomputed option list and records in a bit mask which keys
 * appeared. If every key appeared, it calls the full constructor directly. If any key was absent,
 * it calls a default-arguments constructor found by reflection and cached for later reads. Writing
 * emits the same nine keys in the same order.
 */
package com.hihonor.batterycore.services.biz.config.data.network.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceConfigBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceConfigBean>() {
    /**
     * The position of each name here is the index selectName returns, so it must stay in step with
     * the when branches in fromJson and with the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("prodId", "prodName",
        "nameRegex", "showType", "icon", "protocol", "minSupport", "maxSupport", "minSdkVer")

    /**
     * One adapter serves all nine properties because each is a String?, so a JSON null yields null
     * rather than an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "prodId")

    /**
     * Filled on the first read that lacks a key, and volatile so other threads see the cached
     * constructor; if two threads race, each looks it up and stores it.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceConfigBean>? = null

    /**
     * The capacity 38 is the exact length: 21 characters of prefix, 16 of the type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("DeviceConfigBean").append(')')
    }
    override fun fromJson(reader: JsonReader): DeviceConfigBean {
        var prodId: String? = null
        var prodName: String? = null
        var nameRegex: String? = null
        var showType: String? = null
        var icon: String? = null
        var protocol: String? = null
        var minSupport: String? = null
        var maxSupport: String? = null
        var minSdkVer: String? = null
        // Each cleared bit marks a property read from JSON; set bits fall back to constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped together with their values, so extra fields
                    // in the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    prodId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    prodName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    nameRegex = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    showType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    protocol = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    minSupport = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    maxSupport = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    minSdkVer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // -512 is -1 with bits 0 through 8 (0x1FF) cleared, meaning all nine keys were present. A
        // payload missing only icon leaves bit 4 set, giving -496, and goes to the else branch.
        if (mask0 == -512) {
            return DeviceConfigBean(prodId, prodName, nameRegex, showType, icon, protocol,
                minSupport, maxSupport, minSdkVer)
        } else {
            // The trailing Int and marker parameters select the constructor Kotlin generates for
            // default arguments; any parameter whose bit is still set in mask0 takes its declared
            // default, and the null passed for it is ignored.
            val localConstructor: Constructor<DeviceConfigBean> = this.constructorRef ?:
            DeviceConfigBean::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(prodId, prodName, nameRegex, showType, icon,
                protocol, minSupport, maxSupport, minSdkVer, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DeviceConfigBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; whether a null actually appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("prodId")
        this.nullableStringAdapter.toJson(writer, value_.prodId)
        writer.name("prodName")
        this.nullableStringAdapter.toJson(writer, value_.prodName)
        writer.name("nameRegex")
        this.nullableStringAdapter.toJson(writer, value_.nameRegex)
        writer.name("showType")
        this.nullableStringAdapter.toJson(writer, value_.showType)
        writer.name("icon")
        this.nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("protocol")
        this.nullableStringAdapter.toJson(writer, value_.protocol)
        writer.name("minSupport")
        this.nullableStringAdapter.toJson(writer, value_.minSupport)
        writer.name("maxSupport")
        this.nullableStringAdapter.toJson(writer, value_.maxSupport)
        writer.name("minSdkVer")
        this.nullableStringAdapter.toJson(writer, value_.minSdkVer)
        writer.endObject()
    }
}
