/*
 * Parses and writes ExSendUrlJson as a JSON object of seven string members and one nested
 * parameters object. fromJson records in a bit mask which keys it met. When all eight keys appear,
 * it calls the primary constructor directly; otherwise it calls Kotlin's default-argument
 * constructor through reflection, so absent members take their declared defaults. That reflective
 * constructor is looked up once and cached in constructorRef. toJson writes all eight names in
 * declaration order, sharing one String adapter across the seven string fields.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ExSendUrlJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ExSendUrlJson>() {
    /**
     * Each name's position is both the index selectName returns and the bit it clears in mask0,
     * from deepLink at 0 to parameters at 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deepLink", "actionType",
        "appName", "pkgName", "minVersionCode", "minAndroidApiLevel", "minPlatformVersion",
        "parameters")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "deepLink")

    private val nullableParameterDataJsonAdapter: JsonAdapter<ParameterDataJson?> =
        moshi.adapter(ParameterDataJson::class.java, emptySet(), "parameters")

    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ExSendUrlJson").append(')')
    }

    public override fun fromJson(reader: JsonReader): ExSendUrlJson {
        var deepLink: String? = null
        var actionType: String? = null
        var appName: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var parameters: ParameterDataJson? = null
        // All bits start set, meaning every parameter still needs its default; reading a key
        // clears that key's bit, even when its value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    deepLink = nullableStringAdapter.fromJson(reader)
                    // ANDing with 0xfffffffe clears bit 0. If deepLink and actionType are the only
                    // keys read, mask0 ends as 0xfffffffc.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    actionType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    pkgName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    minVersionCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    minPlatformVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    parameters = nullableParameterDataJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // selectName returns -1 for an unknown name without consuming it, so the name
                    // and its value are both skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The value 0xffffff00 means bits 0 to 7 are all clear, so every one of the eight keys was
        // present and no default is needed.
        return if (mask0 == 0xffffff00.toInt()) {
            ExSendUrlJson(deepLink, actionType, appName, pkgName, minVersionCode,
                minAndroidApiLevel, minPlatformVersion, parameters)
        } else {
            // This constructor takes the eight values, then the mask as an int, then a marker
            // argument. Each set bit makes it use that parameter's default and ignore the value
            // passed.
            val localConstructor: Constructor<ExSendUrlJson> = this.constructorRef ?:
                    ExSendUrlJson::class.java.getDeclaredConstructor(java.lang.String::class.java,
                            java.lang.String::class.java, java.lang.String::class.java,
                            java.lang.String::class.java, java.lang.String::class.java,
                            java.lang.String::class.java, java.lang.String::class.java,
                            ParameterDataJson::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter.
            localConstructor.newInstance(deepLink, actionType, appName, pkgName, minVersionCode,
                    minAndroidApiLevel, minPlatformVersion, parameters, mask0, null)
        }
    }

    @Volatile
    private var constructorRef: Constructor<ExSendUrlJson>? = null

    public override fun toJson(writer: JsonWriter, json: ExSendUrlJson?) {
        if (json === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, json.deepLink)
        writer.name("actionType")
        nullableStringAdapter.toJson(writer, json.actionType)
        writer.name("appName")
        nullableStringAdapter.toJson(writer, json.appName)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, json.pkgName)
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, json.minVersionCode)
        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, json.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, json.minPlatformVersion)
        writer.name("parameters")
        nullableParameterDataJsonAdapter.toJson(writer, json.parameters)
        writer.endObject()
    }
}
