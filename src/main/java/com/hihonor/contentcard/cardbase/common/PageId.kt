/*
 * Short string page IDs for the phone, schedule, sport, health and mine pages.
 */
package com.hihonor.contentcard.cardbase.common

object PageId {

    const val PAGE_PHONE = "A08"

    const val PAGE_SCHEDULE = "A09"

    const val PAGE_SPORT = "A07"

    const val PAGE_HEALTH = "A06"

    const val PAGE_MINE = "A04"

}
