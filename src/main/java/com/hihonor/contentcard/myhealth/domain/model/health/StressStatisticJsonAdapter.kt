/*
 * Converts StressStatistic to and from a JSON object with five numeric keys. fromJson records each
 * key it reads by clearing a bit in a mask and keeps placeholder zeros for the rest. When all five
 * keys are present it calls the constructor directly. Otherwise it calls a reflectively found
 * default-argument constructor, cached in constructorRef, so absent fields take the class
 * defaults. toJson always writes all five keys.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class StressStatisticJsonAdapter(moshi: Moshi) : JsonAdapter<StressStatistic>() {

	private val options = JsonReader.Options.of("startTime", "endTime", "maxScore", "minScore", "avgScore")
	private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType, setOf(), "startTime")
	private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType, setOf(), "maxScore")
	@Volatile
	private var constructorRef: Constructor<StressStatistic>? = null

	override fun fromJson(reader: JsonReader): StressStatistic {
		// These zeros are placeholders: a field whose mask bit stays set is replaced by its
		// default of -1, not 0.
		var startTime: Long = 0L; var endTime: Long = 0L
		var maxScore: Int = 0; var minScore: Int = 0; var avgScore: Int = 0
		// Each bit still set marks a constructor parameter that was absent from the JSON
		var mask0: Int = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// A JSON null for any of these primitive fields throws instead of falling back
					// to the default.
					startTime = longAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("startTime", "startTime", reader); mask0 =
						mask0 and 1.inv()
				}
				1 -> {
					endTime =
						longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
							"endTime",
							"endTime",
							reader
						); mask0 = mask0 and 2.inv()
				}
				2 -> {
					maxScore =
						intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
							"maxScore",
							"maxScore",
							reader
						); mask0 = mask0 and 4.inv()
				}
				3 -> {
					minScore =
						intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
							"minScore",
							"minScore",
							reader
						); mask0 = mask0 and 8.inv()
				}
				4 -> {
					avgScore =
						intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
							"avgScore",
							"avgScore",
							reader
						); mask0 = mask0 and 16.inv()
				}
				-1 -> {
					reader.skipName(); reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Clearing bits 1, 2, 4, 8 and 16 from -1 leaves -32, so this path runs only when every
		// key was read. For example, if only startTime and maxScore arrive, mask0 is -1 & ~1 & ~4
		// = -6. The bits for endTime, minScore and avgScore stay set, so those three become -1.
		return if (mask0 == -32) {
			StressStatistic(startTime, endTime, maxScore, minScore, avgScore)
		} else {
			// Missing values: go through the synthetic constructor that applies the defaults
			var constructorRef = this.constructorRef
			if (constructorRef == null) {
				// The parameter list is the five fields, then the int mask, then the marker type.
				// If it does not match a declared constructor, getDeclaredConstructor throws
				// NoSuchMethodException.
				constructorRef =
					StressStatistic::class.java.getDeclaredConstructor(
						Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
						Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
						Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
						Util.DEFAULT_CONSTRUCTOR_MARKER
					);this.constructorRef = constructorRef
			}
			constructorRef.newInstance(
				startTime, endTime, maxScore, minScore, avgScore,
				mask0, null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value: StressStatistic?) {
		Objects.requireNonNull<StressStatistic>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
			.run {
				writer.beginObject()
				writer.name("startTime")
				longAdapter.toJson(writer, startTime.toLong())
				writer.name("endTime")
				longAdapter.toJson(writer, endTime)
				writer.name("maxScore")
				intAdapter.toJson(writer, maxScore)
				writer.name("minScore")
				intAdapter.toJson(writer, minScore)
				writer.name("avgScore")
				intAdapter.toJson(writer, avgScore.toInt())
				writer.endObject()
			}
	}

	override fun toString(): String =
		StringBuilder(37).append("GeneratedJsonAdapter(").append("StressStatistic")
			.append(')').toString()
}
