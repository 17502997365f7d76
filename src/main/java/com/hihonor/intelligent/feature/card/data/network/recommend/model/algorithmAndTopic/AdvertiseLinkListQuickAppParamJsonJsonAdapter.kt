/*
 * Reads and writes AdvertiseLinkListQuickAppParamJson as a JSON object with five string keys:
 * appName, minPlatformVersion, minVersionCode, deepLink and pkgName. fromJson matches each key
 * against options and reads its value with the shared stringAdapter. It also clears one bit of a
 * mask for each key it finds and skips unknown keys. If every key was found, it calls the primary
 * constructor directly; otherwise it passes the mask to the Kotlin default-argument constructor,
 * which is looked up once and cached in constructorRef.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * 快应用参数Json的适配器
 */
class AdvertiseLinkListQuickAppParamJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseLinkListQuickAppParamJson>() {

    /**
     * selectName returns a key's position in this list, so branches 0 to 4 in fromJson and this
     * order must stay in step; -1 means the key is not listed.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("appName", "minPlatformVersion", "minVersionCode", "deepLink", "pkgName")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "appName")

    @Volatile
    private var constructorRef: Constructor<AdvertiseLinkListQuickAppParamJson>? = null

    override fun toString(): String =
        buildString(56) { append("GeneratedJsonAdapter(").append("AdvertiseLinkListQuickAppParamJson").append(')') }

    override fun fromJson(reader: JsonReader): AdvertiseLinkListQuickAppParamJson {
        // Starts as all ones, and bit i is cleared when key i is read, so a bit still set marks a
        // parameter left to its default. A key that is present with a JSON null still clears its
        // bit.
        var bits = -1
        var appName: String? = null
        var minPlatformVersion: String? = null
        var minVersionCode: String? = null
        var deepLink: String? = null
        var pkgName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { appName = stringAdapter.fromJson(reader); bits = bits and 0xfffffffe.toInt() }
                1 -> { minPlatformVersion = stringAdapter.fromJson(reader); bits = bits and 0xfffffffd.toInt() }
                2 -> { minVersionCode = stringAdapter.fromJson(reader); bits = bits and 0xfffffffb.toInt() }
                3 -> { deepLink = stringAdapter.fromJson(reader); bits = bits and 0xfffffff7.toInt() }
                4 -> { pkgName = stringAdapter.fromJson(reader); bits = bits and 0xffffffef.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // 0xffffffe0 is all ones with the low five bits clear, which is reached only when all five
        // keys appeared. For example, an object with only appName and pkgName leaves 0xffffffee,
        // so the reflective path runs.
        if (bits == 0xffffffe0.toInt()) {
            return AdvertiseLinkListQuickAppParamJson(appName, minPlatformVersion, minVersionCode, deepLink, pkgName)
        } else {
            // This constructor takes the five values, the mask and a DefaultConstructorMarker
            // passed as null. It is looked up on first need and then cached, and threads that race
            // here may each do the lookup.
            @Suppress("UNCHECKED_CAST")
            val ctor = constructorRef ?: AdvertiseLinkListQuickAppParamJson::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                DefaultConstructorMarker::class.java
            ).also { constructorRef = it }
            return ctor.newInstance(appName, minPlatformVersion, minVersionCode, deepLink, pkgName, bits, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseLinkListQuickAppParamJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, value.minPlatformVersion)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value.minVersionCode)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value.deepLink)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value.pkgName)
        writer.endObject()
    }
}
