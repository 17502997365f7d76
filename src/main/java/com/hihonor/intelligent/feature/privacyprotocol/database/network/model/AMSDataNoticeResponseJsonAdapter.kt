/*
 * Converts AMSDataNoticeResponse to and from a JSON object whose required chgNoticeInfoList array
 * is read with a list adapter built from the single Type supplied for T. fromJson skips unknown
 * keys and throws when the array is missing or null, so every response it builds holds a list.
 * toJson writes that list back under the same key.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

/**
 * JsonAdapter for [AMSDataNoticeResponse].
 */
class AMSDataNoticeResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>,
) : JsonAdapter<AMSDataNoticeResponse<T>>() {
    /**
     * Declared before noticeInfoListAdapter, so a types array of any other length, such as an
     * empty one, fails here instead of at types[0].
     */
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val nameOptions = JsonReader.Options.of("chgNoticeInfoList")

    private val noticeInfoListAdapter = moshi
        .adapter<List<T>>(
            Types.newParameterizedType(
                List::class.java,
                types[0],
            ),
            setOf(),
            "noticeInfoList",
        )

    override fun fromJson(reader: JsonReader): AMSDataNoticeResponse<T> {
        reader.beginObject()
        var noticeInfoList: List<T>? = null

        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                0 -> {
                    noticeInfoList = noticeInfoListAdapter.fromJson(reader)
                    if (noticeInfoList == null) {
                        // The first argument is the Kotlin property name and the second is the
                        // JSON key, so the error names both noticeInfoList and chgNoticeInfoList.
                        throw Util.unexpectedNull(
                            "noticeInfoList",
                            "chgNoticeInfoList",
                            reader,
                        )
                    }
                }
                -1 -> {
                    // selectName does not consume a name it returns -1 for, so that name is
                    // skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        if (noticeInfoList == null) {
            throw Util.missingProperty("noticeInfoList", "chgNoticeInfoList", reader)
        }
        return AMSDataNoticeResponse(noticeInfoList)
    }

    override fun toJson(
        writer: JsonWriter,
        value: AMSDataNoticeResponse<T>?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("chgNoticeInfoList")
        noticeInfoListAdapter.toJson(writer, value.noticeInfoList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AMSDataNoticeResponse)"
}
