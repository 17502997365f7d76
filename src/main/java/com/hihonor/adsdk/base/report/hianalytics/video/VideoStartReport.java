/*
 * Builds the playback-start video report with TYPE "1". Like the state and progress reports, it
 * accepts either a BaseAd with a VideoReportBean or a prebuilt AdReportData, and it reuses the
 * event id shared by all four video reports.
 */
package com.hihonor.adsdk.base.report.hianalytics.video;

import androidx.annotation.NonNull;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.VideoReportBean;
import com.hihonor.adsdk.base.report.hianalytics.event.AdReportData;
import com.hihonor.adsdk.base.report.hianalytics.event.sink.ReportSink;
import com.hihonor.adsdk.base.report.hianalytics.keys.ReportKeys;
import com.hihonor.adsdk.base.util.JsonUtils2;

public class VideoStartReport extends VideoReportBase {
    public VideoStartReport(@NonNull BaseAd ad, VideoReportBean videoReportBean,
                            String requestId, @NonNull ReportSink sink) {
        super(requestId, sink);
        // getSequence() is turned into its decimal text, so 0 becomes "0". videoReportBean must be
        // non-null because its getters are called directly.
        params.put(ReportKeys.ITEM_POS, String.valueOf(ad.getSequence()));
        params.put(ReportKeys.MSG, JsonUtils2.toJson(videoReportBean));
        params.put(ReportKeys.TYPE, String.valueOf(1));
        params.put(ReportKeys.PLAYER_SOURCE, String.valueOf(videoReportBean.getPlayerSource()));
        params.put(ReportKeys.PLAY_ACTION, String.valueOf(videoReportBean.getPlayAction()));
    }

    public VideoStartReport(@NonNull AdReportData adReportData,
                            String requestId, @NonNull ReportSink sink) {
        super(requestId, sink);
        // AdReportData already holds string values, so they go in unchanged, and no PLAY_ACTION is
        // written on this path.
        params.put(ReportKeys.ITEM_POS, adReportData.getItemPos());
        params.put(ReportKeys.MSG, adReportData.getMsg());
        params.put(ReportKeys.TYPE, String.valueOf(1));
        params.put(ReportKeys.PLAYER_SOURCE, adReportData.getPlayerSource());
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
