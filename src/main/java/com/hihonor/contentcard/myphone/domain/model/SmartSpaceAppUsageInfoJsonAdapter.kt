/*
 * Reads and writes a SmartSpaceAppUsageInfo as a flat JSON object of eight keys through Moshi.
 * fromJson fills local variables from known keys, skips unknown ones and clears one bit of mask0
 * for each key it sees. When the object ends with the low byte fully cleared, it builds the object
 * directly. Otherwise it looks up, once, a reflective constructor that applies Kotlin defaults for
 * the unset bits, caches it in constructorRef and calls it. toJson writes all eight keys in
 * declaration order.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SmartSpaceAppUsageInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SmartSpaceAppUsageInfo>() {

    /**
     * Position in this list is the branch index in fromJson and matches the bit 1 shl index that
     * the branch clears.
     */
    private val options = JsonReader.Options.of(
        "appName",
        "packageName",
        "icon",
        "limitTime",
        "elapsedTime",
        "familyId",
        "devName",
        "devId")
    private val nullableStringAdapter= moshi.adapter<String>(String::class.java, emptySet(), "appName")
    /**
     * The boxed Float type keeps JSON null representable for limitTime and elapsedTime.
     */
    private val nullableFloatAdapter= moshi.adapter<Float>(Float::class.javaObjectType, emptySet(), "limitTime")

    @Volatile
    private var constructorRef: Constructor<SmartSpaceAppUsageInfo>? = null

    override fun fromJson(reader: JsonReader): SmartSpaceAppUsageInfo {
        // Starts as all ones; each key read clears its bit, even when its value is null.
        var mask0 = -1
        var appName: String? = null
        var packageName: String? = null
        var icon: String? = null
        var limitTime: Float? = null
        var elapsedTime: Float? = null
        var familyId: String? = null
        var devName: String? = null
        var devId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                0-> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1-> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2-> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3-> {
                    limitTime = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4-> {
                    elapsedTime = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5-> {
                    familyId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6-> {
                    devName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7-> {
                    devId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All properties present: use the primary constructor directly.
        if (mask0 == -256) {
            // -1 with the eight low bits 0x01 to 0x80 cleared is 0xFFFFFF00, which is -256, so
            // this path needs every key present.
            return SmartSpaceAppUsageInfo(
                appName = appName,
                packageName = packageName,
                icon = icon,
                limitTime = limitTime,
                elapsedTime = elapsedTime,
                familyId = familyId,
                devName = devName,
                devId = devId)
        }
        // Some properties missing: use the defaults constructor with the mask.
        val localConstructor: Constructor<SmartSpaceAppUsageInfo> = this.constructorRef
            ?: SmartSpaceAppUsageInfo::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Float::class.javaObjectType, Float::class.javaObjectType,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The extra arguments are the mask and a null marker, and a set bit makes the constructor
        // use that property's default. Example: with only appName and limitTime present, the mask
        // is -1 and 0x1.inv() and 0x8.inv() = -10, so the six others get their defaults, which
        // here are all null.
        return localConstructor.newInstance(
            appName, packageName, icon, limitTime, elapsedTime, familyId, devName, devId, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: SmartSpaceAppUsageInfo?) {
        // A null value throws rather than being written as JSON null.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)
        writer.name("packageName")
        nullableStringAdapter.toJson(writer, value.packageName)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("limitTime")
        nullableFloatAdapter.toJson(writer, value.limitTime)
        writer.name("elapsedTime")
        nullableFloatAdapter.toJson(writer, value.elapsedTime)
        writer.name("familyId")
        nullableStringAdapter.toJson(writer, value.familyId)
        writer.name("devName")
        nullableStringAdapter.toJson(writer, value.devName)
        writer.name("devId")
        nullableStringAdapter.toJson(writer, value.devId)
        writer.endObject()
    }

    /**
     * The 44 only presizes the builder; the string is
     * GeneratedJsonAdapter(SmartSpaceAppUsageInfo).
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("SmartSpaceAppUsageInfo").append(')')
    }
}
