/*
 * Reads and writes PermanentSkipUrlsJson with Moshi, where all eight String properties may be null
 * or absent. fromJson records which keys it saw in a bit mask. When all eight appear it calls the
 * constructor directly. Otherwise it passes the mask to Kotlin's default-argument constructor,
 * found by reflection and cached in constructorRef, so absent properties get their declared
 * defaults. toJson always writes all eight keys.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermanentSkipUrlsJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermanentSkipUrlsJson>() {

    /**
     * Typed String?, so a JSON null is stored as null rather than rejected; one instance serves
     * every property.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "actionType")

    /**
     * The index order here must match branches 0 to 7 and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "actionType",
        "deepLink",
        "appName",
        "pkgName",
        "minVersionCode",
        "minAndroidApiLevel",
        "minPlatformVersion",
        "parameters"
    )

    /**
     * Volatile, so a constructor cached by one thread is seen by others; two threads racing on the
     * first lookup each store an equal reference.
     */
    @Volatile
    private var constructorRef: Constructor<PermanentSkipUrlsJson>? = null

    override fun fromJson(reader: JsonReader): PermanentSkipUrlsJson {
        reader.beginObject()
        // All bits start set, and branch i clears bit i, so a bit still set means that key never
        // appeared. A key present with a null value still clears its bit.
        var mask = -1
        var actionType: String? = null
        var deepLink: String? = null
        var appName: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var parameters: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    actionType = stringAdapter.fromJson(reader)
                    // 0xfffffffe has only bit 0 clear, so this clears bit 0; the later branches
                    // clear bits 1 to 7 the same way.
                    mask = mask and 0xfffffffeL.toInt()
                }

                1 -> {
                    deepLink = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffdL.toInt()
                }

                2 -> {
                    appName = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffbL.toInt()
                }

                3 -> {
                    pkgName = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7L.toInt()
                }

                4 -> {
                    minVersionCode = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffefL.toInt()
                }

                5 -> {
                    minAndroidApiLevel = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdfL.toInt()
                }

                6 -> {
                    minPlatformVersion = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbfL.toInt()
                }

                7 -> {
                    parameters = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7fL.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xffffff00 means bits 0 to 7 are all clear, so every key was present and the plain
        // constructor can be used without reflection.
        if (mask == 0xffffff00L.toInt()) {
            return PermanentSkipUrlsJson(
                actionType,
                deepLink,
                appName,
                pkgName,
                minVersionCode,
                minAndroidApiLevel,
                minPlatformVersion,
                parameters
            )
        } else {
            // Example: input with only actionType and deepLink leaves mask 0xfffffffc. Bits 2 to 7
            // are still set, so those six parameters take their default of null.
            val localConstructor: Constructor<PermanentSkipUrlsJson> =
                this.constructorRef ?: PermanentSkipUrlsJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask tells the default-argument constructor which arguments to replace; the
            // trailing null fills the marker parameter that the lookup above asks for.
            return localConstructor.newInstance(
                actionType,
                deepLink,
                appName,
                pkgName,
                minVersionCode,
                minAndroidApiLevel,
                minPlatformVersion,
                parameters,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * A null json throws before anything is written. Null properties are still handed to
     * stringAdapter, so each of the eight keys gets whatever that adapter writes for null.
     */
    override fun toJson(writer: JsonWriter, json: PermanentSkipUrlsJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionType")
        stringAdapter.toJson(writer, json.actionType)
        writer.name("deepLink")
        stringAdapter.toJson(writer, json.deepLink)
        writer.name("appName")
        stringAdapter.toJson(writer, json.appName)
        writer.name("pkgName")
        stringAdapter.toJson(writer, json.pkgName)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, json.minVersionCode)
        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, json.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, json.minPlatformVersion)
        writer.name("parameters")
        stringAdapter.toJson(writer, json.parameters)
        writer.endObject()
    }

    /**
     * Names this adapter when it is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(PermanentSkipUrlsJson)"
    }
}
