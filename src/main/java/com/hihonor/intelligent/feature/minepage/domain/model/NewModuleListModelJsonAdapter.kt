/*
 * Reads and writes NewModuleListModel as a JSON object with four keys. moduleCode and sortPosition
 * are required: a JSON null for either throws while reading, and an absent key throws through
 * missingProperty once the object ends. moduleName and source are optional, and the mask records
 * whether each was present. If both were present, fromJson builds the object directly. Otherwise
 * it uses the cached reflective constructor, which defaults the missing ones. toJson writes the
 * four keys in the same order as options.
 */
package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class NewModuleListModelJsonAdapter(moshi: Moshi) : JsonAdapter<NewModuleListModel>() {
  /**
   * The when branches and mask bits in fromJson follow this order: 0 moduleCode, 1 moduleName, 2
   * sortPosition, 3 source.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("moduleCode", "moduleName",
      "sortPosition", "source")

  private val moduleCodeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "moduleCode")

  private val moduleNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "moduleName")

  private val sortPositionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "sortPosition")

  private val sourceAdapter: JsonAdapter<SourceModel?> = moshi.adapter(SourceModel::class.java,
      emptySet(), "source")

  @Volatile
  private var constructorRef: Constructor<NewModuleListModel>? = null

  /**
   * The capacity 40 is 21 for the prefix, 18 for the class name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("NewModuleListModel").append(')') }

  public override fun fromJson(reader: JsonReader): NewModuleListModel {
    var moduleCode: String? = null
    var moduleName: String? = null
    // Boxed so that an absent key stays null and can be told apart from a real 0 until the
    // missingProperty check.
    var sortPosition: Int? = null
    var source: SourceModel? = null
    // Each cleared bit marks a parameter with a default that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> moduleCode = moduleCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleCode",
            "moduleCode", reader)

        1 -> {
          moduleName = moduleNameAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        // Like moduleCode, sortPosition has no default, so this branch clears no bit and a null
        // value throws.
        2 -> sortPosition = sortPositionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortPosition",
            "sortPosition", reader)

        3 -> {
          source = sourceAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -11 is -1 with bits 1 and 3 cleared (binary ...11110101). Bits 0 and 2 belong to the two
    // required fields and stay set. Without a source key the mask is -3, and the reflective path
    // defaults source.
    if (mask0 == -11) {
      // All parameters with defaults are set, call the constructor directly.
      return NewModuleListModel(
          moduleCode = moduleCode ?: throw Util.missingProperty("moduleCode", "moduleCode", reader),
          moduleName = moduleName,
          sortPosition = sortPosition ?: throw Util.missingProperty("sortPosition", "sortPosition",
              reader),
          source = source
      )
    }
    // Otherwise the synthetic defaults constructor fills in the missing values.
    val localConstructor: Constructor<NewModuleListModel> = this.constructorRef
        ?: NewModuleListModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, SourceModel::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The required fields are checked again because this path runs whenever an optional key is
    // missing. The arguments must follow the constructor's declared order: the four fields, then
    // the mask, then null for the marker.
    return localConstructor.newInstance(
        moduleCode ?: throw Util.missingProperty("moduleCode", "moduleCode", reader),
        moduleName,
        sortPosition ?: throw Util.missingProperty("sortPosition", "sortPosition", reader),
        source,
        mask0,
        null
    )
  }

  /**
   * Writes moduleName and source even when they are null, passing the null to their adapters.
   */
  public override fun toJson(writer: JsonWriter, value: NewModuleListModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("moduleCode")
    moduleCodeAdapter.toJson(writer, value.moduleCode)
    writer.name("moduleName")
    moduleNameAdapter.toJson(writer, value.moduleName)
    writer.name("sortPosition")
    sortPositionAdapter.toJson(writer, value.sortPosition)
    writer.name("source")
    sourceAdapter.toJson(writer, value.source)
    writer.endObject()
  }
}
