/*
 * Converts AiNegFeedbackLikeState to and from JSON while keeping the class's default values for
 * keys absent from the input. fromJson clears one bit of a mask for each key it reads. If every
 * key was read, it calls the primary constructor. Otherwise it uses a cached reflective lookup to
 * call the constructor that also takes the mask, which fills in defaults for the bits still set.
 */
package com.hihonor.intelligent.feature.memory.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AiNegFeedbackLikeStateJsonAdapter(moshi: Moshi) :
    JsonAdapter<AiNegFeedbackLikeState>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isLike", "isDislike")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isLike")

  @Volatile
  private var constructorRef: Constructor<AiNegFeedbackLikeState>? = null

  override fun fromJson(reader: JsonReader): AiNegFeedbackLikeState {
    var isLike: Boolean? = false
    var isDislike: Boolean? = false
    // All bits start set; bit 0 stands for isLike and bit 1 for isDislike, and a set bit means use
    // the default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          isLike = booleanAdapter.fromJson(reader)
          if (isLike == null) {
            throw Util.unexpectedNull("isLike", "isLike", reader)
          }
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          isDislike = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isDislike", "isDislike", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 (0xfffffffc) means both bits were cleared. For example, {"isLike": true} leaves mask at
    // -2, so the else branch runs and isDislike becomes false.
    return if (mask == 0xfffffffc.toInt()) {
      AiNegFeedbackLikeState(
          isLike = isLike!!,
          isDislike = isDislike!!
      )
    } else {
      val localConstructorRef = this.constructorRef
          ?: AiNegFeedbackLikeState::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
        this@AiNegFeedbackLikeStateJsonAdapter.constructorRef = this
      }
      localConstructorRef.newInstance(
          isLike,
          isDislike,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AiNegFeedbackLikeState?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isLike")
    booleanAdapter.toJson(writer, value.isLike)
    writer.name("isDislike")
    booleanAdapter.toJson(writer, value.isDislike)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AiNegFeedbackLikeState").append(')') }
}
