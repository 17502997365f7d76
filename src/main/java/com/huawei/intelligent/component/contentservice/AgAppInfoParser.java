package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the app infos of an AG ad card from the JSON array stored in its data1 column, one
 * AgAppInfo an element, in order.
 */
public final class AgAppInfoParser {
    private AgAppInfoParser() {
    }

    public static List<AgAppInfo> parse(JSONArray array) throws JSONException {
        List<AgAppInfo> infos = new ArrayList<>();
        if (array == null) {
            return infos;
        }
        for (int i = 0; i < array.length(); i++) {
            AgAppInfo info = new AgAppInfo();
            AgAppInfo.jsonToAgAppInfo(array.getJSONObject(i), info);
            infos.add(info);
        }
        return infos;
    }
}
