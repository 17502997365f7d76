/*
 * Converts JSON objects to and from AdvertiseLinkListH5ParamJson for Moshi, with deepLink and
 * appName sharing one nullable string adapter. fromJson tracks the two names in a bit mask and
 * uses the plain constructor when both appeared. Otherwise it uses the defaults-taking constructor
 * cached in constructorRef. toJson writes deepLink, then appName.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdvertiseLinkListH5ParamJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseLinkListH5ParamJson>() {
    /**
     * Index 0 is deepLink and 1 is appName; the when branches and mask bits depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deepLink", "appName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "deepLink")

    @Volatile
    private var constructorRef: Constructor<AdvertiseLinkListH5ParamJson>? = null

    public override fun fromJson(reader: JsonReader): AdvertiseLinkListH5ParamJson {
        return reader.run {
            // Each field read from the input clears its bit
            var mask0 = -1
            var deepLink: String? = null
            var appName: String? = null
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        deepLink = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0x1.inv()
                    }
                    1 -> {
                        appName = nullableStringAdapter.fromJson(this)
                        // The bit clears even when the value is null, so an explicit null
                        // overrides the default.
                        mask0 = mask0 and 0x2.inv()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // Skipping both the name and its value lets unknown fields pass without
                        // breaking the read.
                        skipValue()
                    }
                }
            }
            endObject()
            // -1 with 0x1 and 0x2 cleared is -4, meaning both names appeared.
            if (mask0 == -4) {
                AdvertiseLinkListH5ParamJson(deepLink = deepLink, appName = appName)
            } else {
                // Missing fields are filled in by the synthetic defaults constructor
                val localConstructor: Constructor<AdvertiseLinkListH5ParamJson> = constructorRef
                        ?: AdvertiseLinkListH5ParamJson::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { constructorRef = it }
                // For {"appName":"x"} mask0 is -3 with bit 0x1 still set, so deepLink takes its
                // null default; the last null fills the marker parameter.
                localConstructor.newInstance(deepLink, appName, mask0, null)
            }
        }
    }

    public override fun toJson(writer: JsonWriter, value_: AdvertiseLinkListH5ParamJson?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.run {
            beginObject()
            name("deepLink")
            nullableStringAdapter.toJson(this, value_.deepLink)
            name("appName")
            nullableStringAdapter.toJson(this, value_.appName)
            endObject()
        }
    }

    /**
     * 50 is 21 prefix characters, 28 for the class name and 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("AdvertiseLinkListH5ParamJson").append(')')
    }
}
