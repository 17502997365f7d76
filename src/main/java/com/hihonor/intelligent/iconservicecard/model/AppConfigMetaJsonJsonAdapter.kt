/*
 * Converts AppConfigMetaJson to and from JSON with Moshi, delegating the blackList array to an
 * adapter for List<AppBlackInfo> resolved from the parameterized type. fromJson records in bit 0
 * of mask0 whether blackList was present. If it was, the primary constructor is used even when the
 * value is null. Otherwise the cached synthetic defaults constructor receives the mask so the
 * default applies. toJson writes the single blackList key.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppConfigMetaJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AppConfigMetaJson>() {

    @Volatile
    private var constructorRef: Constructor<AppConfigMetaJson>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("blackList")

    /**
     * Types.newParameterizedType keeps the element type, so Moshi resolves an adapter for
     * AppBlackInfo to parse each array element.
     */
    private val blackListAdapter: JsonAdapter<List<AppBlackInfo>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AppBlackInfo::class.java),
        emptySet(), "blackList"
    )

    override fun fromJson(reader: JsonReader): AppConfigMetaJson {
        var blackList: List<AppBlackInfo>? = null
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    blackList = blackListAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A present key, even "blackList": null, turns -1 into -2 and takes this branch; an empty
        // object keeps -1 and uses the defaults constructor.
        return if (mask0 == -2) {
            AppConfigMetaJson(blackList)
        } else {
            // 缺少字段时通过带默认值掩码的构造函数创建，构造函数缓存复用
            val constructor: Constructor<AppConfigMetaJson> = this.constructorRef
                ?: AppConfigMetaJson::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            constructor.newInstance(blackList, mask0, null)
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AppConfigMetaJson)"
    }

    override fun toJson(writer: JsonWriter, value_: AppConfigMetaJson?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("blackList")
        blackListAdapter.toJson(writer, value_.blackList)

        writer.endObject()
    }
}
