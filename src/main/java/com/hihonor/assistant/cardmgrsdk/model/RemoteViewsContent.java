/*
 * Bundles a RemoteViews with the click intents meant for it. It does not implement Parcelable and
 * just keeps both references as passed to the constructor.
 */
package com.hihonor.assistant.cardmgrsdk.model;

import android.widget.RemoteViews;

import java.util.List;

public class RemoteViewsContent {
    private List<CardClickPendingIntent> mLlickPendingIntents;

    private RemoteViews mRremoteViews;

    public RemoteViewsContent(RemoteViews remoteViews, List<CardClickPendingIntent> clickPendingIntents) {
        this.mRremoteViews = remoteViews;
        this.mLlickPendingIntents = clickPendingIntents;
    }

    public List<CardClickPendingIntent> getLlickPendingIntents() {
        return this.mLlickPendingIntents;
    }

    public RemoteViews getRremoteViews() {
        return this.mRremoteViews;
    }
}
