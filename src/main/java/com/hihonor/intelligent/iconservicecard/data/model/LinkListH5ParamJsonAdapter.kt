/*
 * Converts LinkListH5Param to and from a JSON object with the keys deepLink and appName, using one
 * shared String adapter for both. fromJson matches names against the options table and clears a
 * bit in mask0 for each key it reads. When both keys were seen it uses the plain constructor;
 * otherwise it uses a cached reflective constructor that fills in defaults. Unknown keys are
 * skipped, and a repeated key keeps its last value.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LinkListH5ParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinkListH5Param>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("deepLink", "appName")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "deepLink"
    )

    @Volatile
    private var constructorRef: Constructor<LinkListH5Param>? = null

    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter")
            .append('(')
            .append("LinkListH5Param")
            .append(')')
    }

    override fun fromJson(
        reader: JsonReader
    ): LinkListH5Param {
        var deepLink: String? = null
        var appName: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index into options (0 for deepLink, 1 for appName), or -1 for
            // any other name, whose name and value are then skipped.
            when (reader.selectName(options)) {
                0 -> {
                    deepLink = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    appName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bits still set in mask0 mark properties missing from the JSON; those take their defaults.
        if (mask0 == 0xfffffffc.toInt()) {
            return LinkListH5Param(
                deepLink = deepLink,
                appName = appName
            )
        } else {
            // Example: JSON with only appName gives mask0 = -1 and ~2 = 0xfffffffd. Bit 0 is still
            // set, so the constructor falls back to deepLink's default of null.
            val localConstructor: Constructor<LinkListH5Param> =
                this.constructorRef ?: LinkListH5Param::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                deepLink,
                appName,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LinkListH5Param?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deepLink")
        stringAdapter.toJson(writer, value.deepLink)
        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)
        writer.endObject()
    }
}
