/*
 * Converts JSON objects to and from AdvertiseJsParamJson for Moshi, handling five string fields
 * with one shared adapter. fromJson marks each field it sees in a bit mask. If all five appeared,
 * it calls the plain constructor. Otherwise it calls the defaults-taking constructor, which it
 * finds by reflection and caches in constructorRef. toJson writes the five names back in a fixed
 * order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdvertiseJsParamJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseJsParamJson>() {
    /**
     * selectName returns a name's index in this list, so this order must match the 0 to 4 branches
     * and the bit each one clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("versionCode", "showPackageName",
            "showUrl", "minPlatformVersion", "rpkDownloadUrl")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "versionCode")

    @Volatile
    private var constructorRef: Constructor<AdvertiseJsParamJson>? = null

    public override fun fromJson(reader: JsonReader): AdvertiseJsParamJson {
        return reader.run {
            // Each field read from the input clears its bit
            var mask0 = -1
            var versionCode: String? = null
            var showPackageName: String? = null
            var showUrl: String? = null
            var minPlatformVersion: String? = null
            var rpkDownloadUrl: String? = null
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        versionCode = stringAdapter.fromJson(this)
                        // The bit is cleared even when the value reads as null, so an explicit
                        // null replaces the default.
                        mask0 = mask0 and 0x1.inv()
                    }
                    1 -> {
                        showPackageName = stringAdapter.fromJson(this)
                        mask0 = mask0 and 0x2.inv()
                    }
                    2 -> {
                        showUrl = stringAdapter.fromJson(this)
                        mask0 = mask0 and 0x4.inv()
                    }
                    3 -> {
                        minPlatformVersion = stringAdapter.fromJson(this)
                        mask0 = mask0 and 0x8.inv()
                    }
                    4 -> {
                        rpkDownloadUrl = stringAdapter.fromJson(this)
                        mask0 = mask0 and 0x10.inv()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // skipName consumes the unmatched name and skipValue drops its whole
                        // value, nested content included, so the loop resumes at a name.
                        skipValue()
                    }
                }
            }
            endObject()
            // -1 with bits 0x1 to 0x10 cleared is -32, meaning all five fields were present.
            if (mask0 == -32) {
                AdvertiseJsParamJson(versionCode = versionCode, showPackageName = showPackageName,
                        showUrl = showUrl, minPlatformVersion = minPlatformVersion,
                        rpkDownloadUrl = rpkDownloadUrl)
            } else {
                // Missing fields are filled in by the synthetic defaults constructor
                val localConstructor: Constructor<AdvertiseJsParamJson> = constructorRef
                        ?: AdvertiseJsParamJson::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { constructorRef = it }
                // Bits still set tell the constructor which parameters take defaults: input with
                // only versionCode and showUrl leaves -6, so the other three are defaulted; the
                // trailing null fills the marker parameter.
                localConstructor.newInstance(versionCode, showPackageName, showUrl, minPlatformVersion,
                        rpkDownloadUrl, mask0, null)
            }
        }
    }

    public override fun toJson(writer: JsonWriter, value_: AdvertiseJsParamJson?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.run {
            beginObject()
            name("versionCode")
            stringAdapter.toJson(this, value_.versionCode)
            name("showPackageName")
            stringAdapter.toJson(this, value_.showPackageName)
            name("showUrl")
            stringAdapter.toJson(this, value_.showUrl)
            name("minPlatformVersion")
            stringAdapter.toJson(this, value_.minPlatformVersion)
            name("rpkDownloadUrl")
            stringAdapter.toJson(this, value_.rpkDownloadUrl)
            endObject()
        }
    }

    /**
     * 42 is the label length: 21 for the prefix, 20 for the class name and 1 for the closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("AdvertiseJsParamJson").append(')')
    }
}
