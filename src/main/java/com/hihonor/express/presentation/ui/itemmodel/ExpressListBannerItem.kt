/*
 * Plain holder for a banner entry's resource, card name and optional link.
 */
package com.hihonor.express.presentation.ui.itemmodel

data class ExpressListBannerItem(
    val res: Int,
    val cardName: String,
    val deepLink: String?
)
