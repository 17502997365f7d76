/*
 * Converts CountryInfo to and from Moshi JSON, delegating country and rootInfo to nullable
 * adapters obtained from Moshi when this adapter is created. Parsing tracks the seen fields in
 * mask0 and picks the primary constructor when both appeared. Otherwise it uses a default-argument
 * constructor fetched by reflection and kept in constructorRef. Writing emits country, then
 * rootInfo.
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
 * CountryInfo 类 JsonAdapter 自定义
 */
class CountryInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CountryInfo>() {
    /**
     * The index in this list is the result of selectName: country gives 0, rootInfo gives 1, and
     * names not listed give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("country", "rootInfo")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "country"
    )
    private val nullableMutableListOfRootInfoAdapter: JsonAdapter<MutableList<RootInfo>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            RootInfo::class.java
        ),
        emptySet(),
        "rootInfo"
    )

    /**
     * 33 equals 21 prefix characters plus 11 for CountryInfo plus the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("CountryInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): CountryInfo {
        var country: String? = null
        var rootInfo: MutableList<RootInfo>? = null
        // -1 sets every bit, and each field read clears its own bit, so when both fields arrive
        // mask0 is ~3 = -4 and the direct constructor is used.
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
                    country = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    rootInfo = nullableMutableListOfRootInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // 所有字段都已读取时直接构造，否则通过默认参数构造器补全缺省值
        return if (mask0 == 0x00000003.inv()) {
            CountryInfo(
                country = country,
                rootInfo = rootInfo
            )
        } else {
            // If rootInfo is missing, mask0 is ~1 = -2, and bit 1 tells the synthetic constructor
            // to fill rootInfo with its default; the lookup happens once and is then reused.
            val localConstructor: Constructor<CountryInfo> =
                this.constructorRef ?: CountryInfo::class.java.getDeclaredConstructor(String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(country, rootInfo, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CountryInfo?) {
        // Only the CountryInfo itself must be non-null; its null properties are handed to the
        // nullable field adapters.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("rootInfo")
        nullableMutableListOfRootInfoAdapter.toJson(writer, value.rootInfo)
        writer.endObject()
    }

    /**
     * Volatile so a constructor stored by one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<CountryInfo>? = null
}
