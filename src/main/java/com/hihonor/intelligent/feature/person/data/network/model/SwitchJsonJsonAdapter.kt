/*
 * Reads and writes SwitchJson with Moshi, passing each field to a String adapter. While parsing,
 * it records in a bit mask which optional fields appeared. It then builds the object directly when
 * all of them appeared, or otherwise through a cached constructor that applies defaults.
 */
package com.hihonor.intelligent.feature.person.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SwitchJsonJsonAdapter(
	moshi: Moshi
) : JsonAdapter<SwitchJson>() {
	private val options: JsonReader.Options = JsonReader.Options.of("switchKey", "switchValue")

	private val switchKeyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
			emptySet(), "switchKey")

	private val switchValueAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "switchValue")

	@Volatile
	private var constructorRef: Constructor<SwitchJson>? = null

	override fun fromJson(reader: JsonReader): SwitchJson {
		var switchKey: String? = null
		var switchValue: String? = null
		// A set bit means use the default. The value -1 starts with every parameter defaulted, and
		// reading switchValue clears bit 1, giving 0xfffffffd.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A JSON null for switchKey throws here; an absent switchKey throws later, when
				// the object is built.
				0 -> switchKey = switchKeyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("switchKey", "switchKey", reader)
				1 -> {
					switchValue = switchValueAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffd.toInt()
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return if (mask0 == 0xfffffffd.toInt()) {
			SwitchJson(
				switchKey = switchKey ?: throw Util.missingProperty("switchKey", "switchKey",
						reader),
				switchValue = switchValue
			)
		}
		else {
			// For {"switchKey":"a"} the mask stays -1, so this path runs and switchValue takes its
			// default. The reflective lookup is kept in the volatile field for reuse.
			val localConstructor: Constructor<SwitchJson> = this.constructorRef ?:
					SwitchJson::class.java.getDeclaredConstructor(String::class.java,
					String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			localConstructor.newInstance(
				switchKey ?: throw Util.missingProperty("switchKey", "switchKey", reader),
				switchValue,
				mask0,
				null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value: SwitchJson?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("switchKey")
		switchKeyAdapter.toJson(writer, value.switchKey)
		// A null switchValue is handed to the writer, whose serializeNulls setting decides whether
		// the name and null are written.
		writer.name("switchValue")
		switchValueAdapter.toJson(writer, value.switchValue)
		writer.endObject()
	}

	override fun toString(): String = buildString(34) {
			append("GeneratedJsonAdapter(").append("SwitchJson").append(')') }
}
