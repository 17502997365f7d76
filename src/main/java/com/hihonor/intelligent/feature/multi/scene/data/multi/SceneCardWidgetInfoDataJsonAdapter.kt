/*
 * Converts SceneCardWidgetInfoData to and from JSON objects through Moshi, using the same names
 * for its six optional string fields. fromJson matches each key against a name table, fills one
 * local per field and records in a bitmask which fields were seen. If all six were seen it calls
 * the plain constructor; otherwise it calls the defaults-aware constructor, found by reflection
 * and cached. toJson writes every field in a fixed order.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter for SceneCardWidgetInfoData
 */
class SceneCardWidgetInfoDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SceneCardWidgetInfoData>() {

    /**
     * selectName returns indexes 0 to 5 in this order, so the branches in fromJson must keep the
     * same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "versionCode", "minVersion", "minAndroidApiLevel", "contentProviderName", "showPackageName",
        "showClassName"
    )

    /**
     * One shared adapter serves every field because all six are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "versionCode")

    /**
     * This cache is filled on first use. Concurrent first calls may each look up the constructor
     * before one of them stores it.
     */
    @Volatile
    private var constructorRef: Constructor<SceneCardWidgetInfoData>? = null

    override fun toString(): String {
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("SceneCardWidgetInfoData").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): SceneCardWidgetInfoData {
        var versionCode: String? = null
        var minVersion: String? = null
        var minAndroidApiLevel: String? = null
        var contentProviderName: String? = null
        var showPackageName: String? = null
        var showClassName: String? = null
        // The mask starts with all bits set, and reading a field clears its bit (bit 0 for
        // versionCode up to bit 5 for showClassName). A set bit means that parameter takes its
        // default. A repeated key keeps its last value, and an explicit JSON null still clears the
        // bit.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    versionCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    minVersion = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    contentProviderName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    showPackageName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    showClassName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 means the six low bits are all cleared, so every field appeared. For example,
        // input with only versionCode leaves 0xfffffffe, so the reflective path runs and
        // parameters 1 to 5 take their defaults.
        return if (mask == 0xffffffc0.toInt()) {
            SceneCardWidgetInfoData(
                versionCode,
                minVersion,
                minAndroidApiLevel,
                contentProviderName,
                showPackageName,
                showClassName
            )
        } else {
            // This constructor takes the six values, then the Int mask, then a marker argument
            // that is passed as null.
            val localConstructor: Constructor<SceneCardWidgetInfoData> = constructorRef ?: SceneCardWidgetInfoData::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            localConstructor.newInstance(
                versionCode,
                minVersion,
                minAndroidApiLevel,
                contentProviderName,
                showPackageName,
                showClassName,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SceneCardWidgetInfoData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written in the options order, even when its value is null.
        writer.beginObject()
        writer.name("versionCode")
        nullableStringAdapter.toJson(writer, value.versionCode)
        writer.name("minVersion")
        nullableStringAdapter.toJson(writer, value.minVersion)
        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, value.minAndroidApiLevel)
        writer.name("contentProviderName")
        nullableStringAdapter.toJson(writer, value.contentProviderName)
        writer.name("showPackageName")
        nullableStringAdapter.toJson(writer, value.showPackageName)
        writer.name("showClassName")
        nullableStringAdapter.toJson(writer, value.showClassName)
        writer.endObject()
    }
}
