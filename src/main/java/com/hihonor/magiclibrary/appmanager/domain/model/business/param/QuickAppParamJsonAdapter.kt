/*
 * Converts QuickAppParam to and from a JSON object of five string fields. fromJson matches each
 * key by index against options, parses the value with the shared string adapter and clears that
 * index's bit in mask0, while unknown keys are skipped. Once the object ends, the mask chooses
 * between the plain constructor and a reflective constructor that also takes the mask, so keys
 * missing from the JSON get the data class defaults. toJson writes all five keys in a fixed order
 * under the same JSON names.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business.param

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuickAppParamJsonAdapter(moshi: Moshi) : JsonAdapter<QuickAppParam>() {
    /**
     * The indices 0 to 4 follow this key order and must stay in step with the when branches in
     * fromJson and the bit positions in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "minVersionCode", "pkgName", "minPlatformVersion", "appName", "deepLink")

    /**
     * One String adapter serves every field in both directions.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "minVersionCode")

    @Volatile
    private var constructorRef: Constructor<QuickAppParam>? = null

    override fun toString(): String = "GeneratedJsonAdapter(QuickAppParam)"
    override fun fromJson(reader: JsonReader): QuickAppParam {
        // All bits start set, and bit i is cleared once key i is read, so a bit still set marks a
        // parameter that should take its default.
        var mask0 = -1
        var minVersionCode: String? = null
        var pkgName: String? = null
        var minPlatformVersion: String? = null
        var appName: String? = null
        var deepLink: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key given explicitly as null still clears its bit, and a repeated key keeps its
            // last value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    minVersionCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    pkgName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    minPlatformVersion = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    appName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    deepLink = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
            }
        }
        reader.endObject()

        // 0xffffffe0 has exactly the low five bits clear, meaning every key appeared. For example,
        // JSON with only pkgName and appName leaves mask0 at 0xfffffff5, with bits 0, 2 and 4 set,
        // so it takes the reflective path.
        return if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are present, take the short constructor.
            QuickAppParam(
                    minVersionCode,
                    pkgName,
                    minPlatformVersion,
                    appName,
                    deepLink
            )
        } else {
            // The signature of five Strings, an int mask and a DefaultConstructorMarker matches
            // the constructor Kotlin generates for default arguments.
            val localConstructor: Constructor<QuickAppParam> = this.constructorRef
                    ?: QuickAppParam::class.java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The constructor uses the default for each parameter whose bit in mask0 is set, and
            // the trailing null fills the marker slot.
            localConstructor.newInstance(
                    minVersionCode,
                    pkgName,
                    minPlatformVersion,
                    appName,
                    deepLink,
                    mask0,
                    null
            )
        }
    }

    /**
     * A null value is rejected, so callers must wrap the adapter with nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value_: QuickAppParam?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value_.minVersionCode)
        // packageName is written as pkgName, the same key fromJson reads.
        writer.name("pkgName")
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)
        writer.endObject()
    }
}
