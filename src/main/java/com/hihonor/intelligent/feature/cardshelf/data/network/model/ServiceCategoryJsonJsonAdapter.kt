/*
 * Converts between JSON objects and ServiceCategoryJson with Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed Options table and passes its value to a shared
 * delegate adapter. It also records in a bitmask which defaulted properties appeared, and the mask
 * then selects either the plain constructor or a cached reflective one that applies Kotlin
 * defaults. toJson writes the same nine keys back in a fixed order.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServiceCategoryJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ServiceCategoryJson>() {
  /**
   * selectName returns the index in this list, and the when branches in fromJson rely on that
   * order. The JSON keys are algoID and algoTraceID, while the properties are algoId and
   * algoTraceId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("categoryName", "categoryCode",
      "type", "serviceList", "allServiceCount", "isReportLocation", "categoryType", "algoID",
      "algoTraceID")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "categoryName")

  private val nullableListOfServiceJsonAdapter: JsonAdapter<List<ServiceJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ServiceJson::class.java),
      emptySet(), "serviceList")

  /**
   * Int::class.javaObjectType asks for boxed Integer, so these three properties can hold null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "allServiceCount")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "algoId")

  @Volatile
  private var constructorRef: Constructor<ServiceCategoryJson>? = null

  /**
   * Capacity 41 is the exact result length: 21 for the prefix, 19 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ServiceCategoryJson").append(')')
  }

  override fun fromJson(reader: JsonReader): ServiceCategoryJson {
      var categoryName: String? = null
      var categoryCode: String? = null
      var type: String? = null
      var serviceList: List<ServiceJson>? = null
      var allServiceCount: Int? = null
      var isReportLocation: Int? = null
      var categoryType: Int? = null
      var algoId: String? = null
      var algoTraceId: String? = null
      // Starts with every bit set. Bit n stands for constructor parameter n and is cleared when
      // that key is read, and a bit still set tells the defaults constructor to use that
      // parameter's default.
      var mask = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                  reader.skipName()
                  reader.skipValue()
              }
              // For a required field, a null result fails here at once, while a missing key is
              // caught after the loop.
              0 -> categoryName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "categoryName", "categoryName", reader)
              1 -> categoryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "categoryCode", "categoryCode", reader)
              2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                  "type", reader)
              3 -> {
                  serviceList = nullableListOfServiceJsonAdapter.fromJson(reader)
                  // Clears bit 3 even when the value read is null, so an explicit null replaces
                  // the default instead of falling back to it.
                  mask = mask and 0xFFFFFFF7.toInt()
              }
              4 -> {
                  allServiceCount = nullableIntAdapter.fromJson(reader)
                  mask = mask and 0xFFFFFFEF.toInt()
              }
              5 -> {
                  isReportLocation = nullableIntAdapter.fromJson(reader)
                  mask = mask and 0xFFFFFFDF.toInt()
              }
              6 -> {
                  categoryType = nullableIntAdapter.fromJson(reader)
                  mask = mask and 0xFFFFFFBF.toInt()
              }
              7 -> {
                  algoId = nullableStringAdapter.fromJson(reader)
                  mask = mask and 0xFFFFFF7F.toInt()
              }
              8 -> {
                  algoTraceId = nullableStringAdapter.fromJson(reader)
                  mask = mask and 0xFFFFFEFF.toInt()
              }
          }
      }
      reader.endObject()
      // Bits 0–2 are never cleared, so this value means bits 3–8 were all cleared and every
      // optional key appeared. If only algoTraceID is absent, bit 8 stays set, mask is 0xFFFFFF07,
      // and the reflective path runs.
      if (mask == 0xFFFFFE07.toInt()) {
          // All parameters with defaults were set, we can call the constructor directly.
          return ServiceCategoryJson(
              categoryName = categoryName ?: throw Util.missingProperty("categoryName",
                  "categoryName", reader),
              categoryCode = categoryCode ?: throw Util.missingProperty("categoryCode",
                  "categoryCode", reader),
              type = type ?: throw Util.missingProperty("type", "type", reader),
              serviceList = serviceList,
              allServiceCount = allServiceCount,
              isReportLocation = isReportLocation,
              categoryType = categoryType,
              algoId = algoId,
              algoTraceId = algoTraceId
          )
      }
      // Reflection fallback for parameters with defaults
      val localConstructor = this.constructorRef ?:
          ServiceCategoryJson::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, List::class.java, Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                      this.constructorRef = it }
      // Arguments follow the synthetic signature: nine properties, then the mask, then null for
      // the marker parameter.
      return localConstructor.newInstance(
          categoryName ?: throw Util.missingProperty("categoryName", "categoryName", reader),
          categoryCode ?: throw Util.missingProperty("categoryCode", "categoryCode", reader),
          type ?: throw Util.missingProperty("type", "type", reader),
          serviceList,
          allServiceCount,
          isReportLocation,
          categoryType,
          algoId,
          algoTraceId,
          mask,
          null
      )
  }

  /**
   * Writes all nine keys in options order; null optionals are handed to the delegate adapters as
   * null.
   */
  override fun toJson(writer: JsonWriter, value: ServiceCategoryJson?) {
      if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("categoryName")
      stringAdapter.toJson(writer, value.categoryName)
      writer.name("categoryCode")
      stringAdapter.toJson(writer, value.categoryCode)
      writer.name("type")
      stringAdapter.toJson(writer, value.type)
      writer.name("serviceList")
      nullableListOfServiceJsonAdapter.toJson(writer, value.serviceList)
      writer.name("allServiceCount")
      nullableIntAdapter.toJson(writer, value.allServiceCount)
      writer.name("isReportLocation")
      nullableIntAdapter.toJson(writer, value.isReportLocation)
      writer.name("categoryType")
      nullableIntAdapter.toJson(writer, value.categoryType)
      writer.name("algoID")
      nullableStringAdapter.toJson(writer, value.algoId)
      writer.name("algoTraceID")
      nullableStringAdapter.toJson(writer, value.algoTraceId)
      writer.endObject()
  }
}
