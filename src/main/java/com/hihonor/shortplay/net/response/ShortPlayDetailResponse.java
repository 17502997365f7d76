package com.hihonor.shortplay.net.response;

import androidx.annotation.Keep;

import com.hihonor.shortplay.data.ShortPlayDetail;

/**
 * ShortPlayDetailResponse
 *
 */
@Keep
public class ShortPlayDetailResponse extends RequestBaseResponse<ShortPlayDetail>  {
}
