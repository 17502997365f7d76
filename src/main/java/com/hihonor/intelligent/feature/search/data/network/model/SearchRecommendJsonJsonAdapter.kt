/*
 * Converts SearchRecommendJson to and from JSON with Moshi, using one nested adapter per field
 * type. fromJson reads the object key by key and records in a bit mask which optional keys
 * appeared. It then builds the result with the primary constructor, or with a reflected defaults
 * constructor cached in constructorRef when any optional key was missing. toJson writes the five
 * keys back in a fixed order.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchRecommendJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SearchRecommendJson>() {
    /**
     * Each name's position is the index selectName returns, from id at 0 to recallAppInfo at 4,
     * and the when branches in fromJson switch on those indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name" , "packageName" , "recallType" ,"recallAppInfo")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
 private val packageNameAdapter:JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),"packageName")
 private val recallTypeAdapter:JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "recallType")
 private val recallAppInfoAdapter:JsonAdapter<SearchRecallAppInfo?> = moshi.adapter(SearchRecallAppInfo::class.java, emptySet(), "recallAppInfo")
    @Volatile private var constructorRef:Constructor<SearchRecommendJson>? = null
    override fun toString():String = buildString (41){append("GeneratedJsonAdapter(").append("SearchRecommendJson").append(')')}
    override fun fromJson(reader:JsonReader):SearchRecommendJson{
        var constructor:Constructor<SearchRecommendJson>?=null
        // Starts with all bits set, and reading an optional key clears the bit of its constructor
        // parameter index: packageName is parameter 2, so it clears bit 0x4.
        var mask:Int = -1
        reader.beginObject()
        var id:String?=null
        var name:String?=null
        var packageName:String?=null
        var recallType:Int?=null
        var recallAppInfo:SearchRecallAppInfo?=null
        while(reader.hasNext()){
            when(reader.selectName(options)){
                -1->{reader.skipName()
                    reader.skipValue()}
                // An explicit JSON null for id or name fails here with unexpectedNull, while an
                // absent key fails after endObject as a missing property.
                0->{id =stringAdapter.fromJson(reader)
                    if(id ==null)throw Util.unexpectedNull("id", "id", reader)}
                1->{name =stringAdapter.fromJson(reader)
                    if(name ==null)throw Util.unexpectedNull("name", "name", reader)}
                2->{packageName = packageNameAdapter.fromJson(reader)
                mask = mask and 0x4.inv()}
                3->{recallType = recallTypeAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()}
                4->{recallAppInfo = recallAppInfoAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()}
            }
        }
        reader.endObject()
        // All optional fields were present: use the primary constructor
        if(mask == 0xffffffe3.toInt()){
            if (id == null) throw Util.missingProperty("id", "id", reader)
            if (name == null) throw Util.missingProperty("name", "name", reader)
            return  SearchRecommendJson(id, name, packageName, recallType, recallAppInfo
            )
        }else{
            // The parameter list mirrors Kotlin's synthetic defaults constructor: the five
            // properties, an int mask whose set bits select default values, and a marker passed as
            // null. With mask 0xfffffffb, recallType and recallAppInfo take their declared
            // defaults.
            constructor = this.constructorRef ?: SearchRecommendJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    java.lang.Integer::class.java,
                    SearchRecallAppInfo::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
            }
            return constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                packageName,
                recallType,
                recallAppInfo,
                mask,
                null
            )
        }
    }
    /**
     * Every key is written, null optional ones included, in the same order as options; a null
     * value_ is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: SearchRecommendJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
      stringAdapter.toJson(writer,  value_?.id)
        writer.name("name")
        stringAdapter.toJson(writer,  value_?.name)
        writer.name("packageName")
        packageNameAdapter.toJson(writer,  value_?.packageName)
        writer.name("recallType")
        recallTypeAdapter.toJson(writer,  value_?.recallType)
        writer.name("recallAppInfo")
        recallAppInfoAdapter.toJson(writer,  value_?.recallAppInfo)
        writer.endObject()
    }
}
