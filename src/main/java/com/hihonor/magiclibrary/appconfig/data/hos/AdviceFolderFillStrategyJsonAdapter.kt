/*
 * Reads and writes AdviceFolderFillStrategy as a JSON object with a single "fillStrategy" string,
 * handing the string itself to an adapter obtained from Moshi. fromJson records in a bit mask
 * whether the key appeared. When it did, fromJson calls the normal constructor; otherwise it
 * passes the mask to the Kotlin defaults constructor, looked up by reflection once and cached, so
 * the declared default applies. toJson throws on a null value and otherwise writes the one key.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 服务推荐组件填充类型json解析器
 */
internal class AdviceFolderFillStrategyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdviceFolderFillStrategy>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("fillStrategy")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "fillStrategy")

    @Volatile
    private var constructorRef: Constructor<AdviceFolderFillStrategy>? = null

    /**
     * The capacity 46 is exactly the length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 24 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AdviceFolderFillStrategy").append(')')
    }

    override fun fromJson(reader: JsonReader): AdviceFolderFillStrategy {
        var fillStrategyValue: String? = null
        // Starts with every bit set; reading the key clears bit 0, so a value still at -1 after
        // the loop means "fillStrategy" never appeared.
        var mask = -1

        reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }

                    0 -> {
                        fillStrategyValue = stringAdapter.fromJson(this)
                        mask = mask and 1.inv()
                    }
                }
            }
            endObject()
        }

        // -2 is -1 with bit 0 cleared, so this branch runs only when "fillStrategy" was read.
        if (mask == -2) {
            return AdviceFolderFillStrategy(
                fillStrategy = fillStrategyValue
            )
        } else {
            // Concurrent callers may each perform the lookup before the cache is set, but every
            // lookup yields the same constructor, so the field only saves repeated reflection.
            val constructor = constructorRef
                ?: AdviceFolderFillStrategy::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            return constructor.newInstance(
                fillStrategyValue,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AdviceFolderFillStrategy?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("fillStrategy")
            stringAdapter.toJson(this, value.fillStrategy)
            endObject()
        }
    }
}
