/*
 * Converts PerformInfo to and from a JSON object with the keys action, id, modelType and
 * packageName. fromJson reads each key into a nullable local and throws on JSON nulls. After the
 * object closes, it requires action, modelType and packageName, while id may be absent and fall
 * back to its default. Construction uses the normal constructor when id was read, and otherwise a
 * reflective defaults constructor that is looked up once and cached. toJson writes all four keys
 * in declaration order.
 */
package com.hihonor.contentcard.myhealth.domain.model.clock

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PerformInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PerformInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("action", "id", "modelType",
      "packageName")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  @Volatile
  private var constructorRef: Constructor<PerformInfo>? = null

  override fun fromJson(reader: JsonReader): PerformInfo {
    reader.beginObject()
    var action: Int? = null
    var id: String? = null
    var modelType: Int? = null
    var packageName: String? = null
    // Only bit 1 (value 2), for id, is ever cleared; a set bit tells the defaults constructor to
    // use that parameter's default.
    var mask = 0xffffffff.toInt()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> action = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
            "action", reader)
        1 -> {
          id = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("id", "id", reader)
          // The bit is cleared only after a non-null id has been stored, which is why the direct
          // branch below can cast id to String.
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> modelType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modelType",
            "modelType", reader)
        3 -> packageName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageName",
            "packageName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // A repeated known key simply overwrites the earlier value, while unknown keys are
          // skipped with their values so reading stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"action":1,"modelType":2,"packageName":"p"} leaves the mask at 0xffffffff, so the
    // reflective branch passes id as null and the class supplies "".
    if (mask == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PerformInfo(
          action = action ?: throw Util.missingProperty("action", "action", reader),
          id = id as String,
          modelType = modelType ?: throw Util.missingProperty("modelType", "modelType", reader),
          packageName = packageName ?: throw Util.missingProperty("packageName",
              "packageName", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<PerformInfo> = this.constructorRef ?:
          PerformInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Arguments follow the four parameters, then the mask and a null marker; the
      // missing-property checks for the required fields still run here.
      return localConstructor.newInstance(
          action ?: throw Util.missingProperty("action", "action", reader),
          id,
          modelType ?: throw Util.missingProperty("modelType", "modelType", reader),
          packageName ?: throw Util.missingProperty("packageName", "packageName", reader),
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PerformInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    intAdapter.toJson(writer, value.action)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("modelType")
    intAdapter.toJson(writer, value.modelType)
    writer.name("packageName")
    stringAdapter.toJson(writer, value.packageName)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PerformInfo").append(')') }
}
