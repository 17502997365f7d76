/*
 * Turns a card-set push message into a system notification after two layers of validation, and
 * reports each stage to an optional conditions callback as funnel events.
 * pushDispatcherCardMessage parses the JSON and hands it to handlePushMessage, which runs
 * checkPrivateValid and the inherited general check. Only when a callback is present does it load
 * the remote template, run checkCardSetValid and call showCardSetNotification. Both validators
 * chain filter objects through parent links and compare the returned string with "filter_success".
 * Pending cancellations, anchor-card records and notification ids are shared through the
 * CardSetNotifyEventManager and NotifyIdUtils singletons.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handler for messages whose source is "CardSetPush"; most of its work is delegated to
 * AbstractPushHandler helpers such as exposurePushFunnel, isPushValid and loadRemoteObsMessage.
 */
class CardSetPushMessageHandler : AbstractPushHandler() {
    companion object {
        /**
         * Log tag for most log calls here; the first log in handlePushMessage and the one in
         * checkCardSetValid use their own literal tags instead.
         */
        private const val className = "CardSetPushMessageHandlerImpl"
    }

    /**
     * 中套推荐能力
     */
    private var conditionsCallback: IConditionsCallback? = null

    /**
     * Returns true on every path, including when a check fails, so the result tells the caller
     * only that no exception escaped. Funnel stages go out in order: "0" on receipt, "1" after the
     * general check, "10" before the remote load. The notification itself is built later in a
     * coroutine, after this method has returned.
     */
    @SuppressLint("ListDetector")
    suspend fun handlePushMessage(pushMessage: PushMessage, conditionsCallback: IConditionsCallback?): Boolean {
        Logger.d("CardSetPushMessageHandlerImpl", "handlePushMessage-> pushMessage:%s", pushMessage)
        // A missing source becomes an empty string, which then takes the non-card-set branch just
        // below.
        val messageSource: String = pushMessage.messageSource ?: ""
        var anchorCardSetId = ""
        if (messageSource == "CardSetPush") {
            // This contentUrl value is used only as the id passed to loadRemoteObsMessage; the
            // coroutine below shadows the name with the message id.
            pushMessage.cardSetPushMessage?.contentUrl?.let {
                anchorCardSetId = it
            }
        }
        //私有校验
        if (!checkPrivateValid(pushMessage, conditionsCallback)) {
            return true
        }

        //收到push
        exposurePushFunnel("0", null, cardSetId = null, pushMessage = pushMessage, callback = conditionsCallback)
        //通用校验
        if (!isPushValid(false, null, pushMessage, null, conditionsCallback)) {
            return true
        }
        //校验通过
        exposurePushFunnel("1", null, cardSetId = null, pushMessage = pushMessage, callback = conditionsCallback)
        // With no callback, the message passes both checks but no template is loaded and no
        // notification is shown.
        if (conditionsCallback != null) {

            exposurePushFunnel("10", null, cardSetId = null, pushMessage = pushMessage, callback = conditionsCallback)
            loadRemoteObsMessage(anchorCardSetId, pushMessage, null, null, conditionsCallback, {
                val context = AppContext.globalContext
                val templateContent = it
                // The fetched template is attached to the message because checkCardSetValid
                // receives only pushMessage, and showCardSetNotification reads anchorlessInfo from
                // it.
                pushMessage.cardSetPushMessage?.templateContent = templateContent
                // A new scope that nothing keeps a reference to, so this work is not cancelled
                // with the caller and its failures are not seen by handlePushMessage.
                CoroutineScope(Dispatchers.Default).launch {
                    //卡片校验,中套校验
                    if (!checkCardSetValid(pushMessage, conditionsCallback)) {
                        return@launch
                    }
                    val pushResource =
                        PushCardUtils.filterPermanents(templateContent?.resource)
                    val anchorCardSetId = PushCardUtils.getMessageId(pushMessage)
                    // The first non-blank weight among the filtered resources becomes the card-set
                    // weight; for example weights null, "", "5" give "5".
                    val cardSetWeight = pushResource
                        .firstOrNull { !it.weight().isNullOrBlank() }
                        ?.weight()
                    Logger.d(
                        className,
                        "remoteObsMessage-> cardSetWeight:$cardSetWeight"
                    )

                    // With no usable weight there is no notification, and nothing is reported for
                    // this case.
                    if (cardSetWeight.isNullOrBlank()) {
                        return@launch
                    }
                    Logger.d(
                        className,
                        "remoteObsMessage-> basePicture:${templateContent?.basePicture}"
                    )
                    val url = templateContent?.basePicture?.let { basePicture ->
                        PushCardUtils.getPicUrlByType(
                            basePicture,
                            templateContent.templateType,
                            templateContent.pcdn
                        )
                    }
                    // Joins the base address chosen for the template type and CDN flag with the
                    // picture's own URI.
                    val bitmapUrl = url + templateContent?.basePictureUri
                    Logger.d(
                        className,
                        "remoteObsMessage-> anchorCardSetId =%s  cardSetWeight =%s bitmapUrl =%s",
                        anchorCardSetId,
                        cardSetWeight,
                        bitmapUrl
                    )
                    // Only "rightPic" waits for a bitmap before showing; "text" and any other type
                    // show at once with no picture.
                    when (templateContent?.templateType) {
                        "text" -> {
                            showCardSetNotification(
                                context,
                                pushMessage,
                                messageSource,
                                anchorCardSetId,
                                cardSetWeight,
                                templateContent,
                                null,
                                conditionsCallback,
                                pushResource
                            )
                        }

                        "rightPic" -> {
                            //加载图片
                            NotificationStyleUtil.loadBitmap(
                                AppContext.globalContext,
                                bitmapUrl
                            ) {
                                showCardSetNotification(
                                    context,
                                    pushMessage,
                                    messageSource,
                                    anchorCardSetId,
                                    cardSetWeight,
                                    templateContent,
                                    it,
                                    conditionsCallback,
                                    pushResource
                                )
                            }
                        }

                        else -> {
                            showCardSetNotification(
                                context,
                                pushMessage,
                                messageSource,
                                anchorCardSetId,
                                cardSetWeight,
                                templateContent,
                                null,
                                conditionsCallback,
                                pushResource
                            )
                        }
                    }
                }
            })
        }
        return true
    }

    /**
     * Builds the notification data and hands it to CardSetNotifyEventManager. Before that, it
     * flushes the cancellations queued earlier and derives the insert position.
     */
    private fun showCardSetNotification(
        context: Context,
        pushMessage: PushMessage,
        messageSource: String,
        cardSetId: String?,
        cardSetWeight: String?,
        templateContent: TemplateContent?,
        pic: Bitmap?,
        conditionsCallback: IConditionsCallback?,
        pushResource: List<IPermanent>
    ) {

        // The card id comes from the message subtitle and is then used to look up the matching
        // service id among the filtered resources.
        val cardId = PushCardUtils.getCardSubtitle(pushMessage)
        val serviceId = PushCardUtils.findServiceId(
            cardId,
            pushResource
        )
        val anchorCardId = PushCardUtils.getCardTitle(pushMessage)
        //锚点卡片排序方式
        val sort = pushMessage.cardSetPushMessage?.templateContent?.anchorlessInfo?.sort
        //新卡插入位置
        val position =
            pushMessage.cardSetPushMessage?.templateContent?.anchorlessInfo?.position?.toIntOrNull()
                ?.let {
                    // A parsable position keeps its sign only for "ASC"; any other sort, including
                    // null, negates it. For example, "3" with "DESC" gives -3, and "3" with "ASC"
                    // gives 3. A missing or non-numeric position gives -1.
                    if (sort == "ASC") {
                        it
                    } else {
                        -it
                    }
                } ?: -1
        val anchorLessSwitch = PushCardUtils.isTemplateOne(pushMessage)
        val batchId = pushMessage.batchId
        val reportInfo = pushMessage.reportInfo

        //触发一次之前保存的清除事件
        CardSetNotifyEventManager.instance.toCancelInfos.forEach {
            // Each queued cancellation is applied before the new notification is posted; the list
            // is cleared right after, so every entry is applied only once.
            CardSetNotifyEventManager.instance.cancelResourceId(
                AppContext.globalContext,
                it.cardSetId,
                it.weight
            )
        }
        CardSetNotifyEventManager.instance.toCancelInfos.clear()
        // The notify id is saved under the key "cardSetId_weight", for example "set1_5"; null
        // parts become empty, which gives "_" when both are missing.
        CardSetNotifyEventManager.instance.notifyServiceIdEvent(
            context,
            pushMessage,
            NotifyIdUtils.instance.saveNotifyId(
                messageSource,
                "${cardSetId.orEmpty()}_${cardSetWeight.orEmpty()}"
            ),
            null,
            conditionsCallback,
            {
                it.title = templateContent?.messageTitle
                it.content = templateContent?.messageContent
                // Fixed action and origin markers tell later click handling that this notification
                // jumps to a card set.
                it.action = "-777"
                it.fromSource = "jump_card_set"
                it.messageSource = messageSource
                it.pushChannel =
                    context.getString(com.hihonor.hiboard.R.string.push_channel_notify)
                it.bitmap = pic
                it.notifyStyles = templateContent?.notifyStyles?.toMutableList()
                it.groupStrategy = templateContent?.groupStrategy
                it.cardId = cardId
                it.serviceId = serviceId
                it.weight = cardSetWeight
                it.cardSetId = cardSetId
                it.cardSetInfo = pushResource
                it.position = position
                it.batchId = batchId
                it.reportInfo = reportInfo
                // A null anchor id leaves whatever value the info object already holds instead of
                // overwriting it.
                if (anchorCardId != null) {
                    it.anchorCardId = anchorCardId
                }
                it.anchorLessSwitch = anchorLessSwitch
                it
            })
    }

    /**
     * Collects local and message-side card data, builds a filter chain and asks its head for a
     * verdict string. Any result other than "filter_success" is reported as failure stage "0" with
     * that string as the reason.
     */
    private suspend fun checkCardSetValid(pushMessage: PushMessage, conditionsCallback: IConditionsCallback?): Boolean {
        val anchorLessSwitch = PushCardUtils.isTemplateOne(pushMessage)
        val cardIsActive = PushCardUtils.hasCardOfType(pushMessage)
        val anchorCardId = PushCardUtils.getCardTitle(pushMessage)
        val messageCardId = PushCardUtils.getCardSubtitle(pushMessage)
        // localCardSetId holds every card listed under any local entry, flattened into one list,
        // while cardIds below holds only the map keys.
        val localCardSetId = PermanentEventManager.instance.loadLocalPermanentCardAndSetCards().values.flatten()
        //获取当前内存的card信息
        val cardPermanent = PermanentEventManager.instance.loadLocalPermanentCardAndSetCards()
        //获取当前内存中中卡信息
        val cardIds = cardPermanent.keys
        var allPermanent = PermanentEventManager.instance.loadAllPermanents()
        val templateContent = PushCardUtils.getTemplateContent(pushMessage)
        val containerId = PushCardUtils.getMessageId(pushMessage)
        val pushResource =
            PushCardUtils.filterPermanents(templateContent?.resource)
        // Here the weight is parsed as an int, so a non-numeric weight becomes null, unlike the
        // string check in handlePushMessage.
        val cardSetWeight = pushResource
            .firstOrNull { !it.weight().isNullOrBlank() }
            ?.weight()
            ?.toIntOrNull()
        val cardSetValidFilter = PermanentCardFilter()
        val cardValidFilter = CardSetPushFilter3()
        val cardHasContainedFilter = CardSetPushFilter5()
        val cardActiveFilter = CardSetPushFilter6()
        val aFilterMaxSize = CardSetPushFilter2()
        val anchorCardSetPushFilter = SwitchOnAnchorCardFilter()
        val cardSetOverLimitPushFilter = CardSetPushFilter()
        val anchorLessSwitchFilter = CardSetPushFilter4()
        val containFilter = PushCardValidFilterFactor()

        //保存锚点卡片信息
        val pushAnchorCardIdInfo = CardSetNotifyEventManager.PushAnchorCardIdInfo(
            anchorCardId, containerId, cardSetWeight
        )
        // The anchor record is added before filtering, so it is kept even when the chain rejects
        // the message.
        CardSetNotifyEventManager.instance.anchorCardIdInfos
            .add(pushAnchorCardIdInfo)

        //责任链,上层filter 关联下一层级的filter
        cardSetValidFilter.parent = containFilter
        containFilter.parent = cardValidFilter
        cardValidFilter.parent = cardActiveFilter
        cardActiveFilter.parent = cardHasContainedFilter
        // The template flag chooses the tail of the chain: one branch inserts CardSetPushFilter2
        // and SwitchOnAnchorCardFilter, the other inserts CardSetPushFilter. Both end with
        // CardSetPushFilter4.
        if (anchorLessSwitch) {
            cardHasContainedFilter.parent = aFilterMaxSize
            aFilterMaxSize.parent = anchorCardSetPushFilter
            anchorCardSetPushFilter.parent = anchorLessSwitchFilter
        } else {
            cardHasContainedFilter.parent = cardSetOverLimitPushFilter
            cardSetOverLimitPushFilter.parent = anchorLessSwitchFilter
        }
        //校验
        Logger.d("CardSetPushFilter", "checkCardSetValid pushResource = $pushResource")
        val buildDescription = cardSetValidFilter.buildDescription(
            cardIsActive, containerId, anchorCardId, messageCardId,
            localCardSetId, allPermanent, templateContent,
            cardSetWeight, cardIds, pushResource
        )
        Logger.i(className, "cardSetPushMessage checkCardSetValid $buildDescription")
        if (buildDescription != "filter_success") {
            exposurePushFailFunnel("0", pushMessage, null, buildDescription, null, conditionsCallback)
        }
        return buildDescription == "filter_success"
    }

    /**
     * Checks message fields before any remote work: the recommend switch, plus whether the
     * instance id, card-set id, card list and card subtitle are empty. These go to a five-link
     * filter chain, and a non-success status is reported and makes the method return false.
     */
    suspend fun checkPrivateValid(pushMessage: PushMessage, conditionsCallback: IConditionsCallback?): Boolean {
        val cardSetPushFilter = RecommendationFilterResult()
        val isActiveFilter = ResultStatusFilter()
        val isRecommendFilter = ResultTypeFilter()
        val interfaceJump = FilterStatus()
        val typeNotEqual = CardSetFilterStatus()
        cardSetPushFilter.setParent(isActiveFilter)
        isActiveFilter.setParent(isRecommendFilter)
        isRecommendFilter.setParent(interfaceJump)
        interfaceJump.setParent(typeNotEqual)
        val isRecommendSwitchOn = CardHelperUtils.getRecommendSwitchStatsIsOn()
        val status = cardSetPushFilter.resolveStatus(
            isRecommendSwitchOn,
            pushMessage.cardSetPushMessage?.messageInstanceId.isNullOrEmpty(),
            pushMessage.cardSetPushMessage?.cardSetId.isNullOrEmpty(),
            pushMessage.cardSetPushMessage?.cardList.isNullOrEmpty(),
            PushCardUtils.getCardSubtitle(pushMessage).isNullOrEmpty()
        )
        Logger.i(className, "cardSetPushMessage checkPrivateValid $status")

        if (status != "filter_success") {
            exposurePushFailFunnel("0", pushMessage, null, status, null, conditionsCallback)
            return false
        }
        return true
    }

    /**
     * Stores the callback used by pushDispatcherCardMessage, then cancels every local notification
     * of source "CardSetPush". Each cancelled notify id is reported as event "880501154" with
     * reason "3" and an empty message id.
     */
    fun setConditionsCallback(conditionsCallback: IConditionsCallback) {
        this.conditionsCallback = conditionsCallback
        for (msgSrc in listOf("CardSetPush")) {
            CardSetNotifyEventManager.instance.cancelAllLocalMessageSource(
                AppContext.globalContext,
                msgSrc
            ) { notifyId, _ ->
                Logger.i(
                    className,
                    "cardSetPushMessageMessageHandlerImpl setConditionsCallback cancelAllLocalMessageSourceEvent notifyId $notifyId"
                )
                conditionsCallback.onPushFunnelCallback("880501154") {
                    linkedMapOf<String, String>().apply {
                        this["reason"] = "3"
                        this["msg_src"] = msgSrc
                        this["msg_id"] = ""
                    }
                }
            }
        }

    }

    /**
     * Reports event "880501153" once per call. Code "0" means a message was parsed, since
     * handlePushMessage always returns true. Code "1" covers a null parse result or any Throwable,
     * and the catch path sends every field empty. Nothing is reported while no callback has been
     * set.
     */
    suspend fun pushDispatcherCardMessage(notifyData: String) {
        try {
            val pushMessage = MoshiUtils.fromJson(
                notifyData,
                PushMessage::class.java
            )
            var isSuccess = false
            if (pushMessage != null) {
                isSuccess = handlePushMessage(pushMessage, conditionsCallback)
            }
            conditionsCallback?.onPushFunnelCallback("880501153") {
                linkedMapOf<String, String>().apply {
                    this["code"] =
                        if (isSuccess) "0" else "1"
                    this["msg_src"] = pushMessage?.messageSource ?: ""
                    this["report_info"] = pushMessage?.reportInfo ?: ""
                }
            }
        } catch (e: Throwable) {
            conditionsCallback?.onPushFunnelCallback("880501153") {
                linkedMapOf<String, String>().apply {
                    this["code"] = "1"
                    this["msg_src"] = ""
                    this["msg_id"] = ""
                    this["batch_id"] = ""
                    this["report_info"] = ""
                }
            }
        }
    }
}
