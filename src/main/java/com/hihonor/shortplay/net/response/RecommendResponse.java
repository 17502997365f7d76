package com.hihonor.shortplay.net.response;

import androidx.annotation.Keep;

import com.hihonor.shortplay.data.ShortPlayDetail;

import java.util.List;

/**
 * RecommendResponse
 *
 */
@Keep
public class RecommendResponse extends RequestBaseResponse<List<ShortPlayDetail>> {
}
