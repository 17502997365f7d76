/*
 * Reads and writes GuideResponseJson as a JSON object with the keys newbieGuideCard and
 * categoryList, handing each value to a nested adapter taken from the Moshi instance. fromJson
 * collects values into locals while a bit mask records which keys appeared. It then builds the
 * object through either the plain constructor or a cached default-argument constructor. toJson
 * writes both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi adapter for type [GuideResponseJson].
 */
public class GuideResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GuideResponseJson>() {
  /**
   * Index order here must match the when branches in fromJson: newbieGuideCard is 0 and
   * categoryList is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("newbieGuideCard", "categoryList")

  private val nullableServiceJsonAdapter: JsonAdapter<ServiceJson?> =
      moshi.adapter(ServiceJson::class.java, emptySet(), "newbieGuideCard")

  private val nullableListOfServiceCategoryJsonAdapter:
      JsonAdapter<List<ServiceCategoryJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ServiceCategoryJson::class.java), emptySet(), "categoryList")

  @Volatile
  private var constructorRef: Constructor<GuideResponseJson>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GuideResponseJson").append(')') }

  public override fun fromJson(reader: JsonReader): GuideResponseJson {
    var newbieGuideCard: ServiceJson? = null
    var categoryList: List<ServiceCategoryJson>? = null
    // All bits start set, and each key read clears its bit, so a set bit marks a property left to
    // its default. A key given as JSON null still clears its bit and passes null explicitly.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // newbieGuideCard
          newbieGuideCard = nullableServiceJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // categoryList
          categoryList = nullableListOfServiceCategoryJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has bits 0 and 1 clear, so both keys were present. If only newbieGuideCard came,
    // mask0 is 0xfffffffe, and bit 1 tells the default-argument constructor to use the
    // categoryList default.
    if (mask0 == 0xfffffffc.toInt()) {
      return GuideResponseJson(
        newbieGuideCard = newbieGuideCard,
        categoryList = categoryList
      )
    }
    val localConstructor: Constructor<GuideResponseJson> = this.constructorRef ?:
        GuideResponseJson::class.java.getDeclaredConstructor(ServiceJson::class.java,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      newbieGuideCard,
      categoryList,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GuideResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("newbieGuideCard")
    nullableServiceJsonAdapter.toJson(writer, value_.newbieGuideCard)
    writer.name("categoryList")
    nullableListOfServiceCategoryJsonAdapter.toJson(writer, value_.categoryList)
    writer.endObject()
  }
}
