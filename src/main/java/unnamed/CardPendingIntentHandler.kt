package unnamed

import android.app.PendingIntent
import android.content.Context
import com.hihonor.assistant.cardmgrsdk.model.CardClickPendingIntent
import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.assistant.cardstack.utils.CardLogger

/**
 * The card stack's reply carries the cards' click targets apart from their RemoteViews
 * ("cardStackReqClickPendingIntents": CardClickPendingIntent, a view id, a kind and an intent).
 * DispCardMgr hands them here with the returned cards: each card's RemoteViews gets, for each
 * target, a PendingIntent on that view (kind 1 a broadcast, 2 a service, else an activity).
 */
object CardPendingIntentHandler {
    private const val TAG = "CardPendingIntentHandler"
    private const val TYPE_BROADCAST = 1
    private const val TYPE_SERVICE = 2

    @JvmStatic
    fun bindClickIntents(context: Context, cardInfos: List<CardInfo>?, clickResult: List<*>) {
        val clicks = clickResult.filterIsInstance<CardClickPendingIntent>().filter { it.intent != null }
        cardInfos?.forEach { cardInfo ->
            val remoteViews = cardInfo.cardRemoteViews ?: return@forEach
            clicks.forEach { click ->
                remoteViews.setOnClickPendingIntent(click.viewId, toPendingIntent(context, click))
            }
        }
        CardLogger.info(TAG, "handle cards=${cardInfos?.size} clicks=${clicks.size}")
    }

    private fun toPendingIntent(context: Context, click: CardClickPendingIntent): PendingIntent {
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        return when (click.type) {
            TYPE_BROADCAST -> PendingIntent.getBroadcast(context, click.viewId, click.intent, flags)
            TYPE_SERVICE -> PendingIntent.getService(context, click.viewId, click.intent, flags)
            else -> PendingIntent.getActivity(context, click.viewId, click.intent, flags)
        }
    }
}
