/*
 * Reads and writes BaseInfo as a flat JSON object of eleven string keys, using one shared String
 * adapter for every field. fromJson collects values in local variables as keys arrive, in any
 * order, and then calls the constructor once. toJson emits all eleven keys in declaration order
 * and passes null fields on unchanged.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BaseInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BaseInfo>() {
    /**
     * Each position in this list is the number matched in fromJson, from 0 for resourceType to 10
     * for uniqueId. Inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resourceType", "relativeId",
            "sourceType", "bannerUid", "serviceUid", "cardUid", "cpId", "cpName", "appName",
            "resourceId", "uniqueId")

    /**
     * One adapter serves all eleven fields because each is a String?. The name argument only
     * labels the first field that asks for it.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "resourceType")

    override fun fromJson(reader: JsonReader): BaseInfo {
        var resourceType: String? = null
        var relativeId: String? = null
        var sourceType: String? = null
        var bannerUid: String? = null
        var serviceUid: String? = null
        var cardUid: String? = null
        var cpId: String? = null
        var cpName: String? = null
        var appName: String? = null
        var resourceId: String? = null
        var uniqueId: String? = null
        // beginObject fails unless the next token is a JSON object, so an array or a bare string
        // is rejected before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options, and both the key and its value are
            // skipped, so extra fields are tolerated.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key seen twice keeps the later value, and a key never seen leaves its variable
                // null. For example, {"cpId":"7"} yields a BaseInfo whose other ten fields are
                // null.
                0 -> {
                    resourceType = stringAdapter.fromJson(reader)
                }
                1 -> {
                    relativeId = stringAdapter.fromJson(reader)
                }
                2 -> {
                    sourceType = stringAdapter.fromJson(reader)
                }
                3 -> {
                    bannerUid = stringAdapter.fromJson(reader)
                }
                4 -> {
                    serviceUid = stringAdapter.fromJson(reader)
                }
                5 -> {
                    cardUid = stringAdapter.fromJson(reader)
                }
                6 -> {
                    cpId = stringAdapter.fromJson(reader)
                }
                7 -> {
                    cpName = stringAdapter.fromJson(reader)
                }
                8 -> {
                    appName = stringAdapter.fromJson(reader)
                }
                9 -> {
                    resourceId = stringAdapter.fromJson(reader)
                }
                10 -> {
                    uniqueId = stringAdapter.fromJson(reader)
                }
            }
        }
        // endObject consumes the closing brace, which leaves the caller's reader positioned after
        // this object.
        reader.endObject()
        return BaseInfo(
            resourceType = resourceType,
            relativeId = relativeId,
            sourceType = sourceType,
            bannerUid = bannerUid,
            serviceUid = serviceUid,
            cardUid = cardUid,
            cpId = cpId,
            cpName = cpName,
            appName = appName,
            resourceId = resourceId,
            uniqueId = uniqueId,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BaseInfo?) {
        // A null value is rejected before anything is written, so the writer is never left inside
        // a half-open object.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resourceType")
        stringAdapter.toJson(writer, value_.resourceType)
        writer.name("relativeId")
        stringAdapter.toJson(writer, value_.relativeId)
        writer.name("sourceType")
        stringAdapter.toJson(writer, value_.sourceType)
        writer.name("bannerUid")
        stringAdapter.toJson(writer, value_.bannerUid)
        writer.name("serviceUid")
        stringAdapter.toJson(writer, value_.serviceUid)
        writer.name("cardUid")
        stringAdapter.toJson(writer, value_.cardUid)
        writer.name("cpId")
        stringAdapter.toJson(writer, value_.cpId)
        writer.name("cpName")
        stringAdapter.toJson(writer, value_.cpName)
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("resourceId")
        stringAdapter.toJson(writer, value_.resourceId)
        writer.name("uniqueId")
        stringAdapter.toJson(writer, value_.uniqueId)
        writer.endObject()
    }

    /**
     * Capacity 30 matches the result exactly: 21 prefix characters, 8 for BaseInfo and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(30) {
         append("GeneratedJsonAdapter(").append("BaseInfo").append(')') }
}
