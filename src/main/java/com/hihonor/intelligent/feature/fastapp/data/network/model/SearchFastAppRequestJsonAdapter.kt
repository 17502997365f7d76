/*
 * Converts SearchFastAppRequest to and from a JSON object. fromJson collects each known key into a
 * local and records in a bitmask which of the five defaulted parameters were seen. When all five
 * were present, it calls the normal constructor. Otherwise it calls Kotlin's synthetic defaults
 * constructor, which it looks up by reflection and caches in constructorRef.
 * supportDiaglogIntoPieces has no default, so it is checked both for an explicit null and for
 * absence, and toJson writes all six keys in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchFastAppRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchFastAppRequest>() {
  /**
   * Positions 0 to 5 map to the when branches in fromJson; reordering names without reordering
   * branches would store values in the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isFirstRequest",
      "recommendSwitch", "ueoSwitch", "onlyBindWithDevice", "filter",
      "supportDiaglogIntoPieces")

  /**
   * Shared by the isFirstRequest and onlyBindWithDevice keys.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "serviceIds")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "recommendSwitch")

  private val filterAdapter: JsonAdapter<SearchFastAppRequestFilter?> =
      moshi.adapter(SearchFastAppRequestFilter::class.java, emptySet(), "filter")

  private val supportDiaglogIntoPiecesAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "supportDiaglogIntoPieces")

  /**
   * Holds the reflective defaults constructor after its first lookup; two threads racing here only
   * repeat the lookup and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<SearchFastAppRequest>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SearchFastAppRequest").append(')') }

  override fun fromJson(reader: JsonReader): SearchFastAppRequest {
    var serviceIds: Int? = null
    var recommendSwitch: String? = null
    var ueoSwitch: String? = null
    var onlyBindWithDevice: Int? = null
    var filter: SearchFastAppRequestFilter? = null
    var supportDiaglogIntoPieces: String? = null
    // Starts with every bit set; each of the first five keys clears its own bit (bit 0 for
    // isFirstRequest through bit 4 for filter), so a bit still set marks a parameter whose default
    // should be used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          serviceIds = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          recommendSwitch = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          ueoSwitch = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          onlyBindWithDevice = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          filter = filterAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          supportDiaglogIntoPieces = supportDiaglogIntoPiecesAdapter.fromJson(reader)
          // An explicit JSON null fails here at once, while an absent key is reported after the
          // loop as a missing property.
          if (supportDiaglogIntoPieces == null) {
            throw Util.unexpectedNull("supportDiaglogIntoPieces", "supportDiaglogIntoPieces",
                reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means bits 0 to 4 are all cleared, that is, all five defaulted keys appeared.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SearchFastAppRequest(
          serviceIds = serviceIds,
          recommendSwitch = recommendSwitch,
          ueoSwitch = ueoSwitch,
          onlyBindWithDevice = onlyBindWithDevice,
          filter = filter,
          supportDiaglogIntoPieces = supportDiaglogIntoPieces ?: throw
              Util.missingProperty("supportDiaglogIntoPieces", "supportDiaglogIntoPieces", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SearchFastAppRequest> =
          this.constructorRef ?:
          SearchFastAppRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaObjectType,
          SearchFastAppRequestFilter::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: with only recommendSwitch, filter and supportDiaglogIntoPieces present, mask0 is
      // -1 with bits 1 and 4 cleared, giving 0xffffffed. The constructor then fills serviceIds,
      // ueoSwitch and onlyBindWithDevice from their defaults, and the trailing null fills the
      // marker parameter.
      return localConstructor.newInstance(
          serviceIds,
          recommendSwitch,
          ueoSwitch,
          onlyBindWithDevice,
          filter,
          supportDiaglogIntoPieces ?: throw Util.missingProperty("supportDiaglogIntoPieces",
              "supportDiaglogIntoPieces", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SearchFastAppRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isFirstRequest")
    nullableIntAdapter.toJson(writer, value.serviceIds)
    writer.name("recommendSwitch")
    nullableStringAdapter.toJson(writer, value.recommendSwitch)
    writer.name("ueoSwitch")
    nullableStringAdapter.toJson(writer, value.ueoSwitch)
    writer.name("onlyBindWithDevice")
    nullableIntAdapter.toJson(writer, value.onlyBindWithDevice)
    writer.name("filter")
    filterAdapter.toJson(writer, value.filter)
    writer.name("supportDiaglogIntoPieces")
    supportDiaglogIntoPiecesAdapter.toJson(writer, value.supportDiaglogIntoPieces)
    writer.endObject()
  }
}
