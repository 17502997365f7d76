/*
 * Reads and writes AdDailySelectionJson with Moshi, giving each of the three list fields its own
 * parameterized list adapter. fromJson walks the object once, matching keys by index through
 * options and tracking in a bitmask which of the defaulted fields appeared. When both defaulted
 * lists are present it calls the normal constructor; otherwise it looks up the default-argument
 * constructor by reflection, caches it, and passes the mask so absent fields take their defaults.
 * toJson writes all three names in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AdDailySelectionJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdDailySelectionJson>() {
    /**
     * Key order here fixes the indices that selectName returns and that the branches in fromJson
     * handle.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("infos", "infoLaunches", "uniformLaunches")

    private val infosAdapter: JsonAdapter<List<InfosJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, InfosJson::class.java),
            emptySet(), "infos")

    private val infoLaunchesAdapter: JsonAdapter<List<InfoLaunchesJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            InfoLaunchesJson::class.java), emptySet(), "infoLaunches")

    private val uniformLaunchesAdapter: JsonAdapter<List<UniformLaunchesJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            UniformLaunchesJson::class.java), emptySet(), "uniformLaunches")

    /**
     * Looked up on the first object that lacks a defaulted field, then reused for later calls.
     */
    @Volatile
    private var constructorRef: Constructor<AdDailySelectionJson>? = null

    override fun fromJson(reader: JsonReader): AdDailySelectionJson {
        var infos: List<InfosJson>? = null
        var infoLaunches: List<InfoLaunchesJson>? = null
        var uniformLaunches: List<UniformLaunchesJson>? = null

        // Each set bit means use the default for that parameter; bit 1 is infoLaunches and bit 2
        // is uniformLaunches, while infos has no default, so its bit is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                 infos = infosAdapter.fromJson(reader)
                }
                1 -> {
                 infoLaunches = infoLaunchesAdapter.fromJson(reader)
                 mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                 uniformLaunches = uniformLaunchesAdapter.fromJson(reader)
                 mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    /* Unknown name, skip it. */
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: both lists present clears bits 1 and 2, leaving 0xfffffff9, so the plain
        // constructor is used; a JSON holding only infos keeps -1 and falls through to the
        // reflective path.
        if (mask0 == 0xfffffff9.toInt()) {
            return AdDailySelectionJson(
                infos = infos,
                infoLaunches = infoLaunches,
                uniformLaunches = uniformLaunches
            )
        }
        val localConstructor = this.constructorRef ?:
            AdDailySelectionJson::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, and the set mask bits make the constructor
        // substitute the declared null defaults.
        return localConstructor.newInstance(
            infos,
            infoLaunches,
            uniformLaunches,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: AdDailySelectionJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("infos")
        infosAdapter.toJson(writer, value.infos)
        writer.name("infoLaunches")
        infoLaunchesAdapter.toJson(writer, value.infoLaunches)
        writer.name("uniformLaunches")
        uniformLaunchesAdapter.toJson(writer, value.uniformLaunches)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AdDailySelectionJson").append(')')
    }
}
