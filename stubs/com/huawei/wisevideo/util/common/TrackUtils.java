/*
 * Stand-in for the WisePlayer SDK's track and URL helpers (com.huawei.wisevideo.util.common), which the
 * tree's players call: the players' track lists are JSON arrays of {"index": "<id>", "type": 1 (video) or
 * 2 (audio), "language": "<lang>"} (as VideoInfoUtil writes them), read here into TrackInfo.
 */
package com.huawei.wisevideo.util.common;

import android.net.Uri;

import com.huawei.wisevideo.entity.TrackInfo;
import com.huawei.wisevideo.entity.TrackType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class TrackUtils {
    private TrackUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullUrl(String url) {
        return url == null || url.trim().isEmpty();
    }

    /**
     * Whether the URL is a video service's request to resolve into play addresses, not a play address
     * that the player opens itself (http, https, rtsp, file, content).
     */
    public static boolean isRequestUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        switch (scheme.toLowerCase()) {
            case "http":
            case "https":
            case "rtsp":
            case "file":
            case "content":
                return false;
            default:
                return true;
        }
    }

    /** The track with this id (its type is not known from the id alone). */
    public static TrackInfo toTrackInfo(int id) {
        TrackInfo info = new TrackInfo();
        info.setId(id);
        return info;
    }

    /** The tracks of {@code type} in the JSON list (every track for ALL_TYPE); none if it doesn't parse. */
    public static TrackInfo[] parse(String json, TrackType type) {
        List<TrackInfo> tracks = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                TrackType itemType = item.optInt("type") == 1 ? TrackType.VIDEO_TYPE
                        : item.optInt("type") == 2 ? TrackType.AUDIO_TYPE : null;
                if (itemType == null || (type != TrackType.ALL_TYPE && type != itemType)) {
                    continue;
                }
                TrackInfo info = new TrackInfo();
                info.setId(Integer.parseInt(item.optString("index", "-1").trim()));
                info.setType(itemType);
                info.setDesc(item.optString("language", ""));
                tracks.add(info);
            }
        } catch (JSONException | NumberFormatException | NullPointerException e) {
            return new TrackInfo[0];
        }
        return tracks.toArray(new TrackInfo[0]);
    }

    public static TrackInfo[] parseTrackInfo(String json, TrackType type) {
        return parse(json, type);
    }

    public static TrackInfo[] parseTracks(String json, TrackType type) {
        return parse(json, type);
    }

    /** The first tracks, then the second; a null side counts as none. */
    public static TrackInfo[] concat(TrackInfo[] first, TrackInfo[] second) {
        TrackInfo[] a = first == null ? new TrackInfo[0] : first;
        TrackInfo[] b = second == null ? new TrackInfo[0] : second;
        TrackInfo[] all = new TrackInfo[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
