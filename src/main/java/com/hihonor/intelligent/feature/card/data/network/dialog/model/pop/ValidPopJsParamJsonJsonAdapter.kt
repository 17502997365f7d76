/*
 * Converts ValidPopJsParamJson to and from JSON, sending all four string properties through one
 * shared String adapter. fromJson records in a bit mask which keys appeared. It builds the object
 * with the plain constructor when all four were present, and otherwise with the cached reflective
 * default-argument constructor. toJson writes the four keys in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidPopJsParamJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ValidPopJsParamJson>() {
    /**
     * The key order fixes the index that selectName returns and must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "versionCode",
        "showPackageName", "showUrl", "minPlatformVersion"
    )

    /**
     * One adapter serves every property because all four are nullable strings; the versionCode
     * label only names the lookup in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java, emptySet(), "versionCode"
        )

    @Volatile
    private var constructorRef: Constructor<ValidPopJsParamJson>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"ValidPopJsParamJson"})"
    }

    override fun fromJson(reader: JsonReader): ValidPopJsParamJson {
        var versionCode: String? = null
        var showPackageName: String? = null
        var showUrl: String? = null
        var minPlatformVersion: String? = null
        // Bits 0x1 to 0x8 stand for versionCode, showPackageName, showUrl and minPlatformVersion;
        // a bit that is still set means its key was not seen, so the default applies.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    versionCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    showPackageName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    showUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    minPlatformVersion = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }


                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON holding only showUrl leaves mask0 = 0xfffffffb, so versionCode,
        // showPackageName and minPlatformVersion take their defaults through the reflective
        // constructor.
        return if (mask0 == 0xfffffff0.toInt()) {
            ValidPopJsParamJson(
                versionCode = versionCode,
                showPackageName = showPackageName,
                showUrl = showUrl,
                minPlatformVersion = minPlatformVersion
            )
        } else {
            // The parameter types must match the synthetic constructor exactly: four Strings, the
            // Int mask, then the default constructor marker, which is passed as null.
            val localConstructor: Constructor<ValidPopJsParamJson> =
                constructorRef
                    ?: ValidPopJsParamJson::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                        .also { constructorRef = it }
            localConstructor.newInstance(
                versionCode,
                showPackageName,
                showUrl,
                minPlatformVersion,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ValidPopJsParamJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("versionCode")
        stringAdapter.toJson(writer, value.versionCode)
        writer.name("showPackageName")
        stringAdapter.toJson(writer, value.showPackageName)
        writer.name("showUrl")
        stringAdapter.toJson(writer, value.showUrl)
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, value.minPlatformVersion)
        writer.endObject()
    }
}
