/*
 * Moshi adapter for ServiceListRequest that tells an absent "clientIdList" key apart from one that
 * is present. A bit mask records which keys were seen. When all were seen, the primary constructor
 * runs directly; otherwise the Kotlin default-arguments constructor is found by reflection,
 * cached, and given the mask so defaults fill the gaps. toJson always writes the single key.
 */
package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ServiceListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceListRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("clientIdList")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "clientIdList",
        )

    @Volatile
    private var constructorRef: Constructor<ServiceListRequest>? = null

    override fun fromJson(reader: JsonReader): ServiceListRequest {
        var clientIdList: List<String>? = null
        reader.beginObject()
        // All bits set means every parameter still needs its default; bit 0 stands for
        // clientIdList and is cleared once that key is read, turning -1 into -2.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    clientIdList = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x01.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 and 0x01.inv() is -2, the mask with bit 0 cleared, so {"clientIdList":null} takes
        // this path and passes null explicitly, while {} keeps -1 and falls through.
        if (mask0 == (-2 and 0x01.inv())) {
            return ServiceListRequest(clientIdList)
        }
        // Missing fields fall back to their defaults via the synthetic default-arguments constructor
        var constructor: Constructor<ServiceListRequest>? = constructorRef
        if (constructor == null) {
            constructor =
                ServiceListRequest::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
            constructorRef = constructor
        }
        // Mask -1 keeps bit 0 set, so the constructor substitutes the declared default null for
        // clientIdList; the trailing null fills the marker parameter.
        return constructor.newInstance(clientIdList, mask0, null)
    }

    override fun toJson(
        writer: JsonWriter,
        json: ServiceListRequest?,
    ) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientIdList")
        nullableListOfStringAdapter.toJson(writer, json.clientIdList)
        writer.endObject()
    }

    /**
     * 40 is 21 for "GeneratedJsonAdapter(" plus 18 for "ServiceListRequest" plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(40).append("GeneratedJsonAdapter(").append("ServiceListRequest").append(')').toString()
}
