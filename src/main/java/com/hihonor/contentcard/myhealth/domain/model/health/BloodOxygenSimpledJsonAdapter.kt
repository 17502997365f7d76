/*
 * Parses and writes BloodOxygenSimpled, whose bloodOxygenList comes through the constructor while
 * dataType is a property assigned after construction. The list adapter is built for
 * List<BloodOxygen> and hands each element to the adapter Moshi resolves for BloodOxygen. toJson
 * writes both keys, taking dataType from the instance.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BloodOxygenSimpledJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BloodOxygenSimpled>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bloodOxygenList", "dataType")

  private val bloodOxygenListAdapter: JsonAdapter<List<BloodOxygen>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BloodOxygen::class.java),
      emptySet(), "bloodOxygenList")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "dataType")

  @Volatile
  private var constructorRef: Constructor<BloodOxygenSimpled>? = null

  override fun fromJson(reader: JsonReader): BloodOxygenSimpled {
    // Only bloodOxygenList has a bit (bit 0). dataType is not a constructor parameter, so whether
    // it was present is tracked by leaving it null.
    var mask0 = -1
    var bloodOxygenList: List<BloodOxygen>? = null
    var dataType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          bloodOxygenList = this.bloodOxygenListAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000001.inv())
        }
        // The dataType key may be absent, but a JSON null for it fails with an exception.
        1 -> dataType = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataType", 
            "dataType", reader)
      }
    }
    reader.endObject()
    val localBloodOxygenSimpled: BloodOxygenSimpled
    // 0xfffffffe means the list key was seen, even if its value was JSON null. Otherwise the
    // defaults constructor supplies the list's default of null.
    if (mask0 == 0xfffffffe.toInt()) {
      localBloodOxygenSimpled = BloodOxygenSimpled(
          bloodOxygenList = bloodOxygenList
      )
    } else {
      // The constructor is looked up once and cached. It takes the list, the mask and a marker
      // argument.
      val localConstructor: Constructor<BloodOxygenSimpled> = this.constructorRef ?:
      BloodOxygenSimpled::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localBloodOxygenSimpled = localConstructor.newInstance(
          bloodOxygenList, 
          mask0, 
          null
      )
    }
    // When the key was absent, the dataType the new object already holds is kept.
    localBloodOxygenSimpled.dataType = dataType ?: localBloodOxygenSimpled.dataType
    return localBloodOxygenSimpled
  }

  override fun toJson(writer: JsonWriter, value: BloodOxygenSimpled?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bloodOxygenList")
    this.bloodOxygenListAdapter.toJson(writer, value.bloodOxygenList)
    writer.name("dataType")
    this.intAdapter.toJson(writer, value.dataType)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BloodOxygenSimpled").append(')') }
}
