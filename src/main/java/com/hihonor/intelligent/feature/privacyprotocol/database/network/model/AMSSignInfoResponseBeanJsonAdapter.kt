/*
 * Converts AMSSignInfoResponseBean to and from a JSON object with Moshi. The constructor gets one
 * Moshi adapter per value type (Int, String, Long, Boolean), and fromJson and toJson pass each of
 * the twelve fields through the matching adapter. fromJson matches keys to the options table by
 * position, so the order in options and the numbered branches in fromJson must stay in step. Every
 * field is nullable, so a key that never appears just leaves null.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JSON adapter for [AMSSignInfoResponseBean].
 *
 * @constructor 构造函数
 * @param moshi Moshi
 */
class AMSSignInfoResponseBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<AMSSignInfoResponseBean>() {
    /**
     * A key's position here is the index that fromJson switches on. For example, "signTime" is at
     * position 5 and goes to branch 5. Reordering this list without renumbering the branches would
     * put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "agrType",
        "country",
        "language",
        "version",
        "branchId",
        "signTime",
        "needSign",
        "isAgree",
        "latestVersion",
        "contentTag",
        "newestVersion",
        "identifier",
    )

    /**
     * javaObjectType asks for the boxed Int so the adapter is typed Int?. agrType and branchId
     * share it, just as their fields share the String, Long and Boolean adapters below.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "agrType",
    )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "country",
    )
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "version",
    )
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "needSign",
    )

    /**
     * The capacity 45 is the exact length of the result: 21 characters of "GeneratedJsonAdapter(",
     * 23 of the class name and 1 for ')'.
     */
    override fun toString(): String {
        return buildString(45) {
            append("GeneratedJsonAdapter(")
            append("AMSSignInfoResponseBean")
            append(')')
        }
    }

    /**
     * Each key is resolved to a field and its value decoded, and the bean is built only after
     * endObject. A key seen twice keeps its last value, and a key never seen leaves its field
     * null, because no field is required.
     */
    override fun fromJson(reader: JsonReader): AMSSignInfoResponseBean {
        reader.beginObject()
        var agrType: Int? = null
        var country: String? = null
        var language: String? = null
        var version: Long? = null
        var branchId: Int? = null
        var signTime: Long? = null
        var needSign: Boolean? = null
        var isAgree: Boolean? = null
        var latestVersion: Long? = null
        var contentTag: String? = null
        var newestVersion: Long? = null
        var identifier: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    agrType = intAdapter.fromJson(reader)
                }

                1 -> {
                    country = stringAdapter.fromJson(reader)
                }

                2 -> {
                    language = stringAdapter.fromJson(reader)
                }

                3 -> {
                    version = longAdapter.fromJson(reader)
                }

                4 -> {
                    branchId = intAdapter.fromJson(reader)
                }

                5 -> {
                    signTime = longAdapter.fromJson(reader)
                }

                6 -> {
                    needSign = booleanAdapter.fromJson(reader)
                }

                7 -> {
                    isAgree = booleanAdapter.fromJson(reader)
                }

                8 -> {
                    latestVersion = longAdapter.fromJson(reader)
                }

                9 -> {
                    contentTag = stringAdapter.fromJson(reader)
                }

                10 -> {
                    newestVersion = longAdapter.fromJson(reader)
                }

                11 -> {
                    identifier = stringAdapter.fromJson(reader)
                }

                -1 -> {
                    // selectName returns -1 for a key not in options and does not consume the
                    // name. So both the name and its value must be skipped to keep the reader
                    // aligned for the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        return AMSSignInfoResponseBean(
            agrType = agrType,
            country = country,
            language = language,
            version = version,
            branchId = branchId,
            signTime = signTime,
            needSign = needSign,
            isAgree = isAgree,
            latestVersion = latestVersion,
            contentTag = contentTag,
            newestVersion = newestVersion,
            identifier = identifier,
        )
    }

    /**
     * Always writes all twelve keys in this fixed order, whatever order the input had. A null bean
     * is refused with a NullPointerException instead of being written as JSON null; callers that
     * need that must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: AMSSignInfoResponseBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agrType")
        intAdapter.toJson(writer, value.agrType)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("language")
        stringAdapter.toJson(writer, value.language)
        writer.name("version")
        longAdapter.toJson(writer, value.version)
        writer.name("branchId")
        intAdapter.toJson(writer, value.branchId)
        writer.name("signTime")
        longAdapter.toJson(writer, value.signTime)
        writer.name("needSign")
        booleanAdapter.toJson(writer, value.needSign)
        writer.name("isAgree")
        booleanAdapter.toJson(writer, value.isAgree)
        writer.name("latestVersion")
        longAdapter.toJson(writer, value.latestVersion)
        writer.name("contentTag")
        stringAdapter.toJson(writer, value.contentTag)
        writer.name("newestVersion")
        longAdapter.toJson(writer, value.newestVersion)
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        writer.endObject()
    }

}
