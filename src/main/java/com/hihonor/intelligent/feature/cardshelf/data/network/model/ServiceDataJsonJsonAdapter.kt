/*
 * Moshi adapter that maps ServiceDataJson to and from a JSON object with two optional list keys.
 * fromJson reads the known keys, skips any others, and tracks in a two-bit mask which keys
 * appeared. When both appeared it calls the constructor directly; otherwise it uses the synthetic
 * defaults constructor, which is cached after the first lookup. toJson always writes both keys.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServiceDataJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ServiceDataJson>() {
  /**
   * Indices 0 and 1 match the when branches in fromJson; the serviceList key feeds the property
   * named list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("remainResourceItems",
      "serviceList")

  private val nullableListOfResourceItemsAdapter: JsonAdapter<List<ResourceItems>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ResourceItems::class.java),
      emptySet(), "remainResourceItems")

  private val nullableListOfUniformModelAdapter: JsonAdapter<List<UniformModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UniformModel::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<ServiceDataJson>? = null

  /**
   * Capacity 37 is the exact result length: 21 for the prefix, 15 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ServiceDataJson").append(')')
  }

  override fun fromJson(reader: JsonReader): ServiceDataJson {
      var remainResourceItems: List<ResourceItems>? = null
      var list: List<UniformModel>? = null
      // Bit 0 stands for remainResourceItems and bit 1 for list; reading a key clears its bit,
      // even when the value is an explicit null.
      var mask = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                  reader.skipName()
                  reader.skipValue()
              }
              0 -> {
                  remainResourceItems = nullableListOfResourceItemsAdapter.fromJson(reader)
                  mask = mask and 0xFFFFFFFE.toInt()
              }
              1 -> {
                  list = nullableListOfUniformModelAdapter.fromJson(reader)
                  mask = mask and 0xFFFFFFFD.toInt()
              }
          }
      }
      reader.endObject()
      // 0xFFFFFFFC is -1 with bits 0 and 1 cleared, so both keys were read. With only serviceList
      // present, the mask is 0xFFFFFFFE and bit 0 is still set, so reflection applies the default
      // for remainResourceItems.
      return if (mask == 0xFFFFFFFC.toInt()) {
          // All parameters with defaults were set, we can call the constructor directly.
          ServiceDataJson(
              remainResourceItems = remainResourceItems,
              list = list
          )
      } else {
          // Reflection fallback for parameters with defaults
          val localConstructor = this.constructorRef ?:
              ServiceDataJson::class.java.getDeclaredConstructor(List::class.java, List::class.java,
                  Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                      this.constructorRef = it }
          // The trailing null fills the DefaultConstructorMarker parameter that the synthetic
          // constructor declares.
          localConstructor.newInstance(
              remainResourceItems,
              list,
              mask,
              null
          )
      }
  }

  override fun toJson(writer: JsonWriter, value: ServiceDataJson?) {
      if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("remainResourceItems")
      nullableListOfResourceItemsAdapter.toJson(writer, value.remainResourceItems)
      // The property list is written back under its JSON name serviceList, mirroring the options
      // table.
      writer.name("serviceList")
      nullableListOfUniformModelAdapter.toJson(writer, value.list)
      writer.endObject()
  }
}
