/*
 * Adds nothing to FeedRouterActivity; its onCreate only calls the parent, so all behavior is
 * inherited.
 */
package com.hihonor.feed.ui

import android.os.Bundle

class OtherFeedRouterActivity : FeedRouterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
