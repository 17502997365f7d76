/*
 * Reads and writes LinkJson as a JSON object with the string keys "monitorProvider" and "url".
 * While reading, a bit mask records which keys appeared. If both appeared, the primary constructor
 * is called; otherwise a defaults constructor, found by reflection, lets Kotlin fill in the
 * missing properties. Writing always emits both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.monitorlink.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class LinkJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinkJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("monitorProvider", "url")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "monitorProvider")

    @Volatile
    private var constructorRef: Constructor<LinkJson>? = null

    override fun fromJson(reader: JsonReader): LinkJson {
        var monitorProvider: String? = null
        var url: String? = null
        // All bits start set, and each key read clears its own bit: bit 0 for monitorProvider, bit
        // 1 for url. A bit still set means "use the default". An explicit JSON null still clears
        // its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    monitorProvider = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    url = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both bits cleared the mask is 0xfffffffc. If only "url" is present, the mask is
        // 0xfffffffd; bit 0 is still set, so the constructor supplies monitorProvider's default.
        if (mask0 == 0xfffffffc.toInt()) {
          return LinkJson(
              monitorProvider = monitorProvider,
              url = url
          )
        } else {
          val localConstructor = constructorRef
          val constructor = localConstructor ?:
              LinkJson::class.java.getDeclaredConstructor(String::class.java,
                  String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
          return constructor.newInstance(
              monitorProvider,
              url,
              mask0,
              null
          )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LinkJson?) {
       Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
      writer.name("monitorProvider")
      stringAdapter.toJson(writer, value_!!.monitorProvider)
      writer.name("url")
      stringAdapter.toJson(writer, value_.url)
      writer.endObject()
    }

    /**
     * 30 = 21 + 8 + 1 characters.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("LinkJson").append(')')
    }
}
