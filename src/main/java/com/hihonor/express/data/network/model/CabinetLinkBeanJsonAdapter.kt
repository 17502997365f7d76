/*
 * Reads and writes CabinetLinkBean as a JSON object holding four nested objects, handing each to
 * the adapter Moshi supplies for that bean type. fromJson tracks which keys appeared and assigns
 * only those to a new instance. toJson always emits all four keys in the same order.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CabinetLinkBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CabinetLinkBean>() {
  /**
   * Indices 0 to 3 here match the when branches in fromJson, so the order must stay in step with
   * them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nativeApp", "quickApp", "sdk",
      "web")

  /**
   * These adapters are resolved in the constructor, so a nested bean type that Moshi cannot adapt
   * fails when this adapter is created, not during parsing.
   */
  private val nullableNativeAppBeanAdapter: JsonAdapter<NativeAppBean?> =
      moshi.adapter(NativeAppBean::class.java, emptySet(), "nativeApp")

  private val nullableQuickAppBeanAdapter: JsonAdapter<QuickAppBean?> =
      moshi.adapter(QuickAppBean::class.java, emptySet(), "quickApp")

  private val nullableSdkBeanAdapter: JsonAdapter<SdkBean?> =
      moshi.adapter(SdkBean::class.java, emptySet(), "sdk")

  private val nullableWebBeanAdapter: JsonAdapter<WebBean?> =
      moshi.adapter(WebBean::class.java, emptySet(), "web")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CabinetLinkBean").append(')') }

  override fun fromJson(reader: JsonReader): CabinetLinkBean {
    var nativeApp: NativeAppBean? = null
    var quickApp: QuickAppBean? = null
    var sdk: SdkBean? = null
    var web: WebBean? = null
    var nativeAppSet = false
    var quickAppSet = false
    var sdkSet = false
    var webSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means the key is not in options. Both the name and its value are skipped, so extra
      // fields from the server do not stop parsing.
      when (reader.selectName(options)) {
          0 -> {
              nativeApp = nullableNativeAppBeanAdapter.fromJson(reader)
              nativeAppSet = true
          }
          1 -> {
              quickApp = nullableQuickAppBeanAdapter.fromJson(reader)
              quickAppSet = true
          }
          2 -> {
              sdk = nullableSdkBeanAdapter.fromJson(reader)
              sdkSet = true
          }
          3 -> {
              web = nullableWebBeanAdapter.fromJson(reader)
              webSet = true
          }
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
      }
    }
    reader.endObject()
    // Created with its defaults first. A key that arrived as JSON null still sets its property to
    // null, which matches the default.
    val result = CabinetLinkBean()
    if (nativeAppSet) {
      result.nativeApp = nativeApp
    }
    if (quickAppSet) {
      result.quickApp = quickApp
    }
    if (sdkSet) {
      result.sdk = sdk
    }
    if (webSet) {
      result.web = web
    }
    return result
  }

  override fun toJson(writer: JsonWriter, bean: CabinetLinkBean?) {
    // Throws for a null bean instead of writing JSON null; wrap the adapter with nullSafe() to
    // allow that.
    if (bean == null) {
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
