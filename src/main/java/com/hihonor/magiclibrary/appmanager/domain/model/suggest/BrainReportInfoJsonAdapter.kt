/*
 * Serializes BrainReportInfo to and from a flat JSON object with five keys. One String adapter
 * from Moshi serves all four string properties, and a separate boxed-Long adapter serves
 * displayExpirationTime. fromJson accepts keys in any order, skips unknown ones and clears one
 * mask bit for each property it reads. When all five were read it calls the primary constructor;
 * otherwise it calls the reflective Kotlin defaults constructor cached in constructorRef, so
 * absent properties take their declared defaults.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.suggest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BrainReportInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BrainReportInfo>() {

    /**
     * selectName returns the index into this list, and the when branches and mask bits in fromJson
     * depend on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "launchId",
            "requestId",
            "displayExpirationTime",
            "spaceCode",
            "recallSpaceCode"
        )

    /**
     * One instance is shared by launchId, requestId, spaceCode and recallSpaceCode.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "launchId")

    /**
     * The boxed Long type matches the nullable Long? property and the boxed parameter in the
     * defaults-constructor lookup.
     */
    private val displayExpirationTimeAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "displayExpirationTime")

    @Volatile
    private var constructorRef: Constructor<BrainReportInfo>? = null

    override fun fromJson(reader: JsonReader): BrainReportInfo {
        // Bit i stays set until the key at options index i is read; a repeated key overwrites the
        // earlier value.
        var mask = -1
        var launchId: String? = null
        var requestId: String? = null
        var displayExpirationTime: Long? = null
        var spaceCode: String? = null
        var recallSpaceCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    launchId = stringAdapter.fromJson(reader)
                    mask = mask and -2
                }
                1 -> {
                    requestId = stringAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    displayExpirationTime = displayExpirationTimeAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> {
                    spaceCode = stringAdapter.fromJson(reader)
                    mask = mask and -9
                }
                4 -> {
                    recallSpaceCode = stringAdapter.fromJson(reader)
                    mask = mask and -17
                }
            }
        }
        reader.endObject()

        // Clearing bits 0 to 4 gives -32. If only launchId and displayExpirationTime are present,
        // the mask is -1 and -2 and -5 = -6; bits 1, 3 and 4 stay set, so requestId, spaceCode and
        // recallSpaceCode take their defaults.
        if (mask == -32) return BrainReportInfo(
            launchId,
            requestId,
            displayExpirationTime,
            spaceCode,
            recallSpaceCode
        )

        // Some fields were absent: use the synthetic defaults constructor with the presence mask
        val localConstructorRef: Constructor<BrainReportInfo> = this.constructorRef
            ?: BrainReportInfo::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Long::class.javaObjectType, String::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments follow the property order of BrainReportInfo, then the int mask, then null in
        // the marker's slot; reordering the properties means updating both this call and the
        // lookup above.
        return localConstructorRef.newInstance(
            launchId,
            requestId,
            displayExpirationTime,
            spaceCode,
            recallSpaceCode,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, info: BrainReportInfo?) {
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All five names are written in declaration order, whatever their values.
        writer.name("launchId")
        stringAdapter.toJson(writer, info.launchId)
        writer.name("requestId")
        stringAdapter.toJson(writer, info.requestId)
        writer.name("displayExpirationTime")
        displayExpirationTimeAdapter.toJson(writer, info.displayExpirationTime)
        writer.name("spaceCode")
        stringAdapter.toJson(writer, info.spaceCode)
        writer.name("recallSpaceCode")
        stringAdapter.toJson(writer, info.recallSpaceCode)
        writer.endObject()
    }

    override fun toString(): String {
        // 37 = 21 + 15 + 1 characters, the exact length of the result.
        return StringBuilder(37).also {
            it.append("GeneratedJsonAdapter(").append("BrainReportInfo").append(')')
        }.toString()
    }
}
