/*
 * Reads and writes FastAppAction as JSON for Moshi. fromJson matches keys by position in options
 * and collects values in locals. A bitmask records whether sdkAction, the only parameter with a
 * default, was present. The method then calls the primary constructor, or a cached reflective one
 * that applies the default. toJson writes the nine fields back in a fixed order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Field-type adapters are fetched once from the given Moshi and reused for every read and write.
 */
class FastAppActionJsonAdapter(moshi: Moshi) : JsonAdapter<FastAppAction>() {

    /**
     * A name's index here is the value selectName returns, so this order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "actionType", "deepLink", "appName", "pkgName",
        "minVersionCode", "minAndroidApiLevel", "minPlatformVersion", "parameters", "sdkAction"
    )

    /**
     * This one String adapter serves all seven string fields, although it is requested under the
     * name actionType.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "actionType"
    )

    private val fastAppParametersAdapter: JsonAdapter<FastAppParameters?> = moshi.adapter(
        FastAppParameters::class.java,
        emptySet(), "parameters"
    )

    private val sdkActionAdapter: JsonAdapter<SdkAction?> = moshi.adapter(
        SdkAction::class.java,
        emptySet(), "sdkAction"
    )

    /**
     * Caches the reflective constructor used when sdkAction is absent. It is volatile so one
     * thread's lookup is visible to the others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FastAppAction>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(FastAppAction)"
    }

    override fun fromJson(reader: JsonReader): FastAppAction {
        var actionType0 = null as String?
        var deepLink0 = null as String?
        var appName0 = null as String?
        var apkName0 = null as String?
        var minVersionCode0 = null as String?
        var minAndroid0 = null as String?
        var minPlatform0 = null as String?
        var parameters0 = null as FastAppParameters?
        var sdkAction0: SdkAction? = null
        // All bits start set, and clearing bit 8 records that sdkAction, the ninth parameter
        // counting from zero, was read.
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // A key that appears twice keeps its last value, and a missing key leaves its variable
            // null.
            when (reader.selectName(options)) {
                0 -> {
                    actionType0 = stringAdapter.fromJson(reader)
                }
                1 -> {
                    deepLink0 = stringAdapter.fromJson(reader)
                }
                2 -> {
                    appName0 = stringAdapter.fromJson(reader)
                }
                3 -> {
                    apkName0 = stringAdapter.fromJson(reader)
                }
                4 -> {
                    minVersionCode0 = stringAdapter.fromJson(reader)
                }
                5 -> {
                    minAndroid0 = stringAdapter.fromJson(reader)
                }
                6 -> {
                    minPlatform0 = stringAdapter.fromJson(reader)
                }
                7 -> {
                    parameters0 = fastAppParametersAdapter.fromJson(reader)
                }
                8 -> {
                    sdkAction0 = sdkActionAdapter.fromJson(reader)
                    // -1 and not 0x100 (256) gives -257.
                    mask = mask and 0x100.inv()
                }
                -1 -> { // Unknown name, skip it.
                    // Both calls are needed: skipName drops the unknown key, and skipValue drops
                    // its whole value, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // A mask of -257 means sdkAction was present, so the primary constructor runs directly.
        // Example: {"actionType":"2"} never clears the bit, so the mask stays -1 and the else
        // branch runs.
        if (mask == -257) {
            return FastAppAction(
                actionType = actionType0,
                deepLink = deepLink0,
                appName = appName0,
                pkgName = apkName0,
                minVersionCode = minVersionCode0,
                minAndroidApiLevel = minAndroid0,
                minPlatformVersion = minPlatform0,
                parameters = parameters0,
                sdkAction = sdkAction0
            )
        } else {
            // Looks up the synthetic constructor that takes the nine values, an int mask and a
            // marker. A set bit makes it use the Kotlin default for that parameter, here sdkAction
            // = null.
            var constructor = this.constructorRef
            if (constructor == null) {
                constructor = FastAppAction::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    FastAppParameters::class.java,
                    SdkAction::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
            }
            // The trailing null fills the marker parameter.
            return constructor.newInstance(
                actionType0,
                deepLink0,
                appName0,
                apkName0,
                minVersionCode0,
                minAndroid0,
                minPlatform0,
                parameters0,
                sdkAction0,
                mask,
                null
            )
        }
    }

    /**
     * Writes the names in the same order as options, each value through the adapter that reads it.
     */
    override fun toJson(writer: JsonWriter, value: FastAppAction?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionType")
        this.stringAdapter.toJson(writer, value.actionType)
        writer.name("deepLink")
        this.stringAdapter.toJson(writer, value.deepLink)
        writer.name("appName")
        this.stringAdapter.toJson(writer, value.appName)
        writer.name("pkgName")
        this.stringAdapter.toJson(writer, value.pkgName)
        writer.name("minVersionCode")
        this.stringAdapter.toJson(writer, value.minVersionCode)
        writer.name("minAndroidApiLevel")
        this.stringAdapter.toJson(writer, value.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        this.stringAdapter.toJson(writer, value.minPlatformVersion)
        writer.name("parameters")
        this.fastAppParametersAdapter.toJson(writer, value.parameters)
        writer.name("sdkAction")
        this.sdkActionAdapter.toJson(writer, value.sdkAction)
        writer.endObject()

    }
}
