package com.hihonor.contentcard.myhealth.data.database;

import androidx.room.RoomDatabase;

import unnamed.EmptyDao;

/**
 * Room's implementation of {@link EmptyDao}, which declares no queries, in the form that Room's
 * compiler writes (the build runs no annotation processing).
 */
public final class EmptyDao_Impl implements EmptyDao {
    private final RoomDatabase __db;

    public EmptyDao_Impl(RoomDatabase db) {
        this.__db = db;
    }
}
