/*
 * Converts ClickActionJson to and from JSON objects with Moshi, matching the five property names
 * in options. fromJson reads names in any order, decodes strings with stringAdapter and the nested
 * object with sdkActionAdapter, and skips unknown names. A bit mask records which defaulted
 * properties (pkgName, appName, sdkAction) appeared, and it decides whether the plain constructor
 * or a reflective defaults constructor builds the result. toJson writes all five names in a fixed
 * order. The only state kept between calls is the cached constructor.
 */
package com.hihonor.express.utils.click

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 点击事件
 *
 */
class ClickActionJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ClickActionJson>() {
    /**
     * The index of each name here is the selectName result matched in fromJson, so this order must
     * stay in step with the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("actionType", "deeplink",
        "pkgName", "appName", "sdkAction")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "actionType")

    private val sdkActionAdapter: JsonAdapter<SdkAction?> = moshi.adapter(SdkAction::class.java,
        emptySet(), "sdkAction")

    /**
     * Volatile so that a constructor found by one thread is seen by the others; concurrent first
     * calls may each look it up, and they get the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ClickActionJson>? = null

    override fun fromJson(reader: JsonReader): ClickActionJson {
        var actionType: String? = null
        var deeplink: String? = null
        var pkgName: String? = null
        var appName: String? = null
        var sdkAction: SdkAction? = null
        // All bits start set, and a set bit tells the defaults constructor to use that parameter's
        // default: bit value 4 is pkgName, 8 is appName and 16 is sdkAction.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // actionType and deeplink have no defaults, so they clear no bit and stay null
                // when absent.
                0 -> actionType = stringAdapter.fromJson(reader)
                1 -> deeplink = stringAdapter.fromJson(reader)
                2 -> {
                    pkgName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    appName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    sdkAction = sdkActionAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
            }
        }
        reader.endObject()
        // -29 is -1 with bits 4, 8 and 16 cleared (-1 - 28), which is reached only when pkgName,
        // appName and sdkAction all appeared. With only pkgName present the mask is -5, so the
        // reflective path runs and appName and sdkAction take their null defaults.
        if (mask0 == -29) {
            // Every parameter with a default was present, so the primary constructor can be called
            return ClickActionJson(
                actionType = actionType,
                deeplink = deeplink,
                pkgName = pkgName,
                appName = appName,
                sdkAction = sdkAction)
        }
        // Some defaulted parameter was absent: use the synthetic defaults constructor, cached after the first lookup
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The parameter list is the five properties in declaration order, then the int mask,
            // then the marker type.
            localConstructor = ClickActionJson::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, SdkAction::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        return localConstructor.newInstance(actionType, deeplink, pkgName, appName, sdkAction,
            mask0, null)
    }

    /**
     * Null properties are still handed to their adapters rather than being left out here.
     */
    override fun toJson(writer: JsonWriter, value_: ClickActionJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionType")
        stringAdapter.toJson(writer, value_.actionType)
        writer.name("deeplink")
        stringAdapter.toJson(writer, value_.deeplink)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value_.pkgName)
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("sdkAction")
        sdkActionAdapter.toJson(writer, value_.sdkAction)
        writer.endObject()
    }

    /**
     * The capacity of 37 equals the length of the text appended.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ClickActionJson").append(')') }
}
