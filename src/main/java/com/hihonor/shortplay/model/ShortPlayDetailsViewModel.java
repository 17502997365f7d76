/*
 * Holds the episode detail screen's LiveData and a network status listener. The caller must
 * register networkListener with NetworkUtils for it to take effect. The listener keeps
 * networkConnected current and shows the mobile-data tip once per mobile connection. Its
 * mobileDataFlag and lastNetworkType are static, so every instance of this view model, and the
 * tip's once-only rule, share them.
 */
package com.hihonor.shortplay.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.NetworkUtils;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.data.EpisodeDetails;
import com.hihonor.shortplay.data.ShortEpisodeListData;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.player.helper.VideoListNetTipsHelper;

import java.util.List;

import unnamed.AnalyticsUtil;
import unnamed.EpisodeRepository;
import unnamed.PlayRecordHelper;
import unnamed.ShortPlayChannelApi;

public class ShortPlayDetailsViewModel extends ViewModel {
    public final EpisodeRepository episodeRepository;
    public final ShortPlayChannelApi recommendRepository;
    public final PlayRecordHelper playHelper;
    public final MutableLiveData<EpisodeDetails> episodeDetails;
    public final MutableLiveData<ShortEpisodeListData> episodeList;
    public final MutableLiveData<ShortPlayDetail> shortPlayDetail;
    public final MutableLiveData<EpisodeDetails> currentEpisode;
    public final MutableLiveData<List<ShortPlayDetail>> relatedList;
    public final MutableLiveData<Boolean> networkConnected;
    /**
     * True once the mobile-data tip has been shown. It is cleared on disconnect or when the
     * network type changes, which lets the tip appear again.
     */
    public static boolean mobileDataFlag;
    /**
     * Last network type seen by onConnected; starting at NETWORK_UNKNOWN makes the first
     * connection count as a change.
     */
    public static NetworkUtils.NetworkType lastNetworkType = NetworkUtils.NetworkType.NETWORK_UNKNOWN;

    public ShortPlayDetailsViewModel() {
        episodeRepository = new EpisodeRepository();
        recommendRepository = new ShortPlayChannelApi();
        episodeDetails = new MutableLiveData<>();
        episodeList = new MutableLiveData<>();
        currentEpisode = new MutableLiveData<>();
        relatedList = new MutableLiveData<>();
        shortPlayDetail = new MutableLiveData<>();
        playHelper = new PlayRecordHelper();
        networkConnected = new MutableLiveData<>();
    }

    /**
     * The network type is compared before the tip check, so switching from Wi-Fi to mobile clears
     * the flag and shows the tip. Later connections of the same mobile type do not show it again
     * until a disconnect. The tip is shown and reported under id "0003" in the same step that sets
     * the flag.
     */
    public NetworkUtils.OnNetworkStatusChangedListener networkListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            networkConnected.setValue(true);
            if (lastNetworkType != networkType) {
                lastNetworkType = networkType;
                mobileDataFlag = false;
            }

            LogUtil.i("ShortPlayDetailsViewModel", "onConnected mNetMobileDataFlag = " + mobileDataFlag);
            if (NetworkUtils.isMobileData(ContextHolder.getContext()) && !mobileDataFlag) {
                VideoListNetTipsHelper.getInstance().showUseMobileTips(
                        ContextHolder.getContext().getString(R.string.tip_use_mobile_data));
                mobileDataFlag = true;
                AnalyticsUtil.reportTipShown("0003", UIUtils.getString(R.string.tip_use_mobile_data));
            }
        }

        @Override
        public void onDisconnected() {
            LogUtil.i("ShortPlayDetailsViewModel", "onDisconnected()");
            networkConnected.setValue(false);
            mobileDataFlag = false;
        }
    };

}
