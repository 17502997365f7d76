/*
 * Reads and writes ModuleModel as a JSON object. fromJson requires moduleCode and throws if it is
 * null or absent. sourceId and moduleAttr are tracked in a bit mask so that missing ones take
 * their constructor defaults. moduleAttr is delegated to whatever adapter Moshi supplies for
 * ModuleAttrModel. toJson writes all three keys in the same order as options.
 */
package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ModuleModelJsonAdapter(moshi: Moshi) : JsonAdapter<ModuleModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("moduleCode", "sourceId",
      "moduleAttr")

  /**
   * Declared non-null, so a JSON null for moduleCode is rejected in fromJson rather than stored.
   */
  private val moduleCodeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "moduleCode")

  private val sourceIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "sourceId")

  private val moduleAttrAdapter: JsonAdapter<ModuleAttrModel?> =
      moshi.adapter(ModuleAttrModel::class.java, emptySet(), "moduleAttr")

  /**
   * Looked up on the first read that lacks an optional key, then reused by later reads.
   */
  @Volatile
  private var constructorRef: Constructor<ModuleModel>? = null

  /**
   * The capacity 33 is 21 for the prefix, 11 for the class name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ModuleModel").append(')') }

  public override fun fromJson(reader: JsonReader): ModuleModel {
    var moduleCode: String? = null
    var sourceId: String? = null
    var moduleAttr: ModuleAttrModel? = null
    // Each cleared bit marks a parameter with a default that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // moduleCode has no default, so this branch clears no mask bit, and a null value throws at
        // once via unexpectedNull.
        0 -> moduleCode = moduleCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleCode",
            "moduleCode", reader)

        1 -> {
          sourceId = sourceIdAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          moduleAttr = moduleAttrAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -7 is -1 with bits 1 and 2 cleared (binary ...11111001). Bit 0 always stays set because the
    // moduleCode branch never clears it.
    if (mask0 == -7) {
      // All parameters with defaults are set, call the constructor directly.
      return ModuleModel(
          moduleCode = moduleCode ?: throw Util.missingProperty("moduleCode", "moduleCode", reader),
          sourceId = sourceId,
          moduleAttr = moduleAttr
      )
    }
    // Otherwise the synthetic defaults constructor fills in the missing values.
    val localConstructor: Constructor<ModuleModel> = this.constructorRef
        ?: ModuleModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            ModuleAttrModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The required check is repeated on this path because moduleCode can be absent here too. mask0
    // lets the constructor default whichever of sourceId and moduleAttr still has its bit set.
    return localConstructor.newInstance(
        moduleCode ?: throw Util.missingProperty("moduleCode", "moduleCode", reader),
        sourceId,
        moduleAttr,
        mask0,
        null
    )
  }

  /**
   * A null value throws instead of writing JSON null. Callers that need null output must wrap the
   * adapter with nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value: ModuleModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("moduleCode")
    moduleCodeAdapter.toJson(writer, value.moduleCode)
    writer.name("sourceId")
    sourceIdAdapter.toJson(writer, value.sourceId)
    writer.name("moduleAttr")
    moduleAttrAdapter.toJson(writer, value.moduleAttr)
    writer.endObject()
  }
}
