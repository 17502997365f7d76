package com.hihonor.shortplay.net.response;

import androidx.annotation.Keep;

import com.hihonor.shortplay.data.EpisodeDetails;

/**
 * EpisodeVideoDetailResponse
 */
@Keep
public class EpisodeVideoDetailResponse extends RequestBaseResponse<EpisodeDetails> {
}
