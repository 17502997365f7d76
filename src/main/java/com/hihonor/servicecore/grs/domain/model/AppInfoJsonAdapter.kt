/*
 * Reads and writes AppInfo as JSON through Moshi, using nullable field adapters that are obtained
 * once from Moshi when this adapter is built. fromJson records in a bit mask which fields
 * appeared, then builds through the primary constructor or through a reflective default-argument
 * constructor cached in constructorRef; toJson always writes both names.
 */
package com.hihonor.servicecore.grs.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * AppInfo 类 JsonAdapter 自定义
 */
class AppInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppInfo>() {
    /**
     * The position in this list is what selectName returns: appName gives 0, service gives 1, and
     * unknown names give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appName", "service")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "appName"
    )
    private val nullableMutableListOfServiceInfoAdapter: JsonAdapter<MutableList<ServiceInfo>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            ServiceInfo::class.java
        ),
        emptySet(),
        "service"
    )

    /**
     * Capacity 29 is the exact length: 21 for the prefix, 7 for AppInfo and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("AppInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): AppInfo {
        var appName: String? = null
        var service: MutableList<ServiceInfo>? = null
        // Every bit starts set and reading a field clears its bit, so a set bit marks an absent
        // name; an explicit JSON null still clears it.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    service = nullableMutableListOfServiceInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // 所有字段都已读取时直接构造，否则通过默认参数构造器补全缺省值
        return if (mask0 == 0x00000003.inv()) {
            AppInfo(
                appName = appName,
                service = service
            )
        } else {
            // With only appName present, mask0 is ~1 = -2; bit 1 is still set, so the constructor
            // takes the default for service. List is the erased parameter type of MutableList.
            val localConstructor: Constructor<AppInfo> =
                this.constructorRef ?:
                AppInfo::class.java.getDeclaredConstructor(String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(appName, service, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AppInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)
        writer.name("service")
        nullableMutableListOfServiceInfoAdapter.toJson(writer, value.service)
        writer.endObject()
    }

    /**
     * Volatile so the cached constructor is seen across threads; two racing threads may each look
     * it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AppInfo>? = null
}
