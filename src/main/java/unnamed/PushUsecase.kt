/*
 * Turns incoming push messages into service cards with posted notifications, and keeps cards and
 * notifications in step afterwards. handlePushMessage parses the JSON and checks the host package
 * and the message. It then queries remote data and maps the first resource to a ServiceCard, or
 * after a random wait a requeried card. processService filters that card, checks for a free slot,
 * lets the caller's callback post the notification and stores the returned code on the card. That
 * code, parsed as an int, is the notification id every cancel path uses, while serviceList caches
 * the clicked service under lock and the push list is only read through OperationListManager
 * copies.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import com.hihonor.intelligent.iconservicecard.data.model.ObsMessage
import com.hihonor.intelligent.iconservicecard.data.model.PushMessage
import com.hihonor.intelligent.libfastappcard.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import kotlin.random.Random
import kotlinx.coroutines.delay

class PushUsecase {
    companion object {}

    private val requestClient: IRemoteRepository by lazy { RemoteRepository() }
    private val reporter: PushMessageHandler by lazy { PushStatusReporter() }
    /**
     * Maps the running application's package name to the checker that checkPackageStatus consults;
     * a package without an entry passes as OK.
     */
    private val cacheMap: MutableMap<String, InfoProvider> by lazy { mutableMapOf() }
    /**
     * Filled only by handlePushClick; every read and write holds lock, and callers get copies
     * through getServiceSnapshot.
     */
    private val serviceList: MutableList<ServiceCard> by lazy { mutableListOf() }

    private val lock = Any()

    init {
        // This is the only entry ever put into cacheMap, so for any other host package
        // checkPackageStatus returns OK.
        cacheMap["com.hihonor.hiboard"] = HiBoardPushChecker()
    }

    /**
     * Cards whose extraInfo or code is null are skipped, and cancelNotification ignores codes that
     * are not ints.
     */
    private fun cancelAllNotifications() {
        val context = ServiceCardHost.getInstance().application
        val extraInfo = OperationListManager.instance.getPushListCopy()
        val size = extraInfo.size

        for (i in 0 until size) {
            extraInfo.getOrNull(i)?.extraInfo?.code?.let { extra ->
                cancelNotification(context, extra)
            }
        }
    }

    /**
     * The card's code string is the notification id. A null context, a code that toIntSafely
     * cannot turn into an int, or a missing NotificationManager ends the call without cancelling
     * anything.
     */
    fun cancelNotification(context: Context?, codeStr: String?) {
        if(context == null) {
            return
        }
        val notificationId = NumberUtils.toIntSafely(codeStr)
        if(notificationId == null) {
            return
        }
        val manager = context.getSystemService("notification") as? NotificationManager
        if(manager == null) {
            return
        }
        manager.cancel(notificationId)
    }

    /**
     * A service already in the DIY list can always be shown. Otherwise available = cardCount - 1,
     * with cardCount defaulting to 10, and positions from the DIY size up to available are scanned
     * for one that no recommend space claims by its type. Example: count 5, 2 DIY cards, spaces of
     * types 2 and 3 → positions 2 and 3 are taken, false; with only type 2, position 3 is free,
     * true.
     */
    private fun canShowService(ni: ServiceCard): Boolean {
        val diyQueue = OperationListManager.instance.getDiyListCopy()
        if (diyQueue.find { it.serviceId() == ni.serviceId() } != null) {
            return true
        }

        val cardCount = CountManager.instance.countData.value ?: 10
        val availableCount = cardCount - 1

        // When the DIY cards already fill every available position, there is nothing left to scan.
        if (diyQueue.size >= availableCount) {
            return false
        }
        var i = diyQueue.size
        val recommendSpaceList = ConfigManager2.instance.getRecommendSpaceList()
        while (i < availableCount) {
            // a position not taken by a recommend space is free for the service
            val spaceInfo = recommendSpaceList.find { it.type == i }
            if (spaceInfo == null) {
                return true
            }
            i++
        }
        return false
    }

    private fun checkPackageStatus(): ResultCode2 {
        val packageName = ServiceCardHost.getInstance().application?.getPackageName() ?: return ResultCode2.OK
        return cacheMap[packageName]?.getInfo() ?: ResultCode2.OK

    }

    /**
     * Matches by subtitle, not identity. The first push card with that subtitle has its
     * notification cancelled, and the first cached entry with that subtitle is removed under the
     * lock; the result tells whether the cache changed.
     */
    fun removeService(iconService: ServiceCard): Boolean {
        val context = ServiceCardHost.getInstance().application
        val ni = OperationListManager.instance.getPushListCopy().find { it.subtitle == iconService.subtitle }

        ni?.let {
            cancelNotification(context, it.extraInfo.code)
        }

        synchronized(lock) {
            val cached = this.serviceList.find { it.subtitle == iconService.subtitle }
            return this.serviceList.remove(cached)
        }
    }

    /**
     * Cancels the head card's notification only when canShowService finds no position for it; an
     * empty push list does nothing.
     */
    fun dismissFirstService() {
        val firstItem = OperationListManager.instance.getPushListCopy().firstOrNull()
        firstItem?.let { service ->
            val isDataValid = canShowService(service)
            if (!isDataValid) {
                val context = ServiceCardHost.getInstance().application
                cancelNotification(context, service.extraInfo.code)
            }
        }
    }

    fun getServiceSnapshot(): MutableList<ServiceCard> {
        return synchronized(lock) {
            serviceList.toMutableList()
        }
    }

    /**
     * The clicked notification id is compared with the stored card codes. On a match the cache is
     * cleared and refilled with that card alone, so serviceList holds at most one service.
     */
    fun handlePushClick(notifyId: String): Boolean {
        val pushService = OperationListManager.instance.getPushListCopy()
            .find { it.extraInfo.code == notifyId }
        pushService?.let { service ->
            synchronized(lock) {
                serviceList.clear()
                serviceList.add(service)
            }
            return true
        }
        Logger.e("PushUsecase", "handlePushClick -> push service not exist!")

        return false
    }

    /**
     * Same check and cancel as dismissFirstService, used on the start path.
     */
    fun dismissFirstServiceOnStart() {
        val firstItem = OperationListManager.instance.getPushListCopy().firstOrNull()
        firstItem?.let { service ->
            val isDataValid = canShowService(service)
            if (!isDataValid) {
                val context = ServiceCardHost.getInstance().application
                cancelNotification(context, service.extraInfo.code)
            }
        }
    }

    fun onStart() {
        cancelAllNotifications()
    }

    /**
     * Runs the whole pipeline for one raw JSON message; JSON that does not parse returns with no
     * report at all. Each failing check reports its ResultCode2, calls reportResult(false) and
     * stops. The callback gets the built notification and push parameters, and must return the
     * code stored on the card.
     */
    suspend fun handlePushMessage(
        timestamp: Long,
        message: String,
        callback: (NotificationParams, PushInfo) -> String
    ) {
        val pushMessage = MoshiUtils.fromJson(
            message,
            PushMessage::class.java
        ) ?: return
        reporter.onMessageDismissed(pushMessage)
        val packageStatus = checkPackageStatus()
        // Any status other than the OK constant stops the flow before the message itself is
        // validated.
        if(packageStatus!== ResultCode2.OK) {
            reporter.onMessageRemoved(packageStatus, pushMessage)
            reportResult(pushMessage, false)
            return
        }
        reporter.onMessageClicked(pushMessage)

        if (!PushMessageUtils.isValidMessage(pushMessage)) {
            reporter.onMessageCancelled(ResultCode2.PUSH_MESSAGE_INVALID, pushMessage)
            reportResult(pushMessage, false)
            return
        }

        val requestKey = PushMessageUtils.getRequestKey(pushMessage)
        // The remote object fetched with this key supplies the styles, grouping, texts, click path
        // and resources that the rest of the flow uses.
        val serviceState = requestClient.requestObs(requestKey)
        val checkResultCode = PushMessageUtils.checkObsMessage(serviceState.obsMessage, pushMessage)
        if(checkResultCode!== ResultCode2.OK) {
            reporter.onMessageUpdated(checkResultCode, pushMessage)
            reportResult(pushMessage, false)
            return
        }

        pushMessage.toString()
        pushMessage.notifyStyles = serviceState.obsMessage?.notifyStyles
        pushMessage.groupStrategy = serviceState.obsMessage?.groupStrategy
        val obsMessage = serviceState.obsMessage

        val resourceList = obsMessage?.resourceList
        // Only the first resource is mapped. If mapping yields null, processService returns early,
        // yet the message is still reported as a success.
        if(!resourceList.isNullOrEmpty()) {
            val resource = resourceList.getOrNull(0)
            var iconService = resource?.let { IconServiceMapper.fromResources(it) }
            resourceList.getOrNull(0)?.toString()
            processService(pushMessage, obsMessage, iconService, callback)
            reportResult(pushMessage, true)
            return
        }else {
            reporter.onMessageFailed(ResultCode2.MESSAGE_IS_EMPTY, pushMessage)
        }

        // Reached only when the remote object had no resources; a second query by biz code
        // follows, and a non-null errorCode counts as failure.
        val retry = requestResourceAgain(pushMessage)
        if(retry.errorCode != null) {
            reporter.onMessageSent(ResultCode2.QUERY_FAIL, pushMessage)
            reportResult(pushMessage, false)
            return
        }

        // An empty result is reported but still ends with reportResult(true). Otherwise the first
        // card is processed against the original remote object, and a null object makes
        // processService return at once.
        if(retry.allCards.isEmpty()) {
            reporter.onMessageExpired(ResultCode2.QUERY_IS_EMPTY, pushMessage)
        }else {
            val retryService = retry.allCards.getOrNull(0)
            processService(pushMessage, obsMessage, retryService, callback)
        }
        reportResult(pushMessage, true)
    }

    fun onEvent(event: String) {
        // The event string is not read; any non-OK package status cancels every push notification.
        if(checkPackageStatus()!== ResultCode2.OK) {
            cancelAllNotifications()
        }
    }

    fun shouldFilterPackage(packageName: String): Boolean {
        // The head of the push list is validated first; if it is then marked as filter data, its
        // notification is cancelled and true is returned.
        val topService = OperationListManager.instance.getPushListCopy().firstOrNull()
        if (topService != null) {
            ClickResourceValidator.validateResource(topService)
            if(topService.isFilterData()) {
                val context = ServiceCardHost.getInstance().application
                val codeStr = topService.extraInfo.code
                cancelNotification(context, codeStr)
                return true
            }
        }

        return false
    }

    fun shouldFilterCachedPackage(packageName: String): Boolean {
        // Same validation as shouldFilterPackage, applied to the cached clicked service and
        // without cancelling anything.
        val cachedService = synchronized(lock) {
            serviceList.firstOrNull()
        }


        if (cachedService != null) {
            ClickResourceValidator.validateResource(cachedService)
            if(cachedService.isFilterData()) {
                return true
            }
        }

        return false
    }

    fun endAllServices() {
        // Cards in the push list copy and in the cache are set to END unless they are in START, so
        // only cards in START keep their state.
        val pushList = OperationListManager.instance.getPushListCopy()
        pushList.size.let { size ->
            for (i in 0 until size) {
                val item = pushList.getOrNull(i)
                if (item?.extraInfo?.animationState != AnimationState.START) {
                    item?.extraInfo?.animationState = AnimationState.END
                }
            }
        }
        synchronized(lock) {
            serviceList.size.let { size ->
                for (i in 0 until size) {
                    val item = serviceList.getOrNull(i)
                    if (item?.extraInfo?.animationState != AnimationState.START) {
                        item?.extraInfo?.animationState = AnimationState.END
                    }
                }
            }
        }
    }

    /**
     * Copies the click path from the remote object onto the card: "1" or "2" enables the add
     * action, only "2" sets the commercial refresh flag, and the raw path becomes the source. The
     * card must then pass resource validation, a free position and the user-removal feedback
     * check, each failure with its own code. Only then are existing notifications cancelled, the
     * new one posted and the card stored as push data.
     */
    private fun processService(
        cardMessage: PushMessage,
        obsJson: ObsMessage?,
        iconService: ServiceCard?,
        callback: (NotificationParams, PushInfo) -> String
    ) {
        if (iconService == null) {
            return
        }
        if (obsJson == null) {
            return
        }

        val extraInfo = iconService.extraInfo
        extraInfo.guideText = obsJson.guideText ?: ""
        extraInfo.isAddAction = obsJson.userClickPath == "1" || obsJson.userClickPath == "2"
        extraInfo.needCommercialRefresh = obsJson.userClickPath == "2"
        extraInfo.source = obsJson.userClickPath.orEmpty()
        extraInfo.animationState = AnimationState.START

        ClickResourceValidator.validateResource(iconService)
        if (iconService.isFilterData()) {
            reporter.onMessageRead(ResultCode2.SERVICE_ILLEGAL, cardMessage)
            return
        }

        if (!canShowService(iconService)) {
            reporter.onMessageShown(ResultCode2.NO_INVALID_POSITION,cardMessage)
            return
        }
        FilterFeedbackHelper.markFilterFeedback(
            iconService,
            OperationListManager.instance.getAllServicesCopy()
        )
        // isFilterData is read again after markFilterFeedback has compared the card against all
        // services.
        if (iconService.isFilterData()) {
            reporter.onMessageDisplayed(ResultCode2.REMOVED_BY_USER, cardMessage)
            return
        }
        // Cancelling before dispatch leaves only the new card's notification among the listed
        // cards.
        cancelAllNotifications()
        dispatchResult(cardMessage, obsJson, iconService, callback)
        OperationListManager.instance.replacePushData(iconService)
    }

    /**
     * Flags the cached service, if there is one, as selected while holding the lock.
     */
    private fun markLastServiceTop() {
        synchronized(lock) {
            val topService = serviceList.firstOrNull()
            topService?.extraInfo?.selected = true
        }
    }

    /**
     * Asks for a single card for the message's biz code and instance id.
     */
    private suspend fun requestResourceAgain(cardMessage: PushMessage): ServiceCardState {
        // wait a random time of up to three minutes before querying again
        val randomDelay = Random.nextLong(180000L)
        delay(randomDelay)
        return requestClient.queryResourceByBizCode(
            bizCode = PushMessageUtils.getBizCode(cardMessage),
            fetchSize = 1,
            messageInstanceId = PushMessageUtils.getMessageInstanceId(cardMessage)
        )
    }

    private fun dispatchResult(
        pushInfo: PushMessage,
        obsMsgInfo: ObsMessage,
        iconService: ServiceCard,
        callback: (NotificationParams, PushInfo) -> String
    ) {
        ServiceCardHost.getInstance().application?.let { application ->
            val uniqueId = pushInfo.messageSource
            // With no application, or with a null or blank messageSource, nothing is posted and
            // the card gets no new code.
            if (uniqueId == null || uniqueId.isBlank()) return

            // Missing texts become empty strings, while the grouping fields stay nullable; the tag
            // is derived from messageSource and the remote object.
            val pushConfig = NotificationParams(
                title = obsMsgInfo.messageTitle ?: "",
                subTitle = obsMsgInfo.messageSubTitle ?: "",
                title2 = "",
                icon = R.drawable.app_icon,
                content = obsMsgInfo.messageContent ?: "",
                notifyStyles = obsMsgInfo.notifyStyles,
                groupTitle = obsMsgInfo.groupStrategy?.groupTitle,
                groupStrategy = obsMsgInfo.groupStrategy?.groupStrategy,
                groupId = obsMsgInfo.groupStrategy?.groupId,
                style = "other",
                titleColor = obsMsgInfo.titleColor ?: "",
                messageTag = PushMessageUtils.getMessageTag(uniqueId, obsMsgInfo)
            )

            val pushParams = PushInfo(
                serviceId = iconService.serviceId(),
                messageSource = uniqueId,
                batchId = pushInfo.batchId ?: "",
                reportInfo = pushInfo.reportInfo ?: "",
                messageInstanceId = PushMessageUtils.getMessageInstanceId(pushInfo),
                biTag = pushInfo.biTag ?: ""
            )

            // the callback posts the notification and returns its code
            iconService.extraInfo.code = callback(pushConfig, pushParams)
            // The push identifiers are stored on the card next to the returned code.
            iconService.extraInfo.reportInfo = pushParams
        }
    }

    /**
     * Success maps to "0" and failure to "1"; a null message sends nothing.
     */
    fun reportResult(pushMessage: PushMessage?, success: Boolean) {
        val resultCode = if(success) {
            "0"
        }else {
            "1"
        }

        pushMessage?.let { reporter.onMessageTagged(resultCode, it) }
    }
}
