/*
 * Reads and writes ServiceListJson with Moshi. fromJson matches each key against options, passes
 * its value to the adapter for that field's type, and keeps the result in a local variable. Once
 * the object ends, it builds the data class with named arguments. Only serviceId is checked; the
 * other eleven fields come out null whether their key is absent or holds JSON null. toJson emits
 * all twelve keys in the same fixed order.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ServiceListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceListJson>() {
    /**
     * Each name's position is the index selectName returns and the when branches in fromJson
     * switch on, so index 2 must stay serviceId; inserting a key shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "picIconSmallUrl",
        "serviceId",
        "serviceName",
        "weight",
        "clientId",
        "cornerMarkUrl",
        "brandName",
        "pState",
        "machineCodes",
        "skipUrls",
        "categoryInfos"
    )
    /**
     * One nullable String adapter serves all eight optional text fields, while serviceId has its
     * own adapter typed as non-null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val serviceIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "serviceId")
    /**
     * MutableList::class.java is java.util.List, so this asks Moshi for a List<String> adapter.
     * The next two do the same for lists of SkipUrlsJson and CategoryInfoJson, whose element
     * adapters Moshi resolves.
     */
    private val machineCodesAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            String::class.java
        ),
        emptySet(), "machineCodes"
    )
    private val skipUrlsAdapter: JsonAdapter<List<SkipUrlsJson>?> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, SkipUrlsJson::class.java),
        emptySet(), "skipUrls"
    )
    private val categoryInfosAdapter: JsonAdapter<List<CategoryInfoJson>?> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, CategoryInfoJson::class.java),
        emptySet(), "categoryInfos"
    )

    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("ServiceListJson").append(')') }

    override fun fromJson(reader: JsonReader): ServiceListJson {
        var id: String? = null
        var picIconSmallUrl: String? = null
        var serviceId: String? = null
        var serviceName: String? = null
        var weight: String? = null
        var clientId: String? = null
        var cornerMarkUrl: String? = null
        var brandName: String? = null
        var pState: String? = null
        var machineCodes: List<String>? = null
        var skipUrls: List<SkipUrlsJson>? = null
        var categoryInfos: List<CategoryInfoJson>? = null
        reader.beginObject()
        // 循环读取每个字段
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // 未知字段跳过
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader)
                1 -> picIconSmallUrl = stringAdapter.fromJson(reader)
                2 -> {
                    // A serviceId key holding JSON null fails here with unexpectedNull; an absent
                    // key is caught after endObject instead.
                    serviceId = serviceIdAdapter.fromJson(reader)
                    if (serviceId == null) {
                        throw Util.unexpectedNull("serviceId", "serviceId", reader)
                    }
                }
                3 -> serviceName = stringAdapter.fromJson(reader)
                4 -> weight = stringAdapter.fromJson(reader)
                5 -> clientId = stringAdapter.fromJson(reader)
                6 -> cornerMarkUrl = stringAdapter.fromJson(reader)
                7 -> brandName = stringAdapter.fromJson(reader)
                8 -> pState = stringAdapter.fromJson(reader)
                // Lists are kept as the adapters return them, so a null list stays null rather
                // than becoming empty.
                9 -> machineCodes = machineCodesAdapter.fromJson(reader)
                10 -> skipUrls = skipUrlsAdapter.fromJson(reader)
                11 -> categoryInfos = categoryInfosAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace, so the reader is positioned past this object for whatever
        // encloses it.
        reader.endObject()
        // 处理必填字段缺失
        return ServiceListJson(
            id = id,
            picIconSmallUrl = picIconSmallUrl,
            serviceId = serviceId
                ?: throw Util.missingProperty("serviceId", "serviceId", reader), // 必填字段非空
            serviceName = serviceName,
            weight = weight,
            clientId = clientId,
            cornerMarkUrl = cornerMarkUrl,
            brandName = brandName,
            pState = pState,
            machineCodes = machineCodes,
            skipUrls = skipUrls,
            categoryInfos = categoryInfos
        )
    }

    /**
     * Every key is written whether its value is null or not, keeping output order equal to
     * options. Whether null-valued entries actually appear depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: ServiceListJson?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("picIconSmallUrl")
        stringAdapter.toJson(writer, value_.picIconSmallUrl)
        writer.name("serviceId")
        serviceIdAdapter.toJson(writer, value_.serviceId)
        writer.name("serviceName")
        stringAdapter.toJson(writer, value_.serviceName)
        writer.name("weight")
        stringAdapter.toJson(writer, value_.weight)
        writer.name("clientId")
        stringAdapter.toJson(writer, value_.clientId)
        writer.name("cornerMarkUrl")
        stringAdapter.toJson(writer, value_.cornerMarkUrl)
        writer.name("brandName")
        stringAdapter.toJson(writer, value_.brandName)
        writer.name("pState")
        stringAdapter.toJson(writer, value_.pState)
        writer.name("machineCodes")
        machineCodesAdapter.toJson(writer, value_.machineCodes)
        writer.name("skipUrls")
        skipUrlsAdapter.toJson(writer, value_.skipUrls)
        writer.name("categoryInfos")
        categoryInfosAdapter.toJson(writer, value_.categoryInfos)
        writer.endObject()
    }
}
