/*
 * Converts SdkParam to and from a JSON object with three string fields and one nested
 * SDKParameters object. fromJson reads keys in any order, sends each value to the string or
 * SDKParameters adapter, skips unknown keys and records the keys it has seen in mask0. After
 * endObject, the mask picks either the plain constructor or the cached default-argument
 * constructor, which fills in null for the missing fields. toJson writes the four keys in a fixed
 * order.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business.param

import com.hihonor.magiclibrary.utils.link.model.SDKParameters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SdkParamJsonAdapter(moshi: Moshi) : JsonAdapter<SdkParam>() {
    /**
     * Indices 0 to 3 follow this order and line up with the when branches and with bits 0 to 3 of
     * mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pkgName", "parameters",
            "minVersionCode", "resJson")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "packageName")

    /**
     * The nested parameters object is parsed and written by Moshi's adapter for SDKParameters, not
     * by this class.
     */
    private val parametersAdapter: JsonAdapter<SDKParameters?> = moshi.adapter(
            SDKParameters::class.java, emptySet(), "parameters")

    @Volatile
    private var constructorRef: Constructor<SdkParam>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SdkParam)"
    override fun fromJson(reader: JsonReader): SdkParam {
        // Starts as all ones, and reading key i clears bit i, whether or not its value is null.
        var mask0 = -1
        var pkgName: String? = null
        var parameters: SDKParameters? = null
        var minVersionCode: String? = null
        var resJson: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    pkgName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    parameters = parametersAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    minVersionCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    resJson = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
            }
        }
        reader.endObject()

        // 0xfffffff0 means bits 0 to 3 are all clear, so all four keys were present. For example,
        // a body with only pkgName and resJson leaves mask0 at 0xfffffffa, with bits 1 and 2 set,
        // so the reflective constructor defaults parameters and minVersionCode.
        return if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are present, take the short constructor.
            SdkParam(
                    pkgName,
                    parameters,
                    minVersionCode,
                    resJson
            )
        } else {
            // The Kotlin default-argument constructor takes the four fields, then an int mask,
            // then a DefaultConstructorMarker. It is looked up on first need and then reused.
            val localConstructor: Constructor<SdkParam> = this.constructorRef
                    ?: SdkParam::class.java.getDeclaredConstructor(
                            String::class.java,
                            SDKParameters::class.java,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The final null fills the marker slot, and mask0 tells the constructor which
            // parameters take their defaults.
            localConstructor.newInstance(
                    pkgName,
                    parameters,
                    minVersionCode,
                    resJson,
                    mask0,
                    null
            )
        }
    }

    /**
     * Throws on a null value, so callers must use nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value_: SdkParam?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pkgName")
        // packageName is written under the key pkgName so that fromJson can read it back.
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("parameters")
        parametersAdapter.toJson(writer, value_.parameters)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value_.minVersionCode)
        writer.name("resJson")
        stringAdapter.toJson(writer, value_.resJson)
        writer.endObject()
    }
}
