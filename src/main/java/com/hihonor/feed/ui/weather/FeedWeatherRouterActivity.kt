/*
 * Weather entry point that only inherits FeedRouterActivity, adding no behavior of its own.
 */
package com.hihonor.feed.ui.weather

import android.os.Bundle

import com.hihonor.feed.ui.FeedRouterActivity

class FeedWeatherRouterActivity : FeedRouterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
