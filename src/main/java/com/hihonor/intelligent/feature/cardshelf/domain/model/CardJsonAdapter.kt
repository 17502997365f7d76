/*
 * Converts Card to and from JSON with Moshi. Each name's position in options is what selectName
 * returns, and that position picks both the branch in fromJson and a bit in mask0, matching the
 * parameter order of Card's constructor. When every name is present, fromJson calls the normal
 * constructor. Otherwise it looks up Kotlin's default-argument constructor, caches it in
 * constructorRef and passes mask0 to it, so missing properties take their declared defaults.
 * toJson writes all 19 names in the same order.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi 生成的 Card 模型的 JsonAdapter。
 * 它同时处理将 JSON 转换为此 Card 模型以及从此模型转换为 JSON。
 */
class CardJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Card>() {

    /**
     * Reordering or inserting a name here without updating the when branches and the mask bits in
     * fromJson would send values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cardId",
        "type",
        "size",
        "default",
        "showUrls",
        "showImgUrls",
        "adaptDevices",
        "showPackageName",
        "showClassName",
        "appName",
        "appIconUrl",
        "versionCode",
        "minVersion",
        "minAndroidApiLevel",
        "minPlatformVersion",
        "previewType",
        "oneTouchAddType",
        "index",
        "recallOrDownloadPackageName"
    )

    /**
     * This single adapter serves every String property of Card.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cardId")

    /**
     * javaObjectType gives the boxed Integer, so a JSON null yields a null Int instead of an
     * error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "type")

    /**
     * Types.newParameterizedType builds List<String> at runtime, so Moshi supplies a collection
     * adapter whose elements are read as Strings.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "adaptDevices")

    /**
     * Serves only index, the one non-nullable property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "index")

    /**
     * 带默认参数掩码的合成构造函数，首次在有字段缺省时查找并缓存。
     */
    @Volatile
    private var constructorRef: Constructor<Card>? = null

    /**
     * index starts at 0, its declared default, and the other locals start at null, which is also
     * their default. A missing name therefore leaves the same value the constructor default would
     * give.
     */
    override fun fromJson(reader: JsonReader): Card {
        var index: Int? = 0
        reader.beginObject()
        // 每个位对应一个字段，读到该字段时清除对应位
        var mask0 = -1
        var cardId: String? = null
        var type: Int? = null
        var size: String? = null
        var default: String? = null
        var showUrls: String? = null
        var showImgUrls: String? = null
        var adaptDevices: List<String>? = null
        var showPackageName: String? = null
        var showClassName: String? = null
        var appName: String? = null
        var appIconUrl: String? = null
        var versionCode: String? = null
        var minVersion: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var previewType: Int? = null
        var oneTouchAddType: Int? = null
        var recallOrDownloadPackageName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    cardId = this.stringAdapter.fromJson(reader)
                    // A JSON null still clears the bit, so an explicit null is passed on as the
                    // value; only index rejects null.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    type = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    size = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    default = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    showUrls = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    showImgUrls = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    adaptDevices = this.listOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    showPackageName = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    showClassName = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    appName = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    appIconUrl = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    versionCode = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    minVersion = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    minAndroidApiLevel = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    minPlatformVersion = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
                15 -> {
                    previewType = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00008000.inv()
                }
                16 -> {
                    oneTouchAddType = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00010000.inv()
                }
                17 -> {
                    index = this.intAdapter.fromJson(reader)
                    // index is non-nullable in Card, so a JSON null is reported as an error naming
                    // the property and the reader's path instead of being passed on.
                    if (index == null) {
                        throw Util.unexpectedNull("index", "index", reader)
                    }
                    mask0 = mask0 and 0x00020000.inv()
                }
                18 -> {
                    recallOrDownloadPackageName = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00040000.inv()
                }
                else -> {
                    // selectName returns -1 for names not in options; both the name and its whole
                    // value, nested content included, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -524288 is 0xFFF80000: the low 19 bits, one per property, are all cleared, so every name
        // was read. If only index was missing, bit 0x20000 stays set, mask0 is -393216, and the
        // default-argument path below is taken.
        if (mask0 == -524288) {
            // 所有字段均已出现，直接调用主构造函数
            return Card(
                cardId = cardId,
                type = type,
                size = size,
                default = default,
                showUrls = showUrls,
                showImgUrls = showImgUrls,
                adaptDevices = adaptDevices,
                showPackageName = showPackageName,
                showClassName = showClassName,
                appName = appName,
                appIconUrl = appIconUrl,
                versionCode = versionCode,
                minVersion = minVersion,
                minAndroidApiLevel = minAndroidApiLevel,
                minPlatformVersion = minPlatformVersion,
                previewType = previewType,
                oneTouchAddType = oneTouchAddType,
                index = index!!,
                recallOrDownloadPackageName = recallOrDownloadPackageName
            )
        }
        // The signature is the 19 property types, then a primitive int for the mask and the
        // DefaultConstructorMarker class, which is how Kotlin declares a constructor with default
        // arguments. Storing the result in constructorRef lets later calls skip the reflection
        // lookup.
        val localConstructor: Constructor<Card> = this.constructorRef ?: Card::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // Each set bit in mask0 makes the constructor use that parameter's default instead of the
        // passed value, and the trailing null fills the marker parameter. When index was missing
        // it is passed as 0, which matches its default.
        return localConstructor.newInstance(
            cardId,
            type,
            size,
            default,
            showUrls,
            showImgUrls,
            adaptDevices,
            showPackageName,
            showClassName,
            appName,
            appIconUrl,
            versionCode,
            minVersion,
            minAndroidApiLevel,
            minPlatformVersion,
            previewType,
            oneTouchAddType,
            index,
            recallOrDownloadPackageName,
            mask0,
            null
        )
    }

    /**
     * A null card throws instead of writing JSON null; wrapping the adapter with nullSafe() is the
     * way to accept null. Whether null properties keep their names in the output depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Card?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        this.stringAdapter.toJson(writer, value_.cardId)
        writer.name("type")
        this.nullableIntAdapter.toJson(writer, value_.type)
        writer.name("size")
        this.stringAdapter.toJson(writer, value_.size)
        writer.name("default")
        this.stringAdapter.toJson(writer, value_.default)
        writer.name("showUrls")
        this.stringAdapter.toJson(writer, value_.showUrls)
        writer.name("showImgUrls")
        this.stringAdapter.toJson(writer, value_.showImgUrls)
        writer.name("adaptDevices")
        this.listOfStringAdapter.toJson(writer, value_.adaptDevices)
        writer.name("showPackageName")
        this.stringAdapter.toJson(writer, value_.showPackageName)
        writer.name("showClassName")
        this.stringAdapter.toJson(writer, value_.showClassName)
        writer.name("appName")
        this.stringAdapter.toJson(writer, value_.appName)
        writer.name("appIconUrl")
        this.stringAdapter.toJson(writer, value_.appIconUrl)
        writer.name("versionCode")
        this.stringAdapter.toJson(writer, value_.versionCode)
        writer.name("minVersion")
        this.stringAdapter.toJson(writer, value_.minVersion)
        writer.name("minAndroidApiLevel")
        this.stringAdapter.toJson(writer, value_.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        this.stringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.name("previewType")
        this.nullableIntAdapter.toJson(writer, value_.previewType)
        writer.name("oneTouchAddType")
        this.nullableIntAdapter.toJson(writer, value_.oneTouchAddType)
        writer.name("index")
        // index is always written with a number, since the property cannot be null.
        this.intAdapter.toJson(writer, value_.index)
        writer.name("recallOrDownloadPackageName")
        this.stringAdapter.toJson(writer, value_.recallOrDownloadPackageName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"Card"})"
}
