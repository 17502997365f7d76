/*
 * Reads and writes AdvertiseNativeParamJson as a JSON object with the single string key serviceKey
 * and ignores any other keys. A one-bit mask records whether serviceKey was read. If it was, the
 * primary constructor is called; if not, the cached default-argument constructor fills serviceKey
 * with its null default.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * 原生参数Json的适配器
 */
class AdvertiseNativeParamJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseNativeParamJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("serviceKey")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "serviceKey")

    @Volatile
    private var constructorRef: Constructor<AdvertiseNativeParamJson>? = null

    override fun toString(): String =
        buildString(46) { append("GeneratedJsonAdapter(").append("AdvertiseNativeParamJson").append(')') }

    override fun fromJson(reader: JsonReader): AdvertiseNativeParamJson {
        // Bit 0 is cleared when serviceKey is read, and any other key leaves the mask unchanged.
        var mask = -1
        var serviceKey: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    serviceKey = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffffe is -1 with bit 0 cleared, so this holds exactly when serviceKey appeared,
        // even with a null value. For {} the mask stays -1 and the reflective path runs.
        if (mask == 0xfffffffe.toInt()) {
            return AdvertiseNativeParamJson(serviceKey)
        } else {
            @Suppress("UNCHECKED_CAST")
            val ctor = constructorRef ?: AdvertiseNativeParamJson::class.java.getDeclaredConstructor(
                String::class.java,
                Integer.TYPE,
                DefaultConstructorMarker::class.java
            ).also { constructorRef = it }
            // A mask of -1 tells the constructor to use the declared default for serviceKey
            // instead of the argument passed here.
            return ctor.newInstance(serviceKey, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseNativeParamJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is written even when serviceKey is null, and whether the writer then emits it
        // depends on its serializeNulls setting.
        writer.name("serviceKey")
        stringAdapter.toJson(writer, value.serviceKey)
        writer.endObject()
    }
}
