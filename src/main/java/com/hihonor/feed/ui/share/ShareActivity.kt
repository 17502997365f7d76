/*
 * Reads the share_url extra when first needed, passes it to ShareHelper.shareText in onCreate,
 * then finishes at once, so the activity only relays text to sharing.
 */
package com.hihonor.feed.ui.share

import android.os.Bundle
import android.view.Window
import androidx.activity.ComponentActivity
import unnamed.ShareHelper

/**
 * 分享中间层Activity
 */
class ShareActivity : ComponentActivity() {

    private val shareUrl: String? by lazy { intent.getStringExtra("share_url") }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        ShareHelper.shareText(this, shareUrl)
        finish()
    }
}
