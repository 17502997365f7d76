package com.hihonor.shortplay.net.response;

import androidx.annotation.Keep;

import com.hihonor.shortplay.data.ShortPlayDetail;

import java.util.List;

/**
 * ShortPlayDetailsResponse
 *
 */
@Keep
public class ShortPlayDetailsResponse extends RequestBaseResponse<List<ShortPlayDetail>> {
}
