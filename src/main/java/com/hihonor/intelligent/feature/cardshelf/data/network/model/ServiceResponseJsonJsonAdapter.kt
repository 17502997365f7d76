/*
 * Moshi adapter that reads and writes ServiceResponseJson as a JSON object with one key,
 * serviceList, and hands the list itself to the adapter Moshi resolves for List<UniformModel>.
 * fromJson records in a bit mask which keys it has seen. It then calls either the plain
 * constructor or a reflective one that fills unseen parameters from their Kotlin defaults. That
 * reflective constructor is looked up once and cached in a volatile field.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ServiceResponseJson 的 Moshi Adapter
 */
class ServiceResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceResponseJson>() {
    /**
     * selectName returns the index of a matched name in this list: 0 for serviceList, or -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceList")

    private val nullableListOfUniformModelAdapter: JsonAdapter<List<UniformModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, UniformModel::class.java), emptySet(), "serviceList")

    /**
     * Filled lazily by the first fromJson that needs defaults. It is volatile so other threads see
     * the cached value, though two concurrent first calls may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ServiceResponseJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"ServiceResponseJson"})"

    override fun fromJson(reader: JsonReader): ServiceResponseJson {
        var serviceList: List<UniformModel>? = null
        // All bits set means every defaulted parameter is still unseen; reading a key clears its
        // bit.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown keys are dropped along with their whole value, so extra fields do
                    // not make parsing fail.
                    reader.skipValue()
                }
                0 -> {
                    serviceList = nullableListOfUniformModelAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
            }
        }
        reader.endObject()
        
        return when {
            // -2 is -1 with bit 0 cleared, meaning serviceList was present (even as JSON null), so
            // the ordinary constructor can take it directly.
            mask == -2 -> ServiceResponseJson(serviceList)
            else -> {
                // For example, {} leaves mask at -1, and the still-set bit 0 tells the synthetic
                // constructor to use the default null for serviceList.
                val constructor = constructorRef ?: run {
                    ServiceResponseJson::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
                }
                // 构造函数参数: serviceList, mask, null
                constructor.newInstance(serviceList, mask, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: ServiceResponseJson?) {
        // A null value throws here rather than being written as JSON null.
        java.util.Objects.requireNonNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("serviceList")
        nullableListOfUniformModelAdapter.toJson(writer, value!!.serviceList)
        writer.endObject()
    }
}
