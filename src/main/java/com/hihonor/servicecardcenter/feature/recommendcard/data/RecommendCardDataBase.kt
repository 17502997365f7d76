/*
 * A Room database that gives access to card data through a CardDataDao.
 */
package com.hihonor.servicecardcenter.feature.recommendcard.data

import unnamed.CardDataDao
import androidx.room.RoomDatabase

abstract class RecommendCardDataBase : RoomDatabase() {
    abstract fun getCardData(): CardDataDao
}
