/*
 * Converts OrderLinkBean to and from a JSON object with the keys nativeApp, quickApp, sdk and web.
 * The four nested adapters are fetched from Moshi once, at construction, and both directions reuse
 * them. Writing emits all four keys in a fixed order. Reading walks the object's names in any
 * order, hands each known name to its adapter and skips unknown ones. It then copies only the
 * fields that were seen onto a fresh bean.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Bean类JSON解析的适配器
 *
 */
class OrderLinkBeanJsonAdapter(moshi: Moshi) : JsonAdapter<OrderLinkBean>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches 0 to 3
     * in fromJson depend on this exact order.
     */
    private val options = JsonReader.Options.of("nativeApp", "quickApp", "sdk", "web")

    private val nullableNativeAppBeanAdapter = moshi.adapter<NativeAppBean>(
        NativeAppBean::class.java,
        emptySet(),
        "nativeApp"
    )
    private val nullableQuickAppBeanAdapter = moshi.adapter<QuickAppBean>(
        QuickAppBean::class.java,
        emptySet(),
        "quickApp"
    )
    private val nullableSdkBeanAdapter = moshi.adapter<SdkBean>(
        SdkBean::class.java,
        emptySet(),
        "sdk"
    )
    private val nullableWebBeanAdapter = moshi.adapter<WebBean>(
        WebBean::class.java,
        emptySet(),
        "web"
    )

    // bean - json
    override fun toJson(writer: JsonWriter, value_: OrderLinkBean?) {
        // A null bean is rejected instead of being written as JSON null; callers that need null
        // support wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("nativeApp")
        nullableNativeAppBeanAdapter.toJson(writer, value_.nativeApp)

        writer.name("quickApp")
        nullableQuickAppBeanAdapter.toJson(writer, value_.quickApp)

        writer.name("sdk")
        nullableSdkBeanAdapter.toJson(writer, value_.sdk)

        writer.name("web")
        nullableWebBeanAdapter.toJson(writer, value_.web)

        writer.endObject()
    }

    // json - bean
    override fun fromJson(reader: JsonReader): OrderLinkBean {
        reader.beginObject()

        var nativeAppBeanFlag = false
        var quickAppBeanFlag = false
        var sdkBeanFlag = false
        var webBeanFlag = false

        var nativeAppBean: NativeAppBean? = null
        var quickAppBean: QuickAppBean? = null
        var sdkBean: SdkBean? = null
        var webBean: WebBean? = null

        while (reader.hasNext()) {
            // A name missing from options gives -1; for example, a key such as "extra" is skipped
            // together with its value, so parsing carries on with the next name.
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The nested adapter may yield null for a JSON null; the flag below still
                    // records that the key was present.
                    nativeAppBean = nullableNativeAppBeanAdapter.fromJson(reader)
                    nativeAppBeanFlag = true
                }
                1 -> {
                    quickAppBean = nullableQuickAppBeanAdapter.fromJson(reader)
                    quickAppBeanFlag = true
                }
                2 -> {
                    sdkBean = nullableSdkBeanAdapter.fromJson(reader)
                    sdkBeanFlag = true
                }
                3 -> {
                    webBean = nullableWebBeanAdapter.fromJson(reader)
                    webBeanFlag = true
                }
            }
        }

        reader.endObject()

        val result = OrderLinkBean()
        // Fields are set only when their key appeared, so absent keys keep the bean's defaults,
        // here null; if a key repeats, the loop has overwritten it and the last value wins.
        if (nativeAppBeanFlag) {
            result.nativeApp = nativeAppBean
        }
        if (quickAppBeanFlag) {
            result.quickApp = quickAppBean
        }
        if (sdkBeanFlag) {
            result.sdk = sdkBean
        }
        if (webBeanFlag) {
            result.web = webBean
        }

        return result
    }

    override fun toString() = "GeneratedJsonAdapter(${"OrderLinkBean"})"
}
