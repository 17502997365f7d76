/*
 * Maps ExtParam to and from a JSON object whose only known key, brain, is delegated to the Moshi
 * adapter for Brain. fromJson skips every other key and yields a null brain when the key is
 * absent. toJson always writes the brain name.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ExtParamJsonAdapter(moshi: Moshi) : JsonAdapter<ExtParam>() {
  private val options: JsonReader.Options = JsonReader.Options.of("brain")

  private val brainAdapter: JsonAdapter<Brain> = moshi.adapter(Brain::class.java, emptySet(),
      "brain")

  public override fun fromJson(reader: JsonReader): ExtParam {
    var brain: Brain? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If brain appears more than once, the last value wins.
        0 -> brain = brainAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ExtParam(
        brain = brain,
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: ExtParam?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("brain")
    brainAdapter.toJson(writer, `value`.brain)
    writer.endObject()
  }

  /**
   * 30 is the exact output length: 21 for the prefix, 8 for ExtParam and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("ExtParam").append(')')
    }
}
