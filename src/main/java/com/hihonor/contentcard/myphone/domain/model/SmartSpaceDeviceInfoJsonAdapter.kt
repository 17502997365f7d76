/*
 * Reads and writes a SmartSpaceDeviceInfo as a JSON object through Moshi. It delegates strings,
 * boxed Int, boxed Boolean and the nested ParentHelperDeviceExtra to adapters taken from the Moshi
 * instance at construction. fromJson reads each known key into a local, skips unknown keys and
 * clears one bit of mask0 for each key seen. When all eight keys were seen it calls the primary
 * constructor; otherwise it calls a reflective defaults constructor, found once and kept in
 * constructorRef. toJson writes the eight keys back in declaration order.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SmartSpaceDeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SmartSpaceDeviceInfo>() {

    /**
     * List order sets the index that selectName returns, and so which branch and bit handle each
     * key; reordering it means updating both.
     */
    private val options = JsonReader.Options.of(
        "devId", "devName", "devType", "familyId",
        "isOnline", "address", "icon", "parentHelperDeviceExtra")
    private val nullableStringAdapter= moshi.adapter<String>(
        String::class.java, emptySet(), "devId")
    /**
     * javaObjectType asks for the boxed Integer adapter, which matches the nullable devType.
     */
    private val nullableIntAdapter= moshi.adapter<Int>(
        Int::class.javaObjectType, emptySet(), "devType")
    private val nullableBooleanAdapter= moshi.adapter<Boolean>(
        Boolean::class.javaObjectType, emptySet(), "isOnline")
    /**
     * Nested objects are read and written whole by this delegate.
     */
    private val nullableParentHelperDeviceExtraAdapter = moshi.adapter<ParentHelperDeviceExtra>(
        ParentHelperDeviceExtra::class.java, emptySet(), "parentHelperDeviceExtra")

    @Volatile
    private var constructorRef: Constructor<SmartSpaceDeviceInfo>? = null


    override fun fromJson(reader: JsonReader): SmartSpaceDeviceInfo {
        // Bit i stands for the key at index i in options; a cleared bit means the key was present.
        var mask0 = -1
        var devId: String? = null
        var devName: String? = null
        var devType: Int? = null
        var familyId: String? = null
        var isOnline: Boolean? = null
        var address: String? = null
        var icon: String? = null
        var parentHelperDeviceExtra: ParentHelperDeviceExtra? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                0-> {
                    devId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1-> {
                    devName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2-> {
                    devType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3-> {
                    familyId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4-> {
                    isOnline = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5-> {
                    address = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6-> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7-> {
                    // A JSON null here also clears the bit, so an explicit null counts as present.
                    parentHelperDeviceExtra = nullableParentHelperDeviceExtraAdapter.fromJson(reader)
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
            // Example: -1 with bits 0x01 through 0x80 cleared is 0xFFFFFF00 = -256.
            return SmartSpaceDeviceInfo(
                devId = devId,
                devName = devName,
                devType = devType,
                familyId = familyId,
                isOnline = isOnline,
                address = address,
                icon = icon,
                parentHelperDeviceExtra = parentHelperDeviceExtra)
        }
        // Some properties missing: use the defaults constructor with the mask.
        val localConstructor: Constructor<SmartSpaceDeviceInfo> = this.constructorRef
            ?: SmartSpaceDeviceInfo::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
                Boolean::class.javaObjectType, String::class.java, String::class.java,
                ParentHelperDeviceExtra::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Parameter types mirror the constructor: boxed Integer and Boolean for the nullable
        // properties, a primitive int for the mask, then the marker passed as null. Example: with
        // only devId and isOnline present, the mask is -1 and 0x1.inv() and 0x10.inv() = -18, so
        // the other six fall back to their null defaults.
        return localConstructor.newInstance(
            devId, devName, devType, familyId, isOnline, address, icon, parentHelperDeviceExtra, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: SmartSpaceDeviceInfo?) {
        // A null SmartSpaceDeviceInfo throws instead of becoming JSON null.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("devId")
        nullableStringAdapter.toJson(writer, value.devId)
        writer.name("devName")
        nullableStringAdapter.toJson(writer, value.devName)
        writer.name("devType")
        nullableIntAdapter.toJson(writer, value.devType)
        writer.name("familyId")
        nullableStringAdapter.toJson(writer, value.familyId)
        writer.name("isOnline")
        nullableBooleanAdapter.toJson(writer, value.isOnline)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value.address)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("parentHelperDeviceExtra")
        nullableParentHelperDeviceExtraAdapter.toJson(writer, value.parentHelperDeviceExtra)

        writer.endObject()
    }

    /**
     * The 42 only presizes the builder; the result is GeneratedJsonAdapter(SmartSpaceDeviceInfo).
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SmartSpaceDeviceInfo").append(')')
    }
}
