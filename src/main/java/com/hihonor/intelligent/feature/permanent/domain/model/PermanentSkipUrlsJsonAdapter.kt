/*
 * Converts PermanentSkipUrls objects to and from JSON objects with eight optional string fields,
 * using Moshi's streaming reader and writer. fromJson matches each key against a fixed name list,
 * reads every value through one shared nullable string adapter, and records in a bit mask which
 * fields were present. toJson writes all eight names in the same order. When every field was
 * present the primary constructor is called directly; otherwise a reflective constructor that
 * takes the mask is looked up once, cached and used, so absent fields get their Kotlin default
 * values.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * PermanentSkipUrlsJsonAdapter.
 *
 * Json解析适配器
 */
class PermanentSkipUrlsJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentSkipUrls?>() {
    /**
     * The capacity 39 is the exact length of the result: 21 characters for the prefix with its
     * parenthesis, 17 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("PermanentSkipUrls").append(')')
        }
    }

    /**
     * The order here fixes the index selectName returns in fromJson and so the mask bit each
     * branch clears, so names must stay aligned with the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "actionType",
        "deepLink",
        "appName",
        "pkgName",
        "minVersionCode",
        "minAndroidApiLevel",
        "minPlatformVersion",
        "parameters",
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "actionType")

    override fun fromJson(reader: JsonReader): PermanentSkipUrls? = run {
        var actionType: String? = null
        var deepLink: String? = null
        var appName: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var parameters: String? = null
        // Starts with all bits set, and reading field i clears bit i (-2 clears bit 0, up to -129
        // clearing bit 7), so a set low bit marks a field absent from the JSON. An explicit JSON
        // null still clears its bit, and a repeated key only overwrites the value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    actionType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    deepLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    pkgName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
                4 -> {
                    minVersionCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -17
                }
                5 -> {
                    minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -33
                }
                6 -> {
                    minPlatformVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -65
                }
                7 -> {
                    parameters = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -129
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -256 has every bit set except the low eight, meaning all fields were read. For example,
        // JSON holding only actionType and pkgName gives -1 and -2 and -9 = -10, so the else
        // branch runs.
        if (mask0 == -256) {
            PermanentSkipUrls(
                actionType = actionType,
                deepLink = deepLink,
                appName = appName,
                pkgName = pkgName,
                minVersionCode = minVersionCode,
                minAndroidApiLevel = minAndroidApiLevel,
                minPlatformVersion = minPlatformVersion,
                parameters = parameters,
            )
        } else {
            // The extra Int and DefaultConstructorMarker parameters select the synthetic
            // constructor Kotlin emits for classes with default parameter values. The lookup runs
            // only on the first partial object and is then reused through constructorRef.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PermanentSkipUrls> =
                this.constructorRef ?: PermanentSkipUrls::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java,
                ).also { this.constructorRef = it }
            // Passing mask0 as the Int makes the constructor replace each argument whose bit is
            // set with its default value, so the nulls held for absent fields are ignored.
            localConstructor.newInstance(
                actionType, // 0
                deepLink, // 1
                appName, // 2
                pkgName, // 3
                minVersionCode, // 4
                minAndroidApiLevel, // 5
                minPlatformVersion, // 6
                parameters, // 7
                mask0,
                null, /* DefaultConstructorMarker */
            )
        }
    }

    /**
     * Volatile lets other threads see the cached constructor; concurrent first calls merely repeat
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PermanentSkipUrls>? = null

    override fun toJson(writer: JsonWriter, value: PermanentSkipUrls?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionType")
        nullableStringAdapter.toJson(writer, value.actionType)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, value.deepLink)
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value.pkgName)
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, value.minVersionCode)
        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, value.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, value.minPlatformVersion)
        writer.name("parameters")
        nullableStringAdapter.toJson(writer, value.parameters)
        writer.endObject()
    }
}
