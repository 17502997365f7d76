package com.huawei.intelligent.component.contentservice;

/**
 * Stand-in for the cloud switches of the feed's ad views. The switch that widens an ad's
 * download tap area to the whole ad (the big hot area) comes with the news channel's cloud
 * parameters, which do not reach this build ({@link ChannelConfig}): it is off, and the download
 * button keeps its own small area.
 */
public final class AdFeatureSwitch {
    private AdFeatureSwitch() {
    }

    public static boolean isBigHotAreaEnabled() {
        return false;
    }
}
