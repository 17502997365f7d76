/*
 * Converts SendServiceIdListRequest to and from JSON. fromJson reads the single serviceIdList key,
 * rejects an explicit null, and uses bit 0 of mask0 to record whether the key appeared. When it
 * did, the normal constructor is called. Otherwise the synthetic defaults constructor is found by
 * reflection, cached in constructorRef, and called with the mask so the property gets its default
 * empty list.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SendServiceIdListRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SendServiceIdListRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("serviceIdList")

  private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "serviceIds")

  @Volatile
  private var constructorRef: Constructor<SendServiceIdListRequest>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("SendServiceIdListRequest").append(')') }

  override fun fromJson(reader: JsonReader): SendServiceIdListRequest {
    var serviceIds: List<String>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          serviceIds = stringListAdapter.fromJson(reader)
          if (serviceIds == null) {
            throw Util.unexpectedNull("serviceIds", "serviceIdList", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is -1 with bit 0 cleared, meaning the key was read, and the null check above
    // guarantees serviceIds is non-null here.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SendServiceIdListRequest(
          serviceIds = serviceIds as List<String>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SendServiceIdListRequest> =
          this.constructorRef ?:
          SendServiceIdListRequest::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Here mask0 is still -1 and serviceIds is null; bit 0 being set tells the constructor to
      // ignore the null and use the default, and the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          serviceIds,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SendServiceIdListRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceIdList")
    stringListAdapter.toJson(writer, value.serviceIds)
    writer.endObject()
  }
}
