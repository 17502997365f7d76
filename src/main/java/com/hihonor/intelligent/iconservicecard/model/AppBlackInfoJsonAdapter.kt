/*
 * Converts AppBlackInfo to and from JSON with Moshi, tracking which keys were present so that
 * absent ones get the constructor defaults. fromJson clears one bit of mask0 for each field it
 * reads. When both fields appear, it calls the primary constructor. Otherwise it looks up the
 * synthetic defaults constructor by reflection, caches it in constructorRef and passes the mask so
 * Kotlin applies defaults for the bits still set. toJson writes both fields in order.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppBlackInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppBlackInfo>() {

    /**
     * Volatile makes a constructor cached by one thread visible to others; concurrent first calls
     * may both look it up, which only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AppBlackInfo>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "appName",
        "pkgName"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "appName"
    )

    override fun fromJson(reader: JsonReader): AppBlackInfo {
        var appName: String? = null
        var pkgName: String? = null
        // mask0 starts with every bit set; and-ing with -2 clears bit 0 for appName and -3 clears
        // bit 1 for pkgName, so reading both leaves -4.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    pkgName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return if (mask0 == -4) {
            AppBlackInfo(appName, pkgName)
        } else {
            // 缺少字段时通过带默认值掩码的构造函数创建，构造函数缓存复用
            val constructor: Constructor<AppBlackInfo> = this.constructorRef
                ?: AppBlackInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            constructor.newInstance(appName, pkgName, mask0, null)
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AppBlackInfo)"
    }

    override fun toJson(writer: JsonWriter, value_: AppBlackInfo?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)

        writer.name("pkgName")
        stringAdapter.toJson(writer, value_.pkgName)

        writer.endObject()
    }
}
