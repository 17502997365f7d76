/*
 * Converts MaterialsParam to and from JSON with Moshi, using separate adapters for the strings,
 * the string list and the nullable count. fromJson requires moduleCode and sceneCode. It fails
 * with unexpectedNull on an explicit JSON null and with missingProperty when either key is absent.
 * The two optional fields are tracked in a bit mask, which chooses between the plain constructor
 * and Kotlin's cached default-argument constructor.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MaterialsParamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MaterialsParam>() {
  private val options: JsonReader.Options = JsonReader.Options.of("moduleCode", "sceneCode",
      "materialShieldList", "dispatchCount")

  /**
   * fromJson can still return null for a JSON null, so each use below checks the result.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "moduleCode")

  private val listOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "materialShieldList")

  /**
   * Uses the boxed Integer type because dispatchCount is nullable. The reflective constructor
   * lookup below uses the same boxed class.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "dispatchCount")

  @Volatile
  private var constructorRef: Constructor<MaterialsParam>? = null

  public override fun fromJson(reader: JsonReader): MaterialsParam {
    var moduleCode: String? = null
    var sceneCode: String? = null
    var materialShieldList: List<String>? = null
    var dispatchCount: Int? = null
    // Only bits 2 and 3 are ever cleared, for materialShieldList and dispatchCount. Bits 0 and 1
    // stay set because the two required fields have no default to apply.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here at once, while an absent key is caught only after the
          // object ends.
          moduleCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleCode",
              "moduleCode", reader)
        }
        1 -> {
          sceneCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sceneCode",
              "sceneCode", reader)
        }
        2 -> {
          materialShieldList = listOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          dispatchCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localMaterialsParamResult: MaterialsParam
    // 0xfffffff3 means both optional keys were present. Example: an object with moduleCode,
    // sceneCode and dispatchCount 3 leaves the mask at 0xfffffff7, so the else branch runs and
    // materialShieldList takes its default null.
    if (mask0 == 0xfffffff3.toInt()) {
      localMaterialsParamResult = MaterialsParam(
          moduleCode = moduleCode ?: throw Util.missingProperty("moduleCode", "moduleCode",
              reader),
          sceneCode = sceneCode ?: throw Util.missingProperty("sceneCode", "sceneCode", reader),
          materialShieldList = materialShieldList,
          dispatchCount = dispatchCount
      )
    } else {
      // The parameter types must match the default-argument constructor exactly: the four declared
      // property types, then the int mask, then the marker, which is passed as null.
      val localConstructor: Constructor<MaterialsParam> = this.constructorRef ?:
          MaterialsParam::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, List::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localMaterialsParamResult = localConstructor.newInstance(
          moduleCode ?: throw Util.missingProperty("moduleCode", "moduleCode", reader),
          sceneCode ?: throw Util.missingProperty("sceneCode", "sceneCode", reader),
          materialShieldList,
          dispatchCount,
          mask0,
          null
      )
    }
    return localMaterialsParamResult
  }

  /**
   * Writes all four keys in a fixed order. The two required strings are taken straight from
   * non-null properties.
   */
  public override fun toJson(writer: JsonWriter, value_: MaterialsParam?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("moduleCode")
    stringAdapter.toJson(writer, value_.moduleCode)
    writer.name("sceneCode")
    stringAdapter.toJson(writer, value_.sceneCode)
    writer.name("materialShieldList")
    listOfStringAdapter.toJson(writer, value_.materialShieldList)
    writer.name("dispatchCount")
    nullableIntAdapter.toJson(writer, value_.dispatchCount)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("MaterialsParam").append(')') }
}
