/*
 * Maps a SearchDefaultWordJson to a SearchDefaultWord by copying id, name and duration unchanged,
 * with no checks or conversion.
 */
@file:JvmName("SearchDefaultWordJsonKt")

package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import unnamed.SearchDefaultWord

/**
 *  转为领域实体(data layer)
 */
fun SearchDefaultWordJson.toDomainModel(): SearchDefaultWord {
    return SearchDefaultWord(id = this.id, name = this.name, duration = this.duration)
}
