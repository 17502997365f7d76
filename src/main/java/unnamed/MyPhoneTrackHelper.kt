/*
 * Records card exposure and click analytics for the phone module and sends each record as a String
 * map through the ContentCardClient track manager's onEvent. Per-position state lives in three
 * maps (exposed flag, exposure start time, card type): startExpose fills them, updateCardType and
 * removeCard adjust them, and endExpose turns one open exposure into a single CARD_CLICK_EXPOSE
 * event carrying its duration. Status codes, status texts and distribution packages come from
 * tables keyed by position 1–3 plus a card type string. The remaining track methods build one-off
 * maps for clicks, detail page actions and HOS requests.
 */
package unnamed

import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.IContentCardTrackManager
import com.hihonor.contentcard.myphone.presentation.manager.BorderManager
import com.hihonor.servicecore.utils.Logger

object MyPhoneTrackHelper {
    /**
     * Returns the object itself, so Java callers can use a static-style instance accessor.
     */
    @JvmStatic
    val instance: MyPhoneTrackHelper
        get() = this

    /**
     * True from startExpose until endExpose; a position with no entry reads as not exposed in
     * isExposed.
     */
    private val exposedFlags = HashMap<Int, Boolean>()
    /**
     * Holds a time only when a card type was known at start; endExpose removes it, so each start
     * time produces at most one exposure event.
     */
    private val exposeStartTimes = HashMap<Int, Long>()
    /**
     * Last card type seen per position; it survives endExpose and is dropped only by removeCard or
     * clearAll.
     */
    private val cardTypes = HashMap<Int, String>()

    /**
     * A null cardType still marks the position exposed but stores no start time, so endExpose
     * would only log; a later updateCardType with the stored type fills in the start time.
     */
    fun startExpose(position: Int, cardType: String?) {
        Logger.d("MyPhoneTrackHelper", "MY_PHONE startExpose position=$position, cardType=${cardType}")
        exposedFlags[position] = true
        if (cardType != null) {
            exposeStartTimes[position] = System.currentTimeMillis()
            cardTypes[position] = cardType
        }
    }

    /**
     * Same type: only supplies a start time missing from an open exposure. New type while exposed:
     * closes the old exposure and opens one for the new type. New type while not exposed: discards
     * any stale start time.
     */
    fun updateCardType(position: Int, newCardType: String, abnormalState: Boolean) {
        val oldCardType = cardTypes[position]
        if (oldCardType == newCardType) {
            if (isExposed(position) && exposeStartTimes[position] == null) {
                exposeStartTimes[position] = System.currentTimeMillis()
            }
        } else {
            if (isExposed(position)) {
                // Runs before cardTypes is overwritten, so the closing event is reported under the
                // old card type.
                endExpose(position, abnormalState)
                startExpose(position, newCardType)
            } else {
                exposeStartTimes.remove(position)
            }
        }
        cardTypes[position] = newCardType
    }

    /**
     * Closes an open exposure first so its duration is still reported, then forgets the position's
     * type and start time.
     */
    fun removeCard(position: Int, abnormalState: Boolean) {
        if (isExposed(position)) {
            endExpose(position, abnormalState)
        }
        cardTypes.remove(position)
        exposeStartTimes.remove(position)
    }

    /**
     * The flag and start time are cleared before the null check, so a second call for the same
     * exposure only logs and sends nothing.
     */
    fun endExpose(position: Int, abnormalState: Boolean) {
        val cardType = cardTypes[position]
        exposedFlags[position] = false
        val startTime = exposeStartTimes.remove(position)
        if (cardType == null || startTime == null) {
            Logger.d("MyPhoneTrackHelper", "MY_PHONE endExpose position=$position, cardType=$cardType, startTime=$startTime")
            return
        }

        val map = LinkedHashMap<String, String>()
        map["tp_id"] = MY_PHONE_TP_ID
        map["module_id"] = "phone_module"

        // When a title exists, card_name is that title and status is added only if abnormalState
        // is true; otherwise both come from the position tables. For example, if getTitle returns
        // null for position 3 with "SPACE_NOT_LOGIN", status is "4" and card_name is "未登录".
        val normalizeCardType = FamilyCardHelper.normalizeCardType(cardType)
        val title = FeatureTitleMapper.getTitle(normalizeCardType)
        if (title != null) {
            map["card_name"] = title
            addAbnormalStatus(position, cardType, map, abnormalState)
        } else {
            val statusCode = getStatusCode(position, cardType)
            if (statusCode != null) {
                map["status"] = statusCode
            }
            val cardName = getStatusText(position, cardType)
            if (cardName != null) {
                map["card_name"] = cardName
            }
        }
        // index is the raw position, and event_type is "0" here, while the click methods send "1".
        map["index"] = position.toString()
        map["event_type"] = "0"
        // Milliseconds since startExpose: a start at 1000 and a current time of 4500 give "3500".
        val duration = System.currentTimeMillis() - startTime
        map["exposure_duration"] = duration.toString()

        Logger.d(
            "MyPhoneTrackHelper",
            "MY_PHONE endExpose position=%s, cardType=%s, duration=%s, map=%s",
            position, cardType, duration, map
        )
        // If getTrackManager returns null, no event is sent.
        ContentCardClient.instance.getTrackManager()?.onEvent(
            "CARD_CLICK_EXPOSE", 0, map
        )
    }

    /**
     * The caller's map is copied first, so its tp_id, module_id and event_type are overwritten.
     * status is added only when the card is abnormal and errorCode is non-empty, and an unmapped
     * code becomes an empty string.
     */
    fun trackCardExpose(recordMap: Map<String, String>, abnormalState: Boolean, errorCode: String?) {
        val map = LinkedHashMap<String, String>()
        map.putAll(recordMap)
        map["tp_id"] = FUNCTION_CARD_TP_ID
        map["module_id"] = "phone_module"
        map["event_type"] = "0"
        if (abnormalState && !errorCode.isNullOrEmpty()) {
            val statusValue = SceneCodeMapper.mapSceneCode(errorCode)
            map["status"] = statusValue ?: ""
        }
        Logger.d(
            "MyPhoneTrackHelper",
            "MY_PHONE endExpose cardName=%s, duration=%s, map=%s",
            map["card_name"], map["exposure_duration"], map
        )
        ContentCardClient.instance.getTrackManager()?.onEvent(
            "CARD_CLICK_EXPOSE", 0, map
        )
    }

    /**
     * Sends DETAIL_PAGE_CLICK carrying only the function card tp_id and btn_name "share".
     */
    fun trackShareClick() {
        val map = LinkedHashMap<String, String>()
        map["tp_id"] = FUNCTION_CARD_TP_ID
        map["btn_name"] = "share"
        ContentCardClient.instance.getTrackManager()?.onEvent(
            "DETAIL_PAGE_CLICK",
            0,
            map
        )
    }

    /**
     * paramMap is applied last, so caller entries named tp_id or gesture_event replace the values
     * set here.
     */
    fun trackDetailGesture(gestureEvent: String, paramMap: Map<String, String>) {
        val map = LinkedHashMap<String, String>()
        map["tp_id"] = FUNCTION_CARD_TP_ID
        map["gesture_event"] = gestureEvent
        map.putAll(paramMap)
        ContentCardClient.instance.getTrackManager()?.onEvent(
            "DETAIL_PAGE_OPERATE",
            0,
            map
        )
    }

    /**
     * Sends the duration exactly as passed in; nothing is measured here.
     */
    fun trackSecondPageExposure(duration: Long) {
        Logger.i("TrackCheck secondPageExposure duration: $duration")
        val map = LinkedHashMap<String, String>()
        map["tp_id"] = FUNCTION_CARD_TP_ID
        map["exposure_duration"] = duration.toString()
        ContentCardClient.instance.getTrackManager()?.onEvent(
            "DETAIL_PAGE_EXPOSE",
            0,
            map
        )
    }

    /**
     * A card clicked in an abnormal state (not signed or an old version, which the user taps to
     * fix, over its data limit, or opening the content activity in its place) also reports its
     * status code.
     */
    fun trackCardClick(
        cardName: String,
        isSuccess: Boolean,
        abnormalState: Boolean = false,
        isUserClick: Boolean = false,
        overLimit: Boolean = false,
        contentActivity: Boolean = false,
    ) {
        // Unlike trackClickEvent, card_name is cardName as given, dist_pkg is always the same
        // package, and no index is sent.
        val map = LinkedHashMap<String, String>()
        map["tp_id"] = FUNCTION_CARD_TP_ID
        map["module_id"] = "phone_module"
        map["card_name"] = cardName
        // Any of the four flags counts as abnormal, and the lookup position is the level that
        // getCardLevel returns for cardName.
        addAbnormalStatus(
            FamilyCardHelper.getCardLevel(cardName),
            cardName,
            map,
            abnormalState || isUserClick || overLimit || contentActivity,
        )
        map["dist_pkg"] = "com.hihonor.magichome"
        map["dist_result"] = if (isSuccess) "1" else "0"
        map["event_type"] = "1"
        Logger.d("MyPhoneTrackHelper", "MY_PHONE trackClickEvent cardName=%s, map=%s", cardName, map)
        ContentCardClient.instance.getTrackManager()?.onEvent(
            "CARD_CLICK_EXPOSE", 0, map
        )
    }

    /**
     * The position comes from getCardLevel(cardType). A null abnormalState suppresses status only
     * in the title branch; without a title, status and text are added for my-phone clicks
     * regardless of abnormalState. For example, with level 2, no title and "PHONE_FLOW", status is
     * "12", card_name is absent (that table has no text for it) and dist_pkg is the phoneservice
     * package.
     */
    fun trackClickEvent(cardType: String, success: Boolean, isMyPhone: Boolean = true, index: Int = 0, abnormalState: Boolean? = false) {
        val map = LinkedHashMap<String, String>()
        val normalizeCardType = FamilyCardHelper.getCardLevel(cardType)
        map["tp_id"] = if (isMyPhone) MY_PHONE_TP_ID else FUNCTION_CARD_TP_ID
        map["module_id"] = "phone_module"
        val featureName = FeatureTitleMapper.getTitle(cardType)
        if (featureName != null) {
            map["card_name"] = featureName
            if (abnormalState != null) {
                addAbnormalStatus(normalizeCardType, cardType, map, abnormalState)
            }
        } else if (isMyPhone) {
            val statusCode = getStatusCode(normalizeCardType, cardType)
            if (statusCode != null) {
                map["status"] = statusCode
            }
            val cardName = getStatusText(normalizeCardType, cardType)
            if (cardName != null) {
                map["card_name"] = cardName
            }
        }
        // My-phone clicks report the card level, while other clicks turn the zero-based index into
        // a one-based one, so index 0 sends "1".
        if (isMyPhone) {
            map["index"] = normalizeCardType.toString()
        } else {
            map["index"] = (index + 1).toString()
        }
        // Levels outside 1–3 give no package, and then neither dist_pkg nor dist_result is sent.
        val distPkg = getDistPackage(normalizeCardType, cardType)
        if (distPkg != null) {
            map["dist_pkg"] = distPkg
            map["dist_result"] = if (success) "1" else "0"
        }
        map["event_type"] = "1"
        Logger.d(
            "MyPhoneTrackHelper",
            "MY_PHONE trackClickEvent position=%s, cardType=%s, map=%s",
            normalizeCardType, cardType, map
        )
        ContentCardClient.instance.getTrackManager()?.onEvent(
            "CARD_CLICK_EXPOSE", 0, map
        )
    }

    /**
     * Any non-null source switches to memory_module and forces request_type "2", ignoring
     * requestType; request_id and code appear only when non-null, and this event passes 1 instead
     * of 0 as its second argument.
     */
    fun trackHosRequest(
        requestId: String?,
        requestType: String,
        stage: Int,
        code: Int? = null,
        source: String? = null
    ) {
        val map = LinkedHashMap<String, String>()
        if (source != null) {
            map["module_id"] = "memory_module"
            map["request_type"] = "2"
        } else {
            map["module_id"] = "phone_module"
            map["request_type"] = requestType
        }
        if (requestId != null) {
            map["request_id"] = requestId
        }
        map["stage"] = stage.toString()
        if (code != null) {
            map["code"] = code.toString()
        }
        Logger.d("MyPhoneTrackHelper", "MY_PHONE trackHosRequest map=%s", map)
        ContentCardClient.instance.getTrackManager()?.onEvent(
            "REQUEST_DATA_FROM_HOS", 1, map
        )
    }

    /**
     * A missing entry counts as not exposed.
     */
    fun isExposed(position: Int): Boolean = exposedFlags[position] == true

    /**
     * Does nothing when the card is not abnormal; otherwise it adds status only if the tables have
     * a code, and leaves card_name untouched.
     */
    fun addAbnormalStatus(
        position: Int,
        cardType: String,
        map: LinkedHashMap<String, String>,
        abnormalState: Boolean
    ) {
        if (!abnormalState) {
            Logger.d("MyPhoneTrackHelper", "MY_PHONE card is not in an abnormal state.")
            return
        }
        val statusCode = getStatusCode(position, cardType)
        Logger.d("MyPhoneTrackHelper", "MY_PHONE card in an abnormal state.  cardType  ")
        if (statusCode != null) {
            map["status"] = statusCode
        }
    }

    /**
     * Positions outside 1–3 and unmatched types give null, and the same type can map differently
     * per position: (3, "HONOR_NOT_SIGN_THIRD") gives "1", while (1, "PHONE_FLOW") gives null
     * because PHONE_FLOW is listed only under 2.
     */
    private fun getStatusCode(position: Int, cardType: String?): String? {
        return when (position) {
            1 -> {
                when (cardType) {
                    "HONOR_LOW_VERSION_FIRST" -> "2"
                    "SYSTEM_SCORE" -> "11"
                    "STORAGE" -> "10"
                    "BATTERY_HEALTH" -> "13"
                    "SYSTEM_UPDATE" -> "8"
                    "PRIVACY" -> "9"
                    "HONOR_NOT_SIGN_FIRST" -> "1"
                    else -> null
                }
            }

            2 -> {
                when (cardType) {
                    "HONOR_LOW_VERSION_SECOND" -> "2"
                    "PHONE_FLOW" -> "12"
                    "HONOR_NOT_SIGN_SECOND" -> "1"
                    else -> null
                }
            }

            3 -> {
                when (cardType) {
                    "SPACE_NOT_SIGN", "HONOR_NOT_SIGN_THIRD" -> "1"
                    "SPACE_NOT_INSTALL" -> "3"
                    "SPACE_NOT_LOGIN" -> "4"
                    "SPACE_LOW_VERSION", "HONOR_LOW_VERSION_THIRD" -> "2"
                    else -> null
                }
            }

            else -> null
        }
    }

    /**
     * Covers only sign-in, version and space states, so (1, "STORAGE") has status code "10" but no
     * text.
     */
    private fun getStatusText(position: Int, cardType: String?): String? {
        return when (position) {
            1 -> {
                when (cardType) {
                    "HONOR_NOT_SIGN_FIRST" -> "未授权"
                    "HONOR_LOW_VERSION_FIRST" -> "未升级"
                    else -> null
                }
            }

            2 -> {
                when (cardType) {
                    "HONOR_NOT_SIGN_SECOND" -> "未授权"
                    "HONOR_LOW_VERSION_SECOND" -> "未升级"
                    else -> null
                }
            }

            3 -> {
                when (cardType) {
                    "SPACE_NOT_SIGN", "HONOR_NOT_SIGN_THIRD" -> "未授权"
                    "SPACE_NOT_INSTALL" -> "无端待召回"
                    "SPACE_NOT_LOGIN" -> "未登录"
                    "SPACE_LOW_VERSION", "HONOR_LOW_VERSION_THIRD" -> "未升级"
                    else -> null
                }
            }

            else -> null
        }
    }

    /**
     * Position 1 uses the magichome package only for FAMILY_ABNORMAL, and position 2 always uses
     * phoneservice. Position 3 reads the space state: NOT_PRE_INSTALL gives phoneservice, and any
     * other value, NOT_LOG included, gives magichome.
     */
    private fun getDistPackage(position: Int, cardType: String?): String? {
        return when (position) {
            1 -> if (cardType == "FAMILY_ABNORMAL") "com.hihonor.magichome" else "com.hihonor.phoneservice"
            2 -> "com.hihonor.phoneservice"
            3 -> {
                val spaceState = BorderManager.getSpaceStateValue()
                if (spaceState == "NOT_PRE_INSTALL") {
                    "com.hihonor.phoneservice"
                } else if (spaceState == "NOT_LOG") {
                    "com.hihonor.magichome"
                } else {
                    "com.hihonor.magichome"
                }
            }

            else -> null
        }
    }

    /**
     * Drops all per-position state without sending events for exposures still open.
     */
    fun clearAll() {
        exposedFlags.clear()
        exposeStartTimes.clear()
        cardTypes.clear()
    }

    private fun getTrackManager(): IContentCardTrackManager? {
        return ContentCardClient.instance.getTrackManager()
    }

    /**
     * MY_PHONE_TP_ID tags endExpose events and my-phone clicks; FUNCTION_CARD_TP_ID tags every
     * other event that sets tp_id.
     */
    private const val MY_PHONE_TP_ID = "A04"
    private const val FUNCTION_CARD_TP_ID = "A08"
}
