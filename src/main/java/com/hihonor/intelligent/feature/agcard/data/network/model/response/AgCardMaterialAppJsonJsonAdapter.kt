/*
 * Converts JSON objects to and from AgCardMaterialAppJson through four delegate adapters, one per
 * property, obtained from the given Moshi instance. fromJson walks the object once, stores each
 * known value, and clears that key's bit in a mask. Once the object ends, the mask chooses the
 * direct constructor or a reflective default-argument constructor, which is looked up once and
 * then cached. toJson writes every key in the same fixed order.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AgCardMaterialAppJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AgCardMaterialAppJson>() {
  /**
   * Indices 0 to 3 in fromJson follow this order; the JSON name trackingURL differs in case from
   * the trackingUrlAdapter field, so the key string must stay exact.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adFlag", "appInfo",
      "adAppReport", "trackingURL")

  private val adFlagAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "adFlag")

  private val appInfoAdapter: JsonAdapter<AgCardAppInfoJson?> =
      moshi.adapter(AgCardAppInfoJson::class.java, emptySet(), "appInfo")

  private val adAppReportAdapter: JsonAdapter<AgCardAdAppReportJson?> =
      moshi.adapter(AgCardAdAppReportJson::class.java, emptySet(), "adAppReport")

  private val trackingUrlAdapter: JsonAdapter<AgCardAppTrackingUrlJson?> =
      moshi.adapter(AgCardAppTrackingUrlJson::class.java, emptySet(), "trackingURL")

  /**
   * Cached after the first reflective lookup so later partial objects skip getDeclaredConstructor;
   * volatile makes the stored value visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<AgCardMaterialAppJson>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AgCardMaterialAppJson").append(')') }

  override fun fromJson(reader: JsonReader): AgCardMaterialAppJson {
    var adFlag: String? = null
    var appInfo: AgCardAppInfoJson? = null
    var adAppReport: AgCardAdAppReportJson? = null
    var trackingUrl: AgCardAppTrackingUrlJson? = null
    // Each field read clears its bit; set bits select the default value.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // A key present with an explicit JSON null still clears its bit, so null is passed
          // rather than the default; here the two are equal because every default is null.
          adFlag = this.adFlagAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          appInfo = this.appInfoAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          adAppReport = this.adAppReportAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          trackingUrl = this.trackingUrlAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching 0xfffffff0 requires all four keys; missing trackingURL, for example, leaves bit 3
    // set, giving 0xfffffff8.
    if (mask == 0xfffffff0.toInt()) {
      return AgCardMaterialAppJson(
        adFlag,
        appInfo,
        adAppReport,
        trackingUrl)
    } else {
      // The Int parameter receives the mask, and the trailing marker argument is given null; each
      // set bit makes the Kotlin default constructor use that parameter's default value.
      val localConstructor: Constructor<AgCardMaterialAppJson> = this.constructorRef ?:
          AgCardMaterialAppJson::class.java.getDeclaredConstructor(String::class.java,
              AgCardAppInfoJson::class.java, AgCardAdAppReportJson::class.java,
              AgCardAppTrackingUrlJson::class.java, Integer::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(adFlag,
              appInfo, adAppReport, trackingUrl, mask, null)
    }
  }

  /**
   * A null value throws rather than writing JSON null; callers that need nulls must wrap the
   * adapter, as the message says.
   */
  override fun toJson(writer: JsonWriter, value_: AgCardMaterialAppJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adFlag")
    this.adFlagAdapter.toJson(writer, value_.adFlag)
    writer.name("appInfo")
    this.appInfoAdapter.toJson(writer, value_.appInfo)
    writer.name("adAppReport")
    this.adAppReportAdapter.toJson(writer, value_.adAppReport)
    writer.name("trackingURL")
    this.trackingUrlAdapter.toJson(writer, value_.trackingURL)
    writer.endObject()
  }
}
