/*
 * Reads named string entries from a bundled XML asset and builds an alternate-IP map from them.
 * Each lookup opens the asset again, pull-parses it and returns the text of the first string
 * element whose name attribute matches. XML and IO errors are logged and turn into an empty
 * string. getAlternateIps combines two entries: it uses the host of the "dr1_host" value as the
 * key, and a single-element list holding the Base64-decoded "prd_ip" value as the entry.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.util.Xml
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

internal object RemoteConfigManager {

    /**
     * If the host value is empty or has no authority, Uri yields a null host and the map stays
     * empty. Any exception from lookup or decoding is logged, and the map built so far is
     * returned.
     */
    fun getAlternateIps(context: Context): Map<String, List<String>> {
        val result = mutableMapOf<String, List<String>>()
        try {
            val dr1Host = getConfigString(context, "dr1_host")
            val prdIp = getConfigStringDecoded(context, "prd_ip", true)
            (Uri.parse(dr1Host).host)
                ?.let { result[it] = listOf(prdIp) }
        } catch (e: Exception) {
            Log.e("RemoteConfigManager", "getAlternateIps error: $e")
        }
        return result
    }

    /**
     * Scans forward from the parser's current event to the end of the document. On a match,
     * nextText returns the element's text, and it throws if the element has child tags. The
     * function returns null when no element matches.
     */
    private fun findStringByName(parser: XmlPullParser, targetName: String): String? {
        var eventType = parser.eventType

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                val tagName = parser.name
                if ("string" == tagName) {
                    val attrName = parser.getAttributeValue(null, "name")

                    if (attrName == targetName) {
                        return parser.nextText()
                    }
                }
            }
            eventType = parser.next()
        }
        return null
    }

    fun getConfigString(context: Context, name: String): String {
        var targetString: String? = null
        try {
            context.assets.open("hihonor/remoteconfig_urls.xml").use { inputStream ->
                val parser = Xml.newPullParser()
                // With namespace processing off, the attribute lookup with a null namespace
                // matches a plain name attribute.
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                parser.setInput(inputStream, null)
                targetString = findStringByName(parser, name)
            }

        } catch (e: XmlPullParserException) {
            Log.e("RemoteConfigManager", "Error parsing XML", e)
        } catch (e: IOException) {
            Log.e("RemoteConfigManager", "Error reading XML file", e)
        }

        // A missing entry or a caught error both produce an empty string.
        return targetString.orEmpty()
    }

    private fun getConfigStringDecoded(context: Context, name: String, needDecode: Boolean): String {
        var targetString: String? = null
        try {
            context.assets.open("hihonor/remoteconfig_urls.xml").use { inputStream ->
                val parser = Xml.newPullParser()
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                parser.setInput(inputStream, null)
                targetString = findStringByName(parser, name)
                // Only XML and IO errors are caught here; an exception thrown while decoding
                // leaves this function and reaches the caller.
                if (needDecode) {
                    val byteArray = Base64.decode(targetString, Base64.NO_WRAP)
                    val binaryDataAsUTF8String = byteArray.toString(Charsets.UTF_8)
                    targetString = binaryDataAsUTF8String
                }
            }

        } catch (e: XmlPullParserException) {
            Log.e("RemoteConfigManager", "Error parsing XML", e)
        } catch (e: IOException) {
            Log.e("RemoteConfigManager", "Error reading XML file", e)
        }

        return targetString.orEmpty()
    }
}
