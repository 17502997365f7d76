/*
 * DiffUtil comparison rules for recommend card items: two items match when both have card info
 * with equal primary and secondary keys. A flag set by setFullRefresh makes every comparison
 * report a difference, so the whole list rebinds. The flag stays set until resetRefresh is called.
 * Because this is a singleton object, the flag is shared by every list that uses it.
 */
package com.hihonor.servicecore.recommendcard.presentation.util

import android.text.TextUtils

import androidx.recyclerview.widget.DiffUtil

import unnamed.CardInfo
import unnamed.RecommendCardItem

/**
 * 默认比较规则
 */
object DefaultItemCallback : DiffUtil.ItemCallback<RecommendCardItem>() {
    private var isFullRefresh = false

    override fun areContentsTheSame(oldItem: RecommendCardItem, newItem: RecommendCardItem): Boolean {
        return if (isFullRefresh) {
            return false
        } else {
            // TextUtils.equals treats two nulls as equal, so the trailing null checks are what
            // reject items without card info.
            TextUtils.equals(oldItem.cardInfo()?.primaryKey(), newItem.cardInfo()?.primaryKey()) &&
                    TextUtils.equals(oldItem.cardInfo()?.secondaryKey(), newItem.cardInfo()?.secondaryKey()) &&
                    oldItem.cardInfo() != null && newItem.cardInfo() != null
        }
    }

    override fun areItemsTheSame(oldItem: RecommendCardItem, newItem: RecommendCardItem): Boolean {
        return if (isFullRefresh) {
            return false
        } else {
            TextUtils.equals(oldItem.cardInfo()?.primaryKey(), newItem.cardInfo()?.primaryKey()) &&
                    TextUtils.equals(oldItem.cardInfo()?.secondaryKey(), newItem.cardInfo()?.secondaryKey()) &&
                    oldItem.cardInfo() != null && newItem.cardInfo() != null
        }
    }

    fun resetRefresh() {
        isFullRefresh = false
    }

    fun setFullRefresh() {
        isFullRefresh = true
    }
}
