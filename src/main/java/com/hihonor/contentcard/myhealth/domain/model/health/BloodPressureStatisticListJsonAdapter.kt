/*
 * Converts BloodPressureStatisticList to and from a JSON object with the keys
 * bloodPressureStatisticList and dataType. The list goes through a Moshi adapter for
 * List<BloodPressureStatistic>, and the number goes through an Int adapter. fromJson accepts the
 * keys in any order and records in a bit mask whether the list argument was seen. It then builds
 * the object through either the plain constructor or a reflected defaults constructor, and sets
 * dataType afterwards. toJson writes both keys every time.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BloodPressureStatisticListJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<BloodPressureStatisticList>() {
	private val options: JsonReader.Options = JsonReader.Options.of("bloodPressureStatisticList",
			"dataType")
	
	private val listOfBloodPressureStatisticAdapter:
			JsonAdapter<List<BloodPressureStatistic>> =
			moshi.adapter(Types.newParameterizedType(List::class.java, BloodPressureStatistic::class.java), emptySet(), "bloodPressureStatisticList")
	
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
			"dataType")
	
	@Volatile
	private var constructorRef: Constructor<BloodPressureStatisticList>? = null
	
	override fun fromJson(reader: JsonReader): BloodPressureStatisticList {
		var bloodPressureStatisticList: List<BloodPressureStatistic>? = null
		var dataType: Int? = null
		// Bit 0 stays set while the list key is absent, and a set bit tells the defaults
		// constructor to use that parameter's default.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// bloodPressureStatisticList
					bloodPressureStatisticList = listOfBloodPressureStatisticAdapter.fromJson(reader)
					// 0.inv() xor 1 is -2, so this clears bit 0. An explicit JSON null still
					// counts as present and gives a null list.
					mask0 = mask0 and (0.inv() xor 1)
				}
	  
				1 -> {
					// dataType
					dataType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataType",
							"dataType", reader)
				}
	  
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		val result = if (mask0 == -2) {
			BloodPressureStatisticList(bloodPressureStatisticList)
		} else {
			@Suppress("UNCHECKED_CAST")
			val localConstructor: Constructor<BloodPressureStatisticList> = constructorRef
					?: BloodPressureStatisticList::class.java.getDeclaredConstructor(List::class.java,
					Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
						constructorRef = it
					}
			// The mask makes the constructor fill in the default for the missing list. The
			// trailing null fills the marker parameter.
			localConstructor.newInstance(bloodPressureStatisticList, mask0, null)
		}
		return result.apply {
			// dataType is not a constructor argument, so it is set on the built object. When the
			// key is missing, the object keeps the value it already has.
			this.dataType = dataType ?: this.dataType
		}
	}
	
	override fun toJson(writer: JsonWriter, value: BloodPressureStatisticList?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("bloodPressureStatisticList")
		listOfBloodPressureStatisticAdapter.toJson(writer, value.statistics)
		writer.name("dataType")
		intAdapter.toJson(writer, value.dataType)
		writer.endObject()
	}
	
	override fun toString(): String = buildString(48) {
		append("GeneratedJsonAdapter(").append("BloodPressureStatisticList").append(')')
	}
}
