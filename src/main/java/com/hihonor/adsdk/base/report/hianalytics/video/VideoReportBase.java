/*
 * Common parent for the video reports: after BaseReport's constructor runs, it adds AD_PLAYER_TYPE
 * from VideoPlayerInfo.getPlayerType(), so every subclass carries that key before filling its own.
 */
package com.hihonor.adsdk.base.report.hianalytics.video;

import androidx.annotation.NonNull;

import com.hihonor.adsdk.base.report.hianalytics.event.BaseReport;
import com.hihonor.adsdk.base.report.hianalytics.event.sink.ReportSink;
import com.hihonor.adsdk.base.report.hianalytics.keys.ReportKeys;
import com.hihonor.adsdk.common.video.player.VideoPlayerInfo;

/**
 * 基础上报.
 *
 */
public abstract class VideoReportBase extends BaseReport {
    public VideoReportBase(String requestId, @NonNull ReportSink sink) {
        super(requestId, sink);
        addParam(ReportKeys.AD_PLAYER_TYPE, String.valueOf(VideoPlayerInfo.getPlayerType()));
    }
}
