/*
 * Parses and writes InfoFlowJson, whose two string switches both default to null in the data
 * class. While reading, a bit mask records which keys actually appeared. The mask then selects
 * either the plain constructor or Kotlin's synthetic defaults constructor, which is found by
 * reflection once and cached. Writing always emits both keys.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * InfoFlowJson对应的json解析器.
 */
@Suppress("NAME_SHADOWING", "DEPRECATION")
class InfoFlowJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InfoFlowJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("slideUpSwitch", "secondPageSwitch")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "slideUpSwitch")

    /**
     * Volatile so that a constructor cached by one thread is visible to the others; concurrent
     * first calls may each look it up and store an equivalent result.
     */
    @Volatile
    private var constructorRef: Constructor<InfoFlowJson>? = null

    override fun fromJson(reader: JsonReader): InfoFlowJson {
        var slideUpSwitch: String? = null
        var secondPageSwitch: String? = null

        // All bits start set, meaning every parameter takes its default. Reading slideUpSwitch
        // clears bit 0, and reading secondPageSwitch clears bit 1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    slideUpSwitch = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    secondPageSwitch = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When both keys are present, -1 and ~1 and ~2 gives 0xfffffffc, so every argument is
        // explicit. If only slideUpSwitch arrived, the mask is 0xfffffffe with bit 1 still set,
        // and the defaults constructor supplies secondPageSwitch itself.
        if (mask0 == 0xfffffffc.toInt()) {
            return InfoFlowJson(slideUpSwitch, secondPageSwitch)
        } else {
            val localConstructor: Constructor<InfoFlowJson> =
                this.constructorRef
                    ?: InfoFlowJson::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(slideUpSwitch, secondPageSwitch, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: InfoFlowJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("slideUpSwitch")
        stringAdapter.toJson(writer, value.slideUpSwitch)
        writer.name("secondPageSwitch")
        stringAdapter.toJson(writer, value.secondPageSwitch)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(InfoFlowJson)"
    }
}
