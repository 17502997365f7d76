/*
 * Reads and writes SendServiceIdListRequest as a JSON object with a single serviceIdList array of
 * strings. Unknown names are skipped. An explicit null list is an error. When the field is
 * missing, the object is built through a reflectively found defaults constructor, cached in
 * constructorRef, so the class's empty-list default applies. toJson writes the list back under the
 * same name.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SendServiceIdListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SendServiceIdListRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("serviceIdList")

    private val listAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "serviceIdList")

    @Volatile
    private var constructorRef: Constructor<SendServiceIdListRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"SendServiceIdListRequest"})"

    override fun fromJson(reader: JsonReader): SendServiceIdListRequest {
        reader.beginObject()
        var serviceIdList: List<String>? = null
        // Cleared bit means the property was read; otherwise the constructor default is used.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null throws here instead of falling back to the default, so the
                    // list is never null once this branch has run.
                    serviceIdList = listAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("serviceIdList", "serviceIdList", reader)
                    mask0 = mask0 and 1.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared, so the list was read and is non-null, which makes the cast
        // below hold.
        if (mask0 == -2) {
            return SendServiceIdListRequest(
                serviceIdList as List<String>
            )
        }
        // With mask0 still -1, the defaults constructor ignores the null serviceIdList argument
        // and substitutes its own empty list.
        val localConstructor: Constructor<SendServiceIdListRequest> = this.constructorRef
            ?: SendServiceIdListRequest::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(serviceIdList, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: SendServiceIdListRequest?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("serviceIdList")
        listAdapter.toJson(writer, value.serviceIdList)
        writer.endObject()
    }
}
