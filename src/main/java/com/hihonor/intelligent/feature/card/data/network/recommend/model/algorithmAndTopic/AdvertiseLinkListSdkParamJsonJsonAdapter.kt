/*
 * Converts AdvertiseLinkListSdkParamJson to and from a JSON object with the keys parameters,
 * pkgName and minVersionCode. The nested parameters object goes through the adapter Moshi supplies
 * for AdvertiseSdkParams, and both strings share one string adapter. fromJson skips unknown keys
 * and records the keys it finds in a bit mask. It calls the plain constructor when all three
 * appeared, and otherwise the cached default-argument constructor, so absent properties take their
 * declared null defaults.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * sdk参数Json的适配器
 */
class AdvertiseLinkListSdkParamJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseLinkListSdkParamJson>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("parameters", "pkgName", "minVersionCode")

    /**
     * This is the adapter for the nested object, and toJson hands it the whole parameters value,
     * including a null one.
     */
    private val parametersAdapter: JsonAdapter<AdvertiseSdkParams?> =
        moshi.adapter(AdvertiseSdkParams::class.java, emptySet(), "parameters")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "pkgName")

    @Volatile
    private var constructorRef: Constructor<AdvertiseLinkListSdkParamJson>? = null

    override fun toString(): String =
        buildString(51) { append("GeneratedJsonAdapter(").append("AdvertiseLinkListSdkParamJson").append(')') }

    override fun fromJson(reader: JsonReader): AdvertiseLinkListSdkParamJson {
        // Bits 0, 1 and 2 stand for parameters, pkgName and minVersionCode, and each read clears
        // its own bit.
        var bits = -1
        var parameters: AdvertiseSdkParams? = null
        var pkgName: String? = null
        var minVersionCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { parameters = parametersAdapter.fromJson(reader); bits = bits and 0xfffffffe.toInt() }
                1 -> { pkgName = stringAdapter.fromJson(reader); bits = bits and 0xfffffffd.toInt() }
                2 -> { minVersionCode = stringAdapter.fromJson(reader); bits = bits and 0xfffffffb.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // 0xfffffff8 has only the low three bits clear, meaning every key was present. For
        // example, with only pkgName present the mask is 0xfffffffd; bits 0 and 2 stay set, so
        // parameters and minVersionCode get their null defaults.
        if (bits == 0xfffffff8.toInt()) {
            return AdvertiseLinkListSdkParamJson(parameters, pkgName, minVersionCode)
        } else {
            @Suppress("UNCHECKED_CAST")
            val ctor = constructorRef ?: AdvertiseLinkListSdkParamJson::class.java.getDeclaredConstructor(
                AdvertiseSdkParams::class.java,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                DefaultConstructorMarker::class.java
            ).also { constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker slot. The mask tells the
            // constructor which arguments to replace with their defaults.
            return ctor.newInstance(parameters, pkgName, minVersionCode, bits, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseLinkListSdkParamJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parameters")
        parametersAdapter.toJson(writer, value.parameters)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value.pkgName)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value.minVersionCode)
        writer.endObject()
    }
}
