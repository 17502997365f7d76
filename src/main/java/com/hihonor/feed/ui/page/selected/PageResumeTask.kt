/*
 * Posted by FeedSelectedPage.resumePage; it runs the manager's resume setup, then checks the
 * banner loop.
 */
package com.hihonor.feed.ui.page.selected

import java.lang.Runnable
import unnamed.FeedBannerController
import unnamed.PageBaseManager

class PageResumeTask(private val pageManager: PageBaseManager?) :
    Runnable {
    override fun run() {
        pageManager!!.onResumeSetup()
        FeedBannerController.instance.checkLoop()
    }
}
