/*
 * Converts JSON objects to and from AgCardPopularAppJson, decoding its two list properties with
 * parameterized list adapters from Moshi. fromJson clears bit 0 or bit 1 of a mask as adInfos or
 * adPositionList is read and skips any other key. If both keys appear it calls the constructor
 * directly; otherwise it uses a cached reflective constructor that supplies the defaults. toJson
 * writes both keys in order.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AgCardPopularAppJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AgCardPopularAppJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adInfos", "adPositionList")

  /**
   * The parameterized type List<AgCardAdInfoJson> makes Moshi decode every array element with the
   * element type's own adapter.
   */
  private val adInfosAdapter: JsonAdapter<List<AgCardAdInfoJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AgCardAdInfoJson::class.java),
          emptySet(), "adInfos")

  private val adPositionListAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "adPositionList")

  @Volatile
  private var constructorRef: Constructor<AgCardPopularAppJson>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AgCardPopularAppJson").append(')') }

  override fun fromJson(reader: JsonReader): AgCardPopularAppJson {
    var adInfos: List<AgCardAdInfoJson>? = null
    var adPositionList: List<String>? = null
    // Each field read clears its bit; set bits select the default value.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          adInfos = this.adInfosAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          adPositionList = this.adPositionListAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With two keys, only bits 0 and 1 can clear, so a full read gives 0xfffffffc; an object with
    // just adPositionList leaves 0xfffffffe.
    if (mask == 0xfffffffc.toInt()) {
      return AgCardPopularAppJson(
        adInfos,
        adPositionList)
    } else {
      val localConstructor: Constructor<AgCardPopularAppJson> = this.constructorRef ?:
          AgCardPopularAppJson::class.java.getDeclaredConstructor(MutableList::class.java,
              MutableList::class.java, Integer::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(adInfos,
              adPositionList, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AgCardPopularAppJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adInfos")
    this.adInfosAdapter.toJson(writer, value_.adInfos)
    writer.name("adPositionList")
    this.adPositionListAdapter.toJson(writer, value_.adPositionList)
    writer.endObject()
  }
}
