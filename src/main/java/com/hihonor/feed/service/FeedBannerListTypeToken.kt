package com.hihonor.feed.service

import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.servicecore.utils.TypeToken

/**
 * Type token for the List<FeedBannerItem> Moshi adapter.
 */
internal class FeedBannerListTypeToken : TypeToken<List<FeedBannerItem>>()
