/*
 * Reads and writes SpaceInfoReq JSON for Moshi through a nullable String delegate for spaceCode.
 * fromJson clears bit 1 of a mask when spaceCode appears. It then calls either the primary
 * constructor or a default-argument constructor found by reflection and cached after its first
 * lookup.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class SpaceInfoReqJsonAdapter(moshi: Moshi) : JsonAdapter<SpaceInfoReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spaceCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "spaceCode")

  @Volatile
  private var constructorRef: Constructor<SpaceInfoReq>? = null

  /**
   * 34 = 21 for the prefix, 12 for "SpaceInfoReq" and 1 for ')'.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SpaceInfoReq").append(')') }

  override fun fromJson(reader: JsonReader): SpaceInfoReq {
    var constructorRef = this.constructorRef
    var spaceCode: String? = null
    // Bit 1 stays set only when spaceCode is absent; a JSON null still clears it.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown names are skipped with their values; a repeated spaceCode keeps the last value.
      when (reader.selectName(options)) {
        -1 -> {
            reader.skipName()
            reader.skipValue()
                }
        0 -> { spaceCode = nullableStringAdapter.fromJson(reader)
            mask = mask and 1.inv()
        }
      } }
    reader.endObject()
    // -2 is -1 with bit 1 cleared: spaceCode was present, even as null, so the primary constructor
    // takes the value as read.
    if (mask == -2) {
        return SpaceInfoReq(spaceCode)
    } else {
        // Absent spaceCode leaves mask -1, so the default-argument constructor supplies the
        // default; the trailing null is the marker argument, and the constructor is cached in
        // constructorRef for later calls.
        return (constructorRef ?: SpaceInfoReq::class.java.getDeclaredConstructor(
                                                      String::class.java, Int::class.javaPrimitiveType,
                                                      Util.DEFAULT_CONSTRUCTOR_MARKER)
                                                      .also {
                                                         this.constructorRef = it })
                                                      .newInstance(spaceCode, mask, null) }
}

  /**
   * A null req throws before anything is written; otherwise it writes a one-member object whose
   * null spaceCode is emitted or dropped according to the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, req: SpaceInfoReq?) {
      Objects.requireNonNull(req, "value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
      req?.also {
          writer.name("spaceCode")
          nullableStringAdapter.toJson(writer, it.spaceCode) }
      writer.endObject()
                                                                                                            } }
