/*
 * Converts a RightsLinkJson to and from a JSON object with four nested keys, passing each value to
 * the Moshi adapter for its bean type. The four delegate adapters are fetched from Moshi once,
 * when this adapter is constructed, and every call reuses them. fromJson collects values in locals
 * and builds the bean only after the closing brace. toJson always writes the same four keys in a
 * fixed order.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

/**
 * Takes a Moshi instance only to resolve the adapters for the nested bean types when it is
 * constructed.
 */
class RightsLinkJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RightsLinkJson>() {
    /**
     * Case-sensitive key names; the index of a matched name selects the property to read
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nativeApp",
                               "quickApp",
                               "sdk",
                               "web")

    /**
     * Reads a RightsLinkJson from the JSON object
     */
    override fun fromJson(reader: JsonReader): RightsLinkJson {
        //Consume the JSON object's opening brace
        reader.beginObject()
        // Values wait in locals until the whole object is read, so a nested read that throws
        // leaves no half-filled bean behind.
        var nativeApp: NativeAppBean? = null
        var quickApp: QuickAppBean? = null
        var sdk: SdkBean? = null
        var web: WebBean? = null
        // A flag becomes 1 once its key is seen, even when the value is JSON null, so only keys
        // present in the input are copied onto the bean. If a key repeats, the flag is set again
        // and the last value wins.
        var nativeApp_Set = 0
        var quickApp_Set = 0
        var sdk_Set = 0
        var web_Set = 0
        //Loop through JSON properties
        while (reader.hasNext()) {
            //Match each property name against the known keys
            when (reader.selectName(options)) {
                //Unknown property: skip its name and value
                -1 -> {
                    // selectName does not consume a name it fails to match, so the name must be
                    // skipped before its value. skipValue also passes over whole nested objects or
                    // arrays.
                    reader.skipName()
                    reader.skipValue()
                }
                //nativeApp
                0 -> {
                    // Example: {"nativeApp":{},"x":1} matches index 0 here and -1 for "x", which
                    // gives a bean with only nativeApp set and the other three fields null.
                    nativeApp = nullableNativeAppBeanAdapter.fromJson(reader)
                    nativeApp_Set = 1
                }
                //Same as above, other variables
                1 -> {
                    quickApp = nullableQuickAppBeanAdapter.fromJson(reader)
                    quickApp_Set = 1
                }
                2 -> {
                    sdk = nullableSdkBeanAdapter.fromJson(reader)
                    sdk_Set = 1
                }
                3 -> {
                    web = nullableWebBeanAdapter.fromJson(reader)
                    web_Set = 1
                }
            }
        }
        // This call expects no names to remain, which holds only because the loop above runs until
        // hasNext is false.
        reader.endObject()
        val json = RightsLinkJson()
        //Only assign properties that were present in the JSON
        if (nativeApp_Set != 0) {
            json.nativeApp = nativeApp
        }
        if (quickApp_Set != 0) {
            json.quickApp = quickApp
        }
        if (sdk_Set != 0) {
            json.sdk = sdk
        }
        if (web_Set != 0) {
            json.web = web
        }
        return json
    }

    /**
     * write  bean to json
     */
    override fun toJson(writer: JsonWriter , value_: RightsLinkJson?) {
        // A null argument throws before the writer is touched, so no half-opened object is left in
        // the output.
        Objects.requireNonNull(value_) {
            "value_ was null! Wrap in " +
                ".nullSafe() to write nullable values."
        }
        // All four names are written on every call, and a null property is passed to its nested
        // adapter as it is.
        writer.beginObject()
        writer.name("nativeApp")
        nullableNativeAppBeanAdapter.toJson(writer,  value_!!.nativeApp)
        writer.name("quickApp")
        nullableQuickAppBeanAdapter.toJson(writer,  value_.quickApp)
        writer.name("sdk")
        nullableSdkBeanAdapter.toJson(writer,  value_.sdk)
        writer.name("web")
        nullableWebBeanAdapter.toJson(writer,  value_.web)
        writer.endObject()
    }

    /**
     * The empty annotation set asks Moshi for the plain adapter of the type, and the string names
     * the field in Moshi's lookup errors.
     */
    private val nullableNativeAppBeanAdapter:JsonAdapter<NativeAppBean?> = moshi.adapter(
        NativeAppBean::class.java,
        emptySet<Annotation>(),
        "nativeApp",
    )

    override fun toString(): String {
        // A capacity of 36 is the exact output length: 21 characters for the prefix, 14 for the
        // class name and 1 for the parenthesis.
        return StringBuilder(36).apply {
            append("GeneratedJsonAdapter(")
            append("RightsLinkJson")
            append(')')
        }.toString()
    }

    /**
     * These adapters are declared after the methods, but like all property initializers they run
     * in the constructor, before any read or write.
     */
    private val nullableQuickAppBeanAdapter:JsonAdapter<QuickAppBean?> = moshi.adapter(
        QuickAppBean::class.java,
        emptySet<Annotation>(),
        "quickApp",
    )

    private val nullableSdkBeanAdapter:JsonAdapter<SdkBean?> = moshi.adapter(
        SdkBean::class.java,
        emptySet<Annotation>(),
        "sdk",
    )

    private val nullableWebBeanAdapter:JsonAdapter<WebBean?> = moshi.adapter(
        WebBean::class.java,
        emptySet<Annotation>(),
        "web",
    )
}
