/*
 * Converts QueryResourceByBizCodeResponse to and from JSON, with one child adapter per property
 * taken from Moshi at construction. fromJson accepts any subset of the three keys and records the
 * ones it sees in a bitmask. It builds the object with the plain constructor only when all three
 * keys were present. Otherwise a cached reflective constructor applies the class defaults. toJson
 * always writes all three keys.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NAME_SHADOWING", "DEPRECATION")
class QueryResourceByBizCodeResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QueryResourceByBizCodeResponse>() {
    /**
     * selectName maps these keys to 0, 1 and 2 in this order, matching the when branches; any
     * other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bizCode",
        "hasMore", "resources")

    private val bizCodeAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(),
            "bizCode")

    /**
     * javaObjectType selects the boxed Boolean, so a JSON null decodes to null instead of failing.
     */
    private val hasMoreAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "hasMore")

    /**
     * Built from the parameterized List<Resources> type, so each element goes through the
     * Resources adapter.
     */
    private val resourcesAdapter: JsonAdapter<List<Resources>?> =
        moshi.adapter<List<Resources>?>(Types.newParameterizedType(List::class.java,
            Resources::class.java), emptySet(), "resources")

    @Volatile
    private var constructorRef: Constructor<QueryResourceByBizCodeResponse>? =
        null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): QueryResourceByBizCodeResponse {
        var bizCode: String? = null
        var hasMore: Boolean? = null
        var resources: List<Resources>? = null
        reader.beginObject()
        // Bits 1, 2 and 4 stand for bizCode, hasMore and resources; each read clears its bit, even
        // when the value read is null.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    bizCode = bizCodeAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    hasMore = hasMoreAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    resources = resourcesAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was read: the primary constructor can be used directly
        return if (mask0 == -8) {
            QueryResourceByBizCodeResponse(bizCode, hasMore, resources)
        } else {
            // Missing defaulted properties are filled in by the synthetic defaults constructor
            val jvmConstructor = constructorRef ?: QueryResourceByBizCodeResponse::class.java.getDeclaredConstructor(String::class.java,
                Boolean::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The last two arguments fill the bitmask and marker parameters of the synthetic
            // constructor.
            jvmConstructor.newInstance(bizCode, hasMore, resources, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter,
                        value: QueryResourceByBizCodeResponse?) {
        val tempValue = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("bizCode")
        bizCodeAdapter.toJson(writer, tempValue.bizCode)
        writer.name("hasMore")
        hasMoreAdapter.toJson(writer, tempValue.hasMore)
        writer.name("resources")
        resourcesAdapter.toJson(writer, tempValue.resources)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(52).apply {
            append("GeneratedJsonAdapter(")
            append("QueryResourceByBizCodeResponse").append(')')
        }.toString()
    }
}
