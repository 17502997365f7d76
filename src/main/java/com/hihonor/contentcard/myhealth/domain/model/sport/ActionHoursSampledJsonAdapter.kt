/*
 * Converts ActionHoursSampled to and from a JSON object with a single actionHoursList key, whose
 * value is handled by a list-of-ActionHours adapter requested from Moshi in the init block. When
 * the key is present, even as JSON null, its value goes to the primary constructor. When it is
 * absent, a defaults constructor found by reflection and cached is called, so the property keeps
 * its declared default. toJson writes the one key and throws on a null value.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

/** JsonAdapter for [ActionHoursSampled].  */
class ActionHoursSampledJsonAdapter(moshi: Moshi) : JsonAdapter<ActionHoursSampled>() {

    private val options: JsonReader.Options = JsonReader.Options.of("actionHoursList")

    private val actionHoursListAdapter: JsonAdapter<List<ActionHours>>

    @Volatile
    private var constructorRef: Constructor<ActionHoursSampled>? = null

    override fun fromJson(reader: JsonReader): ActionHoursSampled {
        var actionHoursList: List<ActionHours>? = null
        // Bit 0 is cleared once actionHoursList is read, so the mask is only ever -1 or -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // There is no null check here because the property is nullable; a JSON null is
                    // stored as is and still counts as present.
                    actionHoursList = actionHoursListAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return ActionHoursSampled(actionHoursList)
        } else {
            var constructor = constructorRef
            if (constructor == null) {
                constructor = ActionHoursSampled::class.java
                        .getDeclaredConstructor(
                            MutableList::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER
                        )
                constructorRef = constructor
            }
            // mask0 is -1 here, so the null list argument is ignored and the declared default
            // applies.
            return constructor.newInstance(actionHoursList, mask0, null)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun toJson(writer: JsonWriter, value: ActionHoursSampled?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("actionHoursList")
        actionHoursListAdapter.toJson(writer, value.actionHoursList)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(")
                .append("ActionHoursSampled")
                .append(')')
    }

    init {
        // Builds the runtime type List<ActionHours> so that Moshi returns an adapter that decodes
        // each element as ActionHours.
        val listType: Type = Types.newParameterizedType(
                List::class.java, ActionHours::class.java
        )
        actionHoursListAdapter = moshi.adapter(
                listType, emptySet(), "actionHoursList"
        )
    }
}
