/*
 * Reads and writes BloodSugarList as a JSON object whose readings sit under
 * bloodSugarStatisticList, with dataType carried alongside. Each element goes through the Moshi
 * adapter for BloodSugar. fromJson notes in bit 0 of a mask whether the list key appeared and
 * picks either the plain constructor or a cached reflected defaults constructor to match. It sets
 * dataType afterwards when the key is present.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BloodSugarListJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<BloodSugarList>() {
	private val options: JsonReader.Options = JsonReader.Options.of("bloodSugarStatisticList",
			"dataType")
	
	private val listOfBloodSugarAdapter: JsonAdapter<List<BloodSugar>> =
			moshi.adapter(Types.newParameterizedType(List::class.java, BloodSugar::class.java), emptySet(), "bloodSugarStatisticList")
	
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
			"dataType")
	
	@Volatile
	private var constructorRef: Constructor<BloodSugarList>? = null
	
	override fun fromJson(reader: JsonReader): BloodSugarList {
		var records: List<BloodSugar>? = null
		var dataType: Int? = null
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A JSON null here is accepted and stored as a null list, whereas dataType throws
				// on null.
				0 -> {
					// records
					records = listOfBloodSugarAdapter.fromJson(reader)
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
		// -2 means the list key was read. Otherwise the mask stays -1, bit 0 remains set and the
		// constructor falls back to the null default.
		val result = if (mask0 == -2) {
			BloodSugarList(records)
		} else {
			@Suppress("UNCHECKED_CAST")
			val localConstructor: Constructor<BloodSugarList> = constructorRef ?:
			BloodSugarList::class.java.getDeclaredConstructor(List::class.java,
					Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
						constructorRef = it
					}
			localConstructor.newInstance(
				records,
				mask0,
				null)
		}
		return result.apply {
			this.dataType = dataType ?: this.dataType
		}
	}
	
	/**
	 * Always writes both keys. A null records list is handed to the list adapter rather than
	 * skipped.
	 */
	override fun toJson(writer: JsonWriter, value: BloodSugarList?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("bloodSugarStatisticList")
		listOfBloodSugarAdapter.toJson(writer, value.records)
		writer.name("dataType")
		intAdapter.toJson(writer, value.dataType)
		writer.endObject()
	}
	
	override fun toString(): String = buildString(36) {
		append("GeneratedJsonAdapter(").append("BloodSugarList").append(')')
	}
}
