/*
 * Converts PushLinkListQuickAppParamJson to and from a JSON object with Moshi. fromJson matches
 * each name against a fixed option list and reads every value through one shared nullable String
 * adapter. It also clears one bit of a mask for each field it sees. When all five fields were seen
 * it calls the constructor directly. Otherwise it looks up, caches and calls the Kotlin
 * default-argument constructor, passing the mask so that unseen fields take their defaults. toJson
 * writes the five fields back in the same order and rejects a null value.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushLinkListQuickAppParamJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<PushLinkListQuickAppParamJson>() {
    /**
     * Option indexes 0 to 4 follow this order, and the when branches in fromJson rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appName",
      "minPlatformVersion", "minVersionCode", "deepLink", "pkgName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appName")

    /**
     * Cached default-argument constructor. Two threads may both look it up, and whichever result
     * is stored last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<PushLinkListQuickAppParamJson>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(${"PushLinkListQuickAppParamJson"})"

    override fun fromJson(reader: JsonReader): PushLinkListQuickAppParamJson {
        var appName: String? = null
        var minPlatformVersion: String? = null
        var minVersionCode: String? = null
        var deepLink: String? = null
        var pkgName: String? = null
        // All bits start set, and a set bit means the field takes its default. Bit n is cleared
        // when option n is read, even if its value is JSON null. A repeated name just overwrites
        // the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    minPlatformVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    minVersionCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    deepLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    pkgName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all five bits cleared the mask is 0xffffffe0. For {"appName":"a","pkgName":"p"} it
        // ends as 0xffffffee, so the reflective path runs with bits 1 to 3 still set.
        if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set
            return PushLinkListQuickAppParamJson( 
                appName = appName,
                minPlatformVersion = minPlatformVersion,
                minVersionCode = minVersionCode,
                deepLink = deepLink,
                pkgName = pkgName
            )
        }

        // Reflection fallback with mask arguments
        val localConstructor: Constructor<PushLinkListQuickAppParamJson> = this.constructorRef ?:
                PushLinkListQuickAppParamJson::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // The trailing null fills the marker parameter of the default-argument constructor.
        return localConstructor.newInstance(
            appName,
            minPlatformVersion,
            minVersionCode,
            deepLink,
            pkgName,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushLinkListQuickAppParamJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value_.appName)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, value_.minVersionCode)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, value_.deepLink)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value_.pkgName)
        writer.endObject()
    }
}
