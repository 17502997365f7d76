/*
 * Supplies the text for an app-download dialog, a mobile-traffic dialog and related toasts from
 * string resources that the host app lists in an XML file. The XML's resource id is read from the
 * app's meta-data under "app_download_dialog". `parseXML` maps each known tag name to the resource
 * id found on it. `getResString` fills that map the first time it is needed, then formats the
 * resolved string with its arguments. The title, content, button, statement and toast helpers only
 * pick a key from the dialog type, network state and source flag, so any failure ends in an empty
 * string.
 */
package com.hihonor.hos.utils

import android.content.pm.PackageManager
import android.content.res.Resources
import android.content.res.XmlResourceParser
import org.xmlpull.v1.XmlPullParser
import com.hihonor.hos.api.global.GlobalManager

object AppDownloadResUtils {
    /**
     * Joins the main dialog text to the download-source line in `getContent`.
     */
    const val LINE_SYMBOL = "\n"

    /**
     * These toast keys are meant for `getToast` and match entries in `resourceKeys`.
     */
    const val DOWNLOADING_TOAST = "downloading-toast"
    const val ADD_MINUS_SCREEN_TOAST = "add-minus-screen-toast"
    const val NO_NETWORK_TOAST = "no-network-toast"
    const val SERVER_ERROR_TOAST = "server-error-toast"

    /**
     * Tag names read from the app's "app_download_dialog" xml resource.
     */
    private val resourceKeys = listOf<String>(
        "title",
        "content-wifi",
        "content-nonwifi",
        "content-download-source",
        "download-source",
        "positive",
        "negative",
        "download-statement",
        "download-statement-with-source",
        "traffic-remind-title",
        "traffic-remind-content",
        "traffic-remind-positive",
        "traffic-remind-negative",
        "downloading-toast",
        "add-minus-screen-toast",
        "no-network-toast",
        "server-error-toast"
    )
    /**
     * Maps a tag name to its resource id. While it stays empty, every `getResString` call parses
     * the XML again, for example when there is no context or the XML holds no known tag.
     */
    private val resourceIdMap: MutableMap<String, Int> = LinkedHashMap()
    /**
     * Dialog type codes that pick a branch in `getBtnStr`, `getContent` and `getTitle`; any other
     * value yields "".
     */
    const val WHETHER_INSTALL_APP_DIALOG: Int = 1
    const val MOBILE_TRAFFIC_REMIND_DIALOG: Int = 2

    /**
     *
     * @param key resource name
     * @param params values passed to value
     * @return content
     */
    fun getResString(key: String, vararg params: String): String {
        // With no context, it returns "" before the map is parsed.
        val context = GlobalManager.instance.getContext() ?: run {
            LogWriter.error("getString context is null")
            return ""
        }
        if (resourceIdMap.isEmpty()) {
            parseXML()
        }
        // An unknown key and a tag stored with the -1 fallback from `parseXML` both end in "".
        val resId = resourceIdMap[key] ?: -1
        if (resId != -1) {
            try {
                // The app's own resources are looked up on every call. `getString` puts `params`
                // into the string's format placeholders in order.
                val resources = context.packageManager
                    .getResourcesForApplication(context.packageName)
                return resources.getString(resId, *params)
            } catch (e: Resources.NotFoundException) {
                // Only a missing resource is caught here, and it falls through to the empty
                // result.
                LogWriter.info(e, "log_hos_sdk->getString NotFoundException")
            }
        }
        return ""
    }

    fun parseXML() {
        // Clearing first lets a re-parse replace the old ids; an early return below leaves the map
        // empty.
        resourceIdMap.clear()

        var res: Resources? = null
        val context = GlobalManager.instance.getContext()
        val targetXML: XmlResourceParser? = if (context == null) {
            LogWriter.debug("getXMLResourceParser context is null")
            null
        } else {
            // The XML resource id comes from the application meta-data under
            // "app_download_dialog".
            val resourceId = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData.getInt("app_download_dialog")
            res = context.packageManager.getResourcesForApplication(context.packageName)
            res?.getXml(resourceId)
        }
        if (targetXML == null) {
            LogWriter.debug("parseXML targetXML is null")

            return
        }
        try {
        // Walks the parser events until END_DOCUMENT and records only the start tags named in
        // `resourceKeys`. If a tag name appears twice, the later id overwrites the earlier one.
        var eventType = targetXML.next()
        var resName: String
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    resName = targetXML.name
                    if (resName in resourceKeys) {
                        // the resource id sits on the first attribute of the following event
                        targetXML.next()
                        // Attribute 0 is read as a resource reference. If it is not one, -1 is
                        // stored.
                        val resId = targetXML.getAttributeResourceValue(0, -1)

                        resourceIdMap[resName] = resId
                    }
                }
            }
            eventType = targetXML.next()
        }
        } finally {
            // The parser is closed even if parsing throws, and the exception still reaches the
            // caller.
            targetXML.close()
        }
        LogWriter.info("parseXML resIdMap=$resourceIdMap")
    }

    /**
     * The Boolean picks the first key when true. For example, (MOBILE_TRAFFIC_REMIND_DIALOG,
     * false) gives "traffic-remind-negative", and an unknown type gives "".
     */
    fun getBtnStr(dialogType: Int, isWifi: Boolean): String {
        var btnStr = ""
        when (dialogType) {
            WHETHER_INSTALL_APP_DIALOG -> {
                btnStr = if (isWifi) {
                    getResString("positive")
                } else {
                    getResString("negative")
                }
            }

            MOBILE_TRAFFIC_REMIND_DIALOG -> {
                btnStr = if (isWifi) getResString("traffic-remind-positive")
                else getResString("traffic-remind-negative")
            }
        }
        return btnStr
    }

    /**
     * For the install dialog, `isWifi` picks "content-wifi" or "content-nonwifi", and only the
     * second is formatted with `dataValue`. `hasSource` appends a newline and
     * "content-download-source" formatted with the download-source text. The traffic dialog passes
     * `appName` then `dataValue` as format arguments. Because `isWifi` defaults to true,
     * `dataValue` is used in the install dialog only when false is passed.
     */
    fun getContent(
        dataValue: String,
        dialogType: Int,
        hasSource: Boolean,
        appName: String = "",
        isWifi: Boolean = true
    ): String {
        LogWriter.info("getContent, dataValue=$dataValue," + "isWifi=$isWifi,dialogType=$dialogType,hasSource=$hasSource")
        var content = ""
        when (dialogType) {
            WHETHER_INSTALL_APP_DIALOG -> {
                content = if (isWifi) {
                    if (hasSource) {
                        getResString("content-wifi") + LINE_SYMBOL + getResString(
                            "content-download-source", getDownloadSouceStr()
                        )
                    } else {
                        getResString("content-wifi")
                    }
                } else {
                    if (hasSource) {
                        getResString("content-nonwifi", dataValue) + LINE_SYMBOL + getResString(
                            "content-download-source", getDownloadSouceStr()
                        )
                    } else {
                        getResString("content-nonwifi", dataValue)
                    }
                }
            }

            MOBILE_TRAFFIC_REMIND_DIALOG -> content =
                getResString("traffic-remind-content", appName, dataValue)
        }
        return content
    }

    fun getDownloadSouceStr(): String {
        return getResString("download-source")
    }

    /**
     * With a source, the statement gets `appName` and the download-source text as its two
     * arguments; without one, only `appName`.
     */
    fun getDownloadStatement(appName: String, withSource: Boolean): String {
        return if (withSource) getResString(
            "download-statement-with-source",
            appName,
            getDownloadSouceStr()
        ) else getResString("download-statement", appName)
    }

    /**
     * Only the install-dialog title is formatted with `appName`; the traffic title takes no
     * arguments.
     */
    fun getTitle(dialogType: Int, appName: String = ""): String {
        LogWriter.info("getTitle, appName=$appName,dialogType=$dialogType")
        var title = ""
        when (dialogType) {
            WHETHER_INSTALL_APP_DIALOG -> title = getResString("title", appName)
            MOBILE_TRAFFIC_REMIND_DIALOG -> title = getResString("traffic-remind-title")
        }

        return title
    }

    /** get toast text
     * @param toastType has 4 types
     * @return toast text
     */
    fun getToast(toastType: String): String {
        // The key is passed straight through, so any name in `resourceKeys` works here, not just
        // the toast constants.
        return getResString(toastType)
    }
}
