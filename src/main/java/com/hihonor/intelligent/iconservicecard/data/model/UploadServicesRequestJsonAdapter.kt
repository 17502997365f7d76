/*
 * Converts between JSON and UploadServicesRequest with the same bitmask scheme as
 * TrackListJsonAdapter: each key read clears a bit, and any key left unset routes construction
 * through the cached default-arguments constructor so its declared default applies.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UploadServicesRequestJsonAdapter(mMoshi: Moshi) :
    JsonAdapter<UploadServicesRequest>() {

  private val options: JsonReader.Options = JsonReader.Options.of("serviceIds",
      "onlyBindWithDevice")

  private val serviceIdsAdapter: JsonAdapter<List<String>> =
      mMoshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "serviceIds")

  private val integerAdapter: JsonAdapter<Int?> = mMoshi.adapter(Int::class.javaObjectType, emptySet(),
      "onlyBindWithDevice")

  @Volatile
    private var constructorRef: Constructor<UploadServicesRequest>? = null

  override fun fromJson(reader: JsonReader): UploadServicesRequest {
    var mask0 = -1
    var serviceIds: List<String>? = null
    var onlyBindWithDevice: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A serviceIds key that is present but null is rejected; only a missing key falls back
            // to the empty-list default.
            serviceIds = serviceIdsAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("serviceIds", "serviceIds", reader)
            mask0 = mask0 and ((1).inv().toInt())
        }
        1 -> {
            onlyBindWithDevice = integerAdapter.fromJson(reader)
            mask0 = mask0 and ((2).inv().toInt())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 means both bits were cleared; the 1 bit is cleared only after serviceIds received a
    // non-null value, so the !! below cannot fail.
    if (mask0 == -4) {
       return UploadServicesRequest(
           serviceIds = serviceIds!!,
           onlyBindWithDevice = onlyBindWithDevice)
    } else {
      // Example: if only onlyBindWithDevice is given, the mask is -1 & ~2 = -3; the 1 bit is still
      // set, so the null serviceIds passed is replaced by emptyList().
      var localConstructor = constructorRef

      if (localConstructor == null) {
          // The signature mirrors the two declared parameters plus the Int mask and the marker; it
          // must change whenever the constructor's parameters do.
          localConstructor = UploadServicesRequest::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
        constructorRef = localConstructor!!
      }
      return localConstructor!!.newInstance(
          serviceIds,
          onlyBindWithDevice,
          mask0,
          null
        )
    }
  }

  override fun toJson(writer: JsonWriter, value: UploadServicesRequest?) {
    // Null requests are refused here; wrap this adapter with nullSafe() to allow them.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceIds")
    serviceIdsAdapter.toJson(writer, value.serviceIds)
    writer.name("onlyBindWithDevice")
    integerAdapter.toJson(writer, value.onlyBindWithDevice)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(UploadServicesRequest)"
}
