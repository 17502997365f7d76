/*
 * Converts Riding to and from JSON with Moshi, using one Long adapter for timestamp and one Int
 * adapter shared by distance, sportTime and sportType. Reading records in a bit mask whether the
 * two defaulted fields, timestamp and sportType, appeared. distance and sportTime must be present
 * and non-null, or parsing throws. When either defaulted field is absent, the object is built
 * through a reflective default-argument constructor cached in constructorRef.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Riding对应的字段适配器
*
*/
class RidingJsonAdapter(
 moshi:Moshi
): JsonAdapter<Riding>() {
 /**
  * Index 0 (timestamp) maps to mask bit 1 and index 3 (sportType) to bit 8; indices 1 and 2 leave
  * the mask alone because those parameters have no default.
  */
 private val options:JsonReader.Options = JsonReader.Options.of("timestamp","distance",
         "sportTime","sportType")
@Volatile
    private var constructorRef: Constructor<Riding>?=null

    private val longAdapter:JsonAdapter<Long> = moshi.adapter(Long::
    class .java, emptySet(), "timestamp")

    private val intAdapter:JsonAdapter<Int> = moshi.adapter(Int::
    class .java, emptySet(), "distance")

    override fun toString():String{
        return "GeneratedJsonAdapter(Riding)"
    }

    override fun fromJson(reader:JsonReader):Riding {
        var timestamp:Long? = 0L
        var mask = -1
        var distance:Int?=null
        var sportTime:Int?=null
        // This 0 never reaches the result: if sportType is absent, bit 8 stays set and the
        // constructor substitutes the declared default of -1.
        var sportType:Int?=0
        reader.beginObject()
        while (reader.hasNext()){
            when(reader.selectName(this.options)){
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0-> {
                   timestamp = this.longAdapter.fromJson(reader) ?: throw
                   Util.unexpectedNull("timestamp", "timestamp", reader)
                    mask = mask and 1.inv()
                }
                1-> {
                    distance  = this.intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("distance", "distance", reader)
                }
                2-> {
                    sportTime  = this.intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("sportTime", "sportTime", reader)
                }
                3-> {
                    sportType  = this.intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("sportType", "sportType", reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // 带默认值的字段都已读取时直接调用主构造函数,否则通过带默认值标记的构造函数补齐缺省字段
        return if(mask== -10) {
            Riding(timestamp = timestamp!!,
                distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
            sportTime = sportTime ?: throw Util.missingProperty("sportTime", "sportTime", reader),
            sportType = sportType!!)
        } else {
            var constructorRef = this.constructorRef
            if(constructorRef == null) {
                // The signature is Long, then three Ints for the properties, then one Int for the
                // mask, then the marker type.
                constructorRef  = Riding::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorRef
            }
            // The required-field checks are repeated here, so a missing distance or sportTime
            // throws on either branch before any object is built.
            constructorRef.newInstance(timestamp, distance ?: throw
                            Util.missingProperty("distance", "distance", reader), sportTime ?: throw
                            Util.missingProperty("sportTime", "sportTime", reader), sportType, mask, null)
        }
        }

    override fun toJson(writer: JsonWriter, value: Riding?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        this.longAdapter.toJson(writer, value.timestamp)
        writer.name("distance")
        this.intAdapter.toJson(writer, value.distance)
        writer.name("sportTime")
        this.intAdapter.toJson(writer, value.sportTime)
        writer.name("sportType")
        this.intAdapter.toJson(writer, value.sportType)
        writer.endObject()
    }
}
