/*
 * Converts NativeParam to and from a JSON object with six keys, sharing one String adapter across
 * the five string fields and using a list adapter for versionCode. While reading, mask0 records
 * which of the three defaulted properties were present; if all were, the primary constructor is
 * called, otherwise Kotlin's synthetic default-argument constructor is found by reflection, cached
 * in constructorRef and given the mask so absent values take their defaults. toJson always writes
 * all six keys in declaration order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NativeParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NativeParam>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "appName",
            "deepLink",
            "minAndroidApiLevel",
            "minVersionCode",
            "pkgName",
            "versionCode",
        )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "appName",
        )

    /**
     * Built from an explicit List<VersionCode> type because the element type must reach Moshi at
     * runtime.
     */
    private val versionCodeListAdapter =
        moshi.adapter<List<VersionCode>?>(
            Types.newParameterizedType(
                MutableList::class.java,
                VersionCode::class.java,
            ),
            emptySet(),
            "versionCode",
        )

    /**
     * Filled lazily by the first decode that lacks a defaulted key; two threads may both look it
     * up, which only repeats the same reflective work.
     */
    @Volatile
    var constructorRef: Constructor<NativeParam>? = null

    override fun fromJson(reader: JsonReader): NativeParam {
        var appName: String? = null
        var deepLink: String? = null
        var minAndroidApiLevel: String? = null
        var minVersionCode: String? = null
        var pkgName: String? = null
        var versionCode: List<VersionCode>? = null
        // All bits start set, meaning every defaulted parameter is absent; each defaulted key
        // found clears its bit, which is the parameter's position in the constructor.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> appName = stringAdapter.fromJson(reader)
                1 -> deepLink = stringAdapter.fromJson(reader)
                2 -> {
                    minAndroidApiLevel = stringAdapter.fromJson(reader)
                    // Bit 2 (0x04) is minAndroidApiLevel, which has a default too.
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    minVersionCode = stringAdapter.fromJson(reader)
                    // Bit 3 (0x08) is minVersionCode, which has a default too.
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> pkgName = stringAdapter.fromJson(reader)
                5 -> {
                    versionCode = versionCodeListAdapter.fromJson(reader)
                    // Bit 5 (0x20) is versionCode, the sixth parameter; a key present with a JSON
                    // null still clears its bit, so null is passed rather than the default.
                    mask0 = mask0 and 0x00000020.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 2, 3 and 5 cleared is -45, meaning every value was supplied, so the plain
        // constructor is enough.
        if (mask0 == -45) {
            return  NativeParam(
                appName,
                deepLink,
                minAndroidApiLevel,
                minVersionCode,
                pkgName,
                versionCode,
            )
        }
        // Example: if only appName and versionCode are given, mask0 is -1 with bit 5 cleared,
        // which is -33, so this path runs and both min fields take their defaults.
        var constructor = constructorRef
        if (constructor == null) {
            // Parameter types must follow NativeParam's constructor order plus the Int mask and
            // marker; if properties are added, reordered or retyped, this lookup fails at runtime,
            // and the options indices and mask bits must change too.
            constructor = NativeParam::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
            this.constructorRef = constructor
        }
        // The trailing null fills the marker slot; the mask makes each absent defaulted value
        // take its default of null.
        val result =
            constructor.newInstance(
                appName,
                deepLink,
                minAndroidApiLevel,
                minVersionCode,
                pkgName,
                versionCode,
                mask0,
                null,
            )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: NativeParam?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)
        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, value_.minAndroidApiLevel)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value_.minVersionCode)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value_.pkgName)
        writer.name("versionCode")
        versionCodeListAdapter.toJson(writer, value_.versionCode)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(NativeParam)"
}
