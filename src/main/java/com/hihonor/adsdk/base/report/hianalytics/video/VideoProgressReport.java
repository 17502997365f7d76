/*
 * Builds the playback-progress video report with TYPE "4", either from a BaseAd plus a
 * VideoReportBean or from an already flattened AdReportData. Both paths run VideoReportBase first,
 * so AD_PLAYER_TYPE is always present.
 */
package com.hihonor.adsdk.base.report.hianalytics.video;

import androidx.annotation.NonNull;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.VideoReportBean;
import com.hihonor.adsdk.base.report.hianalytics.event.AdReportData;
import com.hihonor.adsdk.base.report.hianalytics.event.sink.ReportSink;
import com.hihonor.adsdk.base.report.hianalytics.keys.ReportKeys;
import com.hihonor.adsdk.base.util.JsonUtils2;

public class VideoProgressReport extends VideoReportBase {
    public VideoProgressReport(@NonNull BaseAd ad, VideoReportBean videoReportBean,
                               String requestId, @NonNull ReportSink sink) {
        super(requestId, sink);
        params.put(ReportKeys.ITEM_POS, String.valueOf(ad.getSequence()));
        // The whole bean is serialized into MSG, while PLAYER_SOURCE and PLAY_ACTION repeat two of
        // its fields as separate keys.
        params.put(ReportKeys.MSG, JsonUtils2.toJson(videoReportBean));
        params.put(ReportKeys.TYPE, String.valueOf(4));
        params.put(ReportKeys.PLAYER_SOURCE, String.valueOf(videoReportBean.getPlayerSource()));
        params.put(ReportKeys.PLAY_ACTION, String.valueOf(videoReportBean.getPlayAction()));
    }

    public VideoProgressReport(@NonNull AdReportData adReportData,
                               String requestId, @NonNull ReportSink sink) {
        super(requestId, sink);
        // The values are put exactly as the getters return them, with no conversion, and this path
        // adds no PLAY_ACTION key.
        params.put(ReportKeys.ITEM_POS, adReportData.getItemPos());
        params.put(ReportKeys.MSG, adReportData.getMsg());
        params.put(ReportKeys.TYPE, String.valueOf(4));
        params.put(ReportKeys.PLAYER_SOURCE, adReportData.getPlayerSource());
    }

    /**
     * This is the same event id as the other video reports; the TYPE value distinguishes them.
     */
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
