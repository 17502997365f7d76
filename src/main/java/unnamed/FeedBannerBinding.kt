package unnamed

/** The banner row's binding under the names that the channel adapters use (BaseChannelCategoryAdapter, ChannelCategoryAdapter). */
typealias FeedBannerBinding = ItemFeedBannerBinding
typealias FeedBannerLayoutBinding = ItemFeedBannerBinding
