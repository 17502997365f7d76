package com.hihonor.intelligent.feature.fastapp.domain.model.push

import unnamed.ListUtils

/**
 * 将消息转换为 NotificationBarInfo 实体；messageSource 为空时返回 null
 */
fun ObsMessage.toNotificationBarInfo(
    titleColor: String?,       // 标题颜色
    serviceId: String?,
    messageInstanceId: String?,
    reportInfo: String?,
    batchId: String?,
    biTag: String?,
    notifyStyles: List<String>? = null, // 关联通知栏样式数组
    groupStrategy: GroupStrategy? = null // 组件墙策略对象
): NotificationBarInfo? {
    // Without messageSource the result is null. toPushFastApp then builds a PushFastApp whose
    // notificationBarInfo is null.
    val source = this.messageSource ?: return null 

    // pictureUrl is set only for the two listed source values. Any other source gets no picture even
    // when the picture fields are filled. Title color comes from the titleColor parameter, not
    // from this message.
    return NotificationBarInfo(
        serviceId = serviceId,
        messageInstanceId = messageInstanceId,
        messageSource = source,
        messageTitle = this.messageTitle,
        titleColor = titleColor,
        messageSubTitle = this.messageSubTitle,
        messageContent = this.messageContent,
        pictureUrl = when (source) {
            "honorboardFastServiceRightSmallPic" -> this.rightSmallPicture
            "honorboardFastServiceBigPic" -> this.largePicture
            else -> null
        },
        reportInfo = reportInfo,
        batchId = batchId,
        biTag = biTag,
        notifyStyles = notifyStyles,
        groupStrategy = groupStrategy,
        guideText = this.guideText,
        userClickPath = this.userClickPath
    )
}

/**
 * 由 ObsMessage 与 PushMessage 组合生成 PushFastApp
 */
fun ObsMessage.toPushFastApp(
    pushMessage: PushMessage 
): PushFastApp = PushFastApp(
    notificationBarInfo = this.toNotificationBarInfo(
        titleColor = this.titleColor,
        serviceId = pushMessage.getServiceId(),
        messageInstanceId = pushMessage.getMessageInstanceId(),
        reportInfo = pushMessage.reportInfo,
        batchId = pushMessage.batchId,
        biTag = pushMessage.biTag,
        notifyStyles = this.notifyStyles,     // 注入对象属性
        groupStrategy = this.groupStrategy    // 注入对象属性
    ),
    fastApp = this.resourceList?.takeIf { it.isNotEmpty() }?.let { ListUtils.first(it).toDomain() },
    pushMessage = pushMessage
)
