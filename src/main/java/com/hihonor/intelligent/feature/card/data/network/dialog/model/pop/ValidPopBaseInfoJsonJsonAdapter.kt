/*
 * Converts ValidPopBaseInfoJson to and from a JSON object with five keys. The two string fields
 * share stringAdapter and the two integer fields share intAdapter, while popContent is delegated
 * to the adapter Moshi supplies for ValidPopContentJson. fromJson tracks which keys appeared in
 * mask0 and calls the constructor directly when all five did. Otherwise it uses a constructor
 * looked up once and cached in constructorRef, so absent fields get their declared default of
 * null. toJson writes all five keys in declaration order.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ValidPopBaseInfoJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ValidPopBaseInfoJson>() {
  /**
   * selectName returns the index within this list, so reordering it means renumbering the when
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("popId", "popName",
      "popType", "popApp", "popContent")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "popId")

  /**
   * javaObjectType gives the boxed Integer type, which can hold the null that popType and popApp
   * allow.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "popType")

  private val validPopContentJsonAdapter: JsonAdapter<ValidPopContentJson?> =
      moshi.adapter(ValidPopContentJson::class.java, emptySet(), "popContent")

  @Volatile
  private var constructorRef: Constructor<ValidPopBaseInfoJson>? = null

  override fun fromJson(reader: JsonReader): ValidPopBaseInfoJson {
    var popId: String? = null
    var popName: String? = null
    var popType: Int? = null
    var popApp: Int? = null
    var popContent: ValidPopContentJson? = null
    // One bit per parameter: popId 1, popName 2, popType 4, popApp 8, popContent 16. Reading a key
    // clears its bit, and unknown keys leave the mask untouched.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // popId
          popId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // popName
          popName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // popType
          popType = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // popApp
          popApp = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // popContent
          popContent = validPopContentJsonAdapter.fromJson(reader)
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
    // 0xffffffe0 means the low five bits are all cleared. With only popId and popType present,
    // mask0 is 0xfffffffa, leaving the bits for popName, popApp and popContent set, so those three
    // take their defaults.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ValidPopBaseInfoJson(
          popId = popId,
          popName = popName,
          popType = popType,
          popApp = popApp,
          popContent = popContent
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ValidPopBaseInfoJson> = this.constructorRef ?:
          ValidPopBaseInfoJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType,
          ValidPopContentJson::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The lookup's parameter types must match the constructor exactly, with boxed Integer for
      // the Int? fields and a primitive int for the mask. Arguments follow that order: the five
      // fields, then mask0, then null for the marker parameter.
      localConstructor.newInstance(
          popId,
          popName,
          popType,
          popApp,
          popContent,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ValidPopBaseInfoJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("popId")
    stringAdapter.toJson(writer, value_.popId)
    writer.name("popName")
    stringAdapter.toJson(writer, value_.popName)
    writer.name("popType")
    intAdapter.toJson(writer, value_.popType)
    writer.name("popApp")
    intAdapter.toJson(writer, value_.popApp)
    writer.name("popContent")
    validPopContentJsonAdapter.toJson(writer, value_.popContent)
    writer.endObject()
  }

  /**
   * 42 covers the 21-character prefix, the 20-character type name and the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ValidPopBaseInfoJson").append(')') }
}
