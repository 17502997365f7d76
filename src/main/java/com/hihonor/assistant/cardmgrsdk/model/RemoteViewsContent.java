package com.hihonor.assistant.cardmgrsdk.model;

import android.widget.RemoteViews;

import java.util.List;

/**
 * Holds the RemoteViews and its click list by reference only, with no copy or null check, and is
 * not Parcelable.
 */
public class RemoteViewsContent {
    private List<ClickPendingIntent> mLlickPendingIntents;

    private RemoteViews mRremoteViews;

    public RemoteViewsContent(RemoteViews remoteViews, List<ClickPendingIntent> clickPendingIntents) {
        this.mRremoteViews = remoteViews;
        this.mLlickPendingIntents = clickPendingIntents;
    }

    public List<ClickPendingIntent> getLlickPendingIntents() {
        return this.mLlickPendingIntents;
    }

    public RemoteViews getRremoteViews() {
        return this.mRremoteViews;
    }
}
