package com.hihonor.shortplay.net.response;

import androidx.annotation.Keep;

import com.hihonor.shortplay.data.ShortEpisodeListData;

/**
 * EpisodeListResponse
 *
 */
@Keep
public class EpisodeListResponse extends RequestBaseResponse<ShortEpisodeListData> {
}
