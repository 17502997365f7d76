package com.hihonor.feed.ui.feedback

/**
 * New Feedback Activity
 *
 */
class NewFeedbackHwBottomSheetActivity : FeedbackHwBottomSheetActivity()
