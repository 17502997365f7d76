package com.hihonor.shortplay.net.response;

import androidx.annotation.Keep;

import com.hihonor.shortplay.data.EpisodeDetails;

/**
 * EpisodeDetailsResponse
 */
@Keep
public class EpisodeDetailsResponse extends RequestBaseResponse<EpisodeDetails> {
}
