/*
 * Converts JSON objects to and from AgCardBizAppsJson, handing each property to an adapter
 * obtained from the given Moshi instance. fromJson accepts the keys in any order and records in a
 * bit mask which of the four keys were present. It then calls the plain constructor, or, if any
 * key was missing, a cached reflective constructor that fills the class defaults. toJson writes
 * the four keys in a fixed order. The single string adapter serves both assDeeplink and
 * sourceType.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AgCardBizAppsJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AgCardBizAppsJson>() {
  /**
   * The order of these names fixes the indices 0 to 3 that selectName returns, so reordering them
   * means changing the when branches in fromJson too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("popularAppsBiz", "assDeeplink",
      "redDotConfig", "sourceType")

  private val popularAppsBizAdapter: JsonAdapter<AgCardPopularAppJson?> =
      moshi.adapter(AgCardPopularAppJson::class.java, emptySet(), "popularAppsBiz")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "assDeeplink")

  private val redDotConfigAdapter: JsonAdapter<AgCardRedDotJson?> =
      moshi.adapter(AgCardRedDotJson::class.java, emptySet(), "redDotConfig")

  /**
   * Set on the first fromJson call that finds a key missing; two threads racing here may each look
   * it up and store it, which only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AgCardBizAppsJson>? = null

  /**
   * A capacity of 39 is the exact length of the label: a 21-character prefix, the 17-character
   * class name, and the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AgCardBizAppsJson").append(')') }

  override fun fromJson(reader: JsonReader): AgCardBizAppsJson {
    var popularAppsBiz: AgCardPopularAppJson? = null
    var assDeeplink: String? = null
    var redDotConfig: AgCardRedDotJson? = null
    var sourceType: String? = null
    // Each field read clears its bit; set bits select the default value.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          popularAppsBiz = this.popularAppsBizAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          assDeeplink = this.stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          redDotConfig = this.redDotConfigAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          sourceType = this.stringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // A name not in options gives -1; skipping both name and value lets unknown keys pass
          // without failing the read.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means bits 0 to 3 are all cleared, so every key was read; a body holding only
    // assDeeplink leaves mask 0xfffffffd and takes the reflective path.
    if (mask == 0xfffffff0.toInt()) {
      return AgCardBizAppsJson(
        popularAppsBiz,
        assDeeplink,
        redDotConfig,
        sourceType)
    } else {
      val localConstructor: Constructor<AgCardBizAppsJson> = this.constructorRef ?:
          AgCardBizAppsJson::class.java.getDeclaredConstructor(AgCardPopularAppJson::class.java,
              String::class.java, AgCardRedDotJson::class.java, String::class.java,
              Integer::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(popularAppsBiz,
              assDeeplink, redDotConfig, sourceType, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AgCardBizAppsJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("popularAppsBiz")
    this.popularAppsBizAdapter.toJson(writer, value_.popularAppsBiz)
    writer.name("assDeeplink")
    this.stringAdapter.toJson(writer, value_.assDeeplink)
    writer.name("redDotConfig")
    this.redDotConfigAdapter.toJson(writer, value_.redDotConfig)
    writer.name("sourceType")
    this.stringAdapter.toJson(writer, value_.sourceType)
    writer.endObject()
  }
}
