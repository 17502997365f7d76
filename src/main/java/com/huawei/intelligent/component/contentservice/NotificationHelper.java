/*
 * Builds and posts the news FM's notification on its own low-importance channel, and caches the
 * last one built so the service can ask for it again. getNotification builds it lazily from
 * NewsFmService's current item and play status. updateNotification rebuilds it and posts it under
 * the fixed id, and cancelNotification removes it and drops the cache so the next getNotification
 * rebuilds. createChannel should run before anything is posted, since the builder names that
 * channel.
 */
package com.huawei.intelligent.component.contentservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.instance.IntelligentNotificationManager;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic.NewsFmService;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmBaseEvent;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;

/**
 * The news FM's notification: the news it plays, with play or pause, next and close. Each button
 * starts the service with its event, marked "Notification".
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "news_fm";

    private static final int NOTIFICATION_ID = 0x4e46;

    /**
     * The application context, taken once when the helper is created, is used for all strings, the
     * builder and the pending intents.
     */
    private final Context context = HiBoardAppUtils.getInstance().getAppContext();

    private Notification notification;

    public void createChannel() {
        NotificationManager manager = IntelligentNotificationManager.getInstance().getNotificationManager();
        if (manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.news_fm_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * The notification shown now, or one for the FM's current news (a plain one while it has none).
     */
    public Notification getNotification() {
        // Once built, the same object is returned even if the FM has moved on, until
        // updateNotification replaces it or cancelNotification clears it.
        if (notification == null) {
            notification = build(NewsFmService.getData().getCurNewsItem().orElse(null),
                    NewsFmService.getData().getPlayStatus());
        }
        return notification;
    }

    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    public void updateNotification(NewsModel news, int status) {
        // The cache is replaced before posting, so getNotification returns what is shown.
        notification = build(news, status);
        IntelligentNotificationManager.getInstance().notify(NOTIFICATION_ID, notification);
    }

    public void cancelNotification() {
        NotificationManager manager = IntelligentNotificationManager.getInstance().getNotificationManager();
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        notification = null;
    }

    private Notification build(NewsModel news, int status) {
        // Only status 3 counts as playing. It makes the notification ongoing and turns the first
        // button into pause (event 104) instead of play (event 103).
        boolean isPlaying = status == 3;
        // setOnlyAlertOnce keeps repeated updates under the same id from alerting again. With no
        // news, the title falls back to the channel name and the text is left empty.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_tts_play)
                .setContentTitle(news == null ? context.getString(R.string.news_fm_channel) : news.getNewsTitle())
                .setContentText(news == null ? null : news.getCpName())
                .setOnlyAlertOnce(true)
                .setOngoing(isPlaying)
                .addAction(isPlaying ? R.drawable.ic_tts_pause : R.drawable.ic_tts_play,
                        context.getString(isPlaying ? R.string.news_fm_pause : R.string.news_fm_play),
                        action(isPlaying ? 104 : 103))
                .addAction(R.drawable.ic_news_fm_next, context.getString(R.string.news_fm_next), action(107))
                .addAction(R.drawable.ic_news_fm_down_arrow, context.getString(R.string.news_fm_close), action(105));
        return builder.build();
    }

    private PendingIntent action(int type) {
        Intent intent = new Intent(context, NewsFmService.class)
                .putExtra("event", new NewsFmBaseEvent(type, "Notification"));
        // The event type doubles as the request code, so each button keeps a separate
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras when the notification is
        // rebuilt.
        return PendingIntent.getService(context, type, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
