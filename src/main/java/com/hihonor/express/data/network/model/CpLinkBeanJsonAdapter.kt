/*
 * Reads and writes a CpLinkBean as a JSON object with the optional members nativeApp, quickApp,
 * sdk and web. Each member's value goes through the adapter that the Moshi instance supplies for
 * its type. The constructor resolves these four nested adapters once, and every later fromJson and
 * toJson call reuses them. fromJson builds the bean with its no-argument constructor and copies in
 * only the members that appeared in the input. toJson writes all four names, in a fixed order.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier", "PropertyName", "RedundantModalityModifier",
    "unused", "MemberVisibilityCanBePrivate")
public class CpLinkBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CpLinkBean>() {
    /**
     * The order of the names fixes the index that selectName returns: 0 is nativeApp, 1 is
     * quickApp, 2 is sdk and 3 is web, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nativeApp", "quickApp",
        "sdk", "web")

    private val nullableNativeAppBeanAdapter: JsonAdapter<NativeAppBean?> =
        moshi.adapter(NativeAppBean::class.java, emptySet(), "nativeApp")

    private val nullableQuickAppBeanAdapter: JsonAdapter<QuickAppBean?> =
        moshi.adapter(QuickAppBean::class.java, emptySet(), "quickApp")

    private val nullableSdkBeanAdapter: JsonAdapter<SdkBean?> =
        moshi.adapter(SdkBean::class.java, emptySet(), "sdk")

    private val nullableWebBeanAdapter: JsonAdapter<WebBean?> =
        moshi.adapter(WebBean::class.java, emptySet(), "web")

    /**
     * A capacity of 32 fits the result exactly: 21 characters of prefix, 10 for the type name and
     * 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CpLinkBean").append(')')
    }

    public override fun fromJson(reader: JsonReader): CpLinkBean {
        // The _IsSet flags tell an absent key apart from one whose value is JSON null. An absent
        // key keeps the bean's own default, while an explicit null overwrites it; if a key
        // repeats, the later value wins.
        var nativeApp_IsSet: Boolean = false
        var quickApp_IsSet: Boolean = false
        var sdk_IsSet: Boolean = false
        var web_IsSet: Boolean = false
        var nativeApp: NativeAppBean? = null
        var quickApp: QuickAppBean? = null
        var sdk: SdkBean? = null
        var web: WebBean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    nativeApp = nullableNativeAppBeanAdapter.fromJson(reader)
                    nativeApp_IsSet = true
                }
                1 -> {
                    quickApp = nullableQuickAppBeanAdapter.fromJson(reader)
                    quickApp_IsSet = true
                }
                2 -> {
                    sdk = nullableSdkBeanAdapter.fromJson(reader)
                    sdk_IsSet = true
                }
                3 -> {
                    web = nullableWebBeanAdapter.fromJson(reader)
                    web_IsSet = true
                }
                -1 -> {
                    // selectName returns -1 without consuming the unknown name, so the name and
                    // its whole value are both skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CpLinkBean().apply {
            if (nativeApp_IsSet) {
                this.nativeApp = nativeApp
            }
            if (quickApp_IsSet) {
                this.quickApp = quickApp
            }
            if (sdk_IsSet) {
                this.sdk = sdk
            }
            if (web_IsSet) {
                this.web = web
            }
        }
    }

    public override fun toJson(writer: JsonWriter, bean: CpLinkBean?) {
        if (bean === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nativeApp")
        nullableNativeAppBeanAdapter.toJson(writer, bean.nativeApp)
        writer.name("quickApp")
        nullableQuickAppBeanAdapter.toJson(writer, bean.quickApp)
        writer.name("sdk")
        nullableSdkBeanAdapter.toJson(writer, bean.sdk)
        writer.name("web")
        nullableWebBeanAdapter.toJson(writer, bean.web)
        writer.endObject()
    }
}
