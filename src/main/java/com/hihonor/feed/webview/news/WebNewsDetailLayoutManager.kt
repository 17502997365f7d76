/*
 * Configures a vertical-only linear layout for a RecyclerView and reserves extra layout space on
 * the start side.
 */
package com.hihonor.feed.webview.news

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WebNewsDetailLayoutManager(context: Context) : LinearLayoutManager(context) {

    companion object {}

    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        //Layout缓存区设置
        super.calculateExtraLayoutSpace(state, extraLayoutSpace)
        // Index 0 is the start (top) side; this replaces the value super computed there, while
        // index 1 keeps super's value.
        extraLayoutSpace[0] = 500
    }

}
