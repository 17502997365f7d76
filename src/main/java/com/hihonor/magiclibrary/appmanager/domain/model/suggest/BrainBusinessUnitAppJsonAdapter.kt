/*
 * Reads and writes BrainBusinessUnitApp JSON objects for Moshi, handing each property to an
 * adapter taken from the Moshi instance at construction. fromJson walks the object's keys, stores
 * the values it recognises and records in a bit mask which keys appeared. When both appeared it
 * calls the primary constructor; otherwise it calls the Kotlin defaults constructor, which is
 * looked up by reflection and cached, so absent properties get their declared defaults. toJson
 * writes both properties in declaration order.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.suggest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BrainBusinessUnitAppJsonAdapter(moshi: Moshi) : JsonAdapter<BrainBusinessUnitApp>() {

    /**
     * selectName returns an index into this list, so the order here must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("spaceCode", "launchInfo")

    private val spaceCodeAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "spaceCode")

    private val launchInfoAdapter: JsonAdapter<BrainLaunchInfo?> =
        moshi.adapter(BrainLaunchInfo::class.java, emptySet(), "launchInfo")

    @Volatile
    private var constructorRef: Constructor<BrainBusinessUnitApp>? = null

    override fun fromJson(reader: JsonReader): BrainBusinessUnitApp {
        // All bits start set; reading spaceCode clears bit 0 and reading launchInfo clears bit 1.
        var mask = -1
        var spaceCode: String? = null
        var launchInfo: BrainLaunchInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key outside options is skipped along with its value, so extra JSON fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    spaceCode = spaceCodeAdapter.fromJson(reader)
                    mask = mask and -2
                }
                1 -> {
                    launchInfo = launchInfoAdapter.fromJson(reader)
                    mask = mask and -3
                }
            }
        }
        reader.endObject()

        // With both keys read, the mask is -1 and -2 and -3 = -4. If only spaceCode came, the mask
        // is -2, and bit 1 still set tells the defaults constructor to use launchInfo's default.
        if (mask == -4) return BrainBusinessUnitApp(spaceCode, launchInfo)

        // Some fields were absent: use the synthetic defaults constructor with the presence mask
        val localConstructorRef: Constructor<BrainBusinessUnitApp> = this.constructorRef
            ?: BrainBusinessUnitApp::class.java.getDeclaredConstructor(
                String::class.java, BrainLaunchInfo::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructorRef.newInstance(spaceCode, launchInfo, mask, null)
    }

    override fun toJson(writer: JsonWriter, app: BrainBusinessUnitApp?) {
        if (app == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceCode")
        spaceCodeAdapter.toJson(writer, app.spaceCode)
        writer.name("launchInfo")
        launchInfoAdapter.toJson(writer, app.launchInfo)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 42 is the exact length of the result: 21 + 20 + 1 characters.
        return StringBuilder(42).also {
            it.append("GeneratedJsonAdapter(").append("BrainBusinessUnitApp").append(')')
        }.toString()
    }
}
