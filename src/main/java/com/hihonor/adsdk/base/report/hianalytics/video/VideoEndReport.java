/*
 * Builds the end-of-playback video report. The constructor fills the params inherited through
 * VideoReportBase, which already hold AD_PLAYER_TYPE, and the overrides return the shared video
 * event id, with TYPE "0" telling this report apart from start, state and progress.
 */
package com.hihonor.adsdk.base.report.hianalytics.video;

import androidx.annotation.NonNull;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.VideoReportBean;
import com.hihonor.adsdk.base.report.hianalytics.event.sink.ReportSink;
import com.hihonor.adsdk.base.report.hianalytics.keys.ReportKeys;
import com.hihonor.adsdk.base.util.JsonUtils2;

public class VideoEndReport extends VideoReportBase {
    public VideoEndReport(@NonNull BaseAd ad, VideoReportBean videoReportBean,
                          String requestId, @NonNull ReportSink sink) {
        super(requestId, sink);
        params.put(ReportKeys.ITEM_POS, String.valueOf(ad.getSequence()));
        // videoReportBean is used without a null check, so it must be non-null.
        params.put(ReportKeys.MSG, JsonUtils2.toJson(videoReportBean));
        params.put(ReportKeys.TYPE, String.valueOf(0));
        params.put(ReportKeys.PLAYER_SOURCE, String.valueOf(videoReportBean.getPlayerSource()));
        params.put(ReportKeys.PLAY_ACTION, String.valueOf(videoReportBean.getPlayAction()));
    }

    @Override
    public String getEventId() {
        return "8817000047";
    }
    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getReportMode() {
        return 1;
    }
}
