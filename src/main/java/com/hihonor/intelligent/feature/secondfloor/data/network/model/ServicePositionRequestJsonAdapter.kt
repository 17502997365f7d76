/*
 * Serializes the ServicePositionRequest body as a clientIds array of strings and parses it back,
 * using a bitmask to tell whether clientIds was present so the data class default can apply when
 * it is missing.
 */
package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ServicePositionRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ServicePositionRequest>() {
  /**
   * Cached synthetic defaults constructor, looked up reflectively on first need; volatile so other
   * threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<ServicePositionRequest>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("clientIds")

  private val clientIdListAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "clientIdList")

  public override fun toString(): String = "GeneratedJsonAdapter(ServicePositionRequest)"

  public override fun fromJson(reader: JsonReader): ServicePositionRequest {
    var clientIdList: List<String>? = null
    // All bits set means every parameter is still missing; bit 0 stands for clientIdList.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          clientIdList = clientIdListAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With clientIds present, -1 and ~1 gives -2, which equals ~1, so the primary constructor is
    // used directly.
    if (mask0 == 1.inv()) {
      return ServicePositionRequest(
          clientIdList = clientIdList,
      )
    }
    // Some values were absent: use the synthetic constructor that applies the defaults
    val localConstructor: Constructor<ServicePositionRequest> = this.constructorRef
        ?: ServicePositionRequest::class.java.getDeclaredConstructor(List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // When clientIds was absent the mask stays -1, and its set bit 0 tells the synthetic
    // constructor to use the default null; the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        clientIdList,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ServicePositionRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clientIds")
    clientIdListAdapter.toJson(writer, value_.clientIdList)
    writer.endObject()
  }
}
