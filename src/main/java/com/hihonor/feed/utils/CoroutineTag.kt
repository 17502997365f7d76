package com.hihonor.feed.utils

/** Names the coroutines a page starts (TaskExecutor names a coroutine by its tag's text). */
data class CoroutineTag(val name: String) {
    override fun toString(): String = name
}
