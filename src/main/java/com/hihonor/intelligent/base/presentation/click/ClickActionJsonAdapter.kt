/*
 * Reads and writes ClickAction JSON with Moshi, using one shared String adapter for the four text
 * fields, one for the nested SdkAction and one for the primitive flag. fromJson matches each name
 * against options by index and records which defaulted parameters were seen in a bitmask. It then
 * calls the plain constructor or Kotlin's default-argument constructor found by reflection. toJson
 * writes the six names in a fixed order.
 */
package com.hihonor.intelligent.base.presentation.click

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName",
    "UnusedImport", "unused", "ObjectLiteralToLambda", "UnnecessaryOptInAnnotation",
    "DEPRECATION_ERROR", "DEPRECATION",
)
public class ClickActionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ClickAction>() {
    /**
     * Order matters: selectName returns these indices, and the when branches in fromJson rely on
     * them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "actionType",
        "deeplink",
        "pkgName",
        "appName",
        "sdkAction",
        "isUseLocalWebView",
    )

    private val stringAdapter: JsonAdapter<kotlin.String?> = moshi.adapter<kotlin.String?>(kotlin.String::class.java,
            emptySet(), "actionType")

    private val sdkActionAdapter: JsonAdapter<SdkAction?> = moshi.adapter<SdkAction?>(SdkAction::class.java,
            emptySet(), "sdkAction")

    private val booleanAdapter: JsonAdapter<kotlin.Boolean> =
        moshi.adapter<kotlin.Boolean>(kotlin.Boolean::class.javaPrimitiveType!!, emptySet(),
            "isUseLocalWebView")

    /**
     * Filled on the first fromJson that needs defaults. A concurrent first call may look it up
     * twice, and each finds the same constructor; volatile makes the stored reference visible to
     * other threads.
     */
    @Volatile
    private var constructorRef: Constructor<ClickAction>? = null

    /**
     * 33 is the exact length of "GeneratedJsonAdapter(ClickAction)": 21 + 11 + 1.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ClickAction").append(')')
    }

    override fun fromJson(reader: JsonReader): ClickAction {
        var actionType: kotlin.String? = null
        var deeplink: kotlin.String? = null
        var pkgName: kotlin.String? = null
        var appName: kotlin.String? = null
        var sdkAction: SdkAction? = null
        var isUseLocalWebView: kotlin.Boolean = false
        // A set bit marks a parameter left to its default. Bits 2 to 5 stand for pkgName, appName,
        // sdkAction and isUseLocalWebView; actionType and deeplink have no defaults and are never
        // cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> actionType = this.stringAdapter.fromJson(reader)
                1 -> deeplink = this.stringAdapter.fromJson(reader)
                2 -> {
                    pkgName = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    appName = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    sdkAction = this.sdkActionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // A JSON null cannot fill the primitive flag, so it fails with Moshi's error
                    // naming the field instead of falling back to false.
                    isUseLocalWebView = this.booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isUseLocalWebView", "isUseLocalWebView", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc3 means bits 2 to 5 are all cleared. For example, JSON with only actionType,
        // deeplink and pkgName leaves mask 0xfffffffb, so the else branch runs and appName,
        // sdkAction and isUseLocalWebView get null, null and false.
        return if (mask0 == 0xffffffc3.toInt()) {
            ClickAction(
                actionType = actionType,
                deeplink = deeplink,
                pkgName = pkgName,
                appName = appName,
                sdkAction = sdkAction,
                isUseLocalWebView = isUseLocalWebView,
            )
        } else {
            // The lookup must match the default-argument constructor's parameter list exactly: the
            // six fields, the mask, then the marker type.
            val localConstructor: Constructor<ClickAction> = this.constructorRef ?:
                    ClickAction::class.java.getDeclaredConstructor(kotlin.String::class.java,
                            kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java,
                            SdkAction::class.java, kotlin.Boolean::class.javaPrimitiveType!!,
                            kotlin.Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                     this.constructorRef = it }
            // Set mask bits tell the constructor which arguments to replace with defaults; the
            // trailing null fills the marker slot.
            localConstructor.newInstance(actionType, deeplink, pkgName, appName, sdkAction, isUseLocalWebView,
                    mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ClickAction?) {
        if (value_ == null) {
            // Only non-null objects are written here. Null fields are still named, and Moshi's
            // writer drops them unless serializeNulls is on.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionType")
        this.stringAdapter.toJson(writer, value_.actionType)
        writer.name("deeplink")
        this.stringAdapter.toJson(writer, value_.deeplink)
        writer.name("pkgName")
        this.stringAdapter.toJson(writer, value_.pkgName)
        writer.name("appName")
        this.stringAdapter.toJson(writer, value_.appName)
        writer.name("sdkAction")
        this.sdkActionAdapter.toJson(writer, value_.sdkAction)
        writer.name("isUseLocalWebView")
        this.booleanAdapter.toJson(writer, value_.isUseLocalWebView)
        writer.endObject()
    }
}
