/*
 * Shared state for the episode player and its episode list. MutableLiveData holds the state that a
 * newly attached observer should see at once. loadFinished and errorEvent use SingleLiveData, so
 * each event fires once per observer. episodeInfoList and shortPlayDetail are plain fields that
 * notify no one when changed.
 */
package com.hihonor.shortplay.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.data.ShortPlayEpisodeInfoBean;

import java.util.List;

public class ShortPlayEpisodeViewModel extends ViewModel {
    public final MutableLiveData<Long> episodeId;
    public final SingleLiveData<Boolean> loadFinished;
    public final MutableLiveData<ShortPlayEpisodeInfoBean> currentEpisodeInfo;
    public final SingleLiveData<Boolean> errorEvent;
    public final MutableLiveData<Boolean> collected;

    /** Whether the user is a member, for whom no episode is locked; the episode sheet follows it. */
    public final MutableLiveData<Boolean> vipStatus;
    public List<ShortPlayEpisodeInfoBean> episodeInfoList;
    public ShortPlayDetail shortPlayDetail;

    public ShortPlayEpisodeViewModel() {
        episodeId = new MutableLiveData<>();
        loadFinished = new SingleLiveData<>();
        currentEpisodeInfo = new MutableLiveData<>();
        errorEvent = new  SingleLiveData<>();
        collected = new MutableLiveData<>();
        vipStatus = new MutableLiveData<>();
    }
}
