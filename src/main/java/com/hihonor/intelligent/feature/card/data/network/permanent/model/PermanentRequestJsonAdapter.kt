/*
 * Converts PermanentRequest to and from JSON with Moshi. Non-null Int fields go through intAdapter
 * and nullable ones through nullableIntAdapter. fromJson records which defaulted keys were seen in
 * a bit mask, then calls either the plain constructor or the reflected defaults constructor, which
 * is cached in constructorCache. count must be present and non-null, or fromJson throws. toJson
 * writes all five names in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PermanentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("count", "isFirstRequest",
      "onlyBindWithDevice", "model", "opShielded")

  /**
   * Handles count and model, whose types cannot hold null, so a JSON null read through it is
   * turned into an error below.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "count")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "serviceIds")

  @Volatile
  private var constructorCache: Constructor<PermanentRequest>? = null

  public override fun fromJson(reader: JsonReader): PermanentRequest {
    var count: Int? = null
    var isFirstRequest: Int? = null
    var onlyBindWithDevice: Int? = null
    // Starts at 0 only to fill the variable. When the model key is absent, its mask bit stays set
    // and the constructor supplies the declared default instead.
    var model: Int = 0
    var opShielded: Int? = null
    // Bit 0 belongs to count, which has no default, so it is never cleared. Bits 1 to 4 are
    // cleared as their keys are read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for count throws here; an absent count is caught later, when the object is
          // built.
          count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
              reader)
        }
        1 -> {
          isFirstRequest = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          onlyBindWithDevice = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // As with count, a JSON null for model throws at once, because model cannot be null.
          model = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // An explicit JSON null clears bit 4, so opShielded ends up null rather than its default
          // of 1.
          opShielded = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 means bits 1 to 4 are cleared and bit 0 is still set, so every defaulted key was
    // seen. For {"count":5} the mask stays -1, and the defaults constructor gives isFirstRequest
    // null, onlyBindWithDevice 0, model 0 and opShielded 1.
    return if (mask0 == 0xffffffe1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      PermanentRequest(
        count = count ?: throw Util.missingProperty("count", "count", reader),
        isFirstRequest = isFirstRequest,
        onlyBindWithDevice = onlyBindWithDevice,
        model = model,
        opShielded = opShielded
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<PermanentRequest> = this.constructorCache ?:
          PermanentRequest::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorCache = it
        }
      // count is checked before the constructor runs, so a body without count throws instead of
      // being built with a made-up value.
      localConstructor.newInstance(
          count ?: throw Util.missingProperty("count", "count", reader),
          isFirstRequest,
          onlyBindWithDevice,
          model,
          opShielded,
          mask0,
          null
      )
    }
  }

  /**
   * Throws on a null request instead of writing JSON null. count and model are always written as
   * numbers, and the three nullable fields go through nullableIntAdapter.
   */
  public override fun toJson(writer: JsonWriter, value_: PermanentRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("isFirstRequest")
    nullableIntAdapter.toJson(writer, value_.isFirstRequest)
    writer.name("onlyBindWithDevice")
    nullableIntAdapter.toJson(writer, value_.onlyBindWithDevice)
    writer.name("model")
    intAdapter.toJson(writer, value_.model)
    writer.name("opShielded")
    nullableIntAdapter.toJson(writer, value_.opShielded)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PermanentRequest").append(')')
  }
}
