package com.huawei.intelligent.component.instantaccess;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the RTA (real-time ad) sources that the maker's cloud configuration lists for the
 * upstairs ads. That configuration does not reach this build, so there is no source (b) and no tag
 * to query them with (a), and the RTA step of an ad chain is skipped.
 */
public final class RtaSourceHelper {
    private RtaSourceHelper() {
    }

    /**
     * The tags of the RTA sources, as the query sends them.
     */
    public static JSONObject a() {
        return new JSONObject();
    }

    /**
     * The RTA sources.
     */
    public static List<String> b() {
        return Collections.emptyList();
    }
}
