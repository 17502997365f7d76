/*
 * Declares a subclass that inherits all of UserInterestTagsActivity's behaviour unchanged.
 */
package com.hihonor.feed.ui.interest

class FeedUserInterestTagsActivity: UserInterestTagsActivity()
