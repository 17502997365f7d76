/*
 * Reads and writes BloodSugar as a JSON object with five keys, using one Moshi adapter per
 * primitive type; the Int adapter serves both timeRange and dataType. fromJson accepts the keys in
 * any order, skips unknown ones and throws on JSON null for any known key. It also tracks in a bit
 * mask which of the four constructor arguments appeared. If all four appear, it calls the plain
 * constructor; otherwise it calls a cached reflected constructor that fills in the declared
 * defaults. It then applies dataType.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BloodSugarJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<BloodSugar>() {
	private val options: JsonReader.Options = JsonReader.Options.of("recordTime", "measureTime",
			"timeRange", "measureValue", "dataType")
	
	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
			"recordTime")
	
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
			"timeRange")
	
	private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
			emptySet(), "measureValue")
	
	@Volatile
	private var constructorRef: Constructor<BloodSugar>? = null
	
	override fun fromJson(reader: JsonReader): BloodSugar {
		var recordTime: Long = 0L
		var measureTime: Long = 0L
		// These starting values matter only when the key is present. A missing key leaves its bit
		// set, so the constructor default is used instead, for example -1 for timeRange rather
		// than 0.
		var timeRange: Int = 0
		var measureValue: Float = 0.0f
		var dataType: Int? = null
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// recordTime
					recordTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recordTime",
							"recordTime", reader)
					// Bits 0 to 3 match the four constructor parameters in order. Each present key
					// clears its bit with -2, -3, -5 or -9 respectively.
					mask0 = mask0 and (0.inv() xor 1)
				}
	  
				1 -> {
					// measureTime
					measureTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("measureTime",
							"measureTime", reader)
					mask0 = mask0 and (0.inv() xor 2)
				}
	  
				2 -> {
					// timeRange
					timeRange = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeRange",
							"timeRange", reader)
					mask0 = mask0 and (0.inv() xor 4)
				}
	  
				3 -> {
					// measureValue
					measureValue = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("measureValue",
							"measureValue", reader)
					mask0 = mask0 and (0.inv() xor 8)
				}
	  
				4 -> {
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
		// -16 means bits 0 to 3 are all cleared. If only measureValue is missing, the mask is -8,
		// so bit 3 stays set and measureValue gets its default 0F.
		val result = if (mask0 == -16) {
			BloodSugar(
				recordTime = recordTime,
				measureTime = measureTime,
				timeRange = timeRange,
				measureValue = measureValue)
		} else {
			@Suppress("UNCHECKED_CAST")
			val localConstructor: Constructor<BloodSugar> = constructorRef ?:
			BloodSugar::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
					Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
					Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
			localConstructor.newInstance(
				recordTime,
				measureTime,
				timeRange,
				measureValue,
				mask0,
				null)
		}
		return result.apply {
			this.dataType = dataType ?: this.dataType
		}
	}
	
	override fun toJson(writer: JsonWriter, value: BloodSugar?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Writes all five keys in a fixed order, so default values are written as well.
		writer.beginObject()
		writer.name("recordTime")
		longAdapter.toJson(writer, value.recordTime)
		writer.name("measureTime")
		longAdapter.toJson(writer, value.measureTime)
		writer.name("timeRange")
		intAdapter.toJson(writer, value.timeRange)
		writer.name("measureValue")
		floatAdapter.toJson(writer, value.measureValue)
		writer.name("dataType")
		intAdapter.toJson(writer, value.dataType)
		writer.endObject()
	}
	
	override fun toString(): String = buildString(32) {
		append("GeneratedJsonAdapter(").append("BloodSugar").append(')')
	}
}
