/*
 * Builds the video state report with TYPE "3". It is one of four classes sharing one event id,
 * priority 0 and report mode 1, and the TYPE value separates it from start (1), progress (4) and
 * end (0).
 */
package com.hihonor.adsdk.base.report.hianalytics.video;

import androidx.annotation.NonNull;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.VideoReportBean;
import com.hihonor.adsdk.base.report.hianalytics.event.AdReportData;
import com.hihonor.adsdk.base.report.hianalytics.event.sink.ReportSink;
import com.hihonor.adsdk.base.report.hianalytics.keys.ReportKeys;
import com.hihonor.adsdk.base.util.JsonUtils2;

public class VideoStateReport extends VideoReportBase {
    public VideoStateReport(@NonNull BaseAd ad, VideoReportBean videoReportBean,
                            String requestId, @NonNull ReportSink sink) {
        super(requestId, sink);
        params.put(ReportKeys.ITEM_POS, String.valueOf(ad.getSequence()));
        // MSG gets the JSON form of the whole bean, while PLAYER_SOURCE and PLAY_ACTION duplicate
        // two of its values as top-level keys.
        params.put(ReportKeys.MSG, JsonUtils2.toJson(videoReportBean));
        params.put(ReportKeys.TYPE, String.valueOf(3));
        params.put(ReportKeys.PLAYER_SOURCE, String.valueOf(videoReportBean.getPlayerSource()));
        params.put(ReportKeys.PLAY_ACTION, String.valueOf(videoReportBean.getPlayAction()));
    }

    public VideoStateReport(@NonNull AdReportData adReportData,
                            String requestId, @NonNull ReportSink sink) {
        super(requestId, sink);
        // Unlike the BaseAd constructor, this one sets no PLAY_ACTION key and takes ITEM_POS, MSG
        // and PLAYER_SOURCE as already formed strings.
        params.put(ReportKeys.ITEM_POS, adReportData.getItemPos());
        params.put(ReportKeys.MSG, adReportData.getMsg());
        params.put(ReportKeys.TYPE, String.valueOf(3));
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
