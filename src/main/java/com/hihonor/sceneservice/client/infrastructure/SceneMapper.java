/*
 * Pulls typed scene-service results out of an Android Bundle. Each static method checks one fixed
 * key, logs an error and returns null when the key is absent, and otherwise returns the Parcelable
 * or Parcelable list stored under that key.
 */
package com.hihonor.sceneservice.client.infrastructure;

import android.os.Bundle;

import com.hihonor.sceneservice.client.entity.HistoryWifiInfo;
import com.hihonor.sceneservice.client.entity.SceneResponse;
import com.hihonor.sceneservice.client.entity.SupportSceneInfo;

import java.util.List;

import unnamed.LogUtil;

public final class SceneMapper {
    public static SupportSceneInfo mapSupportSceneInfo(Bundle bundle) {
        // A key that is present but mapped to null passes this check and then yields null from the
        // getter, so a null result alone does not show whether the key was missing.
        if (!bundle.containsKey("supportSceneInfo")) {
            LogUtil.error("SceneMapper", "mappingSyncSceneResponse: not contain supportSceneInfo");
            return null;
        }
        return (SupportSceneInfo) bundle.getParcelable("supportSceneInfo");
    }

    public static SceneResponse mapSceneResponse(Bundle bundle) {
        if (!bundle.containsKey("sceneResponse")) {
            LogUtil.error("SceneMapper", "mappingSyncSceneResponse: not contain sceneResponse");
            return null;
        }
        return (SceneResponse) bundle.getParcelable("sceneResponse");
    }

    public static List<HistoryWifiInfo> mapHistoryWifiInfoList(Bundle bundle) {
        if (!bundle.containsKey("historyWifiInfoList")) {
            LogUtil.error("SceneMapper", "mappingWifiInfoList: not contain historyWifiInfoList");
            return null;
        }
        return bundle.getParcelableArrayList("historyWifiInfoList");
    }

    private SceneMapper() {
    }
}
